// Stand-in for Play services' binder parcel helpers (served only as an obfuscated internal class of Play services): the members the cast copies call.
package binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads and writes a nullable parcelable (a 0 or 1 flag first) and a binder interface. */
public final class ParcelHelper {

    /** Read by callers before they write a reply, which loads this class; it holds no value of its own. */
    public static int sentinel;

    private ParcelHelper() {
    }

    public static <T> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
