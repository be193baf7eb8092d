// Stand-in for a Play Core asset-pack part built on the pack storage (Play Core is not served here): the members called only.
package playcore.assetpacks;

import android.content.Context;

public final class PackStoragePart {
    public final Context context;
    public final AssetPackStorage storage;

    public PackStoragePart(Context context, AssetPackStorage storage) {
        this.context = context;
        this.storage = storage;
    }
}
