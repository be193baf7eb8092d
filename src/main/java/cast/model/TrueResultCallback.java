/*
 * Remote call that sends transaction 19 to the device controller with only the interface token,
 * then completes the task with true.
 */
package cast.model;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import cast.internal.RemoteProxy;
import castdevice.DeviceClient;
import castdevice.DeviceControllerProxy;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TrueResultCallback implements RemoteCall {
    public static final RemoteCall INSTANCE = new TrueResultCallback();

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        BaseGmsClient gmsClient = (DeviceClient) client;
        TaskCompletionSource resultSource = (TaskCompletionSource) source;
        RemoteProxy proxy = (DeviceControllerProxy) gmsClient.getService();
        proxy.transactOneway(19, proxy.createRequest());
        // Being one-way, the send returns without a reply, so TRUE is set without any result from
        // the remote side.
        resultSource.setResult(Boolean.TRUE);
    }
}
