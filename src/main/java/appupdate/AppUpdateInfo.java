package appupdate;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * The Play Store's answer about an update of one package: whether one is available, its version,
 * and the intents that start the immediate and the flexible update flow.
 */
public final class AppUpdateInfo {
    public final String packageName;
    public final int availableVersionCode;
    public final int updateAvailability;
    private final PendingIntent immediateIntent;
    private final PendingIntent flexibleIntent;

    public AppUpdateInfo(String packageName, Bundle info) {
        this.packageName = packageName;
        // Bundle.getInt gives 0 for a missing key and getParcelable gives null. A sparse answer
        // therefore leaves zeros and null intents.
        this.availableVersionCode = info.getInt("version.code");
        this.updateAvailability = info.getInt("update.availability");
        this.immediateIntent = info.getParcelable("blocking.intent");
        this.flexibleIntent = info.getParcelable("nonblocking.intent");
    }

    // The intent that starts the update of the requested type (1 immediate, 0 flexible), or null
    // when the store allows no such update.
    public PendingIntent updateIntent(AppUpdateOptions options) {
        // Any type other than 1 selects the flexible intent.
        return options.getAppUpdateType() == 1 ? immediateIntent : flexibleIntent;
    }
}
