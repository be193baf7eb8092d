// Stand-in for Firestore's local write transaction (Firestore is not served here), under the name the cast copies use.
package writetasks;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import app.collections.DocumentMap;
import app.model.DocumentEntry;
import localwrites.LocalDocuments;
import localwrites.WriteResult;
import model.ReferenceKey;
import timeutil.WriteTime;
import writes.DocumentWrite;

/** Writes a batch to the local documents and answers its id with the written keys' documents. */
public final class LocalWriteTask implements Supplier<WriteResult> {
    private final LocalDocuments local;
    private final Set<ReferenceKey> keys;
    private final List<DocumentWrite> writes;
    private final WriteTime writeTime;

    public LocalWriteTask(LocalDocuments local, Set<ReferenceKey> keys, List<DocumentWrite> writes, WriteTime writeTime) {
        this.local = local;
        this.keys = keys;
        this.writes = writes;
        this.writeTime = writeTime;
    }

    @Override
    public WriteResult get() {
        int batchId = local.nextBatchId++;
        local.batches.put(batchId, writeTime);
        for (DocumentWrite write : writes) {
            local.documents = local.documents.insert(write.key.path, new DocumentEntry(write.key.path, write.data));
        }
        DocumentMap changes = new DocumentMap();
        for (ReferenceKey key : keys) {
            changes = changes.insert(key.path, local.documents.entries.get(key.path));
        }
        return new WriteResult(batchId, changes);
    }
}
