// Stand-in for Play Core's split-install context holder (Play Core is not served here): the members called only.
package l9;

import android.content.Context;

/** The app's context, for the module that provides it. */
public final class a_2 {
    public final Context context;

    public a_2(Context context) {
        this.context = context;
    }
}
