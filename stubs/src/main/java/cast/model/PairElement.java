// Stand-in for the cast library's parcelable pair element (no served public class matches it): the members called only.
package cast.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One element of a {@link ParcelPair}: a value written as a double. */
public class PairElement implements Parcelable {

    public final double value;

    public PairElement(double value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(value);
    }

    public static final Creator<PairElement> CREATOR = new Creator<PairElement>() {
        @Override
        public PairElement createFromParcel(Parcel in) {
            return new PairElement(in.readDouble());
        }

        @Override
        public PairElement[] newArray(int size) {
            return new PairElement[size];
        }
    };
}
