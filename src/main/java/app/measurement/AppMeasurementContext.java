package app.measurement;

/** The app's measurement front end: the service it forwards calls to. */
public class AppMeasurementContext {

    /**
     * Not final, so the service that calls go to can be replaced after construction.
     */
    public ServiceProxy proxy;

    public AppMeasurementContext(ServiceProxy proxy) {
        this.proxy = proxy;
    }
}
