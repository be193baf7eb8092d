/*
 * Binder interface whose single call returns a wrapped image-picking object.
 */
package cast.media.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ImagePicker extends IInterface {

    IObjectWrapper getImage() throws RemoteException;
}
