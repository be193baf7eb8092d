// Stand-in for Firestore's client component setup (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.sync;

import android.content.Context;

import app.client.ClientInfo;

/** Builds a Firestore client's parts for its user and settings. */
public interface ClientSetup {

    void initialize(Context context, ClientInfo user, com.google.firebase.firestore.FirebaseFirestoreSettings settings);
}
