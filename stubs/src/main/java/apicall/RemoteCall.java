// Stand-in for Play services' remote call (Play services are not served here): the members called only.
package apicall;

/** A call made on a connected client, completing the given result source. */
public interface RemoteCall<A, S> {
    void accept(A client, S source);
}
