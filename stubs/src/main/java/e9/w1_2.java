// Stand-in for Play Core's asset-pack module context provider (Play Core is not served here): the members called only.
package e9;

import android.content.Context;

import playcore.Provider;

/** Gives the app's context to the asset-pack module. */
public interface w1_2 extends Provider<Context> {
}
