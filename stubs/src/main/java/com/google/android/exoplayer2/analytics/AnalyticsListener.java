package com.google.android.exoplayer2.analytics;

/** Stand-in for ExoPlayer 2.10.4's AnalyticsListener. */
public interface AnalyticsListener {
    /**
     * Empty here; ExoPlayer's EventTime carries the event's times and timeline.
     */
    final class EventTime {
    }

    default void onDecoderInitialized(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {}
}
