/*
 * Base for a connection pool; the constructor creates an empty HashSet of PoolEntry objects and a
 * ReentrantLock, and both stay fixed per instance.
 */
package net.pelvovan;

import org.apache.http.impl.conn.IdleConnectionHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@Deprecated
public abstract class AbstractConnPool {

    public final Lock lock;

    public Set<PoolEntry> connections;

	public AbstractConnPool() {

		getClass().toString();

		connections = new HashSet<>();

		IdleConnectionHandler.class.toString();

		new HashMap<>();

		lock = new ReentrantLock();
	}

}
