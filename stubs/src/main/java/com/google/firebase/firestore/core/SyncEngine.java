// Stand-in for Firestore's sync engine (Firestore is not served here): the members the cast copies use.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import app.client.ClientInfo;
import app.collections.DocumentMap;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.util.Assert;

/** Hands local changes to its listener and keeps each user's unacknowledged writes by batch id. */
public final class SyncEngine {
    public final LocalStore localStore;
    public final Map<ClientInfo, Map<Integer, TaskCompletionSource<Void>>> pendingWrites = new HashMap<>();
    public final RemoteWrites remote = new RemoteWrites();
    public ClientInfo currentUser;
    public Consumer<DocumentMap> listener;

    public SyncEngine(LocalStore localStore, ClientInfo currentUser) {
        this.localStore = localStore;
        this.currentUser = currentUser;
    }

    public void assertCallable(String method) {
        Assert.hardAssert(listener != null, "Trying to call %s before setting callback", method);
    }

    /** Tells the listener of changed documents; remoteEvent is null for a local write. */
    public void emitChanges(DocumentMap changes, Object remoteEvent) {
        listener.accept(changes);
    }

    /** The writes' way to the backend. None is attached, so a flush acknowledges the current user's writes at once. */
    public final class RemoteWrites {
        public void flush() {
            Map<Integer, TaskCompletionSource<Void>> pending = pendingWrites.get(currentUser);
            if (pending == null) {
                return;
            }
            for (Map.Entry<Integer, TaskCompletionSource<Void>> write : pending.entrySet()) {
                localStore.batches.remove(write.getKey());
                write.getValue().setResult(null);
            }
            pending.clear();
        }
    }
}
