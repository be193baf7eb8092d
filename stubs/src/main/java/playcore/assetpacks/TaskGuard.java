// Stand-in for Play Core's asset-pack session lock (Play Core is not served here): the members the cast copies use.
package playcore.assetpacks;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Runs tasks on the asset-pack sessions one at a time; holds each session's last known status by session id. */
public final class TaskGuard {
    public final Map<Integer, Integer> sessionStatus = new HashMap<>();

    public synchronized Object run(Supplier<?> task) {
        return task.get();
    }
}
