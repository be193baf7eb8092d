// Stand-in for Firebase Analytics' measurement service binder (Firebase Analytics is not served here), under the name the analytics copies use.
package app.analytics;

/** The service's side of the binder: it hands calls to its engine. */
public final class ServiceBinder {

    public final EventEngine engine;

    public ServiceBinder(EventEngine engine) {
        this.engine = engine;
    }
}
