// Stand-in for Firestore's client (Firestore is not served here): the members the cast copies use.
package com.google.firebase.firestore.core;

/** A Firestore client over its sync engine. */
public final class FirestoreClient {
    public final SyncEngine sync;

    public FirestoreClient(SyncEngine sync) {
        this.sync = sync;
    }
}
