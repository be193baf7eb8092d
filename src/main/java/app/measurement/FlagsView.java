/*
 * Declares four boolean queries that a flags view answers.
 */
package app.measurement;

public interface FlagsView {

    boolean isEnabled();

    boolean isDebug();

    boolean isSampled();

    boolean isVerbose();
}
