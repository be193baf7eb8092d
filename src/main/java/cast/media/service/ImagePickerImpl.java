package cast.media.service;

import dynamic.ObjectWrapper;
import dynamic.WrappedObject;

public final class ImagePickerImpl extends ImagePickerStub {
    public final ImagePickerDelegate delegate;

    @Override
    public final WrappedObject getImage() {
        // Returns a new wrapper on each call around the same delegate.
        ObjectWrapper wrapper = new ObjectWrapper<>(this.delegate);
        return wrapper;
    }

    public ImagePickerImpl(ImagePickerDelegate delegate) {
        super();
        this.delegate = delegate;
    }
}
