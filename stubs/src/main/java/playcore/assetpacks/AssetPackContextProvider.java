// Stand-in for Play Core's asset-pack module context provider (Play Core is not served here): the members called only.
package playcore.assetpacks;

import android.content.Context;

import playcore.Provider;

/** Gives the app's context to the asset-pack module. */
public interface AssetPackContextProvider extends Provider<Context> {
}
