package errors;

/** An error or warning the player reports to its listeners: code, message and HTTP status (or -1). */
public final class ErrorDescription {
    public final int errorCode;
    public final String errorMsg;
    public final int httpStatusCode;

    public ErrorDescription(int errorCode, String errorMsg, int httpStatusCode) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.httpStatusCode = httpStatusCode;
    }

    @Override
    public String toString() {
        // With no HTTP status this still prints the -1, as in "3: Timeout (http -1)".
        return errorCode + ": " + errorMsg + " (http " + httpStatusCode + ")";
    }
}
