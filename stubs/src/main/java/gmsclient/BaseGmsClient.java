// Stand-in for Play services' base client (Play services are not served here): the members called only.
package gmsclient;

import android.os.IInterface;

/** A client of a bound service; {@link #service} is set once the service is connected. */
public abstract class BaseGmsClient<T extends IInterface> {

    protected volatile T service;

    /** The connected service; fails when the client is not connected. */
    public T getService() {
        T current = service;
        if (current == null) {
            throw new IllegalStateException("The client is not connected to its service");
        }
        return current;
    }
}
