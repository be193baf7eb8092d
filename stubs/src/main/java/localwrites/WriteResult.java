// Stand-in for Firestore's local write result (Firestore is not served here), under the name the cast copies use.
package localwrites;

import app.collections.DocumentMap;

/** A written batch's id and the documents it changed. */
public final class WriteResult {
    public final int batchId;
    public final DocumentMap changes;

    public WriteResult(int batchId, DocumentMap changes) {
        this.batchId = batchId;
        this.changes = changes;
    }
}
