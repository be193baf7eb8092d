/*
 * Appends four strings in argument order; a null argument appends the text "null".
 */
package utils;

public final class StringBuilders {
    public static void appendAll(StringBuilder builder, String string1, String string2, String string3, String string4) {
        builder.append(string1);
        builder.append(string2);
        builder.append(string3);
        builder.append(string4);
    }
}
