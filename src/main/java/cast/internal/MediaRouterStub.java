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
import routing.RemoveCallbacksTask;

public abstract class MediaRouterStub extends BaseStub implements MediaRouterService {
    public MediaRouterStub() {
        super("com.google.android.gms.cast.framework.internal.IMediaRouter");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        Bundle extras = null;
        MediaRouterCallbackService callback = null;
        switch (i) {
            case 1: {
                Bundle bundle = ParcelHelper.createParcelable(parcel, Bundle.CREATOR);
                IBinder readStrongBinder = parcel.readStrongBinder();
                if (readStrongBinder != null) {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.cast.framework.internal.IMediaRouterCallback");
                    callback = queryLocalInterface instanceof MediaRouterCallbackService ? (MediaRouterCallbackService) queryLocalInterface : new MediaRouterCallbackProxy(readStrongBinder);
                }
                MediaRouterImpl impl = (MediaRouterImpl) this;
                MediaRouteSelector selector = MediaRouteSelector.fromBundle(bundle);
                if (!impl.callbacks.containsKey(selector)) {
                    impl.callbacks.put(selector, new HashSet());
                }
                impl.callbacks.get(selector).add(new CallbackAdapter(callback));
                break;
            }
            case 2: {
                Bundle bundle = ParcelHelper.createParcelable(parcel, Bundle.CREATOR);
                int readInt = parcel.readInt();
                MediaRouterImpl impl = (MediaRouterImpl) this;
                MediaRouteSelector selector = MediaRouteSelector.fromBundle(bundle);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    impl.addCallback(selector, readInt);
                    break;
                } else {
                    new MainHandler(Looper.getMainLooper()).post(new AddCallbackTask(impl, selector, readInt));
                    break;
                }
            }
            case 3: {
                Bundle bundle = ParcelHelper.createParcelable(parcel, Bundle.CREATOR);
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
                Bundle bundle = ParcelHelper.createParcelable(parcel, Bundle.CREATOR);
                boolean available = ((MediaRouterImpl) this).router.isRouteAvailable(MediaRouteSelector.fromBundle(bundle), parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(available ? 1 : 0);
                return true;
            }
            case 5: {
                String readString = parcel.readString();
                MediaRouterImpl impl = (MediaRouterImpl) this;
                Iterator it = impl.router.getRoutes().iterator();
                while (true) {
                    if (it.hasNext()) {
                        MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) it.next();
                        if (route.getId().equals(readString)) {
                            impl.router.selectRoute(route);
                            break;
                        }
                    } else {
                        parcel2.writeNoException();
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
                boolean equals = selectedId.equals(impl.router.getDefaultRoute().getId());
                parcel2.writeNoException();
                int sentinel = ParcelHelper.sentinel;
                parcel2.writeInt(equals ? 1 : 0);
                return true;
            }
            case 8: {
                String readString = parcel.readString();
                Iterator it = ((MediaRouterImpl) this).router.getRoutes().iterator();
                while (it.hasNext()) {
                    MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) it.next();
                    if (route.getId().equals(readString)) {
                        extras = route.getExtras();
                        break;
                    }
                }
                parcel2.writeNoException();
                ParcelHelper.writeParcelable(parcel2, extras);
                return true;
            }
            case 9: {
                String str = ((MediaRouterImpl) this).router.getSelectedRoute().getId();
                parcel2.writeNoException();
                parcel2.writeString(str);
                return true;
            }
            case 10:
                parcel2.writeNoException();
                parcel2.writeInt(12451000);
                return true;
            case 11: {
                MediaRouterImpl impl = (MediaRouterImpl) this;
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
        parcel2.writeNoException();
        return true;
    }
}
