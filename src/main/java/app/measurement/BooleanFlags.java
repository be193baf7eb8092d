/*
 * Declares two boolean state queries for implementers to answer.
 */
package app.measurement;

public interface BooleanFlags {

    boolean isActive();

    boolean isDefault();
}
