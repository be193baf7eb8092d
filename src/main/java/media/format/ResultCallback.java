/*
 * Packs one of several deferred calls into a Runnable: each constructor records a target, an
 * argument and an action code, and run switches on that code to cast both and make the matching
 * call. These calls include player message delivery, renderer-disabled and first-frame
 * notifications, a bandwidth meter update, watermark updates, player and fragment listener
 * callbacks, and attestation results and errors. Each constructor sets a matching pair, which the
 * casts in run rely on. Code 12, which no case lists, falls to the default branch.
 */
package media.format;

import android.util.Log;
import android.view.Surface;

import app.attest.SafetyNetAttestor;
import app.playback.load.BasePlayer;
import app.playback.load.HlsPlayer;
import app.playback.load.PlaybackError;
import app.playback.load.PlaybackHandler;
import app.playback.load.VideoPlayer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.vdocipher.aegis.player.PlayerCore;
import com.vdocipher.aegis.player.VdoPlayerSupportFragment;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerImplInternal;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import overlay.TextOverlay;
import player.PlayerOptions;
import result.Result;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.Objects;

public final class ResultCallback implements Runnable {

    public final Object target;
    public final Object argument;
    /**
     * Chooses the branch in run; only the constructors set it, so each value always comes with the
     * target and argument types that branch casts to.
     */
    public final int action;

    public ResultCallback(ExoPlayerImplInternal internalPlayer, PlayerMessage message) {
        this.action = 0;
        this.target = internalPlayer;
        this.argument = message;
    }

    public ResultCallback(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters) {
        this.action = 1;
        this.target = dispatcher;
        this.argument = counters;
    }

    public ResultCallback(DefaultBandwidthMeter.ConnectivityActionReceiver receiver, DefaultBandwidthMeter meter) {
        this.action = 2;
        this.target = receiver;
        this.argument = meter;
    }

    public ResultCallback(VideoRendererEventListener.EventDispatcher dispatcher, Surface surface) {
        this.action = 3;
        this.target = dispatcher;
        this.argument = surface;
    }

    public ResultCallback(VideoRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters) {
        this.action = 4;
        this.target = dispatcher;
        this.argument = counters;
    }

    public ResultCallback(VdoPlayerSupportFragment.Holder holder, PlayerOptions player) {
        this.action = 8;
        this.target = holder;
        this.argument = player;
    }

    public ResultCallback(VideoPlayer videoPlayer, VideoPlayer.Session session) {
        this.action = 9;
        this.target = videoPlayer;
        this.argument = session;
    }

    public ResultCallback(BasePlayer basePlayer, TextOverlay[] watermarks) {
        this.action = 10;
        this.target = basePlayer;
        this.argument = watermarks;
    }

    public ResultCallback(HlsPlayer hlsPlayer, TextOverlay[] watermarks) {
        this.action = 11;
        this.target = hlsPlayer;
        this.argument = watermarks;
    }

    public ResultCallback(SafetyNetAttestor attestor, PlaybackError error) {
        this.action = 12;
        this.target = attestor;
        this.argument = error;
    }

