// Stand-in for Firestore's local store (Firestore is not served here): the members the cast copies use.
package com.google.firebase.firestore.local;

import java.util.HashMap;
import java.util.Map;

import app.collections.DocumentMap;
import com.google.firebase.Timestamp;

/** The documents as written locally, and the batches not yet acknowledged with their local write time. */
public final class LocalStore {
    public final Persistence persistence;
    public DocumentMap documents = new DocumentMap();
    public final Map<Integer, Timestamp> batches = new HashMap<>();
    public int nextBatchId = 1;

    public LocalStore(Persistence persistence) {
        this.persistence = persistence;
    }
}
