// Stand-in for Firebase Analytics' event parameters parcel (Firebase is not served here): the members the measurement copies call.
package app.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** An event's parameters, held in a Bundle. */
public final class EventParams implements Parcelable {

    public static final Parcelable.Creator<EventParams> CREATOR = new Parcelable.Creator<EventParams>() {
        @Override
        public EventParams createFromParcel(Parcel parcel) {
            return new EventParams(parcel.readBundle(EventParams.class.getClassLoader()));
        }

        @Override
        public EventParams[] newArray(int size) {
            return new EventParams[size];
        }
    };

    public final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(bundle);
    }
}
