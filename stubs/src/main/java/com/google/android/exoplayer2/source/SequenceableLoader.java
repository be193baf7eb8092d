package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.10.4's SequenceableLoader: a loader that loads in sequence and reports how far. */
public interface SequenceableLoader {
    /** The buffered position, or C.TIME_END_OF_SOURCE (Long.MIN_VALUE) when all is buffered. */
    long getBufferedPositionUs();

    /** Where the next load starts, or C.TIME_END_OF_SOURCE when there is none. */
    long getNextLoadPositionUs();

    /** Loads towards the position; whether it made progress. */
    boolean continueLoading(long positionUs);

    void reevaluateBuffer(long positionUs);
}
