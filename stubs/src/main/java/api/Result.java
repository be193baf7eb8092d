// Stand-in for Play services' API result (Play services are not served here): the members called only.
package api;

import com.google.android.gms.common.api.Status;

/** The result of an API call, with its status. */
public interface Result {
    Status getStatus();
}
