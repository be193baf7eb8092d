/*
 * Declares a single enabled check for flag value implementations to answer.
 */
package app.measurement;

public interface FlagValue {

    boolean isEnabled();
}
