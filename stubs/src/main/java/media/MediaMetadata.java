// Stand-in for the Cast SDK's MediaMetadata (Play services Cast is not served here), under the name the cast copies use.
package media;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A media item's type and its metadata values. */
public final class MediaMetadata implements Parcelable {

    public static final Parcelable.Creator<MediaMetadata> CREATOR = new Parcelable.Creator<MediaMetadata>() {
        @Override
        public MediaMetadata createFromParcel(Parcel parcel) {
            return new MediaMetadata(parcel.readInt(), parcel.readBundle(MediaMetadata.class.getClassLoader()));
        }

        @Override
        public MediaMetadata[] newArray(int size) {
            return new MediaMetadata[size];
        }
    };

    public final int mediaType;
    public final Bundle values;

    public MediaMetadata(int mediaType, Bundle values) {
        this.mediaType = mediaType;
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mediaType);
        parcel.writeBundle(values);
    }
}
