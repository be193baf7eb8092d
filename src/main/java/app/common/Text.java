package app.common;

/** String helpers. */
public final class Text {

    private Text() {
    }

    /** The two strings one after the other. */
    public static String concat(String first, String second) {
        // A null argument appears as the text "null", since Java string concatenation converts it.
        return first + second;
    }
}
