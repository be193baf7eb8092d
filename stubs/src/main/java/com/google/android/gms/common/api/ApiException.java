// Stand-in for Play services' API exception (Play services are not served here): the members called only.
package com.google.android.gms.common.api;

/** A failed API call, with its status. */
public class ApiException extends Exception {

    protected final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
