/*
 * Concrete picker: getImage wraps the held delegate in an ObjectWrapper, the same object the stub
 * returns for transaction code 2.
 */
package cast.media.service;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ImagePickerImpl extends ImagePickerStub {
    public final ImagePickerDelegate delegate;

    @Override
    public final IObjectWrapper getImage() {
        return ObjectWrapper.wrap(this.delegate);
    }

    public ImagePickerImpl(ImagePickerDelegate delegate) {
        super();
        this.delegate = delegate;
    }
}
