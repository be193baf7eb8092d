package playback.meta;

/**
 * Carries one metadata fetch result to the thread that asked for it.
 */
public final class MetadataDispatch implements Runnable {
    public final MetadataFetcher target;
    public final int code;
    public final String message;

    public MetadataDispatch(MetadataFetcher mf, int code, String data) {
        target = mf;
        this.code = code;
        message = data;
    }

    @Override
    public void run() {
        MetadataFetcher fetcher = target;
        // Locking the fetcher means the listener read here cannot be swapped halfway by a
        // concurrent request call, which is also synchronized.
        synchronized (fetcher) {
            MetadataFetcher.MetadataListener listener = fetcher.listener;
            if (listener != null) {
                listener.onSuccess(fetcher.owner, code, message);
            }
        }
    }
}
