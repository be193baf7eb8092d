/*
 * Stateless Marker implementation with a shared INSTANCE for callers to reuse.
 */
package cast.internal;

public final class AlphaMarker implements Marker {
    public static final Marker INSTANCE = new AlphaMarker();
}
