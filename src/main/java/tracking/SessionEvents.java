package tracking;

import org.json.JSONException;
import org.json.JSONObject;

import app.playback.load.PlaybackError;
import telemetry.BaseSession;

/** Player events, warnings and load errors as telemetry session entries. */
public final class SessionEvents {
    private SessionEvents() {}

    public static void sendEvent(BaseSession session, String name) {
        session.addEvent(name, null);
    }

    public static void sendWarning(BaseSession session, PlaybackError error) throws JSONException {
        session.addError(describe(error), "warning", error.errorMessage);
    }

    /** A load error, with the source that raised it and the metadata it had. */
    public static void sendLoadError(BaseSession session, String metaJson, String source, PlaybackError error) throws JSONException {
        // Only this sender tolerates a null session. The others throw on it.
        if (session == null) return;
        JSONObject json = describe(error).put("source", source);
        // meta is stored as a string, not as a nested object.
        if (metaJson != null) json.put("meta", metaJson);
        session.addError(json, "loadError", error.errorMessage);
    }

    private static JSONObject describe(PlaybackError error) throws JSONException {
        // String.valueOf writes a null errorInfo as "null" rather than dropping the key.
        return new JSONObject().put("code", error.errorCode).put("info", String.valueOf(error.errorInfo));
    }
}
