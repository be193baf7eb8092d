/*
 * Turns incoming binder transactions into calls on a MediaRouter, treating this stub as the
 * MediaRouterImpl that owns the router and the selector-to-callbacks map. Each transaction code
 * reads its arguments from the data parcel in the order the caller wrote them. It then acts on the
 * router or the map and answers with writeNoException plus any result. Codes 2 and 3 run their
 * work on the main looper, posting a task when called from another thread. Unknown codes return
 * false.
 */
package cast.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import binder.BaseStub;
import binder.ParcelHelper;

public abstract class MediaRouterStub extends BaseStub implements MediaRouterService {
    public MediaRouterStub() {
        super("com.google.android.gms.cast.framework.internal.IMediaRouter");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        Bundle extras = null;
        MediaRouterCallbackService callback = null;
        switch (code) {
            case 1: {
                Bundle bundle = ParcelHelper.createParcelable(data, Bundle.CREATOR);
                IBinder callbackBinder = data.readStrongBinder();
                if (callbackBinder != null) {
                    // A callback living in the same process comes back as its local object; a
                    // remote one is wrapped in a proxy around the binder, and a null binder leaves
                    // callback null.
                    IInterface localCallback = callbackBinder.queryLocalInterface("com.google.android.gms.cast.framework.internal.IMediaRouterCallback");
                    callback = localCallback instanceof MediaRouterCallbackService ? (MediaRouterCallbackService) localCallback : new MediaRouterCallbackProxy(callbackBinder);
                }
                MediaRouterImpl impl = (MediaRouterImpl) this;
                MediaRouteSelector selector = MediaRouteSelector.fromBundle(bundle);
                // The set for a selector is created on first use, so later registrations with an
                // equal selector add to the same set.
                if (!impl.callbacks.containsKey(selector)) {
                    impl.callbacks.put(selector, new HashSet());
                }
                impl.callbacks.get(selector).add(new CallbackAdapter(callback));
                break;
            }
            case 2: {
                Bundle bundle = ParcelHelper.createParcelable(data, Bundle.CREATOR);
                int callbackFlags = data.readInt();
                MediaRouterImpl impl = (MediaRouterImpl) this;
                MediaRouteSelector selector = MediaRouteSelector.fromBundle(bundle);
                // On the main thread the call runs at once; from any other thread it is posted to
                // the main looper, and the reply is written without waiting for it to run.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    impl.addCallback(selector, callbackFlags);
                    break;
                } else {
                    new MainHandler(Looper.getMainLooper()).post(new AddCallbackTask(impl, selector, callbackFlags));
                    break;
                }
            }
            case 3: {
                Bundle bundle = ParcelHelper.createParcelable(data, Bundle.CREATOR);
                MediaRouterImpl impl = (MediaRouterImpl) this;
                MediaRouteSelector selector = MediaRouteSelector.fromBundle(bundle);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    impl.removeCallbacks(selector);
                    break;
                } else {
                    new MainHandler(Looper.getMainLooper()).post(new RemoveCallbacksTask(impl, selector));
                    break;
                }
            }
            case 4: {
                Bundle bundle = ParcelHelper.createParcelable(data, Bundle.CREATOR);
                // Reads the selector bundle before the int flags, matching the write order; the
                // reply carries 1 when a route is available, otherwise 0.
                boolean available = ((MediaRouterImpl) this).router.isRouteAvailable(MediaRouteSelector.fromBundle(bundle), data.readInt());
                reply.writeNoException();
                reply.writeInt(available ? 1 : 0);
                return true;
            }
            case 5: {
                String routeId = data.readString();
                MediaRouterImpl impl = (MediaRouterImpl) this;
                Iterator it = impl.router.getRoutes().iterator();
                // Selects the first route whose id equals the requested one and breaks to the
                // shared reply; with no match nothing is selected, but a reply is still written.
                while (true) {
                    if (it.hasNext()) {
                        MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) it.next();
                        if (route.getId().equals(routeId)) {
                            impl.router.selectRoute(route);
                            break;
                        }
                    } else {
                        reply.writeNoException();
                        return true;
                    }
                }
                break;
            }
            case 6: {
                MediaRouter router = ((MediaRouterImpl) this).router;
                router.selectRoute(router.getDefaultRoute());
                break;
            }
            case 7: {
                MediaRouterImpl impl = (MediaRouterImpl) this;
                String selectedId = impl.router.getSelectedRoute().getId();
                // Writes 1 when the selected route has the same id as the default route, for
                // example right after code 6 has run.
                boolean isDefault = selectedId.equals(impl.router.getDefaultRoute().getId());
                reply.writeNoException();
                int sentinel = ParcelHelper.sentinel;
                reply.writeInt(isDefault ? 1 : 0);
                return true;
            }
            case 8: {
                String routeId = data.readString();
                Iterator it = ((MediaRouterImpl) this).router.getRoutes().iterator();
                while (it.hasNext()) {
                    MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) it.next();
                    if (route.getId().equals(routeId)) {
                        extras = route.getExtras();
                        break;
                    }
                }
                // When no route id matched, extras stays null and that null is what gets written.
                reply.writeNoException();
                ParcelHelper.writeParcelable(reply, extras);
                return true;
            }
            case 9: {
                String selectedId = ((MediaRouterImpl) this).router.getSelectedRoute().getId();
                reply.writeNoException();
                reply.writeString(selectedId);
                return true;
            }
            case 10:
                reply.writeNoException();
                // Replies with a fixed integer constant, independent of router state.
                reply.writeInt(12451000);
                return true;
            case 11: {
                MediaRouterImpl impl = (MediaRouterImpl) this;
                // Every stored callback is detached from the router before the map is cleared, so
                // none stays registered once its entry is gone.
                for (Set<MediaRouter.Callback> registered : impl.callbacks.values()) {
                    for (MediaRouter.Callback routerCallback : registered) {
                        impl.router.removeCallback(routerCallback);
                    }
                }
                impl.callbacks.clear();
                break;
            }
            default:
                return false;
        }
        // Shared success reply for the codes that return no value.
        reply.writeNoException();
        return true;
    }
}
