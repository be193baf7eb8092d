/*
 * The calls the app side makes on the measurement service. Objects cross as IObjectWrapper, and
 * getUserProperties answers through its callback rather than a return value.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;

/** The measurement service as the app's side calls it. */
public interface ServiceProxy {

    void logHealthData(int level, String message, IObjectWrapper first, IObjectWrapper second, IObjectWrapper third);

    void onActivityCreated(IObjectWrapper activity, Bundle savedState, long timestamp);

    void getUserProperties(String origin, String name, boolean includeInternal, ResultCallback callback);

    void setUserProperty(String origin, String name, IObjectWrapper value, boolean conditional, long timestamp);
}
