// Stand-in for Firestore's target data (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.store;

import app.sync.QuerySpec;

/** A listened query: its target id, the store's sequence number when it started, and why it is held. */
public final class TargetInfo {

    public final QuerySpec query;
    public final int targetId;
    public final long sequenceNumber;
    public final TargetUse use;

    public TargetInfo(QuerySpec query, int targetId, long sequenceNumber, TargetUse use) {
        this.query = query;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.use = use;
    }
}
