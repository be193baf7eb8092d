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
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        String language = null;
        CredentialsData credentials = null;
        boolean relaunchIfRunning = false;
        boolean androidReceiverCompatible = false;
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
                    credentials = SafeParcelReader.createParcelable(parcel, header, CredentialsData.CREATOR);
                    continue;
                }
                case 4: {
                    androidReceiverCompatible = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 3: {
                    language = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 2: {
                    relaunchIfRunning = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor order is field 2, 3, 4, 5: relaunchIfRunning, language, androidReceiverCompatible, credentials.
        return new LaunchOptions(relaunchIfRunning, language, androidReceiverCompatible, credentials);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new LaunchOptions[size];
    }
}
