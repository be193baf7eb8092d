package app.util;

public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    /** A builder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        // A null start appends the four characters "null", as StringBuilder.append does.
        return new StringBuilder().append(start);
    }
}
