package appupdate;

import android.os.Bundle;

import j9.e0_2;

/**
 * Receives the remote reply for one package's update-info request and completes the holder's task.
 */
public final class RequestInstallCallback extends e0_2 {
    public final AppUpdateService updateManager;
    public final String packageName;
    /**
     * Holds the same service as updateManager.
     */
    public final AppUpdateService service;
    public final j9.a_2 logger;
    public final ValueHolder holder;

    public RequestInstallCallback(AppUpdateService appUpdateService, ValueHolder holder, String packageName) {
        super();
        this.updateManager = appUpdateService;
        // Each callback gets its own logger under a fixed tag.
        j9.a_2 callbackLogger = new j9.a_2("OnRequestInstallCallback", 0);
        this.service = appUpdateService;
        this.logger = callbackLogger;
        this.holder = holder;
        this.packageName = packageName;
    }

    @Override
    public final void onRequestInfo(Bundle info) {
        this.logger.c(4, "onRequestInfo(%s)", new Object[]{this.packageName});
        this.holder.trySetResult(new AppUpdateInfo(this.packageName, info));
    }
}
