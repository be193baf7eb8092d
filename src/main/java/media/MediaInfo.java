package media;

/** A video as the download code describes it: its type, id, title, description and duration in ms. */
public final class MediaInfo {
    public final int type;
    public final String mediaId;
    public final String title;
    public final String description;
    public final long duration;

    /**
     * No argument is checked here; null strings and a zero or negative duration are kept as given.
     */
    public MediaInfo(int type, String mediaId, String title, String description, long duration) {
        this.type = type;
        this.mediaId = mediaId;
        this.title = title;
        this.description = description;
        this.duration = duration;
    }
}
