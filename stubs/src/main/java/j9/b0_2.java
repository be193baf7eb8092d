// Stand-in for Play Core's IAppUpdateService proxy (Play Core is not served here): the members called only.
package j9;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelHelper;

/** The update service in another process: each call is a one-way transaction on its binder. */
public final class b0_2 implements d0_2 {
    private final IBinder remote;

    public b0_2(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void G(String packageName, Bundle request, e0_2 callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(c0_2.DESCRIPTOR);
            data.writeString(packageName);
            ParcelHelper.writeParcelable(data, request);
            ParcelHelper.writeStrongInterface(data, callback);
            remote.transact(c0_2.a, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
