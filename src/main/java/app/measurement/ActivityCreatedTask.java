/*
 * Wraps one of two service calls as a ServiceCallTask, chosen by the kind field that each
 * constructor sets. Kind 0 sends a health-data report with code 5 that carries the event name and
 * a wrapped extra object. Kind 1 forwards an activity creation to the proxy with a trimmed copy of
 * the saved state and the task's timestamp. The three object fields hold different types for each
 * kind, so execute casts them back according to kind.
 */
package app.measurement;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class ActivityCreatedTask extends ServiceCallTask {

    /**
     * Picks the branch in execute: the health-data constructor sets 0 and the activity constructor
     * sets 1.
     */
    public final int kind;
    public final Object context;
    public final Object eventName;
    public final Object extra;

    public ActivityCreatedTask(AppMeasurementContext appContext, String eventName, Object extra) {
        super(appContext, false);
        this.kind = 0;
        this.context = appContext;
        this.eventName = eventName;
        this.extra = extra;
    }

    public ActivityCreatedTask(ActivityContext activityContext, Bundle bundle, Activity activity) {
        super(activityContext.base, true);
        this.kind = 1;
        this.context = activityContext;
        this.eventName = bundle;
        this.extra = activity;
    }

    @Override
    public final void execute() {
        Bundle bundle;
        switch (this.kind) {
            case 0:
                ServiceProxy proxy = ((AppMeasurementContext) this.context).proxy;
                String eventName = (String) this.eventName;
                Object extra = this.extra;
                // The last two wrapped arguments are always null.
                proxy.logHealthData(5, eventName, ObjectWrapper.wrap(extra), ObjectWrapper.wrap(null), ObjectWrapper.wrap(null));
                break;
            default:
                if (this.eventName != null) {
                    bundle = new Bundle();
                    // Only the screen_service entry is copied, and only when it is itself a
                    // Bundle. Every other key in the saved state is dropped, and a null saved
                    // state is passed on as null.
                    if (((Bundle) this.eventName).containsKey("com.google.app_measurement.screen_service")) {
                        Object screenService = ((Bundle) this.eventName).get("com.google.app_measurement.screen_service");
                        if (screenService instanceof Bundle) {
                            bundle.putBundle("com.google.app_measurement.screen_service", (Bundle) screenService);
                        }
                    }
                } else bundle = null;
                proxy = ((ActivityContext) this.context).base.proxy;
                Activity activity = (Activity) this.extra;
                proxy.onActivityCreated(ObjectWrapper.wrap(activity), bundle, this.timestamp);
                break;
        }
    }
}
