// Stand-in for Play Core's IAppUpdateServiceCallback stub base (Play Core is not served here): the members called only.
package playcore;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseStub;
import binder.ParcelHelper;

/** Receives the update service's answer, from its own process or (as a transaction) from another. */
public abstract class AppUpdateServiceCallback extends BaseStub {
    /** The transaction code of the update-info answer. */
    public static final int ON_REQUEST_INFO = FIRST_CALL_TRANSACTION + 1;

    protected AppUpdateServiceCallback() {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    }

    /** The update info for the requested package. */
    public abstract void onRequestInfo(Bundle info) throws RemoteException;

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != ON_REQUEST_INFO) {
            return false;
        }
        onRequestInfo(ParcelHelper.createParcelable(data, Bundle.CREATOR));
        return true;
    }
}
