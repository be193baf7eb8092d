/*
 * Binder interface giving a list of notification actions and an array of indices for the compact
 * actions.
 */
package cast.media.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.framework.media.NotificationAction;

import java.util.List;

public interface NotificationActionsProvider extends IInterface {

    int[] getCompactActionIndices() throws RemoteException;

    List<NotificationAction> getNotificationActions() throws RemoteException;
}
