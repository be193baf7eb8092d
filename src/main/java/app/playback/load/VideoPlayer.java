/*
 * Presents one playback surface through PlayerOptions and keeps at most one load Session at a
 * time. The constructor moves the state machine to UNPACKED; setParameters, or an UNPACKED
 * transition carrying a StartInfo, then calls attach, which releases any previous session, links a
 * new MetaSpecLoader to it and posts the load to the main-looper handler. The loader later
 * installs a renderer in the session, and the playback getters and setters forward to that
 * renderer when present, otherwise returning a default. PACKED and RELEASED release the session.
 */
package app.playback.load;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import player.PlayerOptions;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;

import media.format.ResultCallback;
import diagnostics.ErrorInfo;
import telemetry.BaseSession;
import telemetry.SessionFactory;
import playback.meta.ErrorCodes;
import playback.meta.MetadataFetcher;
import media.Track;
import app.aegis.AegisUtils;

/**
 * Also acts as the loader's owner: MetaSpecLoader casts its Listener back to this class to read
 * state, session, handler and listeners.
 */
public class VideoPlayer implements PlayerOptions, MetaSpecLoader.Listener {

    /**
     * CREATED lasts only until the constructor's transition and cannot be re-entered; UNPACKED is
     * the one state in which loads start and results are applied.
     */
    public enum State {
        CREATED,
        UNPACKED,
        PACKED,
        RELEASED;
    }

    /**
     * One load attempt: its loader and, once prepareSession succeeds, its renderer, stream type,
     * telemetry session and request. Sessions are compared by identity to drop results of replaced
     * attempts.
     */
    public static class Session {
        public final PlayerOptions.InitParams config;

        /**
         * temp value from loading
         */
        public BasePlayer renderer;
        public StreamType tech;
        public BaseSession telemetrySession;
        public final MetaSpecLoader loader;
        public Loader.LoadRequest loadInfo;

        public Session(PlayerOptions.InitParams config, StartInfo startInfo, Context context, MetaSpecLoader.Listener owner) {
            this.config = config;
            // Each session reads downloads from the OfflineVideoStore singleton, and owner must be
            // a VideoPlayer for the loader's casts to hold.
            this.loader = new MetaSpecLoader(context, config, startInfo, app.offline.OfflineVideoStore.getInstance(context), owner);
        }

        public void release() {
            // Cancelling first turns any callback already in flight into a no-op; the fetcher's
            // listener is cleared and its thread quit under the fetcher's lock.
            this.loader.cancelled = true;
            MetadataFetcher fetcher = this.loader.fetcher;
            synchronized (fetcher) {
                fetcher.listener = null;
                fetcher.workerThread.quit();
            }
            if (this.renderer != null) {
                this.renderer.stop();
                this.renderer.suppressErrors = true;
                if (this.renderer.exoPlayer != null) {
                    this.renderer.exoPlayer.release();
                }
                this.renderer.dispose();
            }
        }
    }

    /**
     * Remembered so that a renderer created later by the loader starts with the latest value.
     */
    public boolean playWhenReady;
    public State state = State.CREATED;
    public SecureVideoLayout layout;

    // tied to state
    public Session session;
    /**
     * Set only by selectTracks, and null until then.
     */
    public String textTrackName = null;
    /**
     * Main-looper handler: loads, ResultCallback and listener error calls are posted here, and
     * entering PACKED clears all of its pending messages.
     */
    public final Handler handler;
    /**
     * Stopped and cleared by each attach that reaches the UNPACKED path; each load's own telemetry
     * session lives on its loader.
     */
    public BaseSession telemetrySession;

    public final PlaybackHandler.Callback callback;
    public final Context context;
    /**
     * Copied into each renderer the loader creates; the copy-on-write set lets posted error
     * callbacks iterate a snapshot while listeners change.
     */
    public final CopyOnWriteArraySet<PlayerOptions.Listener> listeners;
    /** Told, through ResultCallback's action 9, of each session that attach starts. */
    public final CopyOnWriteArraySet<PlayerOptions.EventListener> eventListeners = new CopyOnWriteArraySet<>();

