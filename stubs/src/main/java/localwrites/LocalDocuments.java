// Stand-in for Firestore's local store (Firestore is not served here), under the name the cast copies use.
package localwrites;

import java.util.HashMap;
import java.util.Map;

import app.collections.DocumentMap;
import local.Persistence;
import timeutil.WriteTime;

/** The documents as written locally, and the batches not yet acknowledged with their local write time. */
public final class LocalDocuments {
    public final Persistence persistence;
    public DocumentMap documents = new DocumentMap();
    public final Map<Integer, WriteTime> batches = new HashMap<>();
    public int nextBatchId = 1;

    public LocalDocuments(Persistence persistence) {
        this.persistence = persistence;
    }
}
