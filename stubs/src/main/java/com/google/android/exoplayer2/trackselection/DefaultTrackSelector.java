package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 2.10.4's DefaultTrackSelector. Video and audio formats form one group
 * each, every text format its own group. Without an override the video renderer plays the
 * highest bitrate within the limits, audio the preferred language (or the first), text the
 * preferred text language (or nothing).
 */
public class DefaultTrackSelector extends MappingTrackSelector {
    private Parameters parameters = new Parameters(new ParametersBuilder());
    private MappedTrackInfo info;
    private Runnable invalidationListener;

    /**
     * The factory is ignored in this stub, unlike ExoPlayer, whose selector makes its selections
     * through it.
     */
    public DefaultTrackSelector(TrackSelection.Factory factory) {}

    /** Called by the player: what to tell when the selection must be made again. */
    public void init(Runnable listener) { invalidationListener = listener; }

    /** Called by the player with its renderers' types and the source's formats. */
    public void onPrepared(int[] rendererTypes, Format[] formats) {
        TrackGroupArray[] groups = new TrackGroupArray[rendererTypes.length];
        for (int r = 0; r < rendererTypes.length; r++) {
            List<Format> same = new ArrayList<>();
            for (Format f : formats) if (f.trackType() == rendererTypes[r]) same.add(f);
            List<TrackGroup> list = new ArrayList<>();
            if (rendererTypes[r] == C.TRACK_TYPE_TEXT) for (Format f : same) list.add(new TrackGroup(f));
            else if (!same.isEmpty()) list.add(new TrackGroup(same.toArray(new Format[0])));
            groups[r] = new TrackGroupArray(list.toArray(new TrackGroup[0]));
        }
        info = new MappedTrackInfo(groups);
    }

    public MappedTrackInfo getCurrentMappedTrackInfo() { return info; }

    public Parameters getParameters() { return parameters; }

    public ParametersBuilder buildUponParameters() { return new ParametersBuilder(parameters); }

    public void setParameters(ParametersBuilder builder) { setParameters(builder.build()); }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
        // Runs the listener even for equal parameters, unlike ExoPlayer, which invalidates only
        // when they changed.
        if (invalidationListener != null && info != null) invalidationListener.run();
    }

    /** Called by the player: the selection per renderer. */
    public TrackSelectionArray select() {
        if (info == null) return new TrackSelectionArray();
        TrackSelection[] out = new TrackSelection[info.getRendererCount()];
        for (int r = 0; r < out.length; r++) {
            TrackGroupArray groups = info.getTrackGroups(r);
            if (parameters.disabled.containsKey(r) || groups.length == 0) continue;
            Map<TrackGroupArray, SelectionOverride> overrides = parameters.overrides.get(r);
            SelectionOverride override = overrides == null ? null : overrides.get(groups);
            if (override != null) {
                // Only the first track of an override is played in this stub, unlike ExoPlayer,
                // which passes all of them to the factory.
                out[r] = new TrackSelection(groups.get(override.groupIndex), override.tracks[0]);
                continue;
            }
            TrackGroup group = groups.get(0);
            switch (group.getFormat(0).trackType()) {
                case C.TRACK_TYPE_VIDEO: {
                    int best = 0;
                    for (int t = 0; t < group.length; t++) {
                        Format f = group.getFormat(t);
                        boolean fits = f.bitrate <= parameters.maxVideoBitrate && f.width <= parameters.maxVideoWidth && f.height <= parameters.maxVideoHeight;
                        if (fits && f.bitrate >= group.getFormat(best).bitrate) best = t;
                    }
                    out[r] = new TrackSelection(group, best);
                    break;
                }
                case C.TRACK_TYPE_AUDIO: {
                    int pick = 0;
                    for (int t = 0; t < group.length; t++) if (same(group.getFormat(t).language, parameters.preferredAudioLanguage)) pick = t;
                    out[r] = new TrackSelection(group, pick);
                    break;
                }
                default:
                    for (int g = 0; g < groups.length; g++) {
                        if (same(groups.get(g).getFormat(0).language, parameters.preferredTextLanguage)) out[r] = new TrackSelection(groups.get(g), 0);
                    }
            }
        }
        return new TrackSelectionArray(out);
    }

    private static boolean same(String language, String preferred) {
        return language != null && preferred != null && language.equalsIgnoreCase(preferred);
    }

    /** The selection's constraints and overrides. */
    public static class Parameters {
        public final String preferredAudioLanguage, preferredTextLanguage;
        public final int maxVideoWidth, maxVideoHeight, maxVideoBitrate;
        final Map<Integer, Boolean> disabled;
        final Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides;

        Parameters(ParametersBuilder b) {
            preferredAudioLanguage = b.preferredAudioLanguage;
            preferredTextLanguage = b.preferredTextLanguage;
            maxVideoWidth = b.maxVideoWidth;
            maxVideoHeight = b.maxVideoHeight;
            maxVideoBitrate = b.maxVideoBitrate;
            disabled = new HashMap<>(b.disabled);
            overrides = new HashMap<>();
            for (Map.Entry<Integer, Map<TrackGroupArray, SelectionOverride>> e : b.overrides.entrySet()) overrides.put(e.getKey(), new HashMap<>(e.getValue()));
        }

        public boolean hasSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            Map<TrackGroupArray, SelectionOverride> o = overrides.get(rendererIndex);
            return o != null && o.containsKey(groups);
        }
    }

    public static final class ParametersBuilder {
        private String preferredAudioLanguage, preferredTextLanguage;
        private int maxVideoWidth = Integer.MAX_VALUE, maxVideoHeight = Integer.MAX_VALUE, maxVideoBitrate = Integer.MAX_VALUE;
        private final Map<Integer, Boolean> disabled = new HashMap<>();
        private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides = new HashMap<>();

        public ParametersBuilder() {}

        ParametersBuilder(Parameters p) {
            preferredAudioLanguage = p.preferredAudioLanguage;
            preferredTextLanguage = p.preferredTextLanguage;
            maxVideoWidth = p.maxVideoWidth;
            maxVideoHeight = p.maxVideoHeight;
            maxVideoBitrate = p.maxVideoBitrate;
            disabled.putAll(p.disabled);
            for (Map.Entry<Integer, Map<TrackGroupArray, SelectionOverride>> e : p.overrides.entrySet()) overrides.put(e.getKey(), new HashMap<>(e.getValue()));
        }

        public ParametersBuilder setPreferredAudioLanguage(String language) { preferredAudioLanguage = language; return this; }

        public ParametersBuilder setPreferredTextLanguage(String language) { preferredTextLanguage = language; return this; }

        public ParametersBuilder setMaxVideoBitrate(int bitrate) { maxVideoBitrate = bitrate; return this; }

        public ParametersBuilder setMaxVideoSize(int width, int height) { maxVideoWidth = width; maxVideoHeight = height; return this; }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            if (disabled) this.disabled.put(rendererIndex, true); else this.disabled.remove(rendererIndex);
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            Map<TrackGroupArray, SelectionOverride> o = overrides.get(rendererIndex);
            if (o == null) overrides.put(rendererIndex, o = new HashMap<>());
            o.put(groups, override);
            return this;
        }

        public ParametersBuilder clearSelectionOverrides(int rendererIndex) { overrides.remove(rendererIndex); return this; }

        public Parameters build() { return new Parameters(this); }
    }

    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            // Keeps the caller's array in this stub, unlike ExoPlayer, which copies and sorts the
            // tracks.
            this.tracks = tracks;
        }
    }
}
