// Stand-in for Firestore's client settings (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package com.google.firebase.firestore;

/** The settings a Firestore client starts with. */
public final class d_2 {
}
