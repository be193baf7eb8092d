// Stand-in for Play services' pending result (Play services are not served here): the members called only.
package api;

/** The result of an API call that may not be ready yet. */
public interface PendingResult<R extends Result> {
    void setResultCallback(ResultCallback<? super R> callback);
}
