package cast.media.service;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.WrappedObject;

/**
 * Binder interface for the image picker, named by the descriptor its proxy and stub share.
 */
public interface ImagePicker extends IInterface {

    WrappedObject getImage() throws RemoteException;
}
