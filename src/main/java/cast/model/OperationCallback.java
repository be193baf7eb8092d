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
    public final CastSessionClient device;
    public final String data;

    public OperationCallback(CastSessionClient device, String sessionId, String data, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.device = device;
                this.sessionId = sessionId;
                this.data = data;
                return;
        }
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        switch (kind) {
            case 0:
                CastSessionClient castClient = device;
                String id = sessionId;
                String payload = data;
                DeviceClient deviceClient = (DeviceClient) client;
                TaskCompletionSource resultSource = (TaskCompletionSource) source;
                long incrementAndGet = castClient.requestIds.incrementAndGet();
                castClient.checkConnected();
                try {
                    // Keeps the RemoteException handler legal; the transaction rethrows it unchecked.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    castClient.pendingResults.put(incrementAndGet, resultSource);
                    DeviceControllerProxy proxy = (DeviceControllerProxy) deviceClient.getService();
                    Parcel request = proxy.createRequest();
                    request.writeString(id);
                    request.writeString(payload);
                    request.writeLong(incrementAndGet);
                    proxy.transactOneway(9, request);
                } catch (RemoteException e) {
                    castClient.pendingResults.remove(Long.valueOf(incrementAndGet));
                    resultSource.setException(e);
                }
                return;
            default:
                CastSessionClient owner = device;
                String targetId = sessionId;
                String content = data;
                DeviceClient gmsClient = (DeviceClient) client;
                TaskCompletionSource pending = (TaskCompletionSource) source;
                owner.checkConnected();
                DeviceControllerProxy controller = (DeviceControllerProxy) gmsClient.getService();
                Parcel message = controller.createRequest();
                message.writeString(targetId);
                message.writeString(content);
                ParcelUtil.writeStrongInterface(message, null);
                controller.transactOneway(14, message);
                owner.registerResult(pending);
                return;
        }
    }
}
