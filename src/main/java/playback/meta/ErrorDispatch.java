package playback.meta;

/**
 * Delivers a metadata fetch error to the thread that asked for the metadata.
 */
public final class ErrorDispatch implements Runnable {
    public final Object target;
    public final int code;
    public final String message;
    public final Object cause;
    public final int mode;

    public ErrorDispatch(MetadataFetcher mf, int code, String message, Throwable cause) {
        mode = 0;
        target = mf;
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                MetadataFetcher fetcher = (MetadataFetcher) target;
                synchronized (fetcher) {
                    MetadataFetcher.MetadataListener listener = fetcher.listener;
                    if (listener != null) {
                        // cause may be null when the request got a non-200 response without
                        // throwing.
                        listener.onError(fetcher.owner, code, message, (Throwable) cause);
                    }
                }
                break;
            }
        }
    }
}
