// Stand-in for the cast framework's IMediaRouter interface (an obfuscated internal of the served Cast SDK): MediaRouterStub serves it.
package cast.internal;

import android.os.IInterface;

/** The media router as the cast framework reaches it over a binder. */
public interface MediaRouterService extends IInterface {
}
