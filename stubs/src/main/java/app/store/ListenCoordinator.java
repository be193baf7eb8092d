// Stand-in for Firestore's listen bookkeeping (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.store;

/** Gives listened queries target ids and hands their targets to the sink. */
public final class ListenCoordinator {

    public final IdGenerator idGenerator = new IdGenerator();
    public final Store store = new Store();
    public final TargetSink targetSink;

    public ListenCoordinator(TargetSink targetSink) {
        this.targetSink = targetSink;
    }

    /** One listened query: its target id and target, once started. */
    public static final class ListenEntry {
        public int targetId;
        public TargetInfo targetInfo;
    }

    /** Answers a new target id each call. */
    public static final class IdGenerator {
        private int last;

        public synchronized int nextId() {
            return ++last;
        }
    }

    /** The local store, its own reference bookkeeping, with the current sequence number. */
    public static final class Store {
        public volatile long sequenceNumber;

        public Store getReferenceDelegate() {
            return this;
        }

        public long getCurrentSequenceNumber() {
            return sequenceNumber;
        }
    }

    public interface TargetSink {
        void listen(TargetInfo target);
    }
}
