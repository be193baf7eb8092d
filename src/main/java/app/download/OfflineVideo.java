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
    public final int reason;
    /** The percentage downloaded. */
    public final int percent;

    public OfflineVideo(MediaInfo mediaInfo, String filePath, int state,
                        int reason, String error, long lastModified, long totalSize,
                        long bytesDownloaded, int percent, String posterPath) {
        this.mediaInfo = mediaInfo;
        this.state = state;
        this.reason = reason;
        this.percent = percent;
    }

    /**
     * Failure event with state 6; this is the one factory that passes a real reason (the error code).
     */
    public static OfflineVideo ofFailure(MediaInfo mediaInfo, String filePath, int reason, String error,
                                          long lastModified, long totalSize, long bytesDownloaded, int percent,
                                          String unused) {
        return new OfflineVideo(mediaInfo, filePath, 6, reason, error, lastModified, totalSize, bytesDownloaded, percent,
                null);
    }

    /**
     * Start event with state 2; reason -1 means no failure, and nothing is downloaded yet.
     */
    public static OfflineVideo ofStart(MediaInfo mediaInfo, String filePath, long lastModified, long totalSize) {
        return new OfflineVideo(mediaInfo, filePath, 2, -1, null, lastModified, totalSize, 0L, 0, null);
    }

    /**
     * Progress event with state 3 and the percentage downloaded; reason is -1 here as well.
     */
    public static OfflineVideo ofProgress(MediaInfo mediaInfo, String filePath, long lastModified, long totalSize, long bytesDownloaded, int percent,
                                          String posterPath) {
        return new OfflineVideo(mediaInfo, filePath, 3, -1,
                null, lastModified, totalSize, bytesDownloaded, percent, posterPath);
    }
}
