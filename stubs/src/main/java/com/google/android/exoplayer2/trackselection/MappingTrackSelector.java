package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/** Stand-in for ExoPlayer 2.10.4's MappingTrackSelector: the tracks mapped to the renderers. */
public abstract class MappingTrackSelector {
    public static final class MappedTrackInfo {
        public static final int FORMAT_HANDLED = 4;
        private final TrackGroupArray[] groups;

        MappedTrackInfo(TrackGroupArray[] groups) { this.groups = groups; }

        public int getRendererCount() { return groups.length; }

        public TrackGroupArray getTrackGroups(int rendererIndex) { return groups[rendererIndex]; }

        /**
         * Always reports FORMAT_HANDLED; ExoPlayer returns each track's real renderer support.
         */
        public int getTrackSupport(int rendererIndex, int groupIndex, int trackIndex) { return FORMAT_HANDLED; }
    }
}
