// Stand-in for Play Core's asset-pack state dispatcher (Play Core is not served here): the members the cast copies use.
package playcore.assetpacks;

import android.os.Handler;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import dagger.Lazy;

/** Tells the listeners, on its handler's thread, of asset-pack states; its connection asks the service again after each. */
public final class PackStateDispatcher {
    public final TaskGuard guard;
    public final Handler handler;
    public final Lazy<Connection> connection;
    public final List<Consumer<AssetPackState>> listeners = new CopyOnWriteArrayList<>();

    public PackStateDispatcher(TaskGuard guard, Handler handler, Lazy<Connection> connection) {
        this.guard = guard;
        this.handler = handler;
        this.connection = connection;
    }

    /** The connection to the asset-pack service. */
    public interface Connection {
        void refresh();
    }
}
