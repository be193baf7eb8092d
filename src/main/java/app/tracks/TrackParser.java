package app.tracks;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import java.util.List;

import media.Track;

/** Lists the representations of one adaptation set as tracks of the given type. */
public final class TrackParser {
    private TrackParser() {}

    /**
     * Adds a track per representation and its representation id. A track's id packs the period
     * index, the set's id and the representation index as the player's track ids do (track in bits
     * 0-4, group in bits 5-12, period in 13-15); indices beyond those bits throw
     * IllegalArgumentException.
     */
    public static void parse(List<Track> tracks, List<String> ids, AdaptationSet set, int type, int periodIndex) {
        List<Representation> representations = set.representations;
        // The limits match the bit widths. At most 32 representations fit indices 0-31, set ids
        // 0-255 fit 8 bits, and periods 0-7 fit 3 bits. Example: representation 2, set 1, period 1
        // gives 2 | 32 | 8192 = 8226.
        if (representations.size() > 32 || set.id < 0 || set.id > 255 || periodIndex < 0 || periodIndex > 7) throw new IllegalArgumentException("too many tracks");
        for (int j = 0; j < representations.size(); j++) {
            Format format = representations.get(j).format;
            // Format uses a negative value for an unknown size, so width and height are clamped to
            // 0.
            tracks.add(new Track(j | (set.id << 5) | (periodIndex << 13), type, Math.max(format.width, 0), Math.max(format.height, 0),
                    format.bitrate, format.language));
            // ids stays parallel to tracks: the same index refers to the same representation.
            ids.add(format.id);
        }
    }
}
