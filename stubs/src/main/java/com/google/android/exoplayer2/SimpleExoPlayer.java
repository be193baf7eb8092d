package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer 2.10.4's SimpleExoPlayer. Its renderer is a clock: prepare loads the
 * source's manifest (and the DRM keys) off the main thread, then the player is ready with the
 * manifest's tracks, and while it plays the position runs over the manifest's duration to the
 * end. Listeners hear of state, tracks, speed and errors on the main thread.
 */
public class SimpleExoPlayer {
    /**
     * Listeners are always called on the main thread here; ExoPlayer calls them on the looper of
     * the thread that built the player, or on the main looper when that thread has none.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DefaultRenderersFactory renderers;
    private final DefaultTrackSelector trackSelector;
    private final DrmSessionManager<?> drmSessionManager;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private MediaSource source;
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET, positionMs, anchorMs;
    private PlaybackParameters parameters = PlaybackParameters.DEFAULT;
    private TrackSelectionArray selections = new TrackSelectionArray();
    private final Runnable endCheck = this::checkEnd;

    SimpleExoPlayer(DefaultRenderersFactory renderers, DefaultTrackSelector trackSelector, DrmSessionManager<?> drmSessionManager) {
        this.renderers = renderers;
        this.trackSelector = trackSelector;
        this.drmSessionManager = drmSessionManager;
        trackSelector.init(this::reselect);
    }

    public void addListener(Player.EventListener listener) { listeners.add(listener); }

    public void addVideoListener(VideoListener listener) { videoListeners.add(listener); }

    /**
     * The text output is dropped here, so no subtitles reach it, unlike ExoPlayer.
     */
    public void addTextOutput(TextOutput output) {}

    /**
     * The analytics listener is dropped here, so it never hears of decoders, unlike ExoPlayer.
     */
    public void addAnalyticsListener(AnalyticsListener listener) {}

    /**
     * The surface is ignored here; ExoPlayer renders video onto it.
     */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {}

    /**
     * resetState is ignored here; in ExoPlayer it clears the timeline, manifest, tracks and track
     * selections.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        if (resetPosition) positionMs = 0;
        setState(Player.STATE_BUFFERING);
        new Thread(() -> {
            try {
                if (drmSessionManager != null) drmSessionManager.acquireSession(Looper.getMainLooper(), null);
                mediaSource.prepareSource();
                handler.post(() -> onPrepared(mediaSource));
            } catch (IOException e) {
                handler.post(() -> fail(mediaSource, ExoPlaybackException.createForSource(e)));
            } catch (Exception e) {
                handler.post(() -> fail(mediaSource, ExoPlaybackException.createForRenderer(e, 0)));
            }
        }, "ExoPlayer:Loader").start();
    }

    private void onPrepared(MediaSource mediaSource) {
        if (source != mediaSource) return;
        durationMs = mediaSource.getDurationMs();
        trackSelector.onPrepared(renderers.rendererTypes, mediaSource.getFormats());
        reselect();
        anchorMs = SystemClock.uptimeMillis();
        setState(Player.STATE_READY);
    }

    private void fail(MediaSource mediaSource, ExoPlaybackException error) {
        if (source != mediaSource) return;
        setState(Player.STATE_IDLE);
        for (Player.EventListener l : listeners) l.onPlayerError(error);
    }

    private void reselect() {
        selections = trackSelector.select();
        for (Player.EventListener l : listeners) l.onTracksChanged(TrackGroupArray.EMPTY, selections);
        for (int r = 0; r < selections.length; r++) {
            if (selections.get(r) != null && getRendererType(r) == C.TRACK_TYPE_VIDEO) {
                Format f = selections.get(r).getSelectedFormat();
                // The size reported here is the selected format's width and height, with no
                // rotation and a pixel ratio of 1; ExoPlayer reports the size the video decoder
                // puts out.
                for (VideoListener l : videoListeners) l.onVideoSizeChanged(f.width, f.height, 0, 1f);
            }
        }
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        scheduleEnd();
    }

    private boolean running() { return playWhenReady && state == Player.STATE_READY; }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (running() && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endCheck, Math.max(0, (long) Math.ceil((durationMs - getCurrentPosition()) / parameters.speed)));
        }
    }

    private void checkEnd() {
        if (running() && getCurrentPosition() >= durationMs) {
            positionMs = durationMs;
            setState(Player.STATE_ENDED);
        } else {
            scheduleEnd();
        }
    }

    /** Folds the running clock into the position, from which the clock runs on. */
    private void settle() {
        positionMs = getCurrentPosition();
        anchorMs = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        if (!running()) return positionMs;
        long pos = positionMs + (long) ((SystemClock.uptimeMillis() - anchorMs) * parameters.speed);
        return durationMs == C.TIME_UNSET ? pos : Math.min(pos, durationMs);
    }

    /**
     * Once prepared, the whole duration counts as buffered here, where ExoPlayer reports how far
     * it has actually loaded.
     */
    public long getBufferedPosition() { return state == Player.STATE_IDLE ? positionMs : Math.max(durationMs, 0); }

    public long getDuration() { return durationMs; }

    public int getPlaybackState() { return state; }

    public boolean getPlayWhenReady() { return playWhenReady; }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        settle();
        this.playWhenReady = playWhenReady;
        setState(state);
    }

    public void seekTo(long positionMs) {
        settle();
        this.positionMs = durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs);
        setState(state == Player.STATE_ENDED && this.positionMs < durationMs ? Player.STATE_READY : state);
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        settle();
        this.parameters = parameters == null ? PlaybackParameters.DEFAULT : parameters;
        for (Player.EventListener l : listeners) l.onPlaybackParametersChanged(this.parameters);
        scheduleEnd();
    }

    public PlaybackParameters getPlaybackParameters() { return parameters; }

    public int getRendererCount() { return renderers.rendererTypes.length; }

    public int getRendererType(int index) { return renderers.rendererTypes[index]; }

    public TrackSelectionArray getCurrentTrackSelections() { return selections; }

    public void stop() {
        settle();
        source = null;
        setState(Player.STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacks(endCheck);
        source = null;
        listeners.clear();
        videoListeners.clear();
    }
}
