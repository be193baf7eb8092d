// Stand-in for the cast framework's posted add-callback call (an obfuscated internal of the served Cast SDK), in
// stubs/src/app/java and built with the app, as it calls MediaRouterImpl.
package cast.internal;

import androidx.mediarouter.media.MediaRouteSelector;

/** Adds a selector's callbacks to the router, on the thread that runs it. */
public final class AddCallbackTask implements Runnable {
    private final MediaRouterImpl impl;
    private final MediaRouteSelector selector;
    private final int flags;

    public AddCallbackTask(MediaRouterImpl impl, MediaRouteSelector selector, int flags) {
        this.impl = impl;
        this.selector = selector;
        this.flags = flags;
    }

    @Override
    public void run() {
        impl.addCallback(selector, flags);
    }
}
