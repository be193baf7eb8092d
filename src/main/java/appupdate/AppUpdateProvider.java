/*
 * Provider that builds a new context-backed object on each get call, with kind choosing both the
 * type and how the context is read from the wrapped provider.
 */
package appupdate;

import android.content.Context;

import playcore.assetpacks.AssetPackStorage;
import playcore.assetpacks.AssetPackContextProvider;

import playcore.Provider;

public final class AppUpdateProvider implements Provider {
    public final int kind;
    public final Provider<Context> provider;

    public AppUpdateProvider(Provider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    // Builds one of three context-based objects, chosen by kind.
    @Override
    public final Object get() {
        int kind = this.kind;
        // Kind 0 requires a ContextProvider and kind 1 an AssetPackContextProvider. Every other
        // kind reads a Context from the plain provider and builds a SplitInstallContext.
        if (kind == 0) {
            Context context = ((ContextProvider) this.provider).get();
            return new PlayCoreClient(context);
        } else if (kind != 1) {
            return new playcore.SplitInstallContext((Context) this.provider.get());
        } else {
            return new AssetPackStorage(((AssetPackContextProvider) this.provider).get());
        }
    }
}
