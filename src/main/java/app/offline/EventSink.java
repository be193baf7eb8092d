package app.offline;

import app.download.OfflineVideo;

/** What the download service tells a bound client about a download. */
public interface EventSink {
    /**
     * Each callback gets the download's media id together with its OfflineVideo.
     */
    void onQueued(String mediaId, OfflineVideo video);

    void onChanged(String mediaId, OfflineVideo video);

    void onCompleted(String mediaId, OfflineVideo video);

    void onFailed(String mediaId, OfflineVideo video);
}
