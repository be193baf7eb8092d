// Stand-in for Firestore's document (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.model;

import java.util.Map;

/** A document by its key; one with no data (missing or deleted) is not valid. */
public final class DocumentEntry {

    public final String key;
    public final Map<String, Object> data;

    public DocumentEntry(String key, Map<String, Object> data) {
        this.key = key;
        this.data = data;
    }

    public boolean isValid() {
        return data != null;
    }
}
