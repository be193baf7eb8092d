package utils;

public final class StringBuilders {
    /**
     * Appends in argument order; a null string appends "null", as StringBuilder.append does.
     */
    public static void appendAll(StringBuilder $this$appendAll, String string1, String string2, String string3, String string4) {
        $this$appendAll.append(string1);
        $this$appendAll.append(string2);
        $this$appendAll.append(string3);
        $this$appendAll.append(string4);
    }
}
