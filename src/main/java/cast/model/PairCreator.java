/*
 * Reads a safe-parcel object into a ParcelPair by scanning field headers up to the end position
 * taken from the object header.
 */
package cast.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        PairElement first = null;
        PairElement second = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header hold the field id; a header whose low bits equal 3
            // fills the second element.
            int fieldId = 65535 & header;
            // Field 2 holds the first element, field 3 the second; anything else is skipped.
            if (fieldId == 2) {
                first = SafeParcelReader.createParcelable(parcel, header, PairElement.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                second = SafeParcelReader.createParcelable(parcel, header, PairElement.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Missing fields stay null, and a repeated field keeps the value read last.
        return new ParcelPair(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelPair[size];
    }
}
