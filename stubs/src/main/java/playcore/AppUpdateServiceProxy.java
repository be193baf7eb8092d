// Stand-in for Play Core's IAppUpdateService proxy (Play Core is not served here): the members called only.
package playcore;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelHelper;

/** The update service in another process: each call is a one-way transaction on its binder. */
public final class AppUpdateServiceProxy implements IAppUpdateService {
    private final IBinder remote;

    public AppUpdateServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void requestUpdateInfo(String packageName, Bundle request, AppUpdateServiceCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(AppUpdateServiceStub.DESCRIPTOR);
            data.writeString(packageName);
            ParcelHelper.writeParcelable(data, request);
            ParcelHelper.writeStrongInterface(data, callback);
            remote.transact(AppUpdateServiceStub.TRANSACTION_REQUEST_UPDATE_INFO, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
