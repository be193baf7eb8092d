/*
 * Provider that, depending on kind, either builds an AppUpdateManagerImpl or picks an
 * AssetPackService from one of two providers. Kind 0 reads the three providers as the update
 * service, client and context sources. Any other kind reads the first as a context source and
 * chooses between the second and third.
 */
package appupdate;

import android.content.Context;

import playcore.assetpacks.LocalTestingFolder;
import playcore.assetpacks.AssetPackContextProvider;
import playcore.assetpacks.AssetPackService;

import playcore.Lazy;
import playcore.DoubleCheck;
import playcore.Provider;

public final class AppUpdateManagerProvider implements Provider {
    public final int kind;
    public final Provider<AppUpdateService> firstProvider;
    public final Provider<PlayCoreClient> secondProvider;
    public final Provider<Context> thirdProvider;

    public AppUpdateManagerProvider(Provider firstProvider, Provider secondProvider, Provider thirdProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object get() {
        if (this.kind == 0) {
            // Here the third provider must be a ContextProvider, or the cast fails with
            // ClassCastException.
            return new AppUpdateManagerImpl((AppUpdateService) this.firstProvider.get(), (PlayCoreClient) this.secondProvider.get(), ((ContextProvider) this.thirdProvider).get());
        }
        Context context = ((AssetPackContextProvider) (Object) this.firstProvider).get();
        // Both remaining providers are wrapped as Lazy values. Below, a null local testing folder
        // for the context selects the second one, any other folder selects the third, and only the
        // chosen Lazy is asked for its value.
        Lazy secondLazy = DoubleCheck.lazy(this.secondProvider);
        Lazy thirdLazy = DoubleCheck.lazy(this.thirdProvider);
        // Picks the second or third provider depending on what the context yields.
        AssetPackService result = (AssetPackService) (LocalTestingFolder.localTestingDir(context) == null ? secondLazy.get() : thirdLazy.get());
        // A null from the chosen provider becomes a NullPointerException instead of being
        // returned.
        if (result != null) {
            return result;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
