// Stand-in for Firebase Analytics' measurement service engine (Firebase Analytics is not served here), under the name the analytics copies use: the members they call.
package app.analytics;

import com.google.android.gms.measurement.internal.MeasurementScion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps, per app, the events and the user properties (plain and conditional) the service hands it; its store holds the default event parameters. */
public final class EventEngine {

    public final MeasurementScion measurement;
    public final Map<String, List<EventParcel>> events = new HashMap<>();
    public final Map<String, Object> userProperties = new HashMap<>();
    public final Map<String, Object> conditionalProperties = new HashMap<>();
    private final ParamEncoder paramEncoder = new ParamEncoder();
    private AnalyticsStore store;

    public EventEngine(MeasurementScion measurement) {
        this.measurement = measurement;
    }

    /** Checks it runs on measurement's worker. */
    public void prepare() {
        measurement.getWorker().checkOnWorkerThread();
    }

    public com.google.android.gms.measurement.internal.MeasurementLog getLog() {
        return measurement.getLog();
    }

    /** The local store, opened on first use. */
    public synchronized AnalyticsStore getStore() {
        if (store == null) {
            store = new AnalyticsStore(measurement, this);
        }
        return store;
    }

    public ParamEncoder getParamEncoder() {
        return paramEncoder;
    }

    public void handleEvent(EventParcel event, AppMetadata app) {
        processEvent(event, app.appId);
    }

    public void processEvent(EventParcel event, String appId) {
        events.computeIfAbsent(appId, id -> new ArrayList<>()).add(event);
    }

    public void setUserProperty(UserPropertyParcel property, AppMetadata app) {
        userProperties.put(app.appId + "/" + property.name, property.getValue());
    }

    public void clearUserProperty(UserPropertyParcel property, AppMetadata app) {
        userProperties.remove(app.appId + "/" + property.name);
    }

    public void setConditionalProperty(ConditionalUserPropertyParcel conditional, AppMetadata app) {
        conditionalProperties.put(app.appId + "/" + conditional.property.name, conditional.property.getValue());
    }

    public void clearConditionalProperty(ConditionalUserPropertyParcel conditional, AppMetadata app) {
        conditionalProperties.remove(app.appId + "/" + conditional.property.name);
    }
}
