/*
 * Decides once, at construction, whether automatic data collection is on. A value stored in shared
 * preferences wins, then a boolean in the app's manifest metadata, and otherwise collection is
 * enabled. On Android N and later the constructor switches to device-protected storage, so the
 * preferences can be read before the user unlocks the device. The result is stored in
 * dataCollectionEnabled.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.events.Publisher;

public class DataCollectionSettings {

    public final SharedPreferences preferences;
    public boolean dataCollectionEnabled;
    public final Context context;
    public final Publisher publisher;

    public DataCollectionSettings(Context context, String persistedConfigName, Publisher publisher) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = context.createDeviceProtectedStorageContext();
        }
        this.context = context;
        this.preferences =
                context.getSharedPreferences("com.google.firebase.common.prefs:" + persistedConfigName, 0);
        this.publisher = publisher;
        this.dataCollectionEnabled = isAutomaticDataCollectionEnabled();
    }

    private boolean isAutomaticDataCollectionEnabled() {
        boolean enabled = true;
        // A stored choice overrides the manifest. Its default of true never applies, because
        // contains was checked first.
        if (preferences.contains("firebase_data_collection_default_enabled")) {
            enabled = preferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            try {
                PackageManager pkgManager = context.getPackageManager();
                if (pkgManager != null) {
                    ApplicationInfo appInfo = pkgManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null) {
                        Bundle metaData = appInfo.metaData;
                        // A missing metadata key, or a failed package lookup, keeps enabled at
                        // true.
                        if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                            enabled = appInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no manifest value: keep the default
            }
        }
        return enabled;
    }
}
