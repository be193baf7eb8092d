/*
 * Holds one pooled connection's operator, route, per-entry HttpContext, and mutable tracker and
 * state, plus a deadline fixed at construction from a time-to-live. reset() clears only the
 * tracker and state, keeping route, attributes and deadline.
 */
package net.pelvovan;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.RouteTracker;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.Args;

@Deprecated
public class PoolEntry {

    public final ClientConnectionOperator operator;
    public volatile HttpRoute route;
	public final HttpContext attributes;
    public volatile Object state;
    public volatile RouteTracker tracker;
    public long expiry;
    public final long deadline;

    public PoolEntry(final ClientConnectionOperator operator,

                        final HttpRoute route,

                        final long timeToLive,
                        final TimeUnit tunit) {
        super();

		Args.notNull(operator, "Connection operator");
		this.operator = operator;
        this.attributes = new BasicHttpContext();
        this.route = route;
        this.tracker = null;

        // Throws for a null route, even though the field was already assigned above.
        Args.notNull(route, "HTTP route");
        final long now = System.currentTimeMillis();
        // A positive time-to-live puts the deadline that far past now; 30 SECONDS at now 1000
        // gives 31000. Zero or negative means no deadline, so it becomes Long.MAX_VALUE.
        if (timeToLive > 0) {
            final long deadline = now + tunit.toMillis(timeToLive);
            this.deadline = deadline;
        } else {
            this.deadline = Long.MAX_VALUE;
        }
        // expiry starts equal to the deadline but, unlike it, is not final.
        this.expiry = this.deadline;
    }

    public void reset() {
        this.tracker = null;
        this.state = null;
    }

}
