package app.download;

import media.MediaInfo;

/**
 * A video available for offline playback.
 * See {@link #state}
 */
public final class OfflineVideo {

    public final MediaInfo mediaInfo;

    /** 2 queued, 3 or 4 downloading, 5 done, 6 failed. */
    public final int state;
    /** The failure's error code, or -1. */
    public final int position;
    /** The percentage downloaded. */
    public final int total;

    public OfflineVideo(MediaInfo mediaInfo, String filePath, int state,
                        int reason, String error, long lastModified, long totalSize,
                        long bytesDownloaded, int percent, String posterPath) {
        this.mediaInfo = mediaInfo;
        this.state = state;
        this.position = reason;
        this.total = percent;
    }

    /**
     * Failure event with state 6; this is the one factory that passes a real position (the error code).
     */
    public static OfflineVideo ofFailure(MediaInfo mediaInfo, String message, int position, String mediaId,
                                          long videoSize, long queued, long dateFinished, int requestedDlStatus,
                                          String errorMsg) {
        return new OfflineVideo(mediaInfo, message, 6, position, mediaId, videoSize, queued, dateFinished, requestedDlStatus,
                null);
    }

    /**
     * Start event with state 2; position -1 means no progress value yet, and nothing is finished.
     */
    public static OfflineVideo ofStart(MediaInfo mediaInfo, String message, long videoSize, long queued) {
        return new OfflineVideo(mediaInfo, message, 2, -1, null, videoSize, queued, 0L, 0, null);
    }

    /**
     * Progress event with state 3 and the percentage downloaded; position is -1 here as well.
     */
    public static OfflineVideo ofProgress(MediaInfo mediaInfo, String message, long videoSize, long queued, long dateFinished, int requestedDlStatus,
                                          String errorMsg) {
        return new OfflineVideo(mediaInfo, message, 3, -1,
                null, videoSize, queued, dateFinished, requestedDlStatus, errorMsg);
    }
}
