// Stand-in for Play Core's asset pack state (Play Core is not served here): the copies only hand it on.
package com.google.android.play.core.assetpacks;

/** The state of an asset pack's download, as the listeners are told of it. */
public abstract class AssetPackState {
}
