// Stand-in for the Cast framework's bitmap fetch callback (internal to the served Cast SDK): the members the copies call.
package p6;

import android.graphics.Bitmap;

/** Receives a fetched bitmap, or null when there is none. */
public interface a_2 {
    void s(Bitmap bitmap);
}
