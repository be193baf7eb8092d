// Stand-in for Firestore's client settings (Firestore is not served here): the settings type the Firestore copies in app.analytics hand on.
package com.google.firebase.firestore;

/** The settings a Firestore client starts with. */
public final class FirebaseFirestoreSettings {
}
