// Stand-in for Firestore's query snapshot as its internals build it (Firestore is not served here): the members the copies call.
package com.google.firebase.firestore;

import com.google.firebase.firestore.core.ViewSnapshot;

/** The result of a query: its view snapshot on the database. */
public final class InternalQuerySnapshot {
    public final InternalQuery query;
    public final ViewSnapshot snapshot;
    public final FirebaseFirestore firestore;

    public InternalQuerySnapshot(InternalQuery query, ViewSnapshot snapshot, FirebaseFirestore firestore) {
        this.query = query;
        this.snapshot = snapshot;
        this.firestore = firestore;
    }
}
