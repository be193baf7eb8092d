// Stand-in for the cast library's credentials data (the cast library is not served here): the members called only.
package cast.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The credentials sent with a launch, and their type. */
public class FilterCriteria implements Parcelable {

    public final String credentials;
    public final String credentialsType;

    public FilterCriteria(String credentials, String credentialsType) {
        this.credentials = credentials;
        this.credentialsType = credentialsType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(credentials);
        out.writeString(credentialsType);
    }

    public static final Creator<FilterCriteria> CREATOR = new Creator<FilterCriteria>() {
        @Override
        public FilterCriteria createFromParcel(Parcel in) {
            return new FilterCriteria(in.readString(), in.readString());
        }

        @Override
        public FilterCriteria[] newArray(int size) {
            return new FilterCriteria[size];
        }
    };
}
