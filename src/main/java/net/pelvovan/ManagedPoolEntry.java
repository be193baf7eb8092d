/*
 * Adapts a PoolEntry to a managed connection that is marked reusable from construction.
 */
package net.pelvovan;

import connimpl.PooledConnectionAdapter;

import org.apache.http.conn.ClientConnectionManager;

@Deprecated
public class ManagedPoolEntry extends PooledConnectionAdapter {

    public ManagedPoolEntry(ClientConnectionManager manager, PoolEntry poolEntry) {
		super(manager, poolEntry);
		reusable = true;
    }

    /**
     * Drops the entry and the connection and sets duration to Long.MAX_VALUE, all under this
     * object's monitor; the inner lock reenters the same monitor.
     */
    public synchronized void clearState() {
        poolEntry = null;
        synchronized (this) {
            connection = null;
            duration = Long.MAX_VALUE;
        }
    }
}
