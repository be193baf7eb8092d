// Stand-in for Play Core's asset-pack storage (Play Core is not served here): the members called only.
package playcore.assetpacks;

import android.content.Context;

/** The asset packs kept in the app's storage. */
public final class AssetPackStorage {
    public final Context context;

    public AssetPackStorage(Context context) {
        this.context = context;
    }
}