    public ResultCallback(SafetyNetAttestor attestor, Result result) {
        this.action = 13;
        this.target = attestor;
        this.argument = result;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 13: {
                // The listener is read and called while holding the attestor's monitor; a null
                // listener means the result is dropped.
                SafetyNetAttestor attestor = (SafetyNetAttestor) this.target;
                Result result = (Result) this.argument;
                // Same lock-then-check as the error action below.
                synchronized (attestor) {
                    SafetyNetAttestor.AttestationListener listener = attestor.listener;
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
                break;
            }
            default: {
                // Handles code 12. Like the result branch, it locks the attestor before reading
                // its listener and silently drops the error when there is none.
                SafetyNetAttestor attestor = (SafetyNetAttestor) this.target;
                PlaybackError error = (PlaybackError) this.argument;
                synchronized (attestor) {
                    SafetyNetAttestor.AttestationListener listener = attestor.listener;
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
                break;
            }
            case 11: {
                // The target is cast to HlsPlayer but used through its BasePlayer callback, so
                // this branch behaves the same as code 10.
                BasePlayer player = (HlsPlayer) this.target;
                TextOverlay[] watermarks = (TextOverlay[]) this.argument;
                PlaybackHandler.Callback listener = player.callback;
                if (listener != null) {
                    // Assumes the callback is a PlayerCore.Callback; any other implementation
                    // throws ClassCastException here. Watermarks are applied only while the core
                    // is not released.
                    PlayerCore core = ((PlayerCore.Callback) listener).core;
                    if (!core.released) {
                        core.watermarkView.setWms(watermarks);
                    }
                }
                break;
            }
            case 10: {
                BasePlayer player = (BasePlayer) this.target;
                TextOverlay[] watermarks = (TextOverlay[]) this.argument;
                PlaybackHandler.Callback listener = player.callback;
                if (listener != null) {
                    PlayerCore core = ((PlayerCore.Callback) listener).core;
                    if (!core.released) {
                        core.watermarkView.setWms(watermarks);
                    }
                }
                break;
            }
            case 9: {
                VideoPlayer player = (VideoPlayer) this.target;
                VideoPlayer.Session session = (VideoPlayer.Session) this.argument;
                // Every registered event listener receives the same session config, in the order
                // the list returns them.
                for (PlayerOptions.EventListener listener : player.eventListeners) {
                    listener.onEvent(session.config);
                }
                break;
            }
            case 8: {
                VdoPlayerSupportFragment.Holder holder = (VdoPlayerSupportFragment.Holder) this.target;
                PlayerOptions player = (PlayerOptions) this.argument;
                // Listeners are skipped entirely once the fragment's lifecycle is destroyed.
                // Otherwise each listener gets the fragment, the options and false.
                if (!holder.fragment.lifecycleState.isDestroyed()) {
                    for (PlayerOptions.InitListener listener : holder.fragment.initializationListeners) {
                        listener.onInitialized(holder.fragment, player, false);
                    }
                }
                break;
            }
            case 4: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) this.target;
                DecoderCounters counters = (DecoderCounters) this.argument;
                // Fails fast with NullPointerException if the dispatcher is missing, before the
                // counters are touched.
                Objects.requireNonNull(dispatcher);
                // synchronizes with pending counter updates
                synchronized (counters) {}
                dispatcher.listener.onVideoDisabled(counters);
                break;
            }
            // Forwards the first rendered frame's surface straight to the dispatcher's listener.
            case 3: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) this.target;
                Surface surface = (Surface) this.argument;
                dispatcher.listener.onRenderedFirstFrame(surface);
                break;
            }
            case 2: {
                DefaultBandwidthMeter.ConnectivityActionReceiver receiver = (DefaultBandwidthMeter.ConnectivityActionReceiver) this.target;
                DefaultBandwidthMeter meter = (DefaultBandwidthMeter) this.argument;
                // Hands the meter to the receiver, which performs the update with it.
                receiver.updateBandwidthMeter(meter);
                break;
            }
            case 1: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) this.target;
                DecoderCounters counters = (DecoderCounters) this.argument;
                // Fails fast on a null dispatcher, as in the video-disabled branch.
                Objects.requireNonNull(dispatcher);
                // synchronizes with pending counter updates
                synchronized (counters) {}
                dispatcher.listener.onAudioDisabled(counters);
                break;
            }
            // The last case, so it needs no break. An ExoPlaybackException from delivery is logged
            // and rethrown unchecked, which makes it surface on whichever thread runs this
            // Runnable.
            case 0: {
                ExoPlayerImplInternal internalPlayer = (ExoPlayerImplInternal) this.target;
                PlayerMessage message = (PlayerMessage) this.argument;
                Objects.requireNonNull(internalPlayer);
                try {
                    internalPlayer.deliverMessage(message);
                } catch (ExoPlaybackException e) {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
