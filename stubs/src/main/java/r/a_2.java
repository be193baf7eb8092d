// Stand-in for Play Core's component state helper (Play Core is not served here): the members called only.
package r;

import android.content.ComponentName;
import android.content.pm.PackageManager;

public final class a_2 {

    /** Sets the component's enabled state without stopping the app. */
    public static void c(PackageManager packageManager, ComponentName component, int state) {
        packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }
}
