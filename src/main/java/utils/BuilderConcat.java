package utils;

public final class BuilderConcat {

    // Appends both strings to the builder and returns its text.
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        // The builder keeps its earlier contents, so the result begins with them.
        return builder.toString();
    }
}
