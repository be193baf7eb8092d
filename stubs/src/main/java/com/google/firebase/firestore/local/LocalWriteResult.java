// Stand-in for Firestore's local write result (Firestore is not served here): the members the cast copies use.
package com.google.firebase.firestore.local;

import app.collections.DocumentMap;

/** A written batch's id and the documents it changed. */
public final class LocalWriteResult {
    public final int batchId;
    public final DocumentMap changes;

    public LocalWriteResult(int batchId, DocumentMap changes) {
        this.batchId = batchId;
        this.changes = changes;
    }
}
