// Stand-in for Play Core's asset-pack storage (Play Core is not served here): the members called only.
package e9;

import android.content.Context;

/** The asset packs kept in the app's storage. */
public final class e1_2 {
    public final Context context;

    public e1_2(Context context) {
        this.context = context;
    }
}
