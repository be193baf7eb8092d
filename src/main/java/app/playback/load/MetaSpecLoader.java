/*
 * Turns one video's load request into a ready renderer. Online, it fetches the metadata JSON and,
 * if a token server is configured, a token, then picks a stream type; offline, it reads the stored
 * download and builds a local payload. Control runs from requestMeta through the fetcher or a
 * worker-thread task to onSuccess or onError, then through onResult or onFailure to
 * prepareSession, and failures end in reportError. Both final steps act only while the owning
 * VideoPlayer is UNPACKED and its current session is the one stored in session, so a replaced or
 * released attempt changes nothing.
 */
package app.playback.load;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import learn.programming.courses.data.network.RemoteDataSource;
import player.PlayerOptions;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import auth.TokenResponse;
import diagnostics.ErrorInfo;
import telemetry.BaseSession;
import telemetry.DefaultSession;
import errors.ErrorDescription;
import playback.meta.ErrorCodes;
import playback.meta.MetadataFetcher;
import tracking.SessionEvents;
import token.TokenFetcher;
import app.aegis.AegisUtils;

/**
 * Implements both the metadata and token listener sides, so one instance receives every callback
 * of its own load; cancelled is only ever set to true, so an instance serves a single load.
 */
public final class MetaSpecLoader implements MetadataFetcher.MetadataListener, TokenFetcher.Listener {

    /**
     * Declares nothing; the loader casts owner to VideoPlayer in prepareSession and reportError,
     * so any other implementation fails there with ClassCastException.
     */
    public interface Listener {
    }

    /**
     * The downloaded videos' store (app.offline.OfflineVideoStore) as far as offline loading reads
     * it: a video's key set id, its metadata as stored with the download, and the database of its
     * file path and manifest.
     */
    public interface OfflineStore {
        String getKeyId(String mediaId);

        String getMeta(String mediaId);

        android.database.sqlite.SQLiteOpenHelper getDatabase();
    }

    public final PlayerOptions.InitParams config;
    /**
     * Null when the load came from setParameters; prepareSession then starts at position 0 with no
     * security token.
     */
    public final StartInfo startInfo;
    public final Listener owner;

    // tied to the loading
    public Object session;
    /**
     * Set by VideoPlayer.attach unless the config disables sessions, so it may stay null; the uses
     * here check for null or catch the resulting failure.
     */
    public BaseSession telemetrySession;
    /**
     * Set only on the online path, just before the request, and passed into fetch error info;
     * stays null offline.
     */
    public String metaUrl;
    /**
     * Kept by onSuccess so the token callbacks, which receive only the token answer, can still
     * reach the metadata.
     */
    public String metaJson;
    /**
     * Set true by VideoPlayer.Session.release; each callback checks it before acting, so late
     * answers of a released session are ignored.
     */
    public boolean cancelled = false;

    public final Context context;
    /**
     * The download store; a null store makes buildOfflinePayload throw, which prepareSession
     * reports as error 6102.
     */
    public final OfflineStore database;
    /**
     * One fetcher per loader; Session.release clears its listener and quits its worker thread.
     */
    public final MetadataFetcher fetcher;

    public MetaSpecLoader(Context context, PlayerOptions.InitParams config, StartInfo startInfo, OfflineStore database, Listener owner) {
        this.context = context;
        this.config = config;
        this.startInfo = startInfo;
        this.database = database;
        this.owner = owner;
        fetcher = new MetadataFetcher();
    }

    /**
     * Static form of requestMeta that does nothing once the loader is cancelled.
     */
    public static void requestMetaIfActive(MetaSpecLoader loader, String videoId) {
        if (!loader.cancelled) {
            loader.requestMeta(videoId);
        }
    }

    @Override
    public void onSuccess(Object tag, int httpCode, String responseBody) {
        // Stored before the cancel check; with no token server URL the session is prepared at
        // once, otherwise a TokenFetcher answers through onResult or onFailure.
        this.metaJson = responseBody;
        if (this.cancelled) {
            return;
        }
        if (AegisUtils.isEmpty(this.config.tokenServerUrl)) { // no token server
            this.prepareSession(responseBody, null, null);
            return;
        }

        new TokenFetcher(this.context, this.config.tokenServerUrl, this.config.accessToken).fetch(this);
    }

