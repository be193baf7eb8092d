/*
 * Stores an update request's two options as a value class. equals compares both values against any
 * AppUpdateOptions, not only this class, and hashCode combines them so that equal options hash
 * alike.
 */
package appupdate;

/** The options of an update request: its type and whether asset packs may be deleted for it. */
final class AutoValue_AppUpdateOptions extends AppUpdateOptions {

    private final int appUpdateType;
    private final boolean allowAssetPackDeletion;

    /**
     * The Integer and Boolean are unboxed on assignment, so a null argument throws
     * NullPointerException here.
     */
    AutoValue_AppUpdateOptions(Integer appUpdateType, Boolean allowAssetPackDeletion) {
        this.appUpdateType = appUpdateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    @Override
    public int getAppUpdateType() {
        return appUpdateType;
    }

    @Override
    public boolean getAllowAssetPackDeletion() {
        return allowAssetPackDeletion;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AppUpdateOptions)) {
            return false;
        }
        AppUpdateOptions that = (AppUpdateOptions) other;
        return appUpdateType == that.getAppUpdateType()
                && allowAssetPackDeletion == that.getAllowAssetPackDeletion();
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are Boolean.hashCode of true and false. For example, type 1 with deletion
        // allowed gives 1000003 ^ 1231 = 1001100.
        return (appUpdateType * 1000003) ^ (allowAssetPackDeletion ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "AppUpdateOptions{appUpdateType=" + appUpdateType
                + ", allowAssetPackDeletion=" + allowAssetPackDeletion + "}";
    }
}
