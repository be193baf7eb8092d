/*
 * Holds one playback failure as public final fields: the numeric error code, its display message
 * and diagnostic details.
 */
package app.playback.load;

import diagnostics.ErrorInfo;

public class PlaybackError {

    public final int errorCode;
    public final String errorMessage;
    public final ErrorInfo errorInfo;

    public PlaybackError(int errorCode, String errorMessage, ErrorInfo errorInfo) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorInfo = errorInfo;
    }
}
