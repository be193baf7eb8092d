// Stand-in for Play Core's asset-pack sync callback (Play Core is not served here): the members called only.
package playcore.assetpacks;

/** Receives the answer to a pack sync for the service, completing the task source. */
public final class SyncPacksCallback {
    public final AssetPackServiceClient service;
    public final Object source;

    public SyncPacksCallback(AssetPackServiceClient service, Object source) {
        this.service = service;
        this.source = source;
    }
}
