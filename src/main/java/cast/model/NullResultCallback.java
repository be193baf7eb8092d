/*
 * Remote call that asks the device controller service to disconnect, then completes the task with
 * a null result.
 */
package cast.model;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import castdevice.DeviceClient;
import castdevice.DeviceControllerProxy;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class NullResultCallback implements RemoteCall {
    public static final RemoteCall INSTANCE = new NullResultCallback();

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        BaseGmsClient gmsClient = (DeviceClient) client;
        TaskCompletionSource resultSource = (TaskCompletionSource) source;
        ((DeviceControllerProxy) gmsClient.getService()).disconnect();
        // Reached only when disconnect returns; a RemoteException leaves the task unset and
        // propagates out of accept.
        resultSource.setResult(null);
    }
}
