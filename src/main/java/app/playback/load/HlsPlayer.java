/*
 * Plays an HLS stream whose URL comes from a server metadata request, with WebVTT caption tracks
 * side-loaded next to it. setUpPlayback fills pendingItems with caption url/language pairs from
 * the load request, installs the shared cookie manager as the default if none is set, and then
 * posts fetchMetadata to a private network thread. fetchMetadata decodes the Base64 JSON reply and
 * stores the stream URL in hlsUrl. It also forwards overlays and telemetry, copies the response
 * cookies, and sends message 2 to handler on success or message 1 with a PlaybackError on failure.
 * createMediaSource later reads hlsUrl and pendingItems, so it depends on that fetch having
 * succeeded; stop clears the per-load fields and dispose ends the thread.
 */
package app.playback.load;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import playback.meta.ErrorCodes;
import playback.meta.VideoInfo;
import telemetry.BaseSession;
import diagnostics.ErrorInfo;
import overlay.TextOverlay;
import app.aegis.AegisUtils;
import learn.programming.courses.data.network.RemoteDataSource;

/**
 * Player for HLS streams. The stream url comes from a metadata request to the server;
 * caption tracks listed in the load request are side-loaded next to the stream.
 */
public final class HlsPlayer extends BasePlayer {

    /**
     * Static, so it is shared by every instance; it becomes the process-wide cookie handler only
     * if setUpPlayback finds no default installed.
     */
    public static final CookieManager cookieManager = new CookieManager();

    static {
        // Accepts a cookie only when its domain matches the server that sent it.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Runs the blocking metadata request off the caller's thread; results come back through
     * handler messages.
     */
    public final HandlerThread networkThread;
    public final Handler networkHandler;

    // stream url from the metadata response
    public String hlsUrl;

    // decoded metadata response, sent to telemetry
    public String metaJson;

    public HlsPlayer(Context context, SurfaceView surfaceView, BaseSession logger) {
        super(context, surfaceView, logger);

        // The thread is started in the constructor so that its looper exists before the Handler is
        // bound to it.
        networkThread = new HandlerThread("Hls:NetworkThread");
        networkThread.start();
        networkHandler = new Handler(networkThread.getLooper());
    }

    @Override
    public void dispose() {
        super.dispose();
        // Pending fetch tasks that have not started are dropped when the looper quits.
        networkThread.quit();
    }

    @Override
    public void stop() {
        super.stop();
        // Cleared so that a later load cannot build its source from the previous stream URL.
        hlsUrl = null;
        metaJson = null;
    }

    @Override
    public DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(String userAgent) {
        return null;
    }

    /**
     * Reads the caption list from the load request, then fetches the stream metadata
     * on the network thread.
     * @param loadParams the load request
     */
    @Override
    public void setUpPlayback(PlaybackHandler.LoadParams loadParams) {
        try {
            // Captions from an earlier load would otherwise be merged into this one.
            pendingItems.clear();
            // unless the source is offline, the captions are listed in the request data
            if (!loadParams.source.offline){
                // A missing metaJson on an online source is thrown as a JSONException and caught
                // below, so playback goes on without captions.
                if (loadParams.metaJson != null) {
                    JSONObject hlsMetaJson = new JSONObject(loadParams.metaJson);
                    List<VideoInfo.StringPair> captions = pendingItems;
                    if (captions != null) {
                        // If an entry lacks "url", "lang" or "label", the JSONException stops the
                        // loop, and the captions added before that entry stay in the list.
                        JSONArray captionArray = hlsMetaJson.getJSONArray("captions");
                        for (int i = 0; i < captionArray.length(); i++) {
                            JSONObject caption = captionArray.getJSONObject(i);
                            String url = caption.getString("url");
                            String lang = caption.getString("lang");
                            caption.getString("label");
                            // The pair keeps the url first and the language second;
                            // createMediaSource reads them in that order.
                            captions.add(new VideoInfo.StringPair(url, lang));
                        }
                    }
                } else  throw new JSONException("null not allowed");
            }
        } catch (JSONException je) {
            Log.getStackTraceString(je);
        }

        // The cookie manager must be the default before the fetch, because fetchMetadata casts the
        // default handler to CookieManager to store the response cookies.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(cookieManager);
        }
        // fetchMetadata sends its own success or error message; only exceptions that escape it are
        // turned into an error here.
        networkHandler.post(() -> {
            try {
                fetchMetadata(loadParams.source.otp);
            } catch (IOException | JSONException | NumberFormatException e) {
                // These errors carry no HTTP status, so the code is -1; a duration that is not an
                // integer also ends up here, as error 5120.
                ErrorInfo errorInfo = new ErrorInfo("source", -1, "metadata",
                        e.toString());
                PlaybackError error = new PlaybackError(5120,
                        ErrorCodes.getErrorMessage(5120), errorInfo);
                handler.obtainMessage(1, error)
                        .sendToTarget();
            }
        });
    }

