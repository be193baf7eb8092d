// Stand-in for Firebase's Timestamp (Firestore is not served here): the members the cast copies use.
package com.google.firebase;

import java.util.Date;

/** A point in time in seconds and nanoseconds. */
public final class Timestamp {
    public final long seconds;
    public final int nanoseconds;

    /**
     * No range check, unlike Firebase's.
     */
    public Timestamp(Date date) {
        long millis = date.getTime();
        seconds = Math.floorDiv(millis, 1000L);
        nanoseconds = (int) Math.floorMod(millis, 1000L) * 1000000;
    }
}
