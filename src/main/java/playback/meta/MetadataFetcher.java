/*
 * Performs an HTTP GET on a dedicated worker thread and reports the result back on the thread that
 * asked for it. request stores the URL, owner and listener in shared fields, captures the caller's
 * Looper, and posts fetch to the worker. fetch reads those fields when it runs. On status 200 it
 * posts a MetadataDispatch with the body. On any other status or an exception it posts an
 * ErrorDispatch, and both dispatches take the fetcher's lock before calling the listener.
 */
package playback.meta;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async GET request for raw data.
 */
public final class MetadataFetcher {

    public final HandlerThread workerThread;
    public final Handler workerHandler;
    public Handler callbackHandler;

    public MetadataFetcher() {
        workerThread = new HandlerThread("MF");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public String url;
    public Object owner;
    public MetadataListener listener = null;

    public synchronized void request(String url,
                                     Object owner,
                                     MetadataListener listener) {
        // The calling thread must have a Looper, because all results are posted to it.
        callbackHandler = new Handler(Looper.myLooper());
        this.url = url;
        this.owner = owner;
        this.listener = listener;
        workerHandler.post(this::fetch);
    }

    public final void fetch() {
        // Stays -1 when the failure happens before a status is read, such as a malformed URL or a
        // failed connection.
        int code = -1;
        String message = null;
        Throwable cause = null;
        try {
            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            code = conn.getResponseCode();
            if (code == 200) {
                message = readStream(conn.getInputStream());
                try {
                    // The parse result is discarded, so the unchanged body is delivered whether or
                    // not it is valid JSON.
                    new JSONObject(message).toString(2);
                } catch (JSONException | NullPointerException e) {
                    // parse check only, a failure is ignored
                }
                callbackHandler.post(new MetadataDispatch(this, code, message));
                return;
            }
            InputStream errorStream = conn.getErrorStream();
            // For a non-200 status, the error body, if the server sent one, becomes the message.
            // Otherwise the message is null.
            message = errorStream != null ? readStream(errorStream) : null;
        } catch (IOException | IllegalArgumentException e) {
            cause = e;
            e.toString();
            Log.getStackTraceString(e);
        }
        // Reached for every outcome except status 200, with either a status code or a cause, or
        // both still unset.
        postError(code, message, cause);
    }

    public final void postError(int error, String message, Throwable cause) {
        callbackHandler.post(new ErrorDispatch(this, error, message, cause));
    }

    public final String readStream(InputStream in) throws IOException {
        // InputStreamReader here decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuffer sb = new StringBuffer();
        String line;
        // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    public interface MetadataListener {

        void onSuccess(Object owner, int code, String message);

        void onError(Object owner, int code, String message,
                     Throwable cause);

    }
}
