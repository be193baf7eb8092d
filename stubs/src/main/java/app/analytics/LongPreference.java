// Stand-in for Firebase Analytics' stored long preference (Firebase Analytics is not served here): the members the analytics copies call.
package app.analytics;

/** A long kept in memory, 0 until set. */
public final class LongPreference {

    private volatile long value;

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }
}
