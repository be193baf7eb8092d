// Stand-in for Firestore's query as its internals build it (Firestore is not served here): the members the copies call.
package com.google.firebase.firestore;

/** A core query {@link #coreQuery} on the database {@link #firestore}. */
public final class InternalQuery {
    public final Object coreQuery;
    public final FirebaseFirestore firestore;

    public InternalQuery(Object coreQuery, FirebaseFirestore firestore) {
        this.coreQuery = coreQuery;
        this.firestore = firestore;
    }
}
