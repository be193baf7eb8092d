/*
 * Carries one outcome to listeners on the thread whose Handler runs it. Mode 0 hands a metadata
 * fetch failure to a MetadataFetcher's listener. Mode 1 reports a download event to every sink of
 * a DownloadService. The constructor that is used fixes the mode, and run casts target and cause
 * back according to it.
 */
package playback.meta;

import app.download.OfflineVideo;
import app.offline.DownloadService;
import app.offline.EventSink;

public final class ErrorDispatch implements Runnable {
    public final Object target;
    public final int code;
    public final String message;
    public final Object cause;
    /**
     * 0 means target is a MetadataFetcher and cause is a Throwable. 1 means target is a
     * DownloadService and cause is an OfflineVideo.
     */
    public final int mode;

    public ErrorDispatch(MetadataFetcher fetcher, int code, String message, Throwable cause) {
        mode = 0;
        target = fetcher;
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public ErrorDispatch(DownloadService service, int code, String message, OfflineVideo video) {
        mode = 1;
        target = service;
        this.code = code;
        this.message = message;
        cause = video;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                MetadataFetcher fetcher = (MetadataFetcher) target;
                // This is the same monitor that request takes. The listener and owner read here
                // therefore come from one completed request, not a half-updated one.
                synchronized (fetcher) {
                    MetadataFetcher.MetadataListener listener = fetcher.listener;
                    if (listener != null) {
                        listener.onError(fetcher.owner, code, message, (Throwable) cause);
                    }
                }
                break;
            }
            case 1: {
                DownloadService service = (DownloadService) target;
                OfflineVideo video = (OfflineVideo) cause;
                // Sinks are iterated while holding service.lock.
                synchronized (service.lock) {
                    for (EventSink sink : service.sinks) {
                        // In mode 1, code is an event kind from 1 to 4 rather than an error code.
                        // Any other value notifies no sink.
                        switch (code) {
                            case 1:
                                sink.onQueued(message, video);
                                break;
                            case 2:
                                sink.onChanged(message, video);
                                break;
                            case 3:
                                sink.onCompleted(message, video);
                                break;
                            case 4:
                                sink.onFailed(message, video);
                                break;
                        }
                    }
                }
            }
        }
    }
}
