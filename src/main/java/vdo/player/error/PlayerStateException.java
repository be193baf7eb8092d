/*
 * An IllegalStateException subclass with no members of its own, so it is unchecked.
 */
package vdo.player.error;

public class PlayerStateException extends IllegalStateException {
}
