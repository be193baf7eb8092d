/*
 * Declares fetching update availability as a task and launching an update flow from an activity.
 */
package appupdate;

import android.app.Activity;

public interface AppUpdateManager {
    playcore.PlayCoreTask getAppUpdateInfo();

    boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode);
}
