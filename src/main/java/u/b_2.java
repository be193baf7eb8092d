package u;

public final class b_2 {

    // Appends both strings to the builder and returns its text.
    public static String a(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
