package app.download;

import media.MediaInfo;

/**
 * A video available for offline playback.
 * See {@link #state}
 */
public final class OfflineVideo {

    public final MediaInfo mediaInfo;

    public final int state;
    public final int position;
    public final int total;

    public OfflineVideo(MediaInfo mediaInfo, String message, int state,
                        int position, String mediaId, long videoSize, long dateStarted,
                        long dateFinished, int requestedDlStatus, String errorMsg) {
        this.mediaInfo = mediaInfo;
        this.state = state;
        this.position = position;
        this.total = requestedDlStatus;
    }

    /**
     * Progress event with state 6; this is the one factory that passes a real position.
     */
    public static OfflineVideo ofProgress(MediaInfo mediaInfo, String message, int position, String mediaId,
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
     * Completion event with state 3; position is -1 here as well.
     */
    public static OfflineVideo ofComplete(MediaInfo mediaInfo, String message, long videoSize, long queued, long dateFinished, int requestedDlStatus,
                                          String errorMsg) {
        return new OfflineVideo(mediaInfo, message, 3, -1,
                null, videoSize, queued, dateFinished, requestedDlStatus, errorMsg);
    }
}
