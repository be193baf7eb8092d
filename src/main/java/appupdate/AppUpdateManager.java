package appupdate;

import android.app.Activity;

public interface AppUpdateManager {
    /**
     * Returns a task that completes with the update info or fails with an error.
     */
    m9.k_2 getAppUpdateInfo();

    boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode);
}
