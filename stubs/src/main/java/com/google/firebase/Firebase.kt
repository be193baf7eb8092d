// Stand-in for Firebase (com.google.firebase.Firebase), not the real library; it only anchors the
// `Firebase.firestore` extension of the Firestore stand-in, which keeps documents in memory.
package com.google.firebase

/** Receiver of the Firebase product extensions, such as `Firebase.firestore`. */
object Firebase
