// Stand-in for Firestore's mutable snapshot listener wrapper (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.sync;

import com.google.firebase.firestore.FirebaseFirestoreException;

/** Passes events on to its listener until it is muted. */
public final class AsyncEventListener {

    public final Listener listener;
    public volatile boolean muted;

    public AsyncEventListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onEvent(Object value, FirebaseFirestoreException error);
    }
}
