// Stand-in for the cast framework's IMediaRouterCallback proxy (an obfuscated internal of the served Cast SDK): calls a callback in another process.
package cast.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelHelper;

/** Sends each route event over the binder, one-way: codes 1 to 4 are added, changed, removed and selected. */
public final class MediaRouterCallbackProxy implements MediaRouterCallbackService {
    public static final String DESCRIPTOR = "com.google.android.gms.cast.framework.internal.IMediaRouterCallback";
    private final IBinder remote;

    public MediaRouterCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void send(int code, String routeId, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(routeId);
            ParcelHelper.writeParcelable(data, extras);
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onRouteAdded(String routeId, Bundle extras) throws RemoteException {
        send(1, routeId, extras);
    }

    @Override
    public void onRouteChanged(String routeId, Bundle extras) throws RemoteException {
        send(2, routeId, extras);
    }

    @Override
    public void onRouteRemoved(String routeId, Bundle extras) throws RemoteException {
        send(3, routeId, extras);
    }

    @Override
    public void onRouteSelected(String routeId, Bundle extras) throws RemoteException {
        send(4, routeId, extras);
    }
}
