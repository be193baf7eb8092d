/*
 * Client side of the IImagePicker binder interface: getImage sends transaction code 2 with an
 * empty data parcel and turns the returned strong binder into an IObjectWrapper.
 */
package cast.media.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class ImagePickerProxy extends BaseProxy implements ImagePicker {

    @Override
    public final IObjectWrapper getImage() throws RemoteException {
        Parcel parcel = this.transactAndReadException(2, this.obtainData());
        IObjectWrapper image = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The binder is read before the reply parcel is recycled, since a recycled parcel cannot
        // be read.
        parcel.recycle();
        return image;
    }

    public ImagePickerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.media.IImagePicker", 0);
    }
}
