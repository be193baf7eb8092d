// Stand-in for the Cast SDK's WebImage (Play services Cast is not served here): an image by URL and size.
package image;

import android.os.Parcel;
import android.os.Parcelable;

/** An image address with its width and height. */
public final class PickedImage implements Parcelable {

    public static final Parcelable.Creator<PickedImage> CREATOR = new Parcelable.Creator<PickedImage>() {
        @Override
        public PickedImage createFromParcel(Parcel parcel) {
            return new PickedImage(parcel.readString(), parcel.readInt(), parcel.readInt());
        }

        @Override
        public PickedImage[] newArray(int size) {
            return new PickedImage[size];
        }
    };

    public final String url;
    public final int width;
    public final int height;

    public PickedImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        parcel.writeInt(width);
        parcel.writeInt(height);
    }
}
