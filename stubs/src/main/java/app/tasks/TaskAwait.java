// Stand-in for Play services' blocking task wait as Firestore's copies use it (Firestore is not served here), under the name they use.
package app.tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class TaskAwait {

    /** Blocks until the task finishes and answers its result; its failure comes as an ExecutionException. */
    public static Object await(Future<?> task) throws InterruptedException, ExecutionException {
        return task.get();
    }
}
