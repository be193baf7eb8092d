// Stand-in for Play Core's asset-pack service type (Play Core is not served here): the copies only pick one.
package playcore.assetpacks;

/** The asset-pack service, the Play Store's or the local testing one. */
public interface AssetPackService {
}
