// Stand-in for Play services' main-thread handler (an obfuscated internal class of Play services), under the name the cast copies use.
package cast.internal;

import android.os.Handler;
import android.os.Looper;

/** A handler on the given looper. */
public final class MainHandler extends Handler {

    public MainHandler(Looper looper) {
        super(looper);
    }
}
