// Stand-in for Firestore's client (Firestore is not served here), under the name the cast copies use.
package mutations;

/** A Firestore client over its sync engine. */
public final class MutationClient {
    public final MutationSync sync;

    public MutationClient(MutationSync sync) {
        this.sync = sync;
    }
}
