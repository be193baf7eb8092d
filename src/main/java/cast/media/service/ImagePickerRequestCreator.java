/*
 * Rebuilds ImageHints from a safe-parcel: it reads the object header to learn where the object
 * ends, then reads field headers up to that position, keeping fields 2, 3 and 4 as type, width and
 * height and skipping any other field.
 */
package cast.media.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ImagePickerRequestCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new ImageHints[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields missing from the parcel keep these zero defaults, so a parcel with only field 3
        // set to 200 yields hints of type 0, width 200 and height 0.
        int type = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int widthInPixels = 0;
        int heightInPixels = 0;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch(65535 & header) {
                case 2: {
                    type = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 3: {
                    widthInPixels = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 4: {
                    heightInPixels = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
        }

        // Checks that reading stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ImageHints(type, widthInPixels, heightInPixels);
    }
}