    public VideoPlayer(Context context, SecureVideoLayout layout, PlaybackHandler.Callback callback, BaseSession telemetrySession) {
        this.context = context;
        this.telemetrySession = telemetrySession;
        this.callback = callback;
        this.listeners = new CopyOnWriteArraySet<>();
        this.handler = new Handler(Looper.getMainLooper());
        // The layout goes in with no StartInfo, so the player ends up UNPACKED with no session
        // until setParameters is called.
        transition(State.UNPACKED, Pair.create(layout, null));
    }

    /**
     * Checks the move, sets state, then runs the new state's entry action. From UNPACKED or PACKED
     * any state but CREATED is allowed, from RELEASED only RELEASED, and from CREATED anything;
     * UNPACKED to UNPACKED is allowed and re-reads the payload, which must be non-null when
     * entering UNPACKED and is unused otherwise.
     */
    public final void transition(State newState, Pair<SecureVideoLayout, StartInfo> payload) {
        String message = this.state + " -> " + newState;
        switch (this.state) {
            case UNPACKED:
            case PACKED:
                if (newState == State.CREATED) {
                    throw new IllegalStateException("Transition not allowed: " + message);
                }
                break;
            case RELEASED:
                if (newState != State.RELEASED) {
                    throw new IllegalStateException("Transition not allowed: " + message);
                }
                break;
            default:
                break;
        }
        this.state = newState;
        switch (newState) {
            case UNPACKED:
                this.layout = payload.first;
                StartInfo startInfo = payload.second;
                if (startInfo != null) {
                    attach(new Session(startInfo.config, startInfo, context, this));
                }
                break;
            case PACKED:
                this.layout = null;
                // Dropping pending messages discards queued loads, result callbacks and error
                // notifications before the session is released.
                handler.removeCallbacksAndMessages(null);
                if (this.session != null) {
                    this.session.release();
                }
                this.session = null;
                break;
            case RELEASED:
                // RELEASED releases the session but, unlike PACKED, keeps the layout and the
                // pending handler messages.
                if (this.session != null) {
                    this.session.release();
                }
                this.session = null;
                break;
        }
    }

    @Override
    public void setParameters(PlayerOptions.InitParams params) {
        // Only UNPACKED starts a load, here without StartInfo; PACKED throws, RELEASED ignores the
        // call, and CREATED, reachable only during construction, throws.
        if (this.state == State.UNPACKED) {
            this.attach(new Session(params, null, this.context, this));
        } else if (this.state == State.PACKED) {
            throw new IllegalStateException("Cannot load, player not ready");
        } else if (this.state == State.RELEASED) {
        } else {
            throw new IllegalStateException("Error loading");
        }
    }

    public final void attach(Session newSession) {
        // A released player ignores the call. Any previous session is released before the new one
        // is stored, cancelling its loader; a PACKED player keeps the new session but starts
        // nothing.
        if (this.state == State.RELEASED) {
            return;
        }
        if (this.session != null) {
            this.session.release();
        }
        this.session = newSession;
        if (this.state != State.UNPACKED) {
            return;
        }
        // The player-level telemetry session is stopped and dropped; each load's telemetry is
        // created below on its loader.
        if (this.telemetrySession != null) {
            this.telemetrySession.stop();
        }
        this.telemetrySession = null;
        this.handler.post(new ResultCallback(this, newSession));
        // Attaching the session that is already current releases it first, so its loader is
        // cancelled and this throws.
        if (newSession.loader.cancelled) {
            throw new IllegalStateException();
        }
        // Linking the loader to its session is what lets prepareSession and reportError recognise
        // results of the current attempt.
        newSession.loader.session = newSession;

        String videoId;
        try {
            // Unparsable playback info reports 4101 through the loader, which reaches listeners
            // because this session is current, and no load is posted.
            if (newSession.loader.config.offline) {
                videoId = newSession.loader.config.mediaId;
            } else {
                videoId = AegisUtils.parseVideoId(newSession.loader.config.playbackInfo);
            }
        } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
            Log.getStackTraceString(e);
            ErrorInfo errorInfo = new ErrorInfo("InvalidPI", -1, null, e.getMessage());
            PlaybackError playbackError = new PlaybackError(4101, ErrorCodes.getErrorMessage(4101), errorInfo);
            newSession.loader.reportError(playbackError, null);
            return;
        }

