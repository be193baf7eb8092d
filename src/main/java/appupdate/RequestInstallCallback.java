/*
 * Receives the update service's reply to an info request and completes the caller's task with an
 * AppUpdateInfo built from the package name and the reply bundle.
 */
package appupdate;

import android.os.Bundle;

import playcore.AppUpdateServiceCallback;

public final class RequestInstallCallback extends AppUpdateServiceCallback {
    public final AppUpdateService updateManager;
    public final String packageName;
    public final AppUpdateService service;
    public final playcore.PlayCoreLogger logger;
    public final ValueHolder holder;

    public RequestInstallCallback(AppUpdateService appUpdateService, ValueHolder holder, String packageName) {
        super();
        this.updateManager = appUpdateService;
        playcore.PlayCoreLogger callbackLogger = new playcore.PlayCoreLogger("OnRequestInstallCallback", 0);
        this.service = appUpdateService;
        this.logger = callbackLogger;
        this.holder = holder;
        this.packageName = packageName;
    }

    @Override
    public final void onRequestInfo(Bundle info) {
        this.logger.log(4, "onRequestInfo(%s)", new Object[]{this.packageName});
        // trySetResult only takes effect on a task that is not yet complete, so a reply that
        // arrives after a failure has been recorded is dropped.
        this.holder.trySetResult(new AppUpdateInfo(this.packageName, info));
    }
}
