package common;

/** Message helpers. */
public final class Messages {

    private Messages() {
    }

    /** The prefix followed by the index, as in "at index 3". */
    public static String indexMessage(String prefix, int index) {
        // No separator is added, so the prefix must end with one: "at index " and 3 give "at index
        // 3".
        return prefix + index;
    }
}