        // Telemetry is created unless disabled; a SessionException leaves it null, which the
        // loader handles.
        if (!newSession.loader.config.sessionDisabled) {
            try {
                newSession.loader.telemetrySession = SessionFactory.createSession(this.context, videoId, newSession.loader.config.playbackInfo, newSession.loader.config.accessToken, newSession.loader.config.customData, !newSession.loader.config.offline, SessionFactory.getViewerId(this.context), null);
            } catch (BaseSession.SessionException e) {
                Log.getStackTraceString(e);
            }
        }

        // Posted to the main looper, whose thread the metadata fetch answers on.
        this.handler.post(new LoaderTask(newSession.loader, videoId, 0));
    }

    @Override
    public boolean isSeekable() {
        // True as soon as a renderer is installed, whatever its playback state.
        return this.session != null && this.session.renderer != null;
    }

    @Override
    public void stop() {
        // Releases the session but leaves state UNPACKED, so setParameters can start a new load.
        if (this.session != null) {
            this.session.release();
        }
        this.session = null;
    }

    @Override
    public void selectTracks(Track[] tracks) {
        // Only the first text track updates textTrackName; all tracks are still forwarded to the
        // renderer.
        for (Track track : tracks) {
            // Text tracks set textTrackName, and Track.NONE is recorded as "none".
            if (track.type == Track.TYPE_TEXT) {
                this.textTrackName = track == Track.NONE ? "none" : track.label;
                break;
            }
        }
        if (this.session != null && this.session.renderer != null) {
            this.session.renderer.selectTracks(tracks);
        }
    }

    @Override
    public void addListener(PlayerOptions.Listener listener) {
        // The set ignores duplicates; renderers created later receive the listener from the
        // loader's copy loop.
        if (listener != null) {
            this.listeners.add(listener);
            if (this.session != null && this.session.renderer != null) {
                this.session.renderer.addListener(listener);
            }
        }
    }

    @Override
    public void removeListener(PlayerOptions.Listener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
            if (this.session != null && this.session.renderer != null) {
                // Removed directly from the current renderer's own listener collection.
                this.session.renderer.listeners.remove(listener);
            }
        }
    }

    @Override
    public void seekTo(long millis) {
        if (this.session != null && this.session.renderer != null) {
            this.session.renderer.seekTo(millis);
        }
    }

    @Override
    public long getDuration() {
        if (this.session != null && this.session.renderer != null) {
            return this.session.renderer.getDuration();
        }
        // 0 when no renderer exists yet, as for the current position below.
        return 0;
    }

    @Override
    public Track[] getSelectedTracks() {
        if (this.session != null && this.session.renderer != null) {
            return this.session.renderer.getSelectedTracks();
        }
        // A fresh empty array each time rather than null.
        return new Track[0];
    }

    @Override
    public Track[] getAvailableTracks() {
        if (this.session != null && this.session.renderer != null) {
            return this.session.renderer.getAvailableTracks();
        }
        return new Track[0];
    }

    @Override
    public long getCurrentPosition() {
        if (this.session != null && this.session.renderer != null) {
            return this.session.renderer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Stored even without a renderer, so prepareSession applies it to the next one.
        this.playWhenReady = playWhenReady;
        if (this.session != null && this.session.renderer != null) {
            this.session.renderer.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        if (this.session != null && this.session.renderer != null) {
            return this.session.renderer.getPlayWhenReady();
        }
        // Falls back to the stored flag before a renderer exists.
        return this.playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        if (this.session != null && this.session.renderer != null) {
            return this.session.renderer.getPlaybackState();
        }
        // Returns STATE_IDLE when there is no renderer yet.
        return STATE_IDLE;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Without a renderer the speed is dropped; nothing is stored for a later one.
        if (this.session != null && this.session.renderer != null) {
            this.session.renderer.setPlaybackSpeed(speed);
        }
    }

    @Override
    public float getPlaybackSpeed() {
        // Reads the speed from the ExoPlayer itself, reporting 1 when there is no renderer or no
        // player.
        if (this.session != null && this.session.renderer != null && this.session.renderer.exoPlayer != null) {
            return this.session.renderer.exoPlayer.getPlaybackParameters().speed;
        }
        return 1;
    }
}
