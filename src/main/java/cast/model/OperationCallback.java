/*
 * Remote call that sends a session id and a string payload to the device controller and wires the
 * task to the outcome. Kind 0 sends them with a fresh request id, and the task is kept in
 * pendingResults under that id. Any other kind sends them with a null interface and registers the
 * task with the session afterwards.
 */
package cast.model;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import cast.internal.ParcelUtil;
import castdevice.DeviceClient;
import castdevice.DeviceControllerProxy;
import com.google.android.gms.cast.CastSessionClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class OperationCallback implements RemoteCall {
    public final int kind;
    public final String sessionId;
    public final CastSessionClient session;
    public final String data;

    public OperationCallback(CastSessionClient session, String sessionId, String data, int kind) {
        this.kind = kind;
        // Only a default branch exists, so every kind assigns the same three fields.
        switch (kind) {
            default:
                this.session = session;
                this.sessionId = sessionId;
                this.data = data;
                return;
        }
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        switch (kind) {
            case 0:
                DeviceClient deviceClient = (DeviceClient) client;
                TaskCompletionSource resultSource = (TaskCompletionSource) source;
                // With the counter at 4, incrementAndGet yields 5; the task is stored under 5, and
                // 5 is the last value written to the request.
                long requestId = session.requestIds.incrementAndGet();
                session.checkConnected();
                try {
                    // Keeps the RemoteException handler legal; the transaction rethrows it unchecked.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // The task is stored under its id before the send; if the send throws a
                    // RemoteException, the catch removes it again and fails the task.
                    session.pendingResults.put(requestId, resultSource);
                    DeviceControllerProxy proxy = (DeviceControllerProxy) deviceClient.getService();
                    Parcel request = proxy.createRequest();
                    request.writeString(sessionId);
                    request.writeString(data);
                    request.writeLong(requestId);
                    // Code 9 is sent one-way, so returning here only means the send went out, not
                    // that the remote side acted.
                    proxy.transactOneway(9, request);
                } catch (RemoteException e) {
                    session.pendingResults.remove(Long.valueOf(requestId));
                    resultSource.setException(e);
                }
                return;
            default:
                DeviceClient gmsClient = (DeviceClient) client;
                TaskCompletionSource pending = (TaskCompletionSource) source;
                session.checkConnected();
                DeviceControllerProxy controller = (DeviceControllerProxy) gmsClient.getService();
                Parcel message = controller.createRequest();
                message.writeString(sessionId);
                message.writeString(data);
                ParcelUtil.writeStrongInterface(message, null);
                controller.transactOneway(14, message);
                session.registerResult(pending);
                return;
        }
    }
}
