// Stand-in for Play Core's component state helper (Play Core is not served here): the members called only.
package playcore;

import android.content.ComponentName;
import android.content.pm.PackageManager;

public final class ComponentStates {

    /** Sets the component's enabled state without stopping the app. */
    public static void setEnabledSetting(PackageManager packageManager, ComponentName component, int state) {
        packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }
}
