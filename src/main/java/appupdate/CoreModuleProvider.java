/*
 * Provider whose kind decides both what it builds and how its two providers are read. For kind 0
 * they supply a Context and a DirectorySizeCalculator, for kind 1 a Context and an
 * AssetPackStorage, and for other kinds an AssetPackManager and a context source. The declared
 * generic types match only kind 0, so other kinds rely on casts that throw ClassCastException if
 * the providers are wired differently.
 */
package appupdate;

import android.content.ComponentName;
import android.content.Context;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import playcore.assetpacks.AssetPackStorage;
import playcore.assetpacks.AssetPackManager;
import playcore.assetpacks.PackStoragePart;
import playcore.assetpacks.AssetPackContextProvider;

import playcore.Provider;

public final class CoreModuleProvider implements Provider {
    public final int kind;
    public final Provider<Context> firstProvider;
    public final Provider<DirectorySizeCalculator> secondProvider;

    public CoreModuleProvider(Provider firstProvider, Provider secondProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        // Kind 0 builds the update service, kind 1 a PackStoragePart, and any other kind returns the module.
        if (kind == 0) {
            return new AppUpdateService(((ContextProvider) this.firstProvider).get(), (DirectorySizeCalculator) this.secondProvider.get());
        }
        if (kind != 1) {
            // The manager is fetched before the component settings change but checked for null
            // only afterwards, so the settings are applied even when a NullPointerException
            // follows.
            AssetPackManager module = (AssetPackManager) (Object) this.firstProvider.get();
            Context context = ((AssetPackContextProvider) (Object) this.secondProvider).get();
            // Sets the enabled state of the extraction service and the dialog activity.
            playcore.ComponentStates.setEnabledSetting(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.AssetPackExtractionService"), 4);
            Class<?> ignored = PlayCoreDialogWrapperActivity.class;
            playcore.ComponentStates.setEnabledSetting(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"), 1);
            if (module != null) {
                return module;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        // Kind 1 needs the first provider to be an AssetPackContextProvider, and the second
        // provider's value is cast to AssetPackStorage.
        Context context = ((AssetPackContextProvider) this.firstProvider).get();
        Object provided = this.secondProvider.get();
        return new PackStoragePart(context, (AssetPackStorage) provided);
    }
}
