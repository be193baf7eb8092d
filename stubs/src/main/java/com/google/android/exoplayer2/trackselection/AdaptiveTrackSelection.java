package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.10.4's AdaptiveTrackSelection: its factory. */
public final class AdaptiveTrackSelection {
    /**
     * Empty in this stub; ExoPlayer's factory builds selections that switch tracks by bandwidth.
     */
    public static final class Factory implements TrackSelection.Factory {
    }
}
