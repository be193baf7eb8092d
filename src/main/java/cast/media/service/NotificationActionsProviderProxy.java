/*
 * Client side of INotificationActionsProvider: each call sends an empty request under its own
 * transaction code, 3 for the action list and 4 for the compact indices. It then reads the typed
 * result from the reply and recycles the reply before returning.
 */
package cast.media.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.framework.media.NotificationAction;

import java.util.List;

import binder.BaseProxy;

public final class NotificationActionsProviderProxy extends BaseProxy implements NotificationActionsProvider {

    @Override
    public final List<NotificationAction> getNotificationActions() throws RemoteException {
        // The code 3 here must match the code the serving side expects for the action list.
        Parcel parcel = this.transactAndReadException(3, this.obtainData());
        List<NotificationAction> actions = parcel.createTypedArrayList(NotificationAction.CREATOR);
        parcel.recycle();
        return actions;
    }

    @Override
    public final int[] getCompactActionIndices() throws RemoteException {
        Parcel parcel = this.transactAndReadException(4, this.obtainData());
        int[] indices = parcel.createIntArray();
        parcel.recycle();
        return indices;
    }

    public NotificationActionsProviderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.media.INotificationActionsProvider", 0);
    }
}
