package cast.internal;

import android.os.IInterface;
import android.os.Parcel;

/** Parcel helpers of the cast binder calls. */
public final class ParcelUtil {

    private ParcelUtil() {
    }

    /** Writes the binder of the interface, or a null binder for null. */
    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        // asBinder is called only on a non-null value, so null writes a null binder instead of
        // throwing.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
