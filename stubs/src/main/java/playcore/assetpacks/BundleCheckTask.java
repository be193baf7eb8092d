// Stand-in for Play Core's asset-pack session update check (Play Core is not served here): the members the cast copies use.
package playcore.assetpacks;

import android.os.Bundle;

import java.util.function.Supplier;


/** Records the session status a service bundle reports; true when it is new for that session. */
public final class BundleCheckTask implements Supplier<Boolean> {
    private final TaskGuard guard;
    private final Bundle bundle;

    public BundleCheckTask(TaskGuard guard, Bundle bundle) {
        this.guard = guard;
        this.bundle = bundle;
    }

    @Override
    public Boolean get() {
        Integer previous = guard.sessionStatus.put(bundle.getInt("session_id"), bundle.getInt("status"));
        return previous == null || previous != bundle.getInt("status");
    }
}
