/*
 * Request queued on a service connection that sends either an update info request (kind 0) or a
 * pack sync (kind 1) to the bound remote service. The constructor used fixes kind, and kind
 * decides how target and argument are cast in execute. The reply goes to a callback that completes
 * the holder's task, while a RemoteException fails that task directly.
 */
package appupdate;

import android.os.RemoteException;

import java.util.Map;

public final class RequestRunnable extends playcore.RemoteRequest {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final ValueHolder holder;

    public RequestRunnable(AppUpdateService appUpdateService, ValueHolder parentHolder, String packageName, ValueHolder holder) {
        // The parent holder goes to the RemoteRequest base class. AppUpdateManagerImpl passes the
        // same holder for both parameters.
        super(parentHolder);
        this.kind = 0;
        this.target = appUpdateService;
        this.argument = packageName;
        this.holder = holder;
    }

    @Override
    public final void execute() {
        try {
            int kind = this.kind;
            // Kind 1 sends the client's package name, the map converted by packsBundle, and a
            // SyncPacksCallback bound to the same holder.
            if (kind != 0) {
                Object packService = this.target;
                ((playcore.assetpacks.AssetPackServiceClient) packService).connection.service.syncPacks(((playcore.assetpacks.AssetPackServiceClient) packService).packageName, playcore.assetpacks.AssetPackServiceClient.packsBundle((Map) this.argument), new playcore.assetpacks.SyncPacksCallback((playcore.assetpacks.AssetPackServiceClient) this.target, this.holder));
                return;
            }
            Object updateService = this.target;
            ((AppUpdateService) updateService).connection.service.requestUpdateInfo(((AppUpdateService) updateService).packageName, AppUpdateService.requestExtras((AppUpdateService) updateService, (String) this.argument), new RequestInstallCallback((AppUpdateService) this.target, this.holder, (String) this.argument));
        } catch (RemoteException e) {
            // The remote error is logged with the logger of the matching client and wrapped in a
            // RuntimeException. trySetException ignores it if the task has already finished.
            switch (this.kind) {
                case 0:
                    AppUpdateService.LOGGER.error(e, "requestUpdateInfo(%s)", (String) this.argument);
                    this.holder.trySetException(new RuntimeException(e));
                    return;
                default:
                    playcore.assetpacks.AssetPackServiceClient.LOGGER.error(e, "syncPacks");
                    this.holder.trySetException(new RuntimeException(e));
                    return;
            }
        }
    }

    public RequestRunnable(playcore.assetpacks.AssetPackServiceClient packService, ValueHolder parentHolder, Map map, ValueHolder holder) {
        super(parentHolder);
        this.kind = 1;
        this.target = packService;
        this.argument = map;
        this.holder = holder;
    }
}
