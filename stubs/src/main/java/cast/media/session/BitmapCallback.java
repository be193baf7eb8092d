// Stand-in for the Cast framework's bitmap fetch callback (internal to the served Cast SDK): the members the copies call.
package cast.media.session;

import android.graphics.Bitmap;

/** Receives a fetched bitmap, or null when there is none. */
public interface BitmapCallback {
    void onBitmapFetched(Bitmap bitmap);
}
