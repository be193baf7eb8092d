package player;

/** The download options of a video (an app.offline.PlaybackRequest) and the chosen track indices (int[]). */
public final class PlaybackSelection {
    /**
     * Both fields are typed Object, so users must cast them; nothing here checks their real types.
     */
    public final Object playbackRequest;
    public final Object trackIndices;

    public PlaybackSelection(Object playbackRequest, Object trackIndices) {
        this.playbackRequest = playbackRequest;
        this.trackIndices = trackIndices;
    }
}
