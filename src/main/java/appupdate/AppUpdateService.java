package appupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;

import playcore.ServiceConnectionManager;
import playcore.IAppUpdateService;

/**
 * The client of the Play Store's update service for this app's package; without the Play Store
 * there is no connection.
 */
public final class AppUpdateService {
    public static final playcore.PlayCoreLogger LOGGER = new playcore.PlayCoreLogger("AppUpdateService", 0);
    public final ServiceConnectionManager<IAppUpdateService> connection;
    public final String packageName;
    public final DirectorySizeCalculator calculator;

    public AppUpdateService(Context context, DirectorySizeCalculator calculator) {
        this.packageName = context.getPackageName();
        this.calculator = calculator;
        // The application context keeps the connection from holding an activity. connection stays
        // null when the Play Store package is absent, so callers must check it.
        this.connection = hasPlayStore(context) ? new ServiceConnectionManager<>(context.getApplicationContext(), LOGGER,
                new Intent("com.google.android.play.core.install.BIND_UPDATE_SERVICE").setPackage("com.android.vending"),
                AppUpdateServiceBinder.instance) : null;
    }

    private static boolean hasPlayStore(Context context) {
        try {
            // Flags 0 asks for no extra package data. Only existence matters, and
            // NameNotFoundException signals its absence.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // The request's extras: the Play Core version and the bytes the app's asset packs take, which
    // an update may delete.
    public static Bundle requestExtras(AppUpdateService service, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putInt("playcore.version.code", 11000);
        // Measures the assetpacks folder inside the app's internal files directory.
        File packs = new File(service.calculator.context.getFilesDir(), "assetpacks");
        bundle.putLong("asset.pack.storage.size", DirectorySizeCalculator.computeDirectorySize(packs));
        return bundle;
    }
}
