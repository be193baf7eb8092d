// Stand-in for Firestore's mutation (Firestore is not served here), under the name the cast copies use.
package writes;

import java.util.Map;

import model.ReferenceKey;

/** A write of one document: its new data, or null to delete it. */
public final class DocumentWrite {
    public final ReferenceKey key;
    public final Map<String, Object> data;

    public DocumentWrite(ReferenceKey key, Map<String, Object> data) {
        this.key = key;
        this.data = data;
    }
}
