/*
 * Lets a result callback cross a process boundary inside a Parcel. When written, it sends a
 * binder: either an existing receiver or a LocalStub that forwards each send to onReceiveResult.
 * When read, it rebuilds a receiver from that binder, using the local object in the same process
 * and a proxy otherwise.
 */
package resultreceiver;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

public class ReceiverParcel implements Parcelable {
    public IResultReceiver receiver;

    /**
     * Inner, not static, so each incoming send reaches the onReceiveResult of the instance that
     * created the stub.
     */
    public class LocalStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Does nothing here; a subclass overrides this to handle results delivered through LocalStub.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock makes concurrent writes share a single stub instead of each creating its own.
        synchronized (this) {
            if (receiver == null) {
                receiver = new LocalStub();
            }

            out.writeStrongBinder(receiver.asBinder());
        }
    }

    public static final Creator<ReceiverParcel> CREATOR
            = new Creator<ReceiverParcel>() {
        public ReceiverParcel createFromParcel(Parcel in) {
            return new ReceiverParcel(in);
        }

        public ReceiverParcel[] newArray(int size) {
            return new ReceiverParcel[size];
        }
    };

    /**
     * A null binder leaves receiver null, so a later writeToParcel creates a fresh LocalStub.
     */
    public ReceiverParcel(Parcel in) {
        IBinder binder = in.readStrongBinder();
        IResultReceiver remote;
        if (binder == null) {
            remote = null;
        } else {
            // Same-process binders hand back the local object; others get a proxy
            IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // The instanceof check also excludes a local interface of another type, which then
            // falls back to asInterface.
            remote = local != null && local instanceof IResultReceiver
                    ? (IResultReceiver) local
                    : IResultReceiver.Stub.asInterface(binder);
        }
        receiver = remote;
    }
}
