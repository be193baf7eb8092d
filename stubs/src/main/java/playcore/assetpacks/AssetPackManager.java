// Stand-in for Play Core's asset-pack manager type (Play Core is not served here): the copies only hand it on.
package playcore.assetpacks;

/** The asset-pack manager that the asset-pack module provides. */
public interface AssetPackManager {
}
