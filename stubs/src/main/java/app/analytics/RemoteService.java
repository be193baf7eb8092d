// Stand-in for Firebase Analytics' remote measurement service (Firebase Analytics is not served here), under the name the analytics copies use.
package app.analytics;

import android.os.RemoteException;

/** The measurement service a client binds to. */
public interface RemoteService {

    String getAppInstanceId(AppMetadata app) throws RemoteException;
}
