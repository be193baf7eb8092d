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

import com.vdocipher.aegis.player.PlayerOptions;
import com.vdocipher.aegis.player.VdoPlayer;

import playback.meta.ErrorCodes;
import common.Pairs.StringPair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import overlay.TextOverlay;
import telemetry.BaseSession;
import tracking.SessionEvents;
import tracks.Track;
import app.aegis.AegisUtils;

/**
 * Base for players that wrap the underlying engine; engine callbacks are turned into handler
 * messages and delivered to listeners on the main thread, so listener calls never run on the
 * engine's callback thread.
 */
public abstract class BasePlayer implements PlaybackHandler, Handler.Callback {
  
  // main-thread handler that dispatches the player's messages
  public final Handler handler;

  /**
   * Holds the last raw state code from the event listener: 1 idle, 2 buffering, 3 ready, 4 ended;
   * read from the main thread while written by callbacks, hence volatile.
   */
  public volatile int playbackState = 1;
  /**
   * prepared is set once on the first ready state; loaded decides whether an error is a load error
   * or a warning; released makes most queued messages no-ops after stop().
   */
  public volatile boolean prepared = false, loaded = false, released = false;
  /**
   * When true, errors with code 6121 are dropped and queued player starts (message 2) are skipped.
   */
  public boolean suppressErrors = false;
  
  // playback statistics
  public long playSecondsTotal = 0, uniquePlayedSeconds = 0, lastSecond = 0;
  /**
   * One counter per media second, sized when playback is first ready; empty until then and after
   * stop(), so no second is counted before that.
   */
  public int[] secondCounts = new int[0];
  public PlaybackHandler.Callback callback;
  public PlaybackHandler.VideoSizeListener sizeListener;
  public final BaseSession logger;
  
  public BasePlayer(Context context, SurfaceView surfaceView, BaseSession logger) {
    this.context = context;
    this.surfaceView = surfaceView;
    handler = new Handler(Looper.getMainLooper(), this);
    // forward cue (caption) events to listener
    cueListener = defaultCueListener;
    // set up event listeners
    listeners = new CopyOnWriteArraySet<>();
    // Cleared by stop() and dispose().
    pendingItems = new ArrayList<StringPair>();
    this.logger = logger;
  }

  /**
   * Maps an engine error to the code, message and info that listeners and reports receive.
   */
  public abstract PlaybackError createPlaybackError(w4.g_2 e);

  public Context context;

  // surface the video is rendered to
  public SurfaceView surfaceView;

  // player and its track selector
  public e6.c_2 trackSelector;
  public w4.h_2 exoPlayer;

  public PlaybackHandler.LoadParams config;
  public v5.k_2 captionListener;
  public final CopyOnWriteArraySet<PlayerOptions.Listener> listeners;
  public final List<StringPair> pendingItems;

  public v5.k_2 cueListener;

  /**
   * Logs each size change as a "vsize" event and forwards only positive sizes; the size listener
   * is cast to VdoPlayer.VideoSizeHandler, so another implementation would throw here.
   */
  public h6.i_2 videoListener = new h6.i_2() {
    @Override
    public void b(int width, int height,
                  int unappliedRotationDegrees, float pixelWidthHeightRatio) {
      String.format(Locale.US, "size: %d x %d (pr %f)",
          width, height, pixelWidthHeightRatio);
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
      PlaybackHandler.VideoSizeListener listener = sizeListener;
      if (width > 0 && height > 0 && listener != null) {
        VdoPlayer.VideoSizeHandler vsh = (VdoPlayer.VideoSizeHandler) listener;
        vsh.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
      }
    }

    @Override
    public void m() {

    }
  };

