// Stand-in for Play services' task completion source as Firestore's copies use it (Firestore is not served here), under the name they use.
package app.tasks;

import java.util.concurrent.CompletableFuture;

/** A task completed by its owner. */
public final class TaskCompletion {

    public final CompletableFuture<Object> task = new CompletableFuture<>();
}
