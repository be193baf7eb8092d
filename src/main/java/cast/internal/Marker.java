/*
 * Empty interface implemented by the stateless marker classes and their instances.
 */
package cast.internal;

public interface Marker {
}
