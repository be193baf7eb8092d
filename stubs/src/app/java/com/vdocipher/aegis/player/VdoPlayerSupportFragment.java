package com.vdocipher.aegis.player;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import java.util.concurrent.CopyOnWriteArraySet;

import media.format.ResultCallback;
import player.PlayerOptions;

/**
 * Stand-in for the video SDK's player fragment: its init listeners, its lifecycle check, its
 * released flag and its deferred start. In stubs/src/app/java and built with the app, since its
 * listeners are PlayerOptions.InitListener.
 */
public class VdoPlayerSupportFragment extends Fragment {
    public final CopyOnWriteArraySet<PlayerOptions.InitListener> initializationListeners = new CopyOnWriteArraySet<>();
    public final LifecycleState lifecycleState = new LifecycleState();
    /** The player the init listeners are given. */
    public PlayerOptions player;
    /** Released: set when the fragment is destroyed; a start still pending is then skipped. */
    public boolean released;

    /** The deferred start: the init listeners hear of the player on the main thread. */
    public void notifyInitialized() {
        new Handler(Looper.getMainLooper()).post(new ResultCallback(new Holder(this), player));
    }

    @Override
    public void onDestroy() {
        released = true;
        super.onDestroy();
    }

    public final class LifecycleState {
        public boolean isDestroyed() {
            return getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
        }
    }

    public static final class Holder {
        public final VdoPlayerSupportFragment fragment;

        public Holder(VdoPlayerSupportFragment fragment) {
            this.fragment = fragment;
        }
    }
}
