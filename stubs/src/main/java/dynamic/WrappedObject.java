// Stand-in for Play services' object-wrapper binder interface (Play services are not served here): the members called only.
package dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** An object handed across a binder. */
public interface WrappedObject extends IInterface {

    abstract class Stub extends Binder implements WrappedObject {

        public static final String DESCRIPTOR = WrappedObject.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The local object behind the binder, or a proxy for a remote one; null for null. */
        public static WrappedObject asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof WrappedObject) {
                return (WrappedObject) local;
            }
            return () -> binder;
        }
    }
}
