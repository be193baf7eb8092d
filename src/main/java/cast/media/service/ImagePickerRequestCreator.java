package cast.media.service;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ImagePickerRequestCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new ImagePickerRequest[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int first = 0;
        // Reads the object header and returns the position where this object's data ends.
        int end = ParcelReader.validateObjectHeader(parcel);
        int second = 0;
        int third = 0;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch(65535 & header) {
                case 2: {
                    first = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 3: {
                    second = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 4: {
                    third = ParcelReader.readInt(parcel, header);
                    break;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
        }

        // Fails if reading went past end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ImagePickerRequest(first, second, third);
    }
}
