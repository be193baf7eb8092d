// Stand-in for Play Core's IAppUpdateService interface (Play Core is not served here): the members called only.
package playcore;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The Play Store's in-app update service: answers a request for update info through the callback. */
public interface IAppUpdateService extends IInterface {
    void requestUpdateInfo(String packageName, Bundle request, AppUpdateServiceCallback callback) throws RemoteException;
}