  /**
   * Logs decoder names per track type: 1 goes out as "acdc", 2 as "vcdc"; other types are ignored.
   */
  public x4.c_2 analyticsListener = new x4.c_2() {
    @Override
    public void h(x4.c_2.a_2 eventTime, int trackType, String decoderName, long initializationDurationMs) {
      try {
        switch (trackType) {
          case 1:
            if (logger != null) {
              JSONObject jo = new JSONObject();
              jo.put("cdc", decoderName);
              logger.addEvent("acdc", jo.toString());
            }
            break;
          case 2:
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
   * even after an exception, so only removeCallbacks in dispose() stops it.
   */
  public Runnable progressTicker = new Runnable() {
    // WARNING, .removeCallbacks removes ALL callbacks of this Runnable

    public long lastPosition = 0L;

    @Override
    public void run() {
      try {
        // notify progress listeners when the position changed
        long position = getCurrentPosition();
        if (position != lastPosition) {
          for (PlayerOptions.Listener lis : listeners) {
            lis.onPositionChanged(position);
          }
        }
        // Truncates to whole seconds; 2499 ms gives second 2.
        int second = (int) TimeUnit.MILLISECONDS.toSeconds(position);
        // With two ticks per second each second is seen about twice; only the step from the last
        // second to the next counts, so seeks and repeated ticks add nothing. Example: 4 then 5
        // counts, 4 then 9 does not.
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
        // Updated on every tick, including after a seek, so counting resumes from the new
        // position.
        lastSecond = second;
        lastPosition = position;
      } catch (Exception e) {
        Log.getStackTraceString(e);
      }
      handler.postDelayed(progressTicker, 500);
    }
  };

  /**
   * Builds the heartbeat payload; every value falls back to 0 without a player or session, and
   * fields from "vo" on are fixed values.
   */
  public static String buildStatsJson(BasePlayer player) throws JSONException {
    BaseSession ls = player.logger;

    // current values
    long buf = player.exoPlayer == null ? 0 : (player.exoPlayer.k() - player.exoPlayer.t());
    if (buf < 0) buf = 0; // to safely cast into int

    // calculated values
    int t = ls == null ? 0 : ls.elapsedTime();
    int pt = player.exoPlayer == null ? 0 : (int) (player.exoPlayer.t() / 1000);
    int bl = (int) TimeUnit.MILLISECONDS.toSeconds(buf);
    int st;
    // st codes: -1 not prepared, 3 ended, 1 playing, 2 paused.
    if (!player.prepared) st = -1; // not prepared
    else if (player.getPlaybackState() == 4) st = 3; // ended
    else if (player.getPlayWhenReady()) st = 1; // playing
    else st = 2; // paused
    // Narrowed to int; the JSON carries ints.
    int tp = (int) player.playSecondsTotal;
    int tc = (int) player.uniquePlayedSeconds;
    boolean ib = player.getPlaybackState() == 2;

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

  /**
   * Engine callbacks; each posts a message to the handler so listener work runs on the main
   * looper.
   */
  public w4.f0_2.a_2 playerEventListener = new w4.f0_2.a_2() {
    @Override
    public void n(o5.d0_2 trackGroups, e6.i_2 trackSelections) {
      Track[] availableTracks = BasePlayer.this.buildAvailableTracks();
      Track[] selectedTracks = BasePlayer.this.buildSelectedTracks();
      // Tracks are read here, in the callback, and the snapshot is passed with the message.
      handler.obtainMessage(104, Pair.create(availableTracks, selectedTracks)).sendToTarget();
    }

    @Override
    public void e(boolean isLoading) {
    }

    @Override
    public void f(int reason) {
    }

    @Override
    public void l(w4.d0_2 playbackParameters) {
      Float playbackSpeed = playbackParameters.a;
      Message msg = handler.obtainMessage(107, playbackSpeed);
      msg.sendToTarget();
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
      // The previous state is read before it is overwritten so buffering start and stop are
      // reported once per transition, not per callback.
      int oldState = BasePlayer.this.playbackState;
      BasePlayer.this.playbackState = playbackState;
      switch (playbackState) {
        case 2: {
          if (oldState != 2) {
            // buffering has started
            Message msg = handler.obtainMessage(102, 1, 0);
            msg.sendToTarget();
          }
          break;
        }
        case 1:
          break;
        case 3: {
          // Only the first ready state does the prepare work; later ready states after seeks or
          // rebuffering only report buffer stop.
          if (!prepared) {
            prepared = true;
            // send prepared
            handler.obtainMessage(101).sendToTarget();

            // start progress ticker
            long durationTotal = getDuration();
            int seconds = 0;
            // Per-second counts only for durations under 3 hours; a 2 h video gets 7200 slots,
            // longer or unknown durations get none.
            if (durationTotal > 0 && durationTotal < TimeUnit.HOURS.toMillis(3)) {
              // limit to 3 hours
              seconds = (int) TimeUnit.MILLISECONDS.toSeconds(durationTotal); // 1 per second
            }
            secondCounts = new int[seconds];
            Arrays.fill(secondCounts, 0);
            // Starts the progress ticker; prepared stays true until stop(), which keeps it from
            // being posted twice per playback.
            handler.post(progressTicker);
          }
          if (oldState == 2) {
            // buffering has stopped
            Message msg = handler.obtainMessage(102, 0, 0);
            msg.sendToTarget();
          }
          break;
        }
        case 4: {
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
    public void w(w4.m0_2 timeline, Object manifest, int reason) {

    }

    @Override
    public void K(final w4.g_2 error) {
      final PlaybackError pe = createPlaybackError(error);
      // Code 6121 is dropped entirely while suppressErrors is set, so no load error or warning is
      // raised for it.
      if (suppressErrors && pe.errorCode == 6121) {
        return;
      }
      handler.obtainMessage(108, pe).sendToTarget();
    }
  };

  // further deferring event handling, from Exo to master handler to Listeners
  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        if (released) return true;
        // Only the first load error reaches listeners; it also marks the player loaded, so later
        // errors go out as warnings.
        if (!loaded) {
          loaded = true;
          // onLoadError
          PlaybackError pe = (PlaybackError) msg.obj;
          try {
            if (logger != null) {
              SessionEvents.sendLoadError(logger, config.data, "VdoExo", pe);
            }
          } catch (JSONException | NullPointerException e) {
            Log.getStackTraceString(e);
          }
          for (PlayerOptions.Listener lis : listeners) {
            lis.onError(config.type, new h6.c_2(
                pe.errorCode, pe.errorMessage, pe.errorInfo.e));
          }
          // send error report
          try {
            AegisUtils.sendErrorReport(context, config, pe.errorInfo, new Throwable("LoadError_" + pe.errorCode));
          } catch (Exception e) {
            Log.getStackTraceString(e);
          }
        }
        return true;

      case 2:
        if (released || suppressErrors) return true;
        try {
          // Player creation failures are turned into a load error through message 1, not thrown to
          // the sender.
          initPlayer();
        } catch (Exception | NoClassDefFoundError e) {
          String stack = Log.getStackTraceString(e);
          t6.h_2 errorInfo = new t6.h_2("startFail", -1, null, stack);
          int errorCode = 6101;
          if (e instanceof a5.v_2) {
            a5.v_2 dse = (a5.v_2) e;
            // DRM session failures with g equal to 1 map to 1251, others to 6151; any other
            // failure is 6101.
            if (dse.g == 1) {
              errorCode = 1251;
            } else {
              errorCode = 6151;
            }
          }
          PlaybackError pe = new PlaybackError(errorCode, ErrorCodes.getErrorMessage(errorCode), errorInfo);
          handler.obtainMessage(1, pe).sendToTarget();
        }
        return true;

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
          lis.onWarning(config.type, new h6.c_2(
              pe.errorCode, pe.errorMessage, pe.errorInfo.e));
        }
        return true;
      case 105:
        int playbackStateCode = msg.arg2;
        boolean playWhenReady = msg.arg1 != 0;
        for (PlayerOptions.Listener lis : listeners) {
          lis.onPlayerStateChanged(playWhenReady, playbackStateCode);
        }
        return true;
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
          lis.onLoaded(config.type);
        }
        // For local playback the config url is read as encoded text overlays, applied after
        // listeners hear onLoaded.
        if (config.type.isLocal && config.url != null) {
          // text tracks are applied later on the handler
          try {
            applyEncodedTracks(config.url);
          } catch (JSONException | UnsupportedEncodingException ex) {
            Log.getStackTraceString(ex);
          }
        }
        return true;
      case 104:
        try {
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
        // The speed arrives boxed as a Float from message 107.
        float playbackSpeed = (float) msg.obj;
        for (PlayerOptions.Listener listener : listeners) {
          listener.onSpeedChanged(playbackSpeed);
        }
        return true;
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
        for (PlayerOptions.Listener lis : listeners) lis.onEnded(config.type);
        return true;
      case 108:
        // errors before loading are load errors, later ones are warnings
        (!loaded ? handler.obtainMessage(1, msg.obj) : handler.obtainMessage(103, msg.obj)).sendToTarget();
        return true;
      default:
        return false;
    }
  }

  /**
   * TEXT_OFF and VIDEO_AUTO are handled specially; any other track id packs renderer, group and
   * track indexes.
   */
  public final void selectTrack(Track track) {
    if (exoPlayer == null || trackSelector == null) return;
    if (track == Track.TEXT_OFF) {
      // disable text renderer
      int textRendererIdx = -1;
      // If several renderers match the type, the last one is used.
      for (int i = 0; i < exoPlayer.m(); i++) {
        if (exoPlayer.s(i) == 3) {
          textRendererIdx = i;
        }
      }
      if (textRendererIdx >= 0) {
        e6.c_2.e_2 parametersBuilder = trackSelector.f().a();
        parametersBuilder.b(textRendererIdx, true);
        trackSelector.l(parametersBuilder);
      }
      return;
    } else if (track == Track.VIDEO_AUTO) {
      // enable adaptive video
      int videoRendererIdx = -1;
      for (int i = 0; i < exoPlayer.m(); ++i) {
        if (exoPlayer.s(i) == 2) {
          videoRendererIdx = i;
        }
      }
      if (videoRendererIdx >= 0) {
        e6.c_2.e_2 parametersBuilder = trackSelector.f().a();
        Map<o5.d0_2, e6.c_2.f_2> overrides = parametersBuilder
            .x.get(videoRendererIdx);
        if (overrides != null && !overrides.isEmpty()) {
          // Removing video overrides lets adaptive selection choose again.
          parametersBuilder.x.remove(videoRendererIdx);
        }
        trackSelector.l(parametersBuilder);
      }
      return;
    }

    final int id = track.id;
    // Id layout: bits 13 to 15 renderer, bits 5 to 12 group, bits 0 to 4 track; id 8227 gives
    // renderer 1, group 1, track 3. Masks make the values non-negative, so the next check never
    // fires.
    final int rendererIndex = (id >> 13) & 0x7;
    final int groupIndex = (id >> 5) & 0xFF;
    final int trackIndex = id & 0x1F;
    if (rendererIndex < 0 || groupIndex < 0 || trackIndex < 0) {
      String.format(Locale.US, "bad index + [%d, %d, %d]", rendererIndex, groupIndex, trackIndex);
      return;
    }
    e6.e_2.a_2 info = trackSelector.c;
    if (info == null) {
      return;
    }
    o5.d0_2 groups = info.c[rendererIndex];
    e6.c_2.f_2 override = new e6.c_2.f_2(groupIndex, trackIndex);
    e6.c_2.e_2 parametersBuilder = trackSelector.f().a();

    // enable renderer
    parametersBuilder.b(rendererIndex, false);
    {
      // add override
      Map<o5.d0_2, e6.c_2.f_2> rendererOverrides
          = parametersBuilder.x.get(rendererIndex);
      if (rendererOverrides == null) {
        rendererOverrides = new HashMap<>();
        parametersBuilder.x.put(rendererIndex, rendererOverrides);
      }
      // The override is replaced only when absent or different, so reselecting the same track
      // leaves parameters unchanged.
      if (!rendererOverrides.containsKey(groups)
          || !g6.t_2.a(rendererOverrides.get(groups), override)) {
        rendererOverrides.put(groups, override);
      }
    }
    trackSelector.l(parametersBuilder);
  }

  /**
   * Drops references and stops both periodic tasks; the tasks are nulled after removal, so calling
   * dispose again posts nothing but the handler keeps no task to remove.
   */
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
    // Must come before the fields are nulled, since removeCallbacks needs the same Runnable
    // instance.
    handler.removeCallbacks(progressTicker);
    handler.removeCallbacks(heartbeatTask);
    progressTicker = null;
    heartbeatTask = null;
  }

  @Override
  public void stop() {
    // Set first so messages already queued from the engine are ignored during and after the stop.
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
      ((w4.a_2) exoPlayer).l(false);
    }
    // Resets per-playback state; handlers that still read config after this will meet null.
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
  public void setInitParams(PlayerOptions.InitParams initParams) {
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
      exoPlayer.c(playWhenReady);
    }
  }

  /**
   * Returns the engine value once a player exists, otherwise the configured start flag, and false
   * with no config.
   */
  @Override
  public boolean getPlayWhenReady() {
    // before the player exists, the configured value applies
    return exoPlayer != null ? exoPlayer.d() :
        config != null && config.type.playWhenReady;
  }

  @Override
  public void selectTracks(Track[] tracks) {
    if (tracks.length == 0) {
      return;
    }
    for (Track t : tracks) {
      try {
        // Exceptions other than NullPointerException propagate and stop later selections.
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
    return exoPlayer != null ? exoPlayer.e() : 0;
  }

  @Override
  public void seekTo(long timeMillis) {
    try {
      if (logger != null) {
        // The cast applies before the division, so positions beyond about 24.8 days overflow the
        // int.
        int seekPos = (int) timeMillis / 1000;
        JSONObject jo = new JSONObject();
        jo.put("target", seekPos);
        logger.addEvent("seekStart", jo.toString());
      }
    } catch (Exception e) {
      Log.getStackTraceString(e);
    }
    if (exoPlayer != null) {
      exoPlayer.j(exoPlayer.q(), timeMillis);
    }
  }

  /**
   * Unknown engine states and a missing player both report 1.
   */
  @Override
  public int getPlaybackState() {
    if (exoPlayer != null) {
      int exoState = exoPlayer.f();
      switch (exoState) {
        case 2:
          return 2;
        case 4:
          return 4;
        case 3:
          return 3;
      }
    }
    return 1;
  }

  @Override
  public long getCurrentPosition() {
    return exoPlayer != null ? exoPlayer.t() : 0;
  }

  /**
   * Builds the engine, applies selection and buffer settings, attaches surface and listeners, then
   * starts preparing; must run with config set.
   */
  public final void initPlayer()
      throws a5.v_2 {
    if (config.type.isLocal) {
      // prepare DRM before the player is built
      prepareDrm();
    }

    e6.a_2.d_2 trackSelectionFactory
        = new e6.a_2.d_2();
    trackSelector = new e6.c_2(trackSelectionFactory);

    String audioLanguage = config.type.preferredLanguage;
    String textLanguage = config.detail;
    // A text language other than "none" takes the preferred-language slot ahead of the audio
    // language.
    if (textLanguage != null && !textLanguage.equals("none")) {
      e6.c_2.e_2 parametersBuilder = trackSelector.f().a();
      parametersBuilder.b = textLanguage;
      trackSelector.k(parametersBuilder.a());
    } else if (!AegisUtils.isEmpty(audioLanguage)) {
      e6.c_2.e_2 parametersBuilder = trackSelector.f().a();
      parametersBuilder.b = audioLanguage;
      trackSelector.k(parametersBuilder.a());
    }
    if (!config.type.isLocal) {
      int desiredBitrate = config.type.desiredBitrate;
      // A configured bitrate in kbps wins; otherwise "desiredBitrate" from the JSON data is tried.
      // Both are multiplied by 1000 into bps.
      if (desiredBitrate > 0 && desiredBitrate < Integer.MAX_VALUE) {
        e6.c_2.e_2 parametersBuilder = trackSelector.f().a();
        parametersBuilder.h = desiredBitrate * 1000;
        trackSelector.l(parametersBuilder);
      } else {
        try {
          if (config.data == null) throw new JSONException("null not allowed");
          JSONObject json = new JSONObject(config.data);
          desiredBitrate = json.getInt("desiredBitrate");
          if (desiredBitrate > 0) {
            e6.c_2.e_2 parametersBuilder = trackSelector.f().a();
            parametersBuilder.h = desiredBitrate * 1000;
            trackSelector.l(parametersBuilder);
          }
        } catch (JSONException e) {
          Log.getStackTraceString(e);
        }
      }

      e6.c_2.e_2 parametersBuilder = trackSelector.f().a();
      parametersBuilder.t = config.type.maxVideoWidth;
      parametersBuilder.u = config.type.maxVideoHeight;
      trackSelector.l(parametersBuilder);
    }

    String userAgent = AegisUtils.buildUserAgent(context, "VdoExo");
    Handler mainHandler = new Handler(Looper.getMainLooper());

    f6.h_2.a_2 mediaDataSourceFactory = new f6.p_2(context, userAgent);
    o5.s_2 listener = mediaSourceEventListener;
    o5.l_2 mediaSource = createMediaSource(mediaDataSourceFactory, listener, mainHandler);
    a5.k_2<a5.o_2> drmSessionManager = createDrmSessionManager(userAgent);

    // clip it, if required
    if (config.type.clipStartSeconds > 0 || config.type.clipEndSeconds > 0) {
      // update media source to a clipped one
      long startMs = config.type.clipStartSeconds > 0 ? config.type.clipStartSeconds * 1000 : 0;
      long endMs = config.type.clipEndSeconds > 0
          && config.type.clipEndSeconds < Integer.MAX_VALUE
          ? config.type.clipEndSeconds * 1000 : Long.MIN_VALUE;
      mediaSource = new o5.d_2(mediaSource, startMs, endMs);
    }

    // exo player setup
    w4.f_2 renderersFactory = new w4.f_2(context);
    renderersFactory.b = 0;

    // Max buffer is at least 15000 ms and defaults to 50000 ms; the 15000 ms minimum keeps it at
    // or above the min buffer checked below.
    int bufferTillMs = config.type.maxBufferMs > 0
        ? Math.max(15000, config.type.maxBufferMs)
        : 50000;
    // validate the buffer durations
    g.b_2.g(true);
    // Each check requires its first value to be at least the second; the values repeat those
    // passed to the load control below.
    w4.d_2.a(2500, 0, "bufferForPlaybackMs", "0");
    w4.d_2.a(5000, 0, "bufferForPlaybackAfterRebufferMs", "0");
    w4.d_2.a(15000, 2500, "minBufferMs", "bufferForPlaybackMs");
    w4.d_2.a(15000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
    w4.d_2.a(bufferTillMs, 15000, "maxBufferMs", "minBufferMs");
    g.b_2.g(true);
    f6.l_2 allocator = new f6.l_2(true, 65536);
    w4.d_2 lc = new w4.d_2(allocator,
        15000,
        15000,
        bufferTillMs,
        2500,
        5000,
        -1,
        true,
        0,
        false);

    Context context = this.context;
    Looper looper = Looper.myLooper();
    if (looper == null) {
      looper = Looper.getMainLooper();
    }
    x4.a_2.a_3 analyticsCollectorFactory = new x4.a_2.a_3();
    // shared bandwidth meter, created once
    f6.c_2 bandwidthMeter;
    // The bandwidth meter is created once per process, under a class lock, and shared by every
    // player.
    synchronized (w4.i_2.class) {
      if (w4.i_2.a == null) {
        f6.n_2.a_2 meterBuilder = new f6.n_2.a_2(context);
        w4.i_2.a = new f6.n_2(meterBuilder.a, meterBuilder.b, meterBuilder.c, meterBuilder.d, false);
      }
      bandwidthMeter = w4.i_2.a;
    }
    w4.l0_2 player = new w4.l0_2(context, renderersFactory, trackSelector, lc,
        drmSessionManager, bandwidthMeter, analyticsCollectorFactory, looper);

    // hook exoPlayer to view and listeners
    player.u(playerEventListener);
    SurfaceHolder holder = surfaceView == null ? null : surfaceView.getHolder();
    player.z();
    player.w();
    // The holder and callback let the engine follow surface creation and destruction.
    player.q = holder;
    if (holder != null) {
      holder.addCallback(player.e);
      Surface surface = holder.getSurface();
      // A surface that is not valid yet is attached later through the holder callback.
      if (surface != null && surface.isValid()) {
        player.x(surface, false);
        Rect surfaceFrame = holder.getSurfaceFrame();
        player.v(surfaceFrame.width(), surfaceFrame.height());
      } else {
        player.x(null, false);
        player.v(0, 0);
      }
    } else {
      player.x(null, false);
      player.v(0, 0);
    }
    v5.k_2 textOutput = cueListener;
    if (!player.w.isEmpty()) {
      textOutput.d(player.w);
    }
    player.h.add(textOutput);
    player.f.add(videoListener);
    player.z();
    player.m.g.add(analyticsListener);
    exoPlayer = player;

    int startPositionMs = config.type.startPositionMs;
    // A positive seekWindow overrides the configured start position.
    if (config.seekWindow > 0) {
      startPositionMs = config.seekWindow;
    }
    if (startPositionMs > 0) {
      player.j(player.q(), startPositionMs);
    }
    player.c(config.type.playWhenReady);
    // Position is reset only when there is no start position, so a seek made above is kept.
    boolean resetPosition = startPositionMs <= 0;

    // tell it to start preparing with our media source
    player.z();
    // Any previous media source is released from the analytics collector before the new one is
    // attached.
    o5.l_2 previousSource = player.v;
    if (previousSource != null) {
      previousSource.a(player.m);
      player.m.U();
    }
    player.v = mediaSource;
    mediaSource.g(player.d, player.m);
    y4.e_2 audioFocusManager = player.n;
    int playerCommand;
    // Audio focus is requested only when playback should start right away.
    if (player.d()) {
      if (audioFocusManager.d != 0) {
        audioFocusManager.a(true);
      }
      playerCommand = 1;
    } else {
      playerCommand = -1;
    }
    player.y(player.d(), playerCommand);
    w4.o_2 internalPlayer = player.c;
    internalPlayer.k = mediaSource;
    w4.c0_2 playbackInfo = internalPlayer.v(resetPosition, false, 2);
    internalPlayer.o = true;
    internalPlayer.n++;
    // Message 0 tells the internal player to prepare with this source; arg1 carries the reset
    // flag.
    internalPlayer.f.m.a.obtainMessage(0, resetPosition ? 1 : 0, 0, mediaSource).sendToTarget();
    internalPlayer.D(playbackInfo, false, 4, 1, false);
  }

  /**
   * The input is Base64 of UTF-8 JSON; an empty caption list delivers nothing.
   */
  public void applyEncodedTracks(final String encoded) throws UnsupportedEncodingException, JSONException {
    String json = new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8");
    TextOverlay[] captions = AegisUtils.parseTextOverlays(json);
    if (captions.length == 0) return;
    // Delivered on the handler; if the callback is null by then, the overlays are dropped.
    handler.post(() -> {
      if (callback != null) {
        callback.onTextOverlays(captions);
      }
    });
  }

  public abstract void setUpPlayback(LoadParams loadParams);

  /**
   * Walks the whole cause chain looking for state or argument errors whose message mentions
   * "setSurface".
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

  public final Track[] buildAvailableTracks() {
    if (exoPlayer == null || trackSelector == null) return new Track[0];
    e6.e_2.a_2 info = trackSelector.c;
    if (info == null) return new Track[0];
    List<Track> collected = new ArrayList<>();
    for (int r = 0; r < info.a; ++r) {
      o5.d0_2 groups = info.c[r];
      int rendererType = exoPlayer.s(r);
      for (int g = 0; g < groups.g; ++g) {
        o5.c0_2 tg = groups.h[g];
        for (int t = 0; t < tg.g_3; ++t) {
          // The low 3 bits are the support level; only levels 4 and 3 are listed.
          int isSelected = info.d[r][g][t] & 7;
          if (isSelected == 4
              || isSelected == 3) {
            collected.add(
                AegisUtils.createEntry(r, g, t, rendererType, tg.h[t]));
          }
        }
      }
    }
    return collected.toArray(new Track[0]);
  }

  public final Track[] buildSelectedTracks() {
    if (exoPlayer == null || trackSelector == null) return new Track[0];
    e6.i_2 currentSelections = exoPlayer.r();
    e6.e_2.a_2 tracksInfo = trackSelector.c;
    if (currentSelections == null || currentSelections.a == 0 || tracksInfo == null) {
      return new Track[0];
    }
    List<Track> collected = new ArrayList<>();
    // find selected indices in track group
    for (int r = 0; r < tracksInfo.a; ++r) {
      // for each renderer
      e6.h_2 ts = currentSelections.b[r];
      if (/* disabled */ ts == null) continue;
      // determine group of selected track
      int groupIndex = tracksInfo.c[r].a(ts.j()); // track group index
      // -1 means the selected group is no longer among the renderer's groups.
      if (groupIndex == -1) { // track already removed
        continue;
      }
      int selectionReason = ts.i();
      w4.v_2 format = ts.l();
      collected.add(
          AegisUtils.createEntry(r, groupIndex, selectionReason, exoPlayer.s(r), format));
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
        // Rescheduled in finally, so heartbeats keep every 15 s through failures until dispose()
        // removes them.
        handler.postDelayed(heartbeatTask, 15000);
      }
    }
  };

  @Override
  public void setPlaybackSpeed(float playbackSpeed) {
    if (exoPlayer != null) {
      // Non-positive speeds fall back to the default parameters.
      w4.d0_2 playbackParameters = playbackSpeed > 0
          ? new w4.d0_2(playbackSpeed, 1.0f, false)
          : w4.d0_2.e;
      exoPlayer.b(playbackParameters);
    }
  }

  @Override
  public float getPlaybackSpeed() {
    return exoPlayer != null ? exoPlayer.g().a : 1.0f;
  }

  @Override
  public Track[] getAvailableTracks() {
    return buildAvailableTracks();
  }

  @Override
  public Track[] getSelectedTracks() {
    return buildSelectedTracks();
  }

  public abstract o5.l_2 createMediaSource(f6.h_2.a_2 dataSourceFactory, o5.s_2 eventListener, Handler eventHandler);

  public abstract void prepareDrm();

  public abstract a5.k_2<a5.o_2> createDrmSessionManager(String userAgent) throws a5.v_2;

  /**
   * Forwards cues to whatever captionListener holds at delivery time, so it can be swapped after
   * the player is built.
   */
  public v5.k_2 defaultCueListener = new v5.k_2() {
    @Override
    public void d(List<v5.b_2> cues) {
      v5.k_2 listener = captionListener;
      if (listener != null) {
        listener.d(cues);
      }
    }
  };
  public o5.s_2 mediaSourceEventListener = new LoggingAnalyticsListener();

}
