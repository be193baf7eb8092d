/*
 * Wraps an ExoPlayer instance for playback of one configured source at a time, leaving the media
 * source, DRM setup and error mapping to subclasses. onLoadRequest turns a loader request into
 * config, and prepareRunnable hands config to setUpPlayback. A what-2 message runs initPlayer,
 * which builds the track selector, load control and player and then prepares it. ExoPlayer
 * callbacks are not handled where they arrive: they are turned into numbered handler messages, and
 * handleMessage processes them on the main looper, logging session events and notifying listeners.
 * The flags prepared, loaded and released, the playback statistics and two self-reposting
 * runnables are shared across these paths; stop resets them for the next playback and dispose
 * drops every reference.
 */
package app.playback.load;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import diagnostics.ErrorInfo;
import errors.ErrorDescription;
import player.PlayerOptions;
import playback.meta.ErrorCodes;
import playback.meta.VideoInfo.StringPair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import overlay.TextOverlay;
import telemetry.BaseSession;
import tracking.SessionEvents;
import media.Track;
import app.aegis.AegisUtils;

public abstract class BasePlayer implements PlaybackHandler, Handler.Callback {
  
  // main-thread handler that dispatches the player's messages
  public final Handler handler;

  /**
   * Last ExoPlayer state seen by onPlayerStateChanged, which compares it with the new state to
   * detect the start and end of buffering.
   */
  public volatile int playbackState = Player.STATE_IDLE;
  /**
   * prepared is set on the first READY state. loaded is set by message 101 or by the first load
   * error, and it decides whether later errors count as load errors or warnings. released is set
   * by stop and turns messages 1, 2, 101, 103 and 106 into no-ops.
   */
  public volatile boolean prepared = false, loaded = false, released = false;
  /**
   * When true, errors with code 6121 are dropped in onPlayerError, and message 2 does not build
   * the player.
   */
  public boolean suppressErrors = false;
  
  // playback statistics
  public long playSecondsTotal = 0, uniquePlayedSeconds = 0, lastSecond = 0;
  /**
   * Per-second play counts, resized on the first READY state to the duration in seconds. The array
   * is empty when the duration is unknown or at least 3 hours, and then only playSecondsTotal
   * grows.
   */
  public int[] secondCounts = new int[0];
  public PlaybackHandler.Callback callback;
  /** The loader's request this player plays; onLoadRequest turns it into config. */
  public Loader.LoadRequest loadRequest;
  /** Sets up playback of config; posted once a request is loaded. */
  public final Runnable prepareRunnable = () -> {
    if (this.config != null) setUpPlayback(this.config);
  };
  public PlayerOptions.VideoSizeHandler sizeListener;
  public final BaseSession logger;
  
  /**
   * The handler uses the main looper with this object as its callback, so every message posted by
   * the ExoPlayer listeners is handled on the main thread in handleMessage.
   */
  public BasePlayer(Context context, SurfaceView surfaceView, BaseSession logger) {
    this.context = context;
    this.surfaceView = surfaceView;
    handler = new Handler(Looper.getMainLooper(), this);
    // forward cue (caption) events to listener
    cueListener = defaultCueListener;
    // set up event listeners
    listeners = new CopyOnWriteArraySet<>();
    pendingItems = new ArrayList<StringPair>();
    this.logger = logger;
  }

  /**
   * Subclasses map an ExoPlaybackException to a PlaybackError. Its errorCode is checked against
   * 6121 in onPlayerError, and its errorInfo.code is passed on to listeners.
   */
  public abstract PlaybackError createPlaybackError(ExoPlaybackException e);

  public Context context;

  // surface the video is rendered to
  public SurfaceView surfaceView;

  // player and its track selector
  public DefaultTrackSelector trackSelector;
  public SimpleExoPlayer exoPlayer;

  /**
   * Set by onLoadRequest and read by initPlayer, getPlayWhenReady and the listener notifications
   * in handleMessage; stop sets it back to null.
   */
  public PlaybackHandler.LoadParams config;
  /**
   * Receives caption cues through defaultCueListener; it may be swapped at any time because it is
   * read on each cue.
   */
  public TextOutput captionListener;
  public final CopyOnWriteArraySet<PlayerOptions.Listener> listeners;
  public final List<StringPair> pendingItems;

  /**
   * Text output registered with the player in initPlayer. The constructor sets it to
   * defaultCueListener, which is already assigned because field initializers run before the
   * constructor body.
   */
  public TextOutput cueListener;

