package castdevice;

import android.os.IBinder;

import cast.internal.RemoteProxy;

/** The cast device controller service as the client calls it. */
public class DeviceControllerProxy extends RemoteProxy {

    /** The transaction that ends the session with the device. */
    public static final int DISCONNECT = 1;

    public DeviceControllerProxy(IBinder binder, String descriptor) {
        super(binder, descriptor, 0);
    }

    public void disconnect() {
        // The request holds only what createRequest writes; no arguments follow it.
        transactOneway(DISCONNECT, createRequest());
    }
}
