// Stand-in for Firestore's in-memory target cache (Firestore is not served here), under the name the cast copies use.
package local;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.store.TargetInfo;
import app.sync.QuerySpec;
import model.ReferenceKey;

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
        public final Map<Integer, Set<ReferenceKey>> byTarget = new HashMap<>();

        /** Drops the target's references and answers the documents they named. */
        public Set<ReferenceKey> removeReferencesForId(int targetId) {
            Set<ReferenceKey> removed = byTarget.remove(targetId);
            return removed == null ? Collections.emptySet() : new HashSet<>(removed);
        }
    }
}
