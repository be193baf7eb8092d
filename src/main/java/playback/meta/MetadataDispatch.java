/*
 * Runs on the callback handler. Under the fetcher's lock, it hands the HTTP status and body to
 * whatever listener the fetcher holds at that moment, and it skips delivery when the listener is
 * null.
 */
package playback.meta;

/**
 * Carries one success result of a metadata fetch to the thread that asked for it.
 */
public final class MetadataDispatch implements Runnable {
    public final Object target;
    public final int code;
    public final String message;
    /**
     * Only mode 0 exists, and run handles only that case.
     */
    public final int mode;

    public MetadataDispatch(MetadataFetcher fetcher, int code, String data) {
        mode = 0;
        target = fetcher;
        this.code = code;
        message = data;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                MetadataFetcher fetcher = (MetadataFetcher) target;
                // The listener is read when this runs, not when the dispatch was created. A
                // listener set by a later request would therefore receive this result.
                synchronized (fetcher) {
                    MetadataFetcher.MetadataListener listener = fetcher.listener;
                    if (listener != null) {
                        listener.onSuccess(fetcher.owner, code, message);
                    }
                }
                break;
            }
        }
    }
}
