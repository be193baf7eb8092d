// Stand-in for Firestore's exception (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package com.google.firebase.firestore;

/** The error a snapshot listener is told of. */
public final class c_2 extends Exception {

    public c_2(String message) {
        super(message);
    }
}
