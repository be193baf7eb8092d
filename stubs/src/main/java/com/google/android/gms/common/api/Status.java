// Stand-in for Play services' API status (Play services are not served here): the members called only.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

/** The outcome of an API call: a status code, a message and, when the user can fix it, a resolution. */
public final class Status {

    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