  /**
   * Logs each size change as a "vsize" event and forwards only positive sizes; the size listener
   * is a PlayerOptions.VideoSizeHandler.
   */
  public com.google.android.exoplayer2.video.VideoListener videoListener = new com.google.android.exoplayer2.video.VideoListener() {
    @Override
    public void onVideoSizeChanged(int width, int height,
                  int unappliedRotationDegrees, float pixelWidthHeightRatio) {
      // Logging failures are caught here, so the size is still forwarded to the size listener
      // below.
      try {
        if (logger != null) {
          JSONObject jo = new JSONObject();
          jo.put("w", width);
          jo.put("h", height);
          jo.put("pr", pixelWidthHeightRatio);
          logger.addEvent("vsize", jo.toString());
        }
      } catch (Exception e) {
        Log.getStackTraceString(e);
      }
      // Read into a local once, so a null assigned by dispose between the check and the call
      // cannot cause a NullPointerException.
      PlayerOptions.VideoSizeHandler listener = sizeListener;
      if (width > 0 && height > 0 && listener != null) {
        listener.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
      }
    }
  };

  /**
   * Logs the decoder name as an "acdc" event for audio or a "vcdc" event for video; other track
   * types are ignored.
   */
  public AnalyticsListener analyticsListener = new AnalyticsListener() {
    @Override
    public void onDecoderInitialized(AnalyticsListener.EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
      try {
        switch (trackType) {
          case C.TRACK_TYPE_AUDIO:
            if (logger != null) {
              JSONObject jo = new JSONObject();
              jo.put("cdc", decoderName);
              logger.addEvent("acdc", jo.toString());
            }
            break;
          case C.TRACK_TYPE_VIDEO:
            if (logger != null) {
              JSONObject jo = new JSONObject();
              jo.put("cdc", decoderName);
              logger.addEvent("vcdc", jo.toString());
            }
            break;
        }
      } catch (Exception e) {
        Log.getStackTraceString(e);
      }
    }
  };

  /**
   * Runs every 500 ms on the main handler once the player is first ready and reschedules itself
   * even after an exception, so only removeCallbacks in stop() or dispose() stops it.
   */
  public Runnable progressTicker = new Runnable() {
    // WARNING, .removeCallbacks removes ALL callbacks of this Runnable

    public long lastPosition = 0L;

    @Override
    public void run() {
      try {
        // notify progress listeners when the position changed
        long position = getCurrentPosition();
        // Listeners hear only real position changes, so while paused each tick sends nothing.
        if (position != lastPosition) {
          for (PlayerOptions.Listener lis : listeners) {
            lis.onPositionChanged(position);
          }
        }
        int second = (int) TimeUnit.MILLISECONDS.toSeconds(position);
        // At 1x speed with 500 ms ticks, positions 400, 900 and 1400 ms give seconds 0, 0 and 1,
        // and only the change from 0 to 1 is counted. A seek from 10 s to 40 s gives 40, which is
        // not 11, so nothing is counted, but lastSecond becomes 40 and counting resumes from
        // there.
        if (second == lastSecond + 1) { // 1 second is expected after the last one was recorded
          playSecondsTotal++;
          // increase count of this second in secondCounts
          if (secondCounts.length > second) {
            if (secondCounts[second] == 0) {
              secondCounts[second] = 1;
              uniquePlayedSeconds++;
            }
            else {
              secondCounts[second]++;
            }
          }
        }
        lastSecond = second;
        lastPosition = position;
      } catch (Exception e) {
        Log.getStackTraceString(e);
      }
      // The repost is outside the try, so a throwing listener does not stop the ticker.
      handler.postDelayed(progressTicker, 500);
    }
  };

