// Stand-in for Firestore's local write transaction (Firestore is not served here): the members the cast copies use.
package com.google.firebase.firestore.local;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import app.collections.DocumentMap;
import app.model.DocumentEntry;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.mutation.Mutation;

/** Writes a batch to the local documents and answers its id with the written keys' documents. */
public final class LocalWriteTask implements Supplier<LocalWriteResult> {
    private final LocalStore local;
    private final Set<DocumentKey> keys;
    private final List<Mutation> writes;
    private final Timestamp writeTime;

    public LocalWriteTask(LocalStore local, Set<DocumentKey> keys, List<Mutation> writes, Timestamp writeTime) {
        this.local = local;
        this.keys = keys;
        this.writes = writes;
        this.writeTime = writeTime;
    }

    @Override
    public LocalWriteResult get() {
        int batchId = local.nextBatchId++;
        local.batches.put(batchId, writeTime);
        for (Mutation write : writes) {
            local.documents = local.documents.insert(write.key.path, new DocumentEntry(write.key.path, write.data));
        }
        DocumentMap changes = new DocumentMap();
        for (DocumentKey key : keys) {
            changes = changes.insert(key.path, local.documents.entries.get(key.path));
        }
        return new LocalWriteResult(batchId, changes);
    }
}
