/*
 * Performs the session's HTTP calls on one dedicated HandlerThread, so requests run one at a time
 * in the order they were posted. Callers send a Message whose obj is a Request: what 1 creates a
 * session with a PUT and reports the server's session id through SessionIdCallback, and what 2
 * posts an update and ignores the reply. Both send the body as JSON and block the network thread
 * until the response is read; failures are swallowed rather than retried.
 */
package telemetry;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient implements Transport, Handler.Callback {
    public static class Request {
        public URL url;
        public String body;
        /**
         * Only create requests carry a callback; updates pass null.
         */
        public SessionFactory.SessionCallback callback;

        public Request(URL url, String body, SessionFactory.SessionCallback callback) {
            this.url = url;
            this.body = body;
            this.callback = callback;
        }
    }

    public final HandlerThread thread;
    public final Handler handler;

    public final String readResponse(HttpURLConnection connection) throws IOException {
        StringBuffer response = new StringBuffer();
        InputStream inputStream;
        // Any 2xx status reads the normal body; any other status reads the error stream instead.
        String responseCode =
                String.valueOf(connection.getResponseCode());
        if (responseCode.startsWith("2")) {
            inputStream = new BufferedInputStream(
                    connection.getInputStream());
        }
        else {
            inputStream = new BufferedInputStream(
                    connection.getErrorStream());
        }
        BufferedReader bufferedReader =
                new BufferedReader(new InputStreamReader(inputStream));
        String line;
        // Lines are joined without separators, so line breaks in the body are lost.
        while ((line = bufferedReader.readLine()) != null) {
            response.append(line);
        }
        inputStream.close();
        return response.toString();
    }

    public final void sendPutRequest(
            URL url, String body, SessionFactory.SessionCallback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
        wr.write(body);
        wr.flush();
        wr.close();
        connection.connect();
        // Blocks until the server answers.
        connection.getResponseCode();
        // This path expects a JSON body with a string field named session; a read or parse failure
        // reports null, which SessionIdCallback only logs, so the session never starts polling.
        if (callback != null) {
            connection.getResponseMessage();
            connection.getContentType();
            String sessionId = null;
            try {
                String response = readResponse(connection);
                JSONObject jsonPayload = new JSONObject(response);
                sessionId = jsonPayload.getString("session");
            } catch (IOException | JSONException e) {
                try {
                    ((SessionIdCallback) callback).setSessionId(null);
                } catch (Exception e1) {
                    // failures inside the callback are ignored
                }
                return;
            }
            try {
                ((SessionIdCallback) callback).setSessionId(sessionId);
            } catch (Exception e1) {
                // failures inside the callback are ignored
            }
        }
    }

    public final void sendPostRequest(URL url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
        wr.write(body);
        wr.flush();
        wr.close();
        connection.connect();
        connection.getResponseCode();
        connection.getResponseMessage();
        connection.getContentType();
        try {
            readResponse(connection);
        } catch (IOException e) {
            // the response body is not needed
        }
    }

    public NetworkClient() {
        // The thread is started before getLooper so the looper exists; this instance handles its
        // own messages.
        thread = new HandlerThread("DefaultRH:NetworkThread");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    // what == 1: create the session (PUT), what == 2: send an update (POST)
    @Override
    public boolean handleMessage(Message message) {
        // Returning true marks the message handled; any other what value falls through to the
        // Handler's default handling.
        switch (message.what) {
            case 1: {
                final Request request = (Request) message.obj;
                try {
                    // An IOException reports null to the callback, the same as a bad response, so
                    // the session stays without an id.
                    sendPutRequest(request.url, request.body, request.callback);
                } catch (IOException e) {
                    // a failed request is dropped, and the callback learns that no id came
                    if (request.callback instanceof SessionIdCallback) ((SessionIdCallback) request.callback).setSessionId(null);
                }
                return true;
            }
            case 2: {
                final Request request = (Request) message.obj;
                try {
                    sendPostRequest(request.url, request.body);
                } catch (IOException e) {
                    // a failed request is dropped
                }
                return true;
            }
            default:
                return false;
        }
    }
}
