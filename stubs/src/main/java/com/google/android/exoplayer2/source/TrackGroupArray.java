package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.10.4's TrackGroupArray. */
public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();
    public final int length;
    private final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups;
        this.length = groups.length;
    }

    public TrackGroup get(int index) { return groups[index]; }

    public int indexOf(TrackGroup group) {
        for (int i = 0; i < length; i++) if (groups[i] == group) return i;
        return -1;
    }
}
