/*
 * Holds the state of one offline-download session and turns metadata responses into a background
 * DASH load. A caller fills token, playbackInfo, listener and client; MetadataFetchTask then sends
 * its request through client, and the answer arrives in responseCallback. On success, any earlier
 * loader is detached and stopped. A fresh DashSourceLoader is then filled with the session fields
 * and the response, and loadDash runs on the loader's own worker thread. On failure, the HTTP
 * status or exception becomes a PlaybackError code that is passed to listener.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.offline.DashSourceLoader;
import app.offline.PlaybackRequest;
import app.playback.load.PlaybackError;
import diagnostics.ErrorInfo;
import org.json.JSONException;
import playback.meta.ErrorCodes;
import playback.meta.MetadataFetcher;

/**
 * Keeps track of a single request session for downloading an offline video.
 */
public final class LicenseRequest {

    /**
     * Inclusive status ranges: 400–499 are client failures and 500–599 are server failures.
     */
    private static final int METADATA_FAILURE_MIN = 400;
    private static final int METADATA_FAILURE_CLIENT_MAX = 499;
    private static final int METADATA_FAILURE_SERVER_MIN = 500;
    private static final int METADATA_FAILURE_SERVER_MAX = 599;

    public interface OfflineListener {
        void onSuccess(PlaybackRequest playbackRequest);

        void onError(PlaybackError error);
    }

    public String token;
    public DashSourceLoader worker;
    public OfflineListener listener;
    public MetadataFetcher client;
    /** The playbackInfo of the video. */
    public String playbackInfo;

    public MetadataFetcher.MetadataListener responseCallback = new MetadataFetcher.MetadataListener() {

        @Override
        public void onSuccess(Object unused, int statusCode, String actualPlaybackInfo) {

            // stop current worker thread
            if (worker != null) {
                // The old loader's listener is cleared under its lock before its thread quits, so
                // a superseded loader keeps no reference to this session's listener.
                synchronized (worker) {
                    worker.listener = null;
                    worker.workerThread.quit();
                }
            }

            worker = new DashSourceLoader();
            // A final local copy is captured by the posted lambda, because the worker field is
            // replaced again if another success arrives.
            final DashSourceLoader loader = worker;

            // populate data for fetching download info in background thread
            synchronized (loader) {
                // The loader's handler is bound to the looper of the thread delivering this
                // callback, which is where the loader posts its results.
                loader.handler = new Handler(Looper.myLooper());
                loader.playbackInfo = playbackInfo;
                loader.otp = token;
                loader.signature = null;
                loader.dlSpec = actualPlaybackInfo;
                loader.listener = listener;

                loader.workerHandler.post(() -> {
                    try {
                        loader.loadDash();
                    } catch (IOException | JSONException | IllegalArgumentException e) {
                        loader.postError(new PlaybackError(3100, ErrorCodes.getErrorMessage(3100),
                                new ErrorInfo("download", -1, null, String.valueOf(e))));
                    }
                    // The loader's work is done: its results go to handler, so its thread quits.
                    loader.workerThread.quitSafely();
                });
            }
        }

        @Override
        public void onError(Object unused, int statusCode, String message, Throwable exception) {
            final int errorCode;
            // For example, 404 gives 5122 and 503 gives 5123. A status outside both ranges with an
            // IOException, such as 0 on a dropped connection, gives 5124, and anything else gives
            // 5120.
            if (statusCode >= METADATA_FAILURE_MIN && statusCode <= METADATA_FAILURE_CLIENT_MAX) {
                errorCode = 5122;
            } else if (statusCode >= METADATA_FAILURE_SERVER_MIN && statusCode <= METADATA_FAILURE_SERVER_MAX) {
                errorCode = 5123;
            } else if (exception instanceof IOException) {
                errorCode = 5124;
            } else {
                errorCode = 5120;
            }
            final PlaybackError error = new PlaybackError(errorCode, ErrorCodes.getErrorMessage(errorCode),
                    new ErrorInfo("metadata", statusCode, null, message));
            // With no listener set, the error is built but dropped.
            if (listener != null) {
                listener.onError(error);
            }
        }
    };

}
