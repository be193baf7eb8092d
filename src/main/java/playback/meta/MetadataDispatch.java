package playback.meta;

import com.vdocipher.aegis.player.VdoPlayerSupportFragment;

import playback.PlaybackError;

/**
 * Carries one success result or playback error to a thread; mode chooses which, and the
 * constructor used fixes it.
 */
public final class MetadataDispatch implements Runnable {
    public final Object target;
    public final int code;
    public final String message;
    public final int mode;

    public MetadataDispatch(MetadataFetcher mf, int code, String data) {
        mode = 0;
        target = mf;
        this.code = code;
        message = data;
    }

    public MetadataDispatch(VdoPlayerSupportFragment f, int code, String message) {
        mode = 1;
        target = f;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                MetadataFetcher fetcher = (MetadataFetcher) target;
                // Locking the fetcher means the listener read here cannot be swapped halfway by a
                // concurrent request call, which is also synchronized.
                synchronized (fetcher) {
                    MetadataFetcher.MetadataListener listener = fetcher.listener;
                    if (listener != null) {
                        listener.onSuccess(fetcher.owner, code, message);
                    }
                }
                break;
            }
            case 1: {
                VdoPlayerSupportFragment fragment = (VdoPlayerSupportFragment) target;
                for (com.vdocipher.aegis.player.a_2.a_3 callback : fragment.f0) {
                    // Each callback gets its own PlaybackError, with -1 as the third argument.
                    callback.e(fragment, new PlaybackError(code, message, -1));
                }
            }
        }
    }
}
