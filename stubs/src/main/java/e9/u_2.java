// Stand-in for a Play Core asset-pack part built on the pack storage (Play Core is not served here): the members called only.
package e9;

import android.content.Context;

public final class u_2 {
    public final Context context;
    public final e1_2 storage;

    public u_2(Context context, e1_2 storage) {
        this.context = context;
        this.storage = storage;
    }
}
