package net.pelvovan;

import routing.Route;

/**
 * Fixed pairing of pool, key, route and state. All fields are final, and none is checked for null.
 */
public class PoolEntryHandle implements PoolFuture {

    public PoolEntryHandle(final EntryPool pool,
                           final RouteKey entry,
                           final Route route,
                           final Object state) {
        this.pool = pool;
        this.entry = entry;
        this.route = route;
        this.state = state;
    }

    public final EntryPool pool;
    public final RouteKey entry;
    public final Route route;
    public final Object state;
    
}
