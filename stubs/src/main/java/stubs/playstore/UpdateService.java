// Stand-in for the Play Store's in-app update service (an app-store service this machine lacks): it answers that no
// update is available, unless a test offers a version.
package stubs.playstore;

import android.os.Bundle;
import android.os.RemoteException;

import playcore.AppUpdateServiceStub;
import playcore.AppUpdateServiceCallback;

/** Answers a request for update info: the version on offer, if any. */
public final class UpdateService extends AppUpdateServiceStub {
    /** The version the store offers; 0 offers none. */
    public volatile int offeredVersionCode;

    @Override
    public void requestUpdateInfo(String packageName, Bundle request, AppUpdateServiceCallback callback) throws RemoteException {
        Bundle info = new Bundle();
        info.putInt("version.code", offeredVersionCode);
        // 2 is UPDATE_AVAILABLE, 1 UPDATE_NOT_AVAILABLE
        info.putInt("update.availability", offeredVersionCode > 0 ? 2 : 1);
        callback.onRequestInfo(info);
    }
}
