/*
 * Turns an input string into a value of type I.
 */
package app.config;

public interface Parser<I> {

  I parse(String input);

}
