// Stand-in for Firestore's immutable sorted document map (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.collections;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

import app.model.DocumentEntry;

/** Documents by key, in key order; insert leaves this map unchanged and answers a new one. */
public final class DocumentMap {

    public final SortedMap<String, DocumentEntry> entries;

    public DocumentMap() {
        this(new TreeMap<>());
    }

    private DocumentMap(SortedMap<String, DocumentEntry> entries) {
        this.entries = Collections.unmodifiableSortedMap(entries);
    }

    public DocumentMap insert(String key, DocumentEntry document) {
        TreeMap<String, DocumentEntry> copy = new TreeMap<>(entries);
        copy.put(key, document);
        return new DocumentMap(copy);
    }
}
