package cast.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.CredentialsData;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds LaunchOptions from field ids 2 to 5. A field missing from the parcel keeps the null or
 * false default below.
 */
public final class LaunchOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // Reads the object header and returns the position where this object's fields end.
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        CredentialsData filterCriteria = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        // The order of the cases does not matter: ids are matched by value, in whatever order they
        // arrive.
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (header & 0xFFFF) {
                // Unknown ids are skipped. continue returns to the check against end.
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 5: {
                    // The nested object is read with CredentialsData.CREATOR. It stays null when
                    // field 5 is absent.
                    filterCriteria = SafeParcelReader.createParcelable(parcel, header, CredentialsData.CREATOR);
                    continue;
                }
                case 4: {
                    // A repeated id overwrites the earlier value, so the last one read wins.
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 3: {
                    text = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 2: {
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
            }
        }
        // Fails unless reading stopped exactly at end, so a field that overran the object is
        // caught.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor order is field 2, 3, 4, 5: firstFlag, text, secondFlag, filterCriteria.
        return new LaunchOptions(firstFlag, text, secondFlag, filterCriteria);
    }

    @Override
    public final Object[] newArray(final int size) {
        // The array is of LaunchOptions even though the declared type is Object[], so callers may
        // cast it.
        return new LaunchOptions[size];
    }
}
