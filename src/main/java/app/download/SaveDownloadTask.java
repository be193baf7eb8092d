package app.download;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import org.json.JSONException;

import app.offline.ParamSet;
import media.MediaInfo;

/**
 * Task for processing download request after playbackRequest has been received.
 */
public final class SaveDownloadTask implements Runnable {

    public final VdoDownloadManager manager;
    public final ParamSet playbackRequest;
    public final MediaInfo mediaInfo;

    public final String location;
    public final String mediaId;

    public SaveDownloadTask(VdoDownloadManager manager, ParamSet playbackRequest, MediaInfo mediaInfo,
                            String location, String mediaId) {
        this.manager = manager;
        this.playbackRequest = playbackRequest;
        this.mediaInfo = mediaInfo;
        this.location = location;
        this.mediaId = mediaId;
    }

    @Override
    public final void run() {
        // Binding happens only after the queue row is inserted. When queuing fails, nothing is
        // bound and no listener hears about it.
        try {

            // check if it can be queued for download
            if (manager.queueDownload(playbackRequest)) {

                // bind service now that work is queued
                manager.bindDownloadService(manager.context);
            } else {
                return;
            }

            // offline video should now be in progress
            final OfflineVideo progress =
                    OfflineVideo.ofStart(mediaInfo, location, System.currentTimeMillis(), 0L);
            // Listeners are notified on the main thread, not on this worker thread.
            manager.mainHandler.post(new NotifyListenersTask(manager, true, mediaId, progress));

        } catch (JSONException | SQLiteException | IllegalStateException error) {
            Log.e("SaveDownloadTask", Log.getStackTraceString(error));
        }
    }
}
