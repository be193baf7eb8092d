/*
 * Implements the update manager by forwarding info requests to an AppUpdateService connection and
 * launching intents built from the returned AppUpdateInfo. getAppUpdateInfo returns a task at
 * once. RequestInstallCallback completes that task on a reply, and RequestRunnable fails it on a
 * remote error. startUpdateFlowForResult needs an info object obtained that way.
 */
package appupdate;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppUpdateManagerImpl implements AppUpdateManager {
    public final Context context;
    public final AppUpdateService service;

    public AppUpdateManagerImpl(AppUpdateService appUpdateService, PlayCoreClient playCoreClient, Context context) {
        new Handler(Looper.getMainLooper());
        this.service = appUpdateService;
        this.context = context;
    }

    @Override
    public final playcore.PlayCoreTask getAppUpdateInfo() {
        AppUpdateService appUpdateService = this.service;
        String packageName = this.context.getPackageName();
        // Without a connection no request is queued, and the caller gets a task that has already
        // failed with an InstallException.
        if (appUpdateService.connection == null) {
            AppUpdateService.LOGGER.log(6, "onError(%d)", new Object[]{-9});
            playcore.InstallException error = new playcore.InstallException(-9, 1);
            playcore.PlayCoreTask task = new playcore.PlayCoreTask<>();
            task.setException(error);
            return task;
        }
        AppUpdateService.LOGGER.log(4, "requestUpdateInfo(%s)", new Object[]{packageName});
        // The no-argument holder wraps a fresh PlayCoreTask. The same holder is passed twice, so
        // the queued request and its callback both complete this one task, which is returned
        // before it finishes.
        ValueHolder holder = new ValueHolder();
        appUpdateService.connection.execute(new RequestRunnable(appUpdateService, holder, packageName, holder));
        return (playcore.PlayCoreTask) holder.value;
    }

    @Override
    public final boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
        try {
            AppUpdateOptions create = AppUpdateOptions.create(appUpdateType);
            PendingIntent intent = appUpdateInfo.updateIntent(create);
            // A null intent means the flow cannot start, and the method returns false without
            // touching the activity.
            boolean canStart = intent != null;
            if (canStart) {
                activity.startIntentSenderForResult(appUpdateInfo.updateIntent(create).getIntentSender(), requestCode, null, 0, 0, 0, null);
            }
            return canStart;
        } catch (Throwable th) {
            // Checked exceptions from startIntentSenderForResult, such as
            // IntentSender.SendIntentException, leave through rethrow unwrapped.
            throw rethrow(th);
        }
    }

    // Lets a checked exception pass through without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
