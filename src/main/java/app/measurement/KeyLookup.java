/*
 * Declares a lookup that maps a string key to an object.
 */
package app.measurement;

public interface KeyLookup {

    Object lookup(String key);
}
