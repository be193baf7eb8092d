/*
 * Server side of the IImagePicker binder interface: dispatchTransaction maps a transaction code to
 * work on the delegate held by ImagePickerImpl and writes the reply. Codes 1 and 4 read
 * MediaMetadata and reply with the delegate's pickImage result as a parcelable; code 2 replies
 * with the delegate wrapped as an object; code 3 replies with a fixed int. Any other code returns
 * false, so the call is left unhandled.
 */
package cast.media.service;

import android.os.Parcel;

import java.util.Objects;

import binder.BaseStub;
import binder.ParcelHelper;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public abstract class ImagePickerStub extends BaseStub implements ImagePicker {

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        WebImage image;
        // Code 1 is taken by the else branch below.
        if (code != 1) {
            if (code == 2) {
                ImagePickerDelegate delegate = ((ImagePickerImpl) this).delegate;
                IObjectWrapper wrapper = ObjectWrapper.wrap(delegate);
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, wrapper);
                return true;
            }
            if (code == 3) {
                reply.writeNoException();
                reply.writeInt(12451000);
                return true;
            }
            if (code != 4) {
                return false;
            }
            MediaMetadata metadata = ParcelHelper.createParcelable(data, MediaMetadata.CREATOR);
            // The hints follow the metadata in the data parcel, so they must be read in this
            // order.
            ImageHints request = (ImageHints) ParcelHelper.createParcelable(data, new ImagePickerRequestCreator());
            ImagePickerDelegate delegate = ((ImagePickerImpl) this).delegate;
            // A missing hints object throws here, before the delegate is called.
            Objects.requireNonNull(request);
            image = delegate.pickImage(metadata);
        } else {
            MediaMetadata metadata = ParcelHelper.createParcelable(data, MediaMetadata.CREATOR);
            // The image type argument is read but not used.
            data.readInt();
            image = ((ImagePickerImpl) this).delegate.pickImage(metadata);
        }
        // The no-exception marker goes before the result because the proxy side reads the
        // exception header first.
        reply.writeNoException();
        ParcelHelper.writeParcelable(reply, image);
        return true;
    }

    public ImagePickerStub() {
        super("com.google.android.gms.cast.framework.media.IImagePicker");
    }
}
