package diagnostics;

/** What went wrong behind a player error: the failure's type, its code (HTTP status or -1), the URL and details. */
public final class ErrorInfo {
    public final String type;
    public final int code;
    public final String url;
    public final String details;

    public ErrorInfo(String type, int code, String url, String details) {
        this.type = type;
        this.code = code;
        this.url = url;
        this.details = details;
    }

    @Override
    public String toString() {
        // The URL part is left out when url is null: "Http (404): Not found" rather than "Http
        // (404, url): Not found".
        return type + " (" + code + (url != null ? ", " + url : "") + "): " + details;
    }
}
