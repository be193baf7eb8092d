// Stand-in for Firebase Analytics' numeric-string check (Firebase Analytics is not served here): the member the audience filter evaluator calls.
package app.analytics;

public final class NumberUtils {

    /** Whether value is a plain decimal number: an optional sign, digits and an optional fraction. */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }
}