    /* Fetches the stream metadata for the given auth string (the OTP) and posts the result to the handler:
       * a prepare message on success, an error message otherwise.
       * The cookies set by the response are stored in the default cookie store,
       * so that the later media requests carry them.
       */
    public final void fetchMetadata(String auth) throws IOException, JSONException {
        String endpoint = RemoteDataSource.getVIDEO_BASE_URL() + "hls-meta/?p=hls&o=" + auth;
        URL url = new URL(endpoint);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");

        // getResponseCode sends the request and waits for the status line.
        int code = connection.getResponseCode();
        Message msg;
        if (code == 200) {
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            // the response body is base64 encoded json
            String decoded = new String(Base64.decode(sb.toString(), Base64.DEFAULT));
            metaJson = decoded; // for telemetry purposes
            // hlsUrl and metaJson are set before the required-field checks, so a reply that fails
            // those checks still leaves them filled in.
            JSONObject json = new JSONObject(decoded);
            // url
            hlsUrl = json.getString("url");
            // required fields; getString throws if one is missing
            json.getString("id");
            // A missing id or title throws JSONException and aborts the load; description is read
            // only when present.
            json.getString("title");
            if (json.has("description")) {
                json.getString("description");
            }
            // Throws NumberFormatException if duration is not an integer string; the network task
            // reports it as an error.
            Integer.parseInt(json.getString("duration"));
            try{
                if (json.has("annotations")) {
                    // Any failure while parsing overlays is caught below, so bad annotations never
                    // fail the load.
                    TextOverlay[] annotations = AegisUtils.parseTextOverlays(json.getString("annotations"));
                    if (annotations.length != 0) {
                        // Posted so that the callback runs on the handler's thread; callback is
                        // checked for null when the task runs, not when it is posted.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onTextOverlays(annotations);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }

            //code to send metaJson to telemetry
            try{
                if (logger != null) {
                    // Telemetry failures are swallowed so that they cannot block playback.
                    logger.addEvent("hlsMeta", metaJson);
                }
            } catch (Exception e){
                Log.getStackTraceString(e);
            }

            // store the cookies set by the server
            Map<String, List<String>>headers = connection.getHeaderFields();
            // Each Set-Cookie value is parsed, and only its first cookie is kept in the default
            // store.
            if (headers != null) {
                CookieManager defaultCookieManager = (CookieManager) CookieHandler.getDefault();
                // get returns null when the response has no Set-Cookie header.
                List<String> setCookies = headers.get("Set-Cookie");
                // When there is no Set-Cookie header, the empty list makes the loop run zero
                // times.
                for (String cookieStr : setCookies != null ? setCookies : new ArrayList<String>()) {
                    HttpCookie cookie = HttpCookie.parse(cookieStr).get(0);
                    // A null URI stores the cookie without tying it to a particular request URI.
                    defaultCookieManager.getCookieStore().add(null, cookie);
                }
            }

            // The success message is built only after the cookies are stored, so media requests
            // made after it carry them.
            msg = handler.obtainMessage(2);
        } else {
            // http error
            int errorCode;
            // The status range picks the code: 404 gives 5122, 503 gives 5123, and a redirect such
            // as 302 gives 5120.
            if (code >= 400 && code < 500) {
                errorCode = 5122;
            } else if (code >= 500 && code < 600) {
                errorCode = 5123;
            } else {
                errorCode = 5120;
            }
            String errorMessage = ErrorCodes.getErrorMessage(errorCode);

            String errData;
            // May be null when the server sent no error body; that is read as a failed read.
            InputStream err = connection.getErrorStream();
            try {
                // A missing error body is handled like a failed read, and errData becomes
                // "metaError".
                if (err == null) throw new IOException("no error body");
                BufferedReader in = new BufferedReader(new InputStreamReader(err));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                errData = sb.toString();
            } catch (IOException ioe) {
                Log.getStackTraceString(ioe);
                errData = "metaError";
            }

            ErrorInfo errorInfo = new ErrorInfo(
                    "metaError",
                    code,
                    endpoint,
                    errData);
            PlaybackError error = new PlaybackError(errorCode, errorMessage, errorInfo);
            msg = handler.obtainMessage(1, error);
        }
        // One message is sent per call unless an exception escapes first; in that case the task in
        // setUpPlayback reports the error instead.
        msg.sendToTarget();
    }

    @Override
    public void prepareDrm() {
        // no-op
    }

    @Override
    public MediaSource createMediaSource(DataSource.Factory dataSourceFac, MediaSourceEventListener eventListener, Handler handler) {
        // hlsUrl is set by fetchMetadata; this runs after the success message.
        Uri uri = Uri.parse(hlsUrl);
        MediaSource media = new HlsMediaSource.Factory(dataSourceFac)
                .createMediaSource(uri);
        media.addEventListener(handler, eventListener);

        // With no captions the plain HLS source is returned; if building the merged source throws,
        // the code also falls back to the plain source.
        if (pendingItems.size() > 0) {
            try {
                // Add additional subtitle files
                List<MediaSource> mediaSources = new ArrayList<>();
                for (VideoInfo.StringPair caption : pendingItems) {
                    // Each caption becomes a "text/vtt" sample format whose language is the pair's
                    // second value, with no id and no selection flags.
                    Format textFormat = Format.createTextSampleFormat(null,
                            "text/vtt", 0, caption.second);
                    Uri subUri = Uri.parse(caption.first);
                    DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy =
                            new DefaultLoadErrorHandlingPolicy();
                    // duration unset
                    MediaSource subMediaSource = new SingleSampleMediaSource(subUri, dataSourceFac,
                            textFormat, C.TIME_UNSET, loadErrorHandlingPolicy, false, null, null);
                    mediaSources.add(subMediaSource);
                }
                // Plays the video with the sideloaded subtitle.
                MediaSource[] mediaSourceArray = new MediaSource[mediaSources.size() + 1];
                // The HLS source sits at index 0 and the captions follow in list order; two
                // captions give an array of three sources.
                mediaSourceArray[0] = media;
                for (int i = 0; i < mediaSources.size(); i++) {
                    mediaSourceArray[i + 1] = mediaSources.get(i);
                }
                MergingMediaSource mergingMediaSource = new MergingMediaSource(mediaSourceArray);
                return mergingMediaSource;
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
        return media;
    }

    @Override
    public PlaybackError createPlaybackError(ExoPlaybackException exoError) {
        final String source = "source", renderer = "renderer", unexpected = "unexpected";

        // Every branch below overwrites this default.
        String type = renderer;
        Exception exception = null;
        int errorCode;
        String url = null;
        int code = -1;

        // error type 0: source, 1: renderer, other: unexpected
        if (exoError.type == ExoPlaybackException.TYPE_SOURCE) {
            type = source;
            Throwable cause = exoError.getCause();
            Objects.requireNonNull(cause);
            // For source errors the cause is an IOException, which lets the HTTP and parser checks
            // below work.
            exception = (IOException) cause;
            if (exception instanceof HttpDataSource.HttpDataSourceException) {
                try {
                    // A missing dataSpec or uri leaves url null, which routes the error to the
                    // non-playlist codes.
                    url = ((HttpDataSource.HttpDataSourceException) exception).dataSpec.uri.toString();
                } catch (NullPointerException ignored) {}

                if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
                    code = ((HttpDataSource.InvalidResponseCodeException) exception).responseCode;
                }

                // Playlist requests get the 513x codes and other requests the 511x codes: a 404 on
                // an .m3u8 URL gives 5132, and a 500 on a segment gives 5113.
                if (url != null && url.contains("m3u8")) {
                    if (code >= 400 && code < 500) {
                        errorCode = 5132;
                    } else if (code >= 500 && code < 600) {
                        errorCode = 5133;
                    } else {
                        errorCode = 5130;
                    }
                } else {
                    if (code >= 400 && code < 500) {
                        errorCode = 5112;
                    } else if (code >= 500 && code < 600) {
                        errorCode = 5113;
                    } else {
                        errorCode = 5110;
                    }
                }
            } else if (exception instanceof ParserException) {
                // Media that fails to parse gets its own code, whether it is a playlist or a
                // segment.
                errorCode = 6130;
            } else {
                errorCode = 5110;
            }
        } else if (exoError.type == ExoPlaybackException.TYPE_RENDERER) {
            type = renderer;
            Throwable cause = exoError.getCause();
            Objects.requireNonNull(cause);
            exception = (Exception) cause;
            errorCode = 6120;
        } else {
            type = unexpected;
            exception = exoError.getUnexpectedException();
            // The surface check chooses between the two codes for unexpected errors.
            if (isSurfaceError(exception)) {
                // invalid surface
                errorCode = 6121;
            } else {
                errorCode = 6101;
            }
        }

        // code stays -1 unless the cause was an InvalidResponseCodeException, and url stays null
        // unless the cause was an HTTP data source error.
        ErrorInfo errorInfo = new ErrorInfo(
                type,
                code,
                url,
                Log.getStackTraceString(exception));
        Log.getStackTraceString(exoError);

        return new PlaybackError(
                errorCode, ErrorCodes.getErrorMessage(errorCode), errorInfo);
    }

}
