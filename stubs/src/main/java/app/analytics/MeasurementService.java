// Stand-in for Firebase Analytics' measurement service interface (Firebase Analytics is not served here): the calls the analytics copies make.
package app.analytics;

import android.os.Bundle;
import android.os.RemoteException;

/** The bound measurement service's calls. */
public interface MeasurementService extends RemoteService {

    byte[] bundleEvent(EventParcel event, String appId) throws RemoteException;

    void setDefaultEventParameters(Bundle params, AppMetadata app) throws RemoteException;
}
