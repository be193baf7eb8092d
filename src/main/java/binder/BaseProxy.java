package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cast.internal.RemoteProxy;

/** The client side of a service interface over a binder, under the names the media proxies call. */
public class BaseProxy extends RemoteProxy {

    /**
     * The type goes to RemoteProxy unchanged; DeviceControllerProxy passes 0 for its own.
     */
    public BaseProxy(IBinder binder, String descriptor, int type) {
        super(binder, descriptor, type);
    }

    /** A request parcel that starts with the interface descriptor. */
    public Parcel obtainData() {
        // Only renames createRequest, so both give the same request parcel.
        return createRequest();
    }

    /** Sends the request and gives the reply, after rethrowing an exception the service wrote. */
    public Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
        // Only renames transactWithReply, under the name the media proxies call.
        return transactWithReply(code, data);
    }
}
