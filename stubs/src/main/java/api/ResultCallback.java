// Stand-in for Play services' result callback (Play services are not served here): the members called only.
package api;

/** Told the result of an API call once it is ready. */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