    @Override
    public void onError(Object tag, int httpCode, String message, Throwable t) {
        if (!this.cancelled) {
            // The HTTP status decides first: 400–499 gives 5122 and 500–599 gives 5123; any other
            // status falls to the cause, 5124 for an IOException and 5120 otherwise. For example a
            // 404 yields 5122, while status 0 with a SocketTimeoutException, an IOException
            // subclass, yields 5124.
            int errorCode;
            if (httpCode >= 400 && httpCode < 500) {
                errorCode = 5122;
            } else if (httpCode >= 500 && httpCode < 600) {
                errorCode = 5123;
            } else {
                errorCode = t instanceof IOException ? 5124 : 5120;
            }
            // The error is named after the cause's simple class name, or MetaFetchFailure when no
            // cause came with the call.
            ErrorInfo info = new ErrorInfo(t != null ? t.getClass().getSimpleName() : "MetaFetchFailure", httpCode, this.metaUrl, message);
            this.reportError(new PlaybackError(errorCode, ErrorCodes.getErrorMessage(errorCode), info), null);
        }
    }

    @Override
    public void onResult(TokenResponse r) {
        // An answer with neither token is reported as a failure, before any session work is done.
        if (r.token == null && r.fallbackToken == null) {
            onFailure(new PlaybackError(5120, ErrorCodes.getErrorMessage(5120), new ErrorInfo("TokenResponse", 200, this.config.tokenServerUrl, "no token")));
            return;
        }
        // The no-token check above runs even after cancellation, but onFailure checks cancelled
        // itself; the token argument stays null here and the answer travels as tokenResponse.
        if (!this.cancelled) {
            this.prepareSession(this.metaJson, null, r);
        }
    }

    @Override
    public void onFailure(PlaybackError error) {
        error.errorInfo.toString();
        if (!this.cancelled) {
            // Passes the metadata kept by onSuccess so the telemetry error event carries it.
            this.reportError(error, this.metaJson);
        }
    }

    public final void requestMeta(String videoId) {
        if (this.config.offline) {
            // offline case
            String mediaId = this.config.mediaId;
            // Offline, a one-off worker thread runs LoaderTask with the configured media id
            // instead of videoId. quitSafely lets the already-posted task run before the looper
            // stops, so quitting right after posting does not drop it.
            HandlerThread workerThread = new HandlerThread("LoadSpecPreparer");
            workerThread.start();
            Looper looper = workerThread.getLooper();
            new Handler(looper).post(new LoaderTask(this, mediaId, 2));
            workerThread.quitSafely();
        } else {
            // Online, the URL is the video base URL plus meta/ plus the id, and the fetcher
            // answers through this loader's onSuccess or onError.
            this.metaUrl = RemoteDataSource.getVIDEO_BASE_URL() + "meta/" + videoId;
            this.fetcher.request(this.metaUrl, this.config, this);
        }
    }

