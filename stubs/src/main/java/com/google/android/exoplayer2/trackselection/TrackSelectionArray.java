package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.10.4's TrackSelectionArray: a selection (or null) per renderer. */
public final class TrackSelectionArray {
    public final int length;
    private final TrackSelection[] selections;

    public TrackSelectionArray(TrackSelection... selections) {
        this.selections = selections;
        this.length = selections.length;
    }

    public TrackSelection get(int index) { return selections[index]; }
}
