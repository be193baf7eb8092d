package app.download;

/**
 * Runs on the main handler and reports one event to every registered listener: a queued download
 * (success) or a removed one, which carries no event, only the media id.
 */
public final class NotifyListenersTask implements Runnable {

    public final VdoDownloadManager manager;
    public final boolean success;
    public final String mediaId;
    public final OfflineVideo event;

    public NotifyListenersTask(VdoDownloadManager manager, boolean success, String mediaId, OfflineVideo event) {
        this.manager = manager;
        this.success = success;
        this.mediaId = mediaId;
        this.event = event;
    }

    @Override
    public final void run() {
        for (VdoDownloadManager.DownloadListener listener : manager.listeners) {
            if (success) {
                listener.onAdded(mediaId, event);
            } else {
                listener.onDeleted(mediaId);
            }
        }
    }
}
