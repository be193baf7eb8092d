package appupdate;

import android.content.Context;

/** The app's context for the update manager, which is built with it. */
public final class PlayCoreClient {
    /**
     * Kept exactly as given; no application context is taken here.
     */
    public final Context context;

    public PlayCoreClient(Context context) {
        this.context = context;
    }
}
