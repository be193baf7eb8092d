package app.offline;

/** A download failure with its error code and HTTP status (-1 when none). */
public final class OfflineException extends Exception {
    public final int errorCode;
    public final int httpStatus;

    /**
     * message and cause go to Exception unchanged; cause may be null.
     */
    public OfflineException(int errorCode, int httpStatus, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
    }
}
