// Stand-in for the cast framework's posted remove-callbacks call (an obfuscated internal of the served Cast SDK), in
// stubs/src/app/java and built with the app, as it calls MediaRouterImpl.
package cast.internal;

import androidx.mediarouter.media.MediaRouteSelector;

/** Takes a selector's callbacks off the router, on the thread that runs it. */
public final class RemoveCallbacksTask implements Runnable {
    private final MediaRouterImpl impl;
    private final MediaRouteSelector selector;

    public RemoveCallbacksTask(MediaRouterImpl impl, MediaRouteSelector selector) {
        this.impl = impl;
        this.selector = selector;
    }

    @Override
    public void run() {
        impl.removeCallbacks(selector);
    }
}
