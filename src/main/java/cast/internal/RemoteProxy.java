/*
 * Client side of a binder interface: it builds request parcels stamped with the stored descriptor
 * and sends them through the wrapped IBinder. A caller gets a parcel from createRequest or
 * newRequest, writes its arguments, then hands it to one of the transact methods, and each of
 * those recycles that request parcel. Methods that return a reply leave recycling it to the
 * caller. The type field only picks among switch branches that carry out identical steps.
 */
package cast.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final int type;
    public final String descriptor;
    public final IBinder iBinder;

    public RemoteProxy(IBinder iBinder, String str, int i) {
        this.type = i;
        switch (i) {
            case 1:
                this.iBinder = iBinder;
                this.descriptor = str;
                return;
            default:
                this.iBinder = iBinder;
                this.descriptor = str;
                return;
        }
    }

    @Override
    public IBinder asBinder() {
        switch (this.type) {
            case 0:
                return this.iBinder;
            case 1:
                return this.iBinder;
            default:
                return this.iBinder;
        }
    }

    public Parcel createRequest() {
        switch (this.type) {
            case 0: {
                Parcel obtain = Parcel.obtain();
                obtain.writeInterfaceToken(this.descriptor);
                return obtain;
            }
            default: {
                Parcel obtain = Parcel.obtain();
                obtain.writeInterfaceToken(this.descriptor);
                return obtain;
            }
        }
    }

    /**
     * Synchronous call with flags 0; readException rethrows an error the remote side recorded, and
     * on a RuntimeException the reply is recycled before the exception propagates.
     */
    public Parcel transactForResult(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.iBinder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            // Runs on every path, so the request parcel must not be reused after the call.
            parcel.recycle();
        }
    }

    public void transactOneway(int i, Parcel parcel) {
        try {
            try {
                // Flag 1 marks the call one-way: no reply parcel is passed, and the call returns
                // without waiting for the remote side.
                this.iBinder.transact(i, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            // Lets a RemoteException or other checked exception escape without a throws clause, so
            // callers need their own handler for it.
            throw sneakyThrow(thrown);
        }
    }

    public Parcel transactWithReply(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.iBinder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Both parcels are recycled in the finally blocks and nothing is returned, so a remote failure
     * shows up only as an exception from readException.
     */
    public void transactChecked(int i, Parcel parcel) {
        try {
            switch (this.type) {
                case 0: {
                    Parcel obtain = Parcel.obtain();
                    try {
                        this.iBinder.transact(i, parcel, obtain, 0);
                        obtain.readException();
                        return;
                    } finally {
                        parcel.recycle();
                        obtain.recycle();
                    }
                }
                default: {
                    Parcel obtain = Parcel.obtain();
                    try {
                        this.iBinder.transact(i, parcel, obtain, 0);
                        obtain.readException();
                        return;
                    } finally {
                        parcel.recycle();
                        obtain.recycle();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same flow as transactForResult, but checked exceptions escape through sneakyThrow rather
     * than a throws clause.
     */
    public Parcel transactNoRethrow(int i, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.iBinder.transact(i, parcel, obtain, 0);
                obtain.readException();
                return obtain;
            } catch (RuntimeException e) {
                obtain.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the same token-stamped request as createRequest, without the type switch.
     */
    public Parcel newRequest() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked at runtime; the RuntimeException return type only lets
        // callers write throw so that the compiler sees the path end.
        throw (T) thrown;
    }
}
