/*
 * Stateless Marker implementation with a shared INSTANCE for callers to reuse.
 */
package cast.internal;

public final class DeltaMarker implements Marker {
    public static final Marker INSTANCE = new DeltaMarker();
}
