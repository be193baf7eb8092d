// Stand-in for Firestore's query as its internals build it (Firestore is not served here): the members the copies call.
package com.google.firebase.firestore;

/** A core query {@link #a_5} on the database {@link #b}. */
public final class g_2 {
    public final Object a_5;
    public final FirebaseFirestore b;

    public g_2(Object a_5, FirebaseFirestore b) {
        this.a_5 = a_5;
        this.b = b;
    }
}
