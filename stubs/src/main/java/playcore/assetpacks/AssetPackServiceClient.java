// Stand-in for Play Core's asset-pack service client (Play Core is not served here): the members called only.
package playcore.assetpacks;

import android.os.Bundle;

import java.util.Map;

import playcore.ServiceConnectionManager;

/** The client of the Play Store's asset-pack service for package {@link #a}, over connection {@link #c}. */
public final class AssetPackServiceClient {
    public static final playcore.PlayCoreLogger f = new playcore.PlayCoreLogger("AssetPackServiceImpl", 0);
    public String a;
    public ServiceConnectionManager<AssetModuleService> c;

    /** The installed packs, by name, with their versions. */
    public static Bundle i(Map<String, Long> packs) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Long> pack : packs.entrySet()) {
            bundle.putLong(pack.getKey(), pack.getValue());
        }
        return bundle;
    }
}
