// Stand-in for Play Core's IAssetModuleService interface (Play Core is not served here): the members called only.
package playcore.assetpacks;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The Play Store's asset-pack service. */
public interface AssetModuleService extends IInterface {
    /** Tells the service which packs of the package are installed, at which versions. */
    void syncPacks(String packageName, Bundle packs, SyncPacksCallback callback) throws RemoteException;
}
