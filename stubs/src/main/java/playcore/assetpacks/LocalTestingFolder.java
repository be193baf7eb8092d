// Stand-in for Play Core's asset-pack local testing check (Play Core is not served here): the members called only.
package playcore.assetpacks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;

/** The local testing folder of asset packs. */
public final class LocalTestingFolder {

    /** The folder that the app's manifest names in its "local_testing_dir" meta-data, or null. */
    public static File localTestingDir(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String dir = metaData == null ? null : metaData.getString("local_testing_dir");
            return dir == null ? null : new File(context.getExternalFilesDir(null), dir);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
