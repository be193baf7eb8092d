package media.format;

import com.google.android.exoplayer2.ExoPlaybackException;

/** Stand-in for ExoPlayer 2.10.4's PlayerMessage, under the name the app's copies use: a payload for a target, marked once delivered. */
public final class LoadStatesStore {
    public interface Target {
        void handleMessage(Object payload) throws ExoPlaybackException;
    }

    public final Target target;
    public final Object payload;
    public boolean delivered;

    public LoadStatesStore(Target target, Object payload) {
        this.target = target;
        this.payload = payload;
    }
}