    public final void prepareSession(String jsonResponse, String token, TokenResponse tokenResponse) {
        // DASH is the type every offline load uses, and it also selects the Widevine renderer
        // below.
        final StreamType defaultTech = StreamType.DASH;
        // meta info
        try {
            // Failures while copying metadata into telemetry are caught and loading goes on.
            applyMetadata(this.telemetrySession, jsonResponse, this.config);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        StreamType tech;
        if (this.config.offline) {
            tech = defaultTech;
        } else {
            // Metadata that cannot be parsed or lacks a tech array reports 3100, using the
            // exception text or, when that is empty, the default message for 3100.
            try {
                tech = selectTech(jsonResponse, this.config.techPreferences);
            } catch (JSONException e) {
                Log.getStackTraceString(e);
                String message = e.getMessage();
                if (message == null || message.length() == 0) {
                    message = ErrorCodes.getErrorMessage(3100);
                }
                ErrorInfo errorInfo = new ErrorInfo(e.getClass().getSimpleName(), -1, null, message);
                PlaybackError playbackError = new PlaybackError(3100, message, errorInfo);
                this.reportError(playbackError, jsonResponse);
                return;
            }
        }

        // Null means no offered type passed the preference and device checks in selectTech; it is
        // reported as 1220.
        if (tech == null) {
            ErrorInfo errorInfo = new ErrorInfo("UnsupportedTech", -1, null, null);
            PlaybackError playbackError = new PlaybackError(1220, ErrorCodes.getErrorMessage(1220), errorInfo);
            this.reportError(playbackError, jsonResponse);
            return;
        }

        try {
            String techKey = tech.key;
            // The cast assumes a DefaultSession; a stopped session is left untouched, and any
            // failure here is caught so loading continues.
            if (this.telemetrySession != null) {
                DefaultSession defaultSession = (DefaultSession) this.telemetrySession;
                if (!defaultSession.stopped) {
                    synchronized (defaultSession) {
                        defaultSession.tech = techKey;
                        defaultSession.tech2 = techKey;
                    }
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        String offlinePayload = null;
        long position = 0;
        String securityToken = null;
        if (this.startInfo != null) {
            // The position is narrowed to int here and again in the LoadRequest, so values beyond
            // Integer.MAX_VALUE wrap.
            position = (int) this.startInfo.position;
            securityToken = this.startInfo.token;
        }

        // For offline loads the manifest path and key set id come from the store; a missing store,
        // row, path or key id ends the load with 6102.
        if (tech == defaultTech && this.config.offline) {
            try {
                offlinePayload = buildOfflinePayload(database, this.config.mediaId);
            } catch (JSONException | SQLiteException | IllegalStateException e) {
                Log.getStackTraceString(e);
                ErrorInfo errorInfo = new ErrorInfo(e.getClass().getSimpleName(), -1, null, e.getMessage());
                PlaybackError playbackError = new PlaybackError(6102, ErrorCodes.getErrorMessage(6102), errorInfo);
                this.reportError(playbackError, jsonResponse);
                return;
            }
        }

        String videoId = null;
        try {
            // A video id that cannot be parsed leaves videoId null, and the load still proceeds.
            videoId = this.config.offline ? this.config.mediaId : AegisUtils.parseVideoId(this.config.playbackInfo);
        } catch (UnsupportedEncodingException | JSONException e) {
            Log.getStackTraceString(e);
        }
        Loader.LoadRequest loadRequest = new Loader.LoadRequest(this.config, videoId, jsonResponse, tokenResponse, (int) position, securityToken, token, offlinePayload);
        Object currentSession = this.session;
        BaseSession currentTelemetrySession = this.telemetrySession;
        VideoPlayer player = (VideoPlayer) this.owner;
        Objects.requireNonNull(player);
        // The result is applied only if the player is still UNPACKED and its current session is
        // the one this loader was attached to; after a newer attach or a release the request is
        // dropped.
        if (player.state == VideoPlayer.State.UNPACKED) {
            VideoPlayer.Session playerSession = player.session;
            if (playerSession != null && playerSession == currentSession) {
                playerSession.loadInfo = loadRequest;
                playerSession.tech = tech;
                playerSession.telemetrySession = currentTelemetrySession;
                BasePlayer renderer;
                // DASH gets a Widevine DASH renderer and HLSE an HLS one, both drawing on the
                // layout's surface view.
                if (defaultTech == tech) {
                    renderer = new WidevineDashPlayer(player.context, player.layout.surfaceView, playerSession.telemetrySession);
                } else {
                    renderer = new HlsPlayer(player.context, player.layout.surfaceView, playerSession.telemetrySession);
                }
                playerSession.renderer = renderer;
                renderer.callback = player.callback;
                // Listeners registered before this renderer existed are copied in; later ones
                // reach it through VideoPlayer.addListener.
                for (PlayerOptions.Listener listener : player.listeners) {
                    renderer.addListener(listener);
                }
                // start loading the request on the new renderer
                Loader.LoadRequest request = playerSession.loadInfo;
                // The renderer is marked unprepared and given the request before prepareRunnable
                // is queued; removing any queued copy first leaves a single pending prepare on its
                // handler.
                renderer.prepared = false;
                renderer.loadRequest = request;
                renderer.onLoadRequest(request);
                renderer.config.source.playWhenReady = player.playWhenReady;
                renderer.handler.removeCallbacks(renderer.prepareRunnable);
                renderer.handler.post(renderer.prepareRunnable);
            }
        }
    }

    public final void reportError(PlaybackError error, String metaJson) {
        // The telemetry event goes first, and its failures are caught so listeners are still told.
        try {
            SessionEvents.sendLoadError(this.telemetrySession, metaJson, "LoadSpecPreparer", error);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        // error.errorInfo is dereferenced here, so every PlaybackError passed in needs one; its
        // code becomes the description's third field.
        ErrorDescription description = new ErrorDescription(error.errorCode, error.errorMessage, error.errorInfo.code);

        Object currentSession = this.session;
        VideoPlayer player = (VideoPlayer) this.owner;
        Objects.requireNonNull(player);
        // Listeners hear of the error only for the current session of an UNPACKED player, and they
        // are called on the player's main-looper handler, not on the failing thread.
        if (player.state == VideoPlayer.State.UNPACKED) {
            VideoPlayer.Session playerSession = player.session;
            if (playerSession != null && playerSession == currentSession) {
                player.handler.post(() -> {
                    for (PlayerOptions.Listener listener : player.listeners) {
                        listener.onError(null, description);
                    }
                });
            }
        }
    }

    /**
     * Builds the JSON handed to the renderer for a downloaded video from its key set id and
     * manifest path; throws IllegalStateException when the store is missing or either value is
     * absent, which prepareSession reports as 6102.
     */
    public static String buildOfflinePayload(OfflineStore storage, String mediaId) throws JSONException {
        if (storage == null) {
            throw new IllegalStateException("No offline store");
        }
        String keyId = storage.getKeyId(mediaId);

        String videoPath = null;
        // The store object serves as the lock, and the cursor is closed in finally whether or not
        // reading succeeds.
        synchronized (storage) {
            SQLiteDatabase db = storage.getDatabase().getReadableDatabase();
            Cursor mediaQuery = db.query(
                    "offline_vdos",
                    new String[]{"mediaId", "filePath", "manifest"},
                    "mediaId = ?",
                    new String[]{mediaId},
                    null,
                    null,
                    null
            );

            try {
                // Only the first matching row is read.
                if (mediaQuery.moveToFirst()) {
                    int filePathColumn = mediaQuery.getColumnIndexOrThrow("filePath");
                    String filePath = mediaQuery.getString(filePathColumn);

                    int manifestColumn = mediaQuery.getColumnIndexOrThrow("manifest");
                    String manifest = mediaQuery.getString(manifestColumn);

                    // Both parts must be non-empty: filePath /data/v1 and manifest m.mpd give
                    // /data/v1/m.mpd, while an empty manifest leaves videoPath null.
                    if (!AegisUtils.isEmpty(filePath) && !AegisUtils.isEmpty(manifest)) {
                        videoPath = filePath + File.separator + manifest;
                    }
                }
            } finally {
                if (mediaQuery != null) {
                    mediaQuery.close();
                }
            }
        }

        if (keyId != null && videoPath != null) {
            JSONObject offlinePayloadObj = new JSONObject();
            offlinePayloadObj.put("ext_manf", videoPath);
            offlinePayloadObj.put("ext_kt", "ksid");
            offlinePayloadObj.put("ext_k", keyId);
            return offlinePayloadObj.toString();
        } else {
            throw new IllegalStateException("Invalid entry");
        }
    }

    /**
     * Copies id, title, duration and tech list into the telemetry session. It does nothing when
     * telemetrySession is null.
     */
    public static void applyMetadata(BaseSession telemetrySession, String jsonResponse, PlayerOptions.InitParams config) throws UnsupportedEncodingException, JSONException {
        if (telemetrySession != null) {
            // The gotMeta event is recorded before the JSON is checked, so it appears even when
            // parsing then fails.
            telemetrySession.addEvent("gotMeta", jsonResponse);
            // The id comes from config, not from the JSON: the media id offline, otherwise parsed
            // from the playback info, which may throw.
            String videoId = config.offline ? config.mediaId : AegisUtils.parseVideoId(config.playbackInfo);
            if (jsonResponse == null) {
                throw new JSONException("null not allowed");
            }
            JSONObject meta = new JSONObject(jsonResponse);

            // A missing or malformed tech array leaves an empty list rather than failing; duration
            // and title, read with getInt and getString, are required and throw when absent.
            String[] techs = new String[0];
            try {
                JSONArray tech = meta.getJSONArray("tech");
                String[] parsed = new String[tech.length()];
                for (int i = 0; i < tech.length(); ++i) {
                    parsed[i] = tech.getString(i);
                }
                techs = parsed;
            } catch (JSONException ignored) {
            }

            // Seconds are scaled to milliseconds and back, so only positive values survive:
            // duration 125 gives 125000 and then 125, while 0 or -3 gives 0.
            long durationMs = meta.getInt("duration") * 1000L;
            int dur = 0;
            if (durationMs > 0L) {
                dur = (int) (durationMs / 1000L);
            }

            String title = meta.getString("title");
            DefaultSession session = (DefaultSession) telemetrySession;
            // Nothing is written to a stopped session; otherwise the media object is replaced
            // under the session's lock.
            if (!session.stopped) {
                JSONArray techsJson = new JSONArray();

                for (int i = 0; i < techs.length; ++i) {
                    String t = techs[i];
                    techsJson.put(t);
                }

                JSONObject mediaData = new JSONObject();

                try {
                    mediaData.put("id", videoId);
                    mediaData.put("title", title);
                    mediaData.put("duration", dur);
                    mediaData.put("tech", techsJson);
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                    return;
                }

                synchronized (session) {
                    session.media = mediaData;
                }
            }

        }
    }

    /**
     * Returns the first stream type that the metadata's tech array and the preference list both
     * allow and the device can play, or null when none qualifies; JSON that is null, unparsable or
     * has no tech array throws JSONException.
     */
    public static StreamType selectTech(String json, String[] supportedTechs) throws JSONException {
        if (json == null) {
            throw new JSONException("null not allowed");
        } else {
            JSONObject metaObj = new JSONObject(json);

            String[] techFromServer;
            JSONArray techArr;
            int i;
            techArr = metaObj.getJSONArray("tech");
            techFromServer = new String[techArr.length()];
            for (i = 0; i < techArr.length(); ++i) {
                techFromServer[i] = techArr.getString(i);
            }

            String[] appSupportedTechs;
            int flag;
            // An empty preference list keeps the server's order unchanged.
            if (supportedTechs.length == 0) {
                appSupportedTechs = techFromServer;
            } else {
                List<String> availableTechs = Arrays.asList(techFromServer);
                List<String> supportedTechsList = Arrays.asList(supportedTechs);
                List<String> disabledTechs = new ArrayList<>();
                List<String> enabledTechs = new ArrayList<>();
                // A * entry enables every server type in server order and, through flag 1, stops
                // plain entries from adding more; entries starting with - remove a type whatever
                // else was listed. For server [hlse, dash], preferences [dash, hlse] give [dash,
                // hlse], [*, -hlse] give [dash], and [dash, vp9] give [dash] because vp9 is not
                // offered.
                if (supportedTechsList.contains("*")) {
                    enabledTechs.addAll(availableTechs);
                    flag = 1;
                } else {
                    flag = 0;
                }

                for (String tech : supportedTechsList) {
                    if (tech.startsWith("-")) {
                        disabledTechs.add(tech.substring(1));
                    } else if (flag == 0 && availableTechs.contains(tech)) {
                        enabledTechs.add(tech);
                    }
                }

                enabledTechs.removeAll(disabledTechs);
                appSupportedTechs = enabledTechs.toArray(new String[0]);
            }

            // flag is reused for whether the dash object names a Widevine license server; DASH is
            // taken when it does not, or when AegisUtils.hasSupportedSecurityLevel() is true,
            // otherwise the loop moves on, so [dash, hlse] with Widevine on a failing device
            // yields HLSE. Types other than dash and hlse are skipped.
            for (String tech : appSupportedTechs) {
                if ("dash".equals(tech)) {
                    flag = 0;
                    try {
                        String wv = metaObj.getJSONObject("dash").getJSONObject("licenseServers").getString("com.widevine.alpha");
                        flag = wv != null ? 1 : 0;
                    } catch (JSONException ignored) {
                    }

                    if (flag == 0 || AegisUtils.hasSupportedSecurityLevel()) {
                        return StreamType.DASH;
                    }
                } else if ("hlse".equals(tech)) {
                    return StreamType.HLSE;
                }
            }

            return null;
        }
    }

}
