// Stand-in for Firebase's Timestamp (Firestore is not served here), under the name the cast copies use.
package timeutil;

import java.util.Date;

/** A point in time in seconds and nanoseconds. */
public final class WriteTime {
    public final long seconds;
    public final int nanoseconds;

    public WriteTime(Date date) {
        long millis = date.getTime();
        seconds = Math.floorDiv(millis, 1000L);
        nanoseconds = (int) Math.floorMod(millis, 1000L) * 1000000;
    }
}
