// Stand-in for Firebase Analytics' measurement service connection (Firebase Analytics is not served here), under the name the analytics copies use.
package app.analytics;

/** Connects a client to the service; connecting is set while a connection is pending. */
public final class ServiceConnector {

    public final ServiceClient client;
    public boolean connecting;

    public ServiceConnector(ServiceClient client) {
        this.client = client;
    }
}
