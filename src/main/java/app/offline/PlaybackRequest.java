package app.offline;

import media.MediaInfo;
import media.Track;

/**
 * The download options of a video: its tracks (trackIds[i] is the manifest's representation id of
 * tracks[i]), the metadata JSON, the manifest and poster URLs, the licence URL with its token filled
 * in and the token's parameters.
 */
public final class PlaybackRequest {
    public final String mediaId;
    public final MediaInfo info;
    public final Track[] tracks;
    public final String[] trackIds;
    public final String meta;
    public final String manifestUrl;
    public final String poster;
    public final String license;
    public final String licenseTokenParams;

    /**
     * Nothing is checked or copied: trackIds must match tracks in length and order, and later
     * changes to either array show through here.
     */
    public PlaybackRequest(String mediaId, MediaInfo info, Track[] tracks, String[] trackIds, String meta,
                           String manifestUrl, String poster, String license, String licenseTokenParams) {
        this.mediaId = mediaId;
        this.info = info;
        this.tracks = tracks;
        this.trackIds = trackIds;
        this.meta = meta;
        this.manifestUrl = manifestUrl;
        this.poster = poster;
        this.license = license;
        this.licenseTokenParams = licenseTokenParams;
    }
}
