package telemetry;

import android.util.Log;
import learn.programming.courses.data.network.RemoteDataSource;

/**
 * Receives the session id from the create request and then starts the periodic flush.
 */
public class SessionIdCallback implements SessionFactory.SessionCallback {
    public final DefaultSession session;

    public SessionIdCallback(DefaultSession session) {
        this.session = session;
    }

    public void setSessionId(String sessionId) {
        // When there is no id, polling never starts, so the pending changes stay queued.
        if (sessionId == null) {
            Log.e("DefaultSH", "sessid not obtained");
            return;
        }
        synchronized (this.session) {
            this.session.sessionId = sessionId;
            // Once the server id is stored in sessionId, flush() starts sending, and the update
            // URL is built from that id.
            this.session.endpointUrl = RemoteDataSource.getVIDEO_BASE_URL() + "analytics/update/" + this.session.sessionId;
            // Posting the task starts the first flush right away; each run then schedules the next
            // one.
            this.session.handler.post(this.session.pollTask);
        }
    }
}
