// Stand-in for Firestore's in-memory persistence (Firestore is not served here): the members the cast copies use.
package com.google.firebase.firestore.local;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import app.store.TargetInfo;
import com.google.firebase.firestore.model.DocumentKey;

/** Runs local work one transaction at a time; its reference delegate tracks the documents no target holds any more. */
public final class Persistence {
    private final ReferenceDelegate referenceDelegate = new ReferenceDelegate();

    public ReferenceDelegate getReferenceDelegate() {
        return referenceDelegate;
    }

    public synchronized <T> T runTransaction(String action, Supplier<T> work) {
        return work.get();
    }

    /** The documents left without a reference, and the targets removed. */
    public static final class ReferenceDelegate {
        public final Set<DocumentKey> orphaned = new HashSet<>();
        public final Set<Integer> removedTargets = new HashSet<>();

        public void removeReference(DocumentKey key) {
            orphaned.add(key);
        }

        public void removeTarget(TargetInfo target) {
            removedTargets.add(target.targetId);
        }
    }
}
