// Stand-in for Play Core's asset-pack state notification (Play Core is not served here): the members the cast copies use.
package playcore.assetpacks;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.function.Consumer;


/** Tells each of the dispatcher's listeners of the state. */
public final class PackStateRunnable implements Runnable {
    private final PackStateDispatcher dispatcher;
    private final AssetPackState state;

    public PackStateRunnable(PackStateDispatcher dispatcher, AssetPackState state) {
        this.dispatcher = dispatcher;
        this.state = state;
    }

    @Override
    public void run() {
        for (Consumer<AssetPackState> listener : dispatcher.listeners) {
            listener.accept(state);
        }
    }
}