  /**
   * Builds the heartbeat payload. t is the session's elapsed time, pt the position in whole
   * seconds, bl the buffered-ahead time in seconds, st the state code, tp and tc the two play
   * counters and ib whether the player is buffering; the remaining keys hold fixed values. With no
   * player, pt and bl are 0 and st follows the flags.
   */
  public static String buildStatsJson(BasePlayer player) throws JSONException {
    BaseSession session = player.logger;

    // current values
    long buf = player.exoPlayer == null ? 0 : (player.exoPlayer.getBufferedPosition() - player.exoPlayer.getCurrentPosition());
    if (buf < 0) buf = 0; // to safely cast into int

    // calculated values
    int t = session == null ? 0 : session.elapsedTime();
    int pt = player.exoPlayer == null ? 0 : (int) (player.exoPlayer.getCurrentPosition() / 1000);
    int bl = (int) TimeUnit.MILLISECONDS.toSeconds(buf);
    int st;
    if (!player.prepared) st = -1; // not prepared
    else if (player.getPlaybackState() == STATE_ENDED) st = 3; // ended
    else if (player.getPlayWhenReady()) st = 1; // playing
    else st = 2; // paused
    int tp = (int) player.playSecondsTotal;
    int tc = (int) player.uniquePlayedSeconds;
    boolean ib = player.getPlaybackState() == STATE_BUFFERING;

    JSONObject jo = new JSONObject();
    jo.put("t", t);
    jo.put("pt", pt);
    jo.put("bl", bl);
    jo.put("st", st);
    jo.put("tp", tp);
    jo.put("tc", tc);
    jo.put("vo", 1.0);
    jo.put("ib", ib);
    jo.put("is", false);
    jo.put("bw", 0);
    jo.put("fs", 0);
    jo.put("isInView", true);
    jo.put("isWindowInFocus", true);
    jo.put("isVideoInFocus", true);
    return jo.toString();
  }

  public Player.EventListener playerEventListener = new Player.EventListener() {
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      // Both track lists are built when the callback fires, so listeners receive a snapshot of
      // that moment instead of reading the selector later.
      Track[] availableTracks = BasePlayer.this.buildAvailableTracks();
      Track[] selectedTracks = BasePlayer.this.buildSelectedTracks();
      handler.obtainMessage(104, Pair.create(availableTracks, selectedTracks)).sendToTarget();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
      // Boxed because Message.obj needs an object; case 107 unboxes it.
      Float playbackSpeed = playbackParameters.speed;
      Message msg = handler.obtainMessage(107, playbackSpeed);
      msg.sendToTarget();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // The old state is kept so that message 102 is sent only on entering buffering (arg1 1) or
      // on leaving it for READY (arg1 0), not on repeated BUFFERING reports.
      int oldState = BasePlayer.this.playbackState;
      BasePlayer.this.playbackState = playbackState;
      switch (playbackState) {
        case Player.STATE_BUFFERING: {
          if (oldState != Player.STATE_BUFFERING) {
            // buffering has started
            Message msg = handler.obtainMessage(102, 1, 0);
            msg.sendToTarget();
          }
          break;
        }
        case Player.STATE_IDLE:
          break;
        case Player.STATE_READY: {
          // prepared is reset only by stop, so message 101, the resizing of secondCounts and the
          // first post of the ticker happen once per playback.
          if (!prepared) {
            prepared = true;
            // send prepared
            handler.obtainMessage(101).sendToTarget();

            // start progress ticker
            long durationTotal = getDuration();
            int seconds = 0;
            // For example, a 90-minute video gives 5400 entries, while a 4-hour video or an
            // unknown duration (getDuration returns 0) gives none.
            if (durationTotal > 0 && durationTotal < TimeUnit.HOURS.toMillis(3)) {
              // limit to 3 hours
              seconds = (int) TimeUnit.MILLISECONDS.toSeconds(durationTotal); // 1 per second
            }
            secondCounts = new int[seconds];
            Arrays.fill(secondCounts, 0);
            handler.post(progressTicker);
          }
          if (oldState == Player.STATE_BUFFERING) {
            // buffering has stopped
            Message msg = handler.obtainMessage(102, 0, 0);
            msg.sendToTarget();
          }
          break;
        }
        case Player.STATE_ENDED: {
          // will be sent as videoEnded tracking event
          Message msg = handler.obtainMessage(106);
          msg.sendToTarget();
          break;
        }
      }
      // send playbackStateChange
      Message msg = handler.obtainMessage(105, playWhenReady ? 1 : 0, playbackState);
      msg.sendToTarget();
    }

