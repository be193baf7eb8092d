/*
 * Declares a single operation with no arguments and no result that implementers run through
 * execute.
 */
package app.measurement;

public interface Action {

    void execute();
}
