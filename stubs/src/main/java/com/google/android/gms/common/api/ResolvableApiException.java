// Stand-in for Play services' resolvable API exception (Play services are not served here): the members called only.
package com.google.android.gms.common.api;

/** A failed API call whose status carries a resolution the user can start. */
public class ResolvableApiException extends ApiException {

    public ResolvableApiException(Status status) {
        super(status);
    }
}
