// Stand-in for Firestore's in-memory target cache (Firestore is not served here): the members the cast copies use.
package com.google.firebase.firestore.local;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.store.TargetInfo;
import app.sync.QuerySpec;
import com.google.firebase.firestore.model.DocumentKey;

/** The listened targets by id and by query, and the documents each target references. */
public final class TargetCache {
    public final Map<Integer, TargetInfo> targetDataById = new HashMap<>();
    public final Map<QuerySpec, Integer> targetIdByTarget = new HashMap<>();
    public final ReferenceSet references = new ReferenceSet();
    public final Persistence persistence;

    public TargetCache(Persistence persistence) {
        this.persistence = persistence;
    }

    /** The documents referenced, by target id. */
    public static final class ReferenceSet {
        public final Map<Integer, Set<DocumentKey>> byTarget = new HashMap<>();

        /** Drops the target's references and answers the documents they named. */
        public Set<DocumentKey> removeReferencesForId(int targetId) {
            Set<DocumentKey> removed = byTarget.remove(targetId);
            return removed == null ? Collections.emptySet() : new HashSet<>(removed);
        }
    }
}
