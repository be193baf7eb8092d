package overlay;

/** A text overlay (watermark) drawn over the video: text, color, opacity, size, and its move interval and skip in ms. */
public final class TextOverlay {
    public final String text;
    public final int color;
    public final double alpha;
    public final int size, interval, skip;

    /**
     * Nothing is range-checked here; a zero size, interval or skip is stored as given.
     */
    public TextOverlay(String text, int color, double alpha, int size, int interval, int skip) {
        this.text = text;
        this.color = color;
        this.alpha = alpha;
        this.size = size;
        this.interval = interval;
        this.skip = skip;
    }
}
