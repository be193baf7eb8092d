package connimpl;

import net.pelvovan.PoolEntry;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.OperatedClientConnection;

/**
 * A managed connection handed out by a pool: the manager it returns to, the pool entry it was
 * taken from, the connection it wraps, whether it may be reused and how long it may stay idle (in
 * milliseconds; Long.MAX_VALUE for no limit).
 */
@Deprecated
public abstract class PooledConnectionAdapter {

    public final ClientConnectionManager manager;
    /**
     * Volatile, so a write on one thread is seen by others without a lock; a read followed by a
     * write still needs one.
     */
    public volatile PoolEntry poolEntry;
    public volatile OperatedClientConnection connection;
    public volatile boolean reusable;
    public volatile long duration;

    /**
     * Starts attached to the entry, not reusable, with no connection until one is opened for it,
     * and no idle limit.
     */
    protected PooledConnectionAdapter(ClientConnectionManager manager, PoolEntry poolEntry) {
        this.manager = manager;
        this.poolEntry = poolEntry;
        this.connection = null;
        this.reusable = false;
        this.duration = Long.MAX_VALUE;
    }
}
