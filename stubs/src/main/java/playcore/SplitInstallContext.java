// Stand-in for Play Core's split-install context holder (Play Core is not served here): the members called only.
package playcore;

import android.content.Context;

/** The app's context, for the module that provides it. */
public final class SplitInstallContext {
    public final Context context;

    public SplitInstallContext(Context context) {
        this.context = context;
    }
}
