package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/** Stand-in for ExoPlayer 2.10.4's TrackSelection: the track of a group that plays. */
public class TrackSelection {
    /** Makes the selections of a renderer. */
    public interface Factory {
    }

    private final TrackGroup group;
    private final int index;

    public TrackSelection(TrackGroup group, int index) {
        this.group = group;
        this.index = index;
    }

    public TrackGroup getTrackGroup() { return group; }

    public int getSelectedIndexInTrackGroup() { return index; }

    public Format getSelectedFormat() { return group.getFormat(index); }
}
