package appupdate;

import android.content.Context;

import e9.u1_2;
import e9.w1_2;
import e9.y1_2;

import j9.v_2;
import j9.x_2;
import j9.y_2;

public final class AppUpdateManagerProvider implements y_2 {
    public final int kind;
    public final y_2<AppUpdateService> firstProvider;
    public final y_2<PlayCoreClient> secondProvider;
    public final y_2<Context> thirdProvider;

    public AppUpdateManagerProvider(y_2 firstProvider, y_2 secondProvider, y_2 thirdProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object b() {
        if (this.kind == 0) {
            // Kind 0 builds the manager; the PlayCoreClient is passed in but not stored.
            return new AppUpdateManagerImpl((AppUpdateService) this.firstProvider.b(), (PlayCoreClient) this.secondProvider.b(), ((ContextProvider) this.thirdProvider).b());
        }
        Context context = ((w1_2) (Object) this.firstProvider).b();
        v_2 secondLazy = x_2.a(this.secondProvider);
        v_2 thirdLazy = x_2.a(this.thirdProvider);
        // Picks the second or third provider depending on what the context yields.
        y1_2 result = (y1_2) (u1_2.a(context) == null ? secondLazy.b() : thirdLazy.b());
        if (result != null) {
            return result;
        }
        // The chosen provider must not yield null.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
