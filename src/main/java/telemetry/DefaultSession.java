/*
 * Sends a session's analytics to a server in two phases. The constructor queues a create request
 * carrying the whole sessionData on the network thread. Until SessionIdCallback stores the
 * returned id and update endpoint and starts pollTask, every added beat, event, error or field
 * change only accumulates. After that, pollTask runs every 3 seconds on this class's own handler
 * thread, and flush turns the pending changes into a JSON Patch array, clears them and posts the
 * patch as an update. The instance's monitor guards the pending fields and lists, which caller
 * threads write and the poll thread reads.
 */
package telemetry;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.net.MalformedURLException;
import java.net.URL;

import learn.programming.courses.data.network.RemoteDataSource;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSession extends BaseSession {
    public String[] tags;
    public JSONObject media;
    public String userId;
    public String endpointUrl;
    public String tech2;
    public JSONObject error;

    public Transport transport;
    /**
     * Volatile so addError and pollTask can read it outside the monitor; once true, adds are
     * ignored and pollTask stops rescheduling.
     */
    public volatile boolean stopped = false;
    public ArrayList<JSONObject> beats = new ArrayList<>();
    public ArrayList<JSONObject> events = new ArrayList<>();
    public ArrayList<JSONObject> traces = new ArrayList<>();

    /**
     * It reschedules itself from finally, so a failing flush still leaves polling alive until stop
     * sets stopped.
     */
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            try {
                synchronized (DefaultSession.this) {
                    flush();
                }
            } catch (Exception e) {
                // the next run tries again
            } finally {
                if (!DefaultSession.this.stopped) handler.postDelayed(this, 3_000);
            }
        }
    };

    public volatile HandlerThread handlerThread = new HandlerThread("DefaultSH");
    public volatile Handler handler;

    public DefaultSession(
            Context applicationContext, JSONObject embedInfo, String endpointUrl,
            JSONObject dimensions, String refUrl, String clipstatViewerId,
            BaseSession.SessionListener sessionListener) throws SessionException {
        super(applicationContext, embedInfo, endpointUrl, dimensions,
                refUrl, clipstatViewerId, sessionListener);
        // The thread must be started before getLooper, and handler must exist before the id
        // arrives, because SessionIdCallback posts pollTask to it.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        try {
            transport = new NetworkClient();
            String requestPayload = sessionData.toString();

            SessionFactory.SessionCallback callback = new SessionIdCallback(this);
            NetworkClient client = (NetworkClient) transport;
            URL url = new URL(RemoteDataSource.getVIDEO_BASE_URL() + "analytics/");
            NetworkClient.Request request = new NetworkClient.Request(url, requestPayload, callback);
            // Message 1 makes NetworkClient send a PUT and pass the response's session id to the
            // callback.
            client.handler.obtainMessage(1, request).sendToTarget();
        } catch (MalformedURLException e) {
            throw new SessionException("Error creating default csh", e);
        }
    }

    // Pending changes as JSON Patch operations, or null when there are none.
    public final String buildPayload() throws JSONException {
        // Field ops come first, then one append per queued event, trace and beat; for example, one
        // event plus two beats gives three ops, and the path suffix /- appends to the end of that
        // array.
        JSONArray patch = new JSONArray();
        if (media != null) {
            patch.put(new JSONObject()
                    .put("op", "add")
                    .put("path", "/media")
                    .put("value", media));
        }
        if (tech2 != null) {
            patch.put(new JSONObject()
                    .put("op", "add")
                    .put("path", "/tech")
                    .put("value", tech2));
        }
        if (userId != null) {
            patch.put(new JSONObject()
                    .put("op", "add")
                    .put("path", "/userId")
                    .put("value", userId));
        }
        if (tags != null) {
            JSONArray tagsArray = new JSONArray();
            for (String tag : tags)
                tagsArray.put(tag);
            patch.put(new JSONObject()
                    .put("op", "add")
                    .put("path", "/tags")
                    .put("value", tagsArray));
        }
        if (error != null) {
            patch.put(new JSONObject()
                    .put("op", "add")
                    .put("path", "/error")
                    .put("value", error));
        }
        if (!events.isEmpty()) {
            for (JSONObject event : events) {
                patch.put(new JSONObject()
                        .put("op", "add")
                        .put("path", "/events/-")
                        .put("value", event));
            }
        }
        if (!traces.isEmpty()) {
            for (JSONObject trace : traces) {
                patch.put(new JSONObject()
                        .put("op", "add")
                        .put("path", "/traces/-")
                        .put("value", trace));
            }
        }
        if (!beats.isEmpty()) {
            for (JSONObject beat : beats) {
                patch.put(new JSONObject()
                        .put("op", "add")
                        .put("path", "/beats/-")
                        .put("value", beat));
            }
        }
        // An empty array is signalled as null so flush skips the request.
        if (patch.length() == 0)
            return null;
        return patch.toString();
    }

    // Sends the pending changes once a session id is known, then clears them.
    public final void flush() {
        // Changes keep accumulating until SessionIdCallback sets sessionId.
        if (sessionId == null)
            return;
        final String payload;
        try {
            // Building and clearing share one lock, so nothing added in between is lost; if
            // buildPayload throws, the clears are skipped and the changes wait for the next flush.
            synchronized (this) {
                payload = buildPayload();
                tech2 = null;
                userId = null;
                tags = null;
                media = null;
                error = null;
                events.clear();
                traces.clear();
                beats.clear();
            }
        } catch (JSONException e) {
            return;
        }
        if (payload == null)
            return;
        try {
            NetworkClient client = (NetworkClient) transport;
            URL url = new URL(endpointUrl);
            NetworkClient.Request request = new NetworkClient.Request(url, payload, null);
            // Message 2 sends a POST whose reply is discarded; a failed send is not retried, and
            // the cleared changes are gone.
            client.handler.obtainMessage(2, request).sendToTarget();
        } catch (MalformedURLException e) {
            // an invalid endpoint drops the payload
        }
    }

    @Override
    public void addBeat(String beat) {
        synchronized (this) {
            if (stopped)
                return;
            JSONObject beatObj;
            try {
                // The beat must be a JSON object string; anything else is dropped silently.
                beatObj = new JSONObject(beat);
            } catch (JSONException e) {
                return;
            }
            beats.add(beatObj);
        }
    }

    @Override
    public void addEvent(String name, String payload) {
        synchronized (this) {
            if (stopped)
                return;
            JSONObject eventObj = new JSONObject();
            try {
                eventObj.put("name", name);
                // Time is milliseconds since the session started; the payload key is left out when
                // the payload is null.
                eventObj.put("time", elapsedTime());
                if (payload != null)
                    eventObj.put("payload", payload);
            } catch (JSONException e) {
                return;
            }
            events.add(eventObj);
        }
    }

    @Override
    public void addError(JSONObject error, String index, String message) {
        if (stopped)
            return;
        JSONObject errObj = new JSONObject();
        try {
            errObj.put("name", index);
            errObj.put("time", elapsedTime());
            if (message != null)
                errObj.put("payload", message);
        } catch (JSONException e) {
            return;
        }
        // The error is queued as an event and also replaces the stored error, so only the latest
        // error goes into the next patch.
        synchronized (this) {
            events.add(errObj);
            this.error = error;
        }
    }

    @Override
    public synchronized void stop() {
        if (stopped)
            return;
        // Set first, so any pollTask run that follows no longer reschedules itself.
        stopped = true;
        try {
            handler.removeCallbacks(pollTask);
            // This last flush queues its POST before the network thread quits, and quitSafely
            // still delivers messages already due; without a session id, nothing is sent.
            flush();
            ((NetworkClient) transport).thread.quitSafely();
            handlerThread.quitSafely();
        } catch (Exception e) {
            // shutdown continues regardless
        } finally {
            transport = null;
        }
    }
}
