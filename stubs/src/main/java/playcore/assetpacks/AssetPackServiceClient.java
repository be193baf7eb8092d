// Stand-in for Play Core's asset-pack service client (Play Core is not served here): the members called only.
package playcore.assetpacks;

import android.os.Bundle;

import java.util.Map;

import playcore.ServiceConnectionManager;

/** The client of the Play Store's asset-pack service for package {@link #packageName}, over connection {@link #connection}. */
public final class AssetPackServiceClient {
    public static final playcore.PlayCoreLogger LOGGER = new playcore.PlayCoreLogger("AssetPackServiceImpl", 0);
    public String packageName;
    public ServiceConnectionManager<AssetModuleService> connection;

    /** The installed packs, by name, with their versions. */
    public static Bundle packsBundle(Map<String, Long> packs) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Long> pack : packs.entrySet()) {
            bundle.putLong(pack.getKey(), pack.getValue());
        }
        return bundle;
    }
}
