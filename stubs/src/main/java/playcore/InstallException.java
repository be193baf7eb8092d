// Stand-in for Play Core's install exception (Play Core is not served here): the members called only.
package playcore;

/** A failed request and its Play Core error code (-9: the API is not available). */
public final class InstallException extends Exception {

    /** The second argument (1 for the in-app update API) is unused here. */
    public InstallException(int errorCode, int kind) {
        super("Install Error(" + errorCode + ")");
    }
}
