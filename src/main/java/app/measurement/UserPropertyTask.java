/*
 * Runs one of two user-property service calls, chosen by kind. Kind 0 asks the proxy for user
 * properties and passes the result to a callback. Kind 1 sets a user property with a wrapped value
 * and the task's elapsedRealtime. payload holds the callback for kind 0 and the value for kind 1,
 * so execute and cancel cast it according to kind.
 */
package app.measurement;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class UserPropertyTask extends ServiceCallTask {

    /**
     * The setter constructor sets 1 and the getter constructor sets 0. The getter constructor
     * takes the callback as its last argument.
     */
    public final int kind;
    public final AppMeasurementContext service;
    public final String eventName;
    public final String eventOrigin;
    public final Object payload;
    public final boolean conditional;

    public UserPropertyTask(AppMeasurementContext service, String eventName, String eventOrigin, Object payload, boolean conditional) {
        super(service, true);
        this.kind = 1;
        this.service = service;
        this.eventName = eventName;
        this.eventOrigin = eventOrigin;
        this.payload = payload;
        this.conditional = conditional;
    }

    public UserPropertyTask(AppMeasurementContext service, String eventName, String eventOrigin, boolean conditional, ResultCallback callback) {
        super(service, true);
        this.kind = 0;
        this.service = service;
        this.eventName = eventName;
        this.eventOrigin = eventOrigin;
        this.conditional = conditional;
        this.payload = callback;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                this.service.proxy.getUserProperties(this.eventName, this.eventOrigin, this.conditional, (ResultCallback) this.payload);
                break;
            default:
                ServiceProxy proxy = this.service.proxy;
                proxy.setUserProperty(this.eventName, this.eventOrigin, ObjectWrapper.wrap(this.payload), this.conditional, this.elapsedRealtime);
                break;
        }
    }

    @Override
    public void cancel() {
        // On cancel only the getter form reports back, giving its callback a null result so the
        // caller still receives an answer. A canceled setter does nothing.
        switch (this.kind) {
            case 0:
                ((ResultCallback) this.payload).onResult(null);
                break;
            default:
                break;
        }
    }
}
