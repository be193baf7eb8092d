package app.measurement;

import android.os.Bundle;

import wrappers.ObjectWrapper;

/** The measurement service as the app's side calls it. */
public interface ServiceProxy {

    void logHealthData(int level, String message, ObjectWrapper<?> first, ObjectWrapper<?> second, ObjectWrapper<?> third);

    void onActivityCreated(ObjectWrapper<?> activity, Bundle savedState, long timestamp);

    void getUserProperties(String origin, String name, boolean includeInternal, ResultCallback callback);

    void setUserProperty(String origin, String name, ObjectWrapper<?> value, boolean conditional, long timestamp);
}
