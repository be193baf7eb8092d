// Stand-in for Firebase Analytics' audience filter flags (Firebase Analytics is not served here): the members IntSupplier calls.
package filters;

/** A flag source: with no flag server attached, its long is the value set here, 0 at first. */
public final class FilterDefaults {

    public static final FilterDefaults provider = new FilterDefaults();
    public volatile long number;

    public FilterDefaults current() {
        return this;
    }

    public long value() {
        return number;
    }
}
