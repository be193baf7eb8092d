// Stand-in for Firestore's remote document cache (Firestore is not served here): the members the copies call.
package com.google.firebase.firestore.local;

/** The documents Firestore keeps in its local database. */
public interface RemoteDocumentCache {
    /** Decodes a document as stored. */
    Object decodeDocument(byte[] bytes);
}
