package media;

import java.util.Locale;

/**
 * A media track the player can select: type 1 audio, 2 video, 3 text. The id packs the renderer,
 * group and track indices (see AegisUtils.createEntry).
 */
public final class Track {
    public static final int TYPE_AUDIO = 1, TYPE_VIDEO = 2, TYPE_TEXT = 3;
    /** No track; a text selection of NONE turns captions off. */
    public static final Track NONE = new Track(-1, -1, 0, 0, 0, null);
    /**
     * Unlike NONE, this has the text type, so its label is "Off" rather than "Default".
     */
    public static final Track TEXT_OFF = new Track(-2, TYPE_TEXT, 0, 0, 0, null);
    /** Adaptive video: the player picks the quality. */
    public static final Track VIDEO_AUTO = new Track(-3, TYPE_VIDEO, 0, 0, 0, null);

    public final int id, type, width, height, bitrate;
    public final String language;
    public final String label;

    public Track(int id, int type, int width, int height, int bitrate, String language) {
        this.id = id;
        this.type = type;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.language = language;
        // For video, a height of 720 gives "720p" and a height of 0 gives "Auto". For other types,
        // "en" gives "English"; with no language, text gives "Off" and everything else, NONE
        // included, gives "Default".
        this.label = type == TYPE_VIDEO ? (height > 0 ? height + "p" : "Auto")
                : language != null ? new Locale(language).getDisplayLanguage(Locale.ENGLISH) : type == TYPE_TEXT ? "Off" : "Default";
    }

    @Override
    public String toString() {
        return "Track{id=" + id + ", type=" + type + ", " + width + "x" + height + ", bitrate=" + bitrate + ", lang=" + language + "}";
    }
}
