/*
 * Normalizes device strings for the analytics payload: build properties are read and sanitized
 * once when the class loads, and truncate caps the length of other values.
 */
package telemetry;

public class DeviceInfo {
    public static final String manufacturer;
    public static final String brand;
    public static final String model;
    public static final String device;
    public static final String product;

    static {
        manufacturer = sanitize(android.os.Build.MANUFACTURER);
        brand = sanitize(android.os.Build.BRAND);
        model = sanitize(android.os.Build.MODEL);
        device = sanitize(android.os.Build.DEVICE);
        product = sanitize(android.os.Build.PRODUCT);
    }

    /**
     * Null becomes NULLSTR and an empty string EMPTYSTR, so the result is never blank.
     */
    public static String sanitize(String s) {
        String NULL_VALUE = "NULLSTR";
        if (s == null) s = NULL_VALUE;
        else if (s.isEmpty()) s = "EMPTYSTR";
        return s;
    }

    /**
     * Keeps the first min(length, maxLength) characters, e.g. x86_64 with limit 20 stays whole; a
     * limit of zero or less gives INVALIDINDEX.
     */
    public static String truncate(String s, int maxLength) {
        String NULL_VALUE = "NULLSTR";
        if (s == null) return NULL_VALUE;
        if (maxLength <= 0) return "INVALIDINDEX";
        int endIndex = Math.min(s.length(), maxLength);
        return s.substring(0, endIndex);
    }
}
