package app.offline;

/** The download service's binder: clients register the sink that hears its events. */
public interface SessionListener {
    /**
     * Clients pass the sink whose onQueued, onChanged, onCompleted and onFailed they want called.
     */
    void register(EventSink sink);

    void unregister(EventSink sink);
}
