package app.download;

import player.PlaybackSelection;

/**
 * A request to download a video.
 */
public final class DownloadRequest {

    public final PlaybackSelection selection; // selection of video + audio tracks
    /**
     * Root directory only: the files for a media go into a subdirectory named after its media id.
     */
    public final String location; // location on device for storing video. this will act as root directory.

    public DownloadRequest(PlaybackSelection selection, String location,
                           String mediaId, boolean persistLicense, String licenseServer, String userAgent) {
        this.selection = selection;
        this.location = location;
    }
}
