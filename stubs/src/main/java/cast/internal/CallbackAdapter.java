// Stand-in for the cast framework's media router callback adapter (an obfuscated internal of the served Cast SDK): passes the router's events to the cast callback.
package cast.internal;

import android.os.RemoteException;
import android.util.Log;

import androidx.mediarouter.media.MediaRouter;

/** A media router callback that tells the cast framework's callback of each route event. */
public final class CallbackAdapter extends MediaRouter.Callback {
    public final MediaRouterCallbackService callback;

    public CallbackAdapter(MediaRouterCallbackService callback) {
        this.callback = callback;
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
        try {
            callback.onRouteAdded(route.getId(), route.getExtras());
        } catch (RemoteException e) {
            Log.d("MediaRouterCallback", "Unable to call onRouteAdded", e);
        }
    }

    @Override
    public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        try {
            callback.onRouteChanged(route.getId(), route.getExtras());
        } catch (RemoteException e) {
            Log.d("MediaRouterCallback", "Unable to call onRouteChanged", e);
        }
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
        try {
            callback.onRouteRemoved(route.getId(), route.getExtras());
        } catch (RemoteException e) {
            Log.d("MediaRouterCallback", "Unable to call onRouteRemoved", e);
        }
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
        try {
            callback.onRouteSelected(route.getId(), route.getExtras());
        } catch (RemoteException e) {
            Log.d("MediaRouterCallback", "Unable to call onRouteSelected", e);
        }
    }
}
