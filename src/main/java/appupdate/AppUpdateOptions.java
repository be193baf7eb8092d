/*
 * Value type for the options used to build an update intent. create fills in the given update type
 * with asset pack deletion set to false and returns the AutoValue_AppUpdateOptions implementation.
 */
package appupdate;

public abstract class AppUpdateOptions {
    public static AppUpdateOptions create(int appUpdateType) {
        Integer type = Integer.valueOf(appUpdateType);
        Boolean allowAssetPackDeletion = Boolean.FALSE;
        String missing = "";
        if (type == null) {
            missing = "".concat(" appUpdateType");
        }
        if (allowAssetPackDeletion == null) {
            missing = String.valueOf(missing).concat(" allowAssetPackDeletion");
        }
        // An empty missing string means every required property was set; otherwise the collected
        // names go into the IllegalStateException message.
        if (missing.isEmpty()) {
            return new AutoValue_AppUpdateOptions(type, allowAssetPackDeletion);
        }
        throw new IllegalStateException(missing.length() != 0 ? "Missing required properties:".concat(missing) : new String("Missing required properties:"));
    }

    public abstract boolean getAllowAssetPackDeletion();

    public abstract int getAppUpdateType();
}
