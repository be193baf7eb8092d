/*
 * Holds the lite extension schema and tries to create the full one by reflection. fullSchema stays
 * null when that class is absent or cannot be built, so callers must check it for null.
 */
package app.measurement;

public final class ExtensionSchemaLoader {

    public static final ExtensionSchema<?> liteSchema = new LiteExtensionSchema();
    public static final ExtensionSchema<?> fullSchema;

    static {
        ExtensionSchema schema = null;
        try {
            schema = (ExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Stays null when the class cannot be created.
        }
        fullSchema = schema;
    }
}