    @Override
    public void onPlayerError(final ExoPlaybackException error) {
      // The error is mapped before the suppression check because the check uses the mapped code.
      final PlaybackError pe = createPlaybackError(error);
      if (suppressErrors && pe.errorCode == 6121) {
        return;
      }
      // Routed through message 108, so the choice between load error and warning is made on the
      // main thread using loaded at handling time.
      handler.obtainMessage(108, pe).sendToTarget();
    }
  };

  // further deferring event handling, from Exo to master handler to Listeners
  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      // Load errors: only the first one before loading is reported, and it sets loaded so that
      // later errors arrive as warnings through message 103. A NullPointerException from a missing
      // config while logging is caught here.
      case 1:
        if (released) return true;
        if (!loaded) {
          loaded = true;
          // onLoadError
          PlaybackError pe = (PlaybackError) msg.obj;
          try {
            if (logger != null) {
              SessionEvents.sendLoadError(logger, config.metaJson, "VdoExo", pe);
            }
          } catch (JSONException | NullPointerException e) {
            Log.getStackTraceString(e);
          }
          for (PlayerOptions.Listener lis : listeners) {
            lis.onError(config.source, new ErrorDescription(
                pe.errorCode, pe.errorMessage, pe.errorInfo.code));
          }
          // send error report
          try {
            AegisUtils.sendErrorReport(context, config, pe.errorInfo, new Throwable("LoadError_" + pe.errorCode));
          } catch (Exception e) {
            Log.getStackTraceString(e);
          }
        }
        return true;

      // initPlayer failures, including NoClassDefFoundError, which is an Error and not an
      // Exception, become a PlaybackError and are resent as message 1, so they reach listeners
      // like any other load error.
      case 2:
        if (released || suppressErrors) return true;
        try {
          initPlayer();
        } catch (Exception | NoClassDefFoundError e) {
          String stack = Log.getStackTraceString(e);
          ErrorInfo errorInfo = new ErrorInfo("startFail", -1, null, stack);
          int errorCode = 6101;
          if (e instanceof UnsupportedDrmException) {
            UnsupportedDrmException dse = (UnsupportedDrmException) e;
            // An unsupported DRM scheme maps to 1251, other DRM failures to 6151; any other
            // failure is 6101.
            if (dse.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
              errorCode = 1251;
            } else {
              errorCode = 6151;
            }
          }
          PlaybackError pe = new PlaybackError(errorCode, ErrorCodes.getErrorMessage(errorCode), errorInfo);
          handler.obtainMessage(1, pe).sendToTarget();
        }
        return true;

      // Warnings are errors that arrive after loading; they are logged and passed to listeners
      // with the source from config.
      case 103:
        if (released) return true;
        PlaybackError pe = (PlaybackError) msg.obj;
        try {
          if (logger != null) {
            SessionEvents.sendWarning(logger, pe);
          }
        } catch (Exception e) {
          Log.getStackTraceString(e);
        }
        for (PlayerOptions.Listener lis : listeners) {
          lis.onWarning(config.source, new ErrorDescription(
              pe.errorCode, pe.errorMessage, pe.errorInfo.code));
        }
        return true;
      // Unlike most cases, this one has no released check, so state changes still reach listeners
      // after stop.
      case 105:
        int playbackStateCode = msg.arg2;
        boolean playWhenReady = msg.arg1 != 0;
        for (PlayerOptions.Listener lis : listeners) {
          lis.onPlayerStateChanged(playWhenReady, playbackStateCode);
        }
        return true;
      // The heartbeat is removed before it is posted, so repeated load messages leave only one
      // 15-second beat chain running. The first beat comes 15 s after loading.
      case 101:
        if (released) return true;
        // loaded, notify listeners
        loaded = true;
        try {
          if (logger != null) {
            SessionEvents.sendEvent(logger, "loaded");
          }
        } catch (Exception e) {
          Log.getStackTraceString(e);
        }
        for (PlayerOptions.Listener lis : listeners) {
          lis.onLoaded(config.source);
        }
        handler.removeCallbacks(heartbeatTask);
        handler.postDelayed(heartbeatTask, 15000);
        // For local playback the config's encodedTextOverlays are applied after
        // listeners hear onLoaded.
        if (config.source.isLocal && config.encodedTextOverlays != null) {
          // text tracks are applied later on the handler
          try {
            applyEncodedTextOverlays(config.encodedTextOverlays);
          } catch (JSONException | UnsupportedEncodingException ex) {
            Log.getStackTraceString(ex);
          }
        }
        return true;
      case 104:
        try {
          // The cast is unchecked, so a wrong object type surfaces as a ClassCastException when
          // the pair's elements are read; that exception is logged.
          Pair<Track[], Track[]> tracksPair = (Pair<Track[], Track[]>) msg.obj;
          Track[] availableTracks = tracksPair.first;
          Track[] selectedTracks = tracksPair.second;
          for (PlayerOptions.Listener listener : listeners) {
            listener.onTracksChanged(availableTracks, selectedTracks);
          }
        } catch (ClassCastException e) {
          Log.getStackTraceString(e);
        }
        return true;
      case 107:
        // Unboxes the Float sent with message 107.
        float playbackSpeed = (float) msg.obj;
        for (PlayerOptions.Listener listener : listeners) {
          listener.onSpeedChanged(playbackSpeed);
        }
        return true;
      // Only logs bufferStart or bufferStop; listeners learn about buffering from message 105.
      case 102:
        try {
          if (logger != null) {
            String event = msg.arg1 == 1 ? "bufferStart" : "bufferStop";
            SessionEvents.sendEvent(logger, event);
          }
        } catch (Exception e) {
          Log.getStackTraceString(e);
        }
        return true;
      case 106:
        if (released) return true;
        try {
          if (logger != null) {
            SessionEvents.sendEvent(logger, "videoEnded");
          }
        } catch (Exception e) {
          Log.getStackTraceString(e);
        }
        for (PlayerOptions.Listener lis : listeners) lis.onEnded();
        return true;
      // The loaded flag is read here on the main thread, not in the ExoPlayer callback.
      case 108:
        // errors before loading are load errors, later ones are warnings
        (!loaded ? handler.obtainMessage(1, msg.obj) : handler.obtainMessage(103, msg.obj)).sendToTarget();
        return true;
      default:
        return false;
    }
  }

  /**
   * TEXT_OFF disables the text renderer and VIDEO_AUTO clears the video overrides so adaptive
   * selection resumes. Any other track id packs the renderer in bits 13 to 15, the group in bits 5
   * to 12 and the track in bits 0 to 4. For example, id 16484 is (2 << 13) | (3 << 5) | 4, which
   * is renderer 2, group 3, track 4.
   */
  public final void selectTrack(Track track) {
    if (exoPlayer == null || trackSelector == null) return;
    if (track == Track.TEXT_OFF) {
      // disable text renderer
      int textRendererIdx = -1;
      // If several text renderers exist, the loop keeps the last one found and only that one is
      // disabled.
      for (int i = 0; i < exoPlayer.getRendererCount(); i++) {
        if (exoPlayer.getRendererType(i) == C.TRACK_TYPE_TEXT) {
          textRendererIdx = i;
        }
      }
      if (textRendererIdx >= 0) {
        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(textRendererIdx, true));
      }
      return;
    } else if (track == Track.VIDEO_AUTO) {
      // enable adaptive video
      int videoRendererIdx = -1;
      for (int i = 0; i < exoPlayer.getRendererCount(); ++i) {
        if (exoPlayer.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
          videoRendererIdx = i;
        }
      }
      if (videoRendererIdx >= 0) {
        trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverrides(videoRendererIdx));
      }
      return;
    }

    final int id = track.id;
    final int rendererIndex = (id >> 13) & 0x7;
    final int groupIndex = (id >> 5) & 0xFF;
    final int trackIndex = id & 0x1F;
    if (rendererIndex < 0 || groupIndex < 0 || trackIndex < 0) {
      return;
    }
    MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
    if (info == null) {
      return;
    }
    // The renderer is re-enabled together with the override, so choosing a text track after
    // TEXT_OFF turns captions back on.
    TrackGroupArray groups = info.getTrackGroups(rendererIndex);
    // enable the renderer and override its selection
    trackSelector.setParameters(trackSelector.buildUponParameters()
        .setRendererDisabled(rendererIndex, false)
        .setSelectionOverride(rendererIndex, groups, new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)));
  }

  @Override
  public void dispose() {
    // destroy layout references
    context = null;
    // clear listeners
    listeners.clear();
    pendingItems.clear();
    callback = null;
    surfaceView = null;
    videoListener = null;
    analyticsListener = null;
    sizeListener = null;
    captionListener = null;
    cueListener = null;
    defaultCueListener = null;
    playerEventListener = null;
    mediaSourceEventListener = null;

    if (logger != null) {
      logger.stop();
    }
    // The runnables are removed while the fields still point to the posted instances, before they
    // are set to null.
    handler.removeCallbacks(progressTicker);
    handler.removeCallbacks(heartbeatTask);
    progressTicker = null;
    heartbeatTask = null;
  }

  @Override
  public void stop() {
    released = true;
    setPlayWhenReady(false);
    try {
      if (logger != null) {
        SessionEvents.sendEvent(logger, "stop");
      }
    } catch (Exception e) {
      Log.getStackTraceString(e);
    }
    if (exoPlayer != null) {
      exoPlayer.stop();
    }
    // The ticker is posted again when the next playback is ready.
    handler.removeCallbacks(progressTicker);
    config = null;
    pendingItems.clear();
    lastSecond = 0;
    playSecondsTotal = 0;
    uniquePlayedSeconds = 0;
    secondCounts = new int[0];
    prepared = false;
    loaded = false;
  }

  @Override
  public void setParameters(PlayerOptions.InitParams initParams) {
  }

  @Override
  public void addListener(PlayerOptions.Listener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  @Override
  public void removeListener(PlayerOptions.Listener listener) {
    if (listener != null) {
      listeners.remove(listener);
    }
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    try {
      if (logger != null) {
        String evt = playWhenReady ? "play" : "pause";
        SessionEvents.sendEvent(logger, evt);
      }
    } catch (Exception e) {
      Log.getStackTraceString(e);
    }
    if (exoPlayer != null) {
      exoPlayer.setPlayWhenReady(playWhenReady);
    }
  }

  @Override
  public boolean getPlayWhenReady() {
    // before the player exists, the configured value applies
    return exoPlayer != null ? exoPlayer.getPlayWhenReady() :
        config != null && config.source.playWhenReady;
  }

  @Override
  public void selectTracks(Track[] tracks) {
    if (tracks.length == 0) {
      return;
    }
    for (Track t : tracks) {
      try {
        selectTrack(t); // next selection will override previously selected track of same type
      } catch (NullPointerException e) {
        Log.getStackTraceString(e);
      }
    }
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public long getDuration() {
    return exoPlayer != null ? Math.max(exoPlayer.getDuration(), 0) : 0;
  }

  @Override
  public void seekTo(long timeMillis) {
    try {
      if (logger != null) {
        int seekPos = (int) timeMillis / 1000;
        JSONObject jo = new JSONObject();
        jo.put("target", seekPos);
        logger.addEvent("seekStart", jo.toString());
      }
    } catch (Exception e) {
      Log.getStackTraceString(e);
    }
    if (exoPlayer != null) {
      exoPlayer.seekTo(timeMillis);
    }
  }

  @Override
  public int getPlaybackState() {
    if (exoPlayer != null) {
      int exoState = exoPlayer.getPlaybackState();
      switch (exoState) {
        case Player.STATE_BUFFERING:
          return STATE_BUFFERING;
        case Player.STATE_ENDED:
          return STATE_ENDED;
        case Player.STATE_READY:
          return STATE_READY;
      }
    }
    return STATE_IDLE;
  }

  @Override
  public long getCurrentPosition() {
    return exoPlayer != null ? exoPlayer.getCurrentPosition() : 0;
  }

  /**
   * Requires config to be set. It prepares DRM first for local sources, then sets up the track
   * selector, the media source and optional clipping, the load control and the player, attaches
   * the listeners, seeks, and finally prepares.
   */
  public final void initPlayer()
      throws UnsupportedDrmException {
    if (config.source.isLocal) {
      // prepare DRM before the player is built
      prepareDrm();
    }

    trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());

    String audioLanguage = config.source.preferredLanguage;
    String textLanguage = config.textLanguage;
    // A text language other than "none" takes precedence, and the audio language preference is
    // then not applied at all.
    if (textLanguage != null && !textLanguage.equals("none")) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(textLanguage));
    } else if (!AegisUtils.isEmpty(audioLanguage)) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioLanguage(audioLanguage));
    }
    if (!config.source.isLocal) {
      // Bitrate and size caps apply only to non-local sources. The bitrate is in kbps, so 1500
      // becomes a cap of 1,500,000 bps. If it is not set, "desiredBitrate" is read from metaJson
      // instead.
      int desiredBitrate = config.source.desiredBitrate;
      if (desiredBitrate > 0 && desiredBitrate < Integer.MAX_VALUE) {
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(desiredBitrate * 1000));
      } else {
        try {
          // Throwing here sends a missing metaJson to the same catch as malformed JSON.
          if (config.metaJson == null) throw new JSONException("null not allowed");
          JSONObject json = new JSONObject(config.metaJson);
          desiredBitrate = json.getInt("desiredBitrate");
          if (desiredBitrate > 0) {
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(desiredBitrate * 1000));
          }
        } catch (JSONException e) {
          Log.getStackTraceString(e);
        }
      }
      trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(config.source.maxVideoWidth, config.source.maxVideoHeight));
    }

    String userAgent = AegisUtils.buildUserAgent(context, "VdoExo");
    Handler mainHandler = new Handler(Looper.getMainLooper());

    DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
    MediaSource mediaSource = createMediaSource(mediaDataSourceFactory, mediaSourceEventListener, mainHandler);
    DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = createDrmSessionManager(userAgent);

    // clip it, if required
    if (config.source.clipStartSeconds > 0 || config.source.clipEndSeconds > 0) {
      // update media source to a clipped one (positions in microseconds)
      long startUs = config.source.clipStartSeconds > 0 ? config.source.clipStartSeconds * 1000000L : 0;
      long endUs = config.source.clipEndSeconds > 0
          && config.source.clipEndSeconds < Integer.MAX_VALUE
          ? config.source.clipEndSeconds * 1000000L : Long.MIN_VALUE;
      mediaSource = new ClippingMediaSource(mediaSource, startUs, endUs);
    }

    // Max buffer is at least 15000 ms and defaults to 50000 ms; the 15000 ms minimum keeps it at
    // or above the min buffer.
    int bufferTillMs = config.source.maxBufferMs > 0
        ? Math.max(15000, config.source.maxBufferMs)
        : 50000;
    // For example, maxBufferMs 10000 becomes 15000, 0 leaves the default 50000, and 60000 stays
    // 60000. Playback starts after 2500 ms of buffer, or after 5000 ms following a rebuffer.
    DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
        .setBufferDurationsMs(15000, bufferTillMs, 2500, 5000)
        .createDefaultLoadControl();
    SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context),
        trackSelector, loadControl, drmSessionManager);

    // hook exoPlayer to view and listeners
    player.addListener(playerEventListener);
    // Without a view the holder is null, so video is decoded with no surface to show it.
    player.setVideoSurfaceHolder(surfaceView == null ? null : surfaceView.getHolder());
    player.addTextOutput(cueListener);
    player.addVideoListener(videoListener);
    player.addAnalyticsListener(analyticsListener);
    // Assigned before the seek and prepare calls, so the getters read the new player from then on.
    exoPlayer = player;

    long startPositionMs = config.source.startPositionMs;
    // A positive resume position from the load request overrides the configured start position.
    if (config.startPosition > 0) {
      startPositionMs = config.startPosition;
    }
    if (startPositionMs > 0) {
      player.seekTo(startPositionMs);
    }
    player.setPlayWhenReady(config.source.playWhenReady);
    // resetPosition is true only when no seek was made, so a seek to a positive start position is
    // kept through prepare.
    player.prepare(mediaSource, startPositionMs <= 0, false);
  }

  /**
   * Decodes the base64 text (NO_WRAP) as UTF-8 JSON and parses it into overlays. An empty result
   * does nothing. Otherwise the overlays are posted to the main handler, and callback is checked
   * when the post runs, so a callback cleared in the meantime receives nothing.
   */
  public void applyEncodedTextOverlays(final String encoded) throws UnsupportedEncodingException, JSONException {
    String json = new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8");
    TextOverlay[] overlays = AegisUtils.parseTextOverlays(json);
    if (overlays.length == 0) return;
    handler.post(() -> {
      if (callback != null) {
        callback.onTextOverlays(overlays);
      }
    });
  }

  public abstract void setUpPlayback(LoadParams loadParams);

  /** Turns the loader's request into the parameters of this player's source. */
  public void onLoadRequest(Loader.LoadRequest request) {
    PlayerOptions.SourceConfig source = new PlayerOptions.SourceConfig(request.videoId, request.config.offline);
    source.otp = request.config.otp;
    source.playbackInfo = request.config.playbackInfo;
    config = new LoadParams(source, request.json, request.position, null, null, request.offlinePayload);
  }

  /**
   * Walks the cause chain. For example, a RuntimeException caused by an IllegalStateException
   * whose message contains "setSurface" counts as a surface error.
   */
  public boolean isSurfaceError(Throwable throwable) {
    while (throwable != null) {
      if (throwable instanceof IllegalStateException
          || throwable instanceof IllegalArgumentException) {
        String message = throwable.getMessage();
        if (message != null && message.contains("setSurface")) {
          return true;
        }
      }
      throwable = throwable.getCause();
    }
    return false;
  }

  /**
   * Lists every track in every renderer's groups whose support level, taken from the low three
   * bits, is 4 or 3. An empty array is returned before the player exists or before tracks are
   * mapped.
   */
  public final Track[] buildAvailableTracks() {
    if (exoPlayer == null || trackSelector == null) return new Track[0];
    MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
    if (info == null) return new Track[0];
    List<Track> collected = new ArrayList<>();
    for (int r = 0; r < info.getRendererCount(); ++r) {
      TrackGroupArray groups = info.getTrackGroups(r);
      int rendererType = exoPlayer.getRendererType(r);
      for (int g = 0; g < groups.length; ++g) {
        com.google.android.exoplayer2.source.TrackGroup tg = groups.get(g);
        for (int t = 0; t < tg.length; ++t) {
          int isSelected = info.getTrackSupport(r, g, t) & 7;
          if (isSelected == 4
              || isSelected == 3) {
            collected.add(
                AegisUtils.createEntry(r, g, t, rendererType, tg.getFormat(t)));
          }
        }
      }
    }
    return collected.toArray(new Track[0]);
  }

  /**
   * Returns at most one entry per renderer: the track its current selection is using. Renderers
   * with no selection, or whose group is no longer in the mapped info, are skipped.
   */
  public final Track[] buildSelectedTracks() {
    if (exoPlayer == null || trackSelector == null) return new Track[0];
    TrackSelectionArray currentSelections = exoPlayer.getCurrentTrackSelections();
    MappingTrackSelector.MappedTrackInfo tracksInfo = trackSelector.getCurrentMappedTrackInfo();
    if (currentSelections == null || currentSelections.length == 0 || tracksInfo == null) {
      return new Track[0];
    }
    List<Track> collected = new ArrayList<>();
    // find selected indices in track group
    for (int r = 0; r < tracksInfo.getRendererCount(); ++r) {
      // for each renderer
      TrackSelection ts = currentSelections.get(r);
      if (/* disabled */ ts == null) continue;
      // determine group of selected track
      int groupIndex = tracksInfo.getTrackGroups(r).indexOf(ts.getTrackGroup()); // track group index
      if (groupIndex == -1) { // track already removed
        continue;
      }
      int trackIndex = ts.getSelectedIndexInTrackGroup();
      Format format = ts.getSelectedFormat();
      collected.add(
          AegisUtils.createEntry(r, groupIndex, trackIndex, exoPlayer.getRendererType(r), format));
    }
    return collected.toArray(new Track[0]);
  }

  // progress update scheduling
  public Runnable heartbeatTask = new Runnable() {
    @Override
    public void run() {
      try {
        if (logger != null) {
          logger.addBeat(buildStatsJson(BasePlayer.this));
        }
      } catch (Exception e) {
        Log.getStackTraceString(e);
      } finally {
        handler.postDelayed(heartbeatTask, 15000);
      }
    }
  };

  @Override
  public void setPlaybackSpeed(float playbackSpeed) {
    if (exoPlayer != null) {
      PlaybackParameters playbackParameters = playbackSpeed > 0
          ? new PlaybackParameters(playbackSpeed, 1.0f, false)
          : PlaybackParameters.DEFAULT;
      exoPlayer.setPlaybackParameters(playbackParameters);
    }
  }

  @Override
  public float getPlaybackSpeed() {
    // Reports 1.0 when no player exists.
    return exoPlayer != null ? exoPlayer.getPlaybackParameters().speed : 1.0f;
  }

  @Override
  public Track[] getAvailableTracks() {
    return buildAvailableTracks();
  }

  @Override
  public Track[] getSelectedTracks() {
    return buildSelectedTracks();
  }

  /**
   * Subclasses build the source; initPlayer passes mediaSourceEventListener and a main-looper
   * handler for its events.
   */
  public abstract MediaSource createMediaSource(DataSource.Factory dataSourceFactory, MediaSourceEventListener eventListener, Handler eventHandler);

  /**
   * Called only for local sources, before the player is built.
   */
  public abstract void prepareDrm();

  /**
   * An UnsupportedDrmException thrown here is mapped in message 2 to code 1251 or 6151.
   */
  public abstract DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(String userAgent) throws UnsupportedDrmException;

  /**
   * Reads captionListener on each cue, so replacing that field takes effect without registering
   * anything with the player again.
   */
  public TextOutput defaultCueListener = new TextOutput() {
    @Override
    public void onCues(List<Cue> cues) {
      TextOutput listener = captionListener;
      if (listener != null) {
        listener.onCues(cues);
      }
    }
  };
  public MediaSourceEventListener mediaSourceEventListener = new LoggingAnalyticsListener();

}
