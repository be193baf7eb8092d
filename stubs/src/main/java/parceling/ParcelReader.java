// Stand-in for Play services' safe-parcel reader (Play services are not served here), with the method names the cast copies use.
package parceling;

import android.os.Parcel;
import android.os.Parcelable;

/** The reader of {@link parcel.ParcelReader}, with the names the cast model calls too. */
public final class ParcelReader extends parcel.ParcelReader {

    private ParcelReader() {
    }

    public static int validateHeader(Parcel parcel) {
        return validateObjectHeader(parcel);
    }

    public static void skipField(Parcel parcel, int header) {
        skipUnknownField(parcel, header);
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return createParcelable(parcel, header, creator);
    }

    public static String readString(Parcel parcel, int header) {
        return createString(parcel, header);
    }

    public static void checkEnd(Parcel parcel, int end) {
        ensureAtEnd(parcel, end);
    }

    /** Reads a field's size: the high 16 bits of its header, or the next int when those are 0xFFFF. */
    public static int readSize(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return (header >> 16) & 0xFFFF;
        }
        return parcel.readInt();
    }
}
