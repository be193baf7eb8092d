package app.player;

/** Told that the player is ready (PlayerTask's kind 0). */
public interface PlayerListener {
    /**
     * Carries no arguments, so any player state must be read separately.
     */
    void onReady();
}
