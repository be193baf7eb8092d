// Stand-in for Play services' AbstractSafeParcelable (Play services are not served here): the base of the safe-parcel cast models.
package parceling;

import android.os.Parcelable;

/** A Parcelable whose subclasses write themselves as field-tagged safe parcels. */
public abstract class ParcelableBase implements Parcelable {

    @Override
    public final int describeContents() {
        return 0;
    }
}
