// Stand-in for Firestore's query snapshot as its internals build it (Firestore is not served here): the members the copies call.
package com.google.firebase.firestore;

import ja.g0_2;

/** The result of a query: its view snapshot on the database. */
public final class i_2 {
    public final g_2 query;
    public final g0_2 snapshot;
    public final FirebaseFirestore firestore;

    public i_2(g_2 query, g0_2 snapshot, FirebaseFirestore firestore) {
        this.query = query;
        this.snapshot = snapshot;
        this.firestore = firestore;
    }
}
