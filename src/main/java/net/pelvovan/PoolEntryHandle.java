/*
 * Bundles a ConnPoolByRoute, a RouteKey, the requested HttpRoute and a state object as a
 * PoolFuture; every field is final and set only in the constructor.
 */
package net.pelvovan;

import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.conn.tsccm.ConnPoolByRoute;

public class PoolEntryHandle implements PoolFuture {

    public PoolEntryHandle(final ConnPoolByRoute pool,
                           final RouteKey entry,
                           final HttpRoute route,
                           final Object state) {
        this.pool = pool;
        this.entry = entry;
        this.route = route;
        this.state = state;
    }

    public final ConnPoolByRoute pool;
    public final RouteKey entry;
    public final HttpRoute route;
    public final Object state;
    
}
