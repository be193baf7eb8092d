/*
 * Binds to the cast device controller service through BaseGmsClient. The start-service action
 * names the service to bind, the descriptor names its interface, and each bound binder is wrapped
 * in a DeviceControllerProxy.
 */
package castdevice;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

/** The client bound to the cast device controller service. */
public class DeviceClient extends BaseGmsClient<DeviceControllerProxy> {

    /**
     * The same descriptor is reported to the base client and handed to each proxy for its
     * requests, so the two must stay equal.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.cast.internal.ICastDeviceController";

    public DeviceClient(Context context, Looper looper, BaseConnectionCallbacks connected, BaseOnConnectionFailedListener failed) {
        super(context, looper, 10, connected, failed, null);
    }

    @Override
    protected DeviceControllerProxy createServiceInterface(IBinder binder) {
        return new DeviceControllerProxy(binder, DESCRIPTOR);
    }

    @Override
    protected String getServiceDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.cast.service.BIND_CAST_DEVICE_CONTROLLER_SERVICE";
    }
}
