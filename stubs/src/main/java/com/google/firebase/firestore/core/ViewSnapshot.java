// Stand-in for Firestore's view snapshot (Firestore is not served here): the copies only hand it on.
package com.google.firebase.firestore.core;

/** A query's documents at one moment. */
public final class ViewSnapshot {
}
