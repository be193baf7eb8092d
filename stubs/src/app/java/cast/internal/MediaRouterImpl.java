// Stand-in for the cast framework's media router service (an obfuscated internal of the served Cast SDK), in
// stubs/src/app/java and built with the app, as it extends the MediaRouterStub copy: the members the stub calls.
package cast.internal;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Serves the media router to the cast framework: its callbacks are kept by selector until they are added to the router. */
public class MediaRouterImpl extends MediaRouterStub {
    public final MediaRouter router;
    public final Map<MediaRouteSelector, Set<MediaRouter.Callback>> callbacks = new HashMap<>();

    public MediaRouterImpl(MediaRouter router) {
        this.router = router;
    }

    /** Adds the selector's callbacks to the router with the given flags. */
    public void addCallback(MediaRouteSelector selector, int flags) {
        Set<MediaRouter.Callback> registered = callbacks.get(selector);
        if (registered != null) {
            for (MediaRouter.Callback callback : registered) {
                router.addCallback(selector, callback, flags);
            }
        }
    }

    /** Takes the selector's callbacks off the router. */
    public void removeCallbacks(MediaRouteSelector selector) {
        Set<MediaRouter.Callback> registered = callbacks.get(selector);
        if (registered != null) {
            for (MediaRouter.Callback callback : registered) {
                router.removeCallback(callback);
            }
        }
    }
}
