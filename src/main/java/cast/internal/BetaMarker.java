/*
 * Stateless Marker implementation with a shared INSTANCE for callers to reuse.
 */
package cast.internal;

public final class BetaMarker implements Marker {
    public static final Marker INSTANCE = new BetaMarker();
}
