/*
 * Fetches a playback token over HTTP on a fresh thread and delivers the outcome on the looper of
 * the thread that called fetch. The body of a 200 answer is read as JSON, and its token and
 * fallbackToken fields become a TokenResponse. Any exception, including a non-200 status or an
 * unparseable body, becomes a PlaybackError with code 5120 and an ErrorInfo carrying the exception
 * class, status and URL.
 */
package token;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.playback.load.PlaybackError;
import auth.TokenResponse;
import diagnostics.ErrorInfo;
import playback.meta.ErrorCodes;

/** Gets a playback token from the app's token server with the viewer's access token; answers on the caller's looper. */
public final class TokenFetcher {

    public interface Listener {
        void onResult(TokenResponse response);

        void onFailure(PlaybackError error);
    }

    private final String url, accessToken;

    public TokenFetcher(Context context, String url, String accessToken) {
        this.url = url;
        this.accessToken = accessToken;
    }

    public void fetch(Listener listener) {
        // Captured before the thread starts so that callbacks run on the caller's thread; fetch
        // must therefore be called from a thread that has a looper.
        Handler caller = new Handler(Looper.myLooper());
        new Thread(() -> {
            // Stays -1 in the error info when the failure comes before any response code is read.
            int code = -1;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (accessToken != null) conn.setRequestProperty("Authorization", accessToken);
                code = conn.getResponseCode();
                // Any status other than 200, including other 2xx codes, goes to the failure path.
                if (code != 200) throw new java.io.IOException("HTTP " + code);
                StringBuilder body = new StringBuilder();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                    for (String line; (line = in.readLine()) != null; ) body.append(line);
                }
                JSONObject json = new JSONObject(body.toString());
                // A missing key yields null rather than an empty string.
                TokenResponse response = new TokenResponse(json.optString("token", null), json.optString("fallbackToken", null));
                caller.post(() -> listener.onResult(response));
            } catch (Exception e) {
                ErrorInfo info = new ErrorInfo(e.getClass().getSimpleName(), code, url, e.getMessage());
                PlaybackError error = new PlaybackError(5120, ErrorCodes.getErrorMessage(5120), info);
                caller.post(() -> listener.onFailure(error));
            }
        }, "TokenFetcher").start();
    }
}
