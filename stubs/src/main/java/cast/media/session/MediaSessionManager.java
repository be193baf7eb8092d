// Stand-in for the Cast framework's media session manager (internal to the served Cast SDK): the members the copies call.
package cast.media.session;

import android.graphics.Bitmap;

import com.google.android.gms.cast.internal.Logger;

/** Shows the casting media's images in the media session. */
public abstract class MediaSessionManager {
    public static final Logger LOGGER = new Logger("MediaSessionManager");

    /** Sets the bitmap (null: none) as the session's image of the given kind. */
    public abstract void setImage(Bitmap bitmap, int kind);
}
