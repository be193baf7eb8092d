/*
 * Prepares and diagnoses Widevine-protected DASH playback for both streamed and locally stored
 * items. setUpPlayback reads the item's metadata JSON and, for local items, an offline payload. It
 * stores the manifest location, license URL, key set and caption list, then signals the handler
 * with message 2 on success or message 1 carrying a PlaybackError. createDrmSessionManager and
 * createMediaSource build the DRM session and the DASH source, merged with WebVTT caption sources,
 * from that stored state, and stop clears it. createPlaybackError turns ExoPlayer failures into
 * numeric codes, while license cookies from the online DRM callback go into a static cookie
 * manager that is installed as the default cookie handler when none exists.
 */
package app.playback.load;

import android.content.Context;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession.DrmSessionException;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource.FileDataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import diagnostics.ErrorInfo;

import playback.meta.ErrorCodes;
import playback.meta.VideoInfo;

import telemetry.BaseSession;

import app.aegis.AegisUtils;

/** Implementation of BasePlayer class for widevine dash playback */
public final class WidevineDashPlayer extends BasePlayer {

    /**
     * Shared by every player instance. Its ACCEPT_ORIGINAL_SERVER policy accepts a cookie only
     * when its domain matches the server that set it, and setUpPlayback makes it the process-wide
     * CookieHandler when none is set.
     */
    public static final CookieManager cookieManager;
    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    /**
     * Passed only to the online WidevineDrmCallback; the offline session manager is built without
     * a listener, so local playback does not feed cookies into the shared store.
     */
    public WidevineDrmCallback.EventListener drmCallback = new DrmEventHandler(this);

    // loading info for the media specified by current media item loaded, they get set in
    // setUpPlayback()
    public String manifestUrl;
    /**
     * Online items keep the license server URL cut before its "/wv" part, local items keep the
     * full URL; stop resets it to null.
     */
    public String licenseUrl;
    /**
     * setUpPlayback sets it only for local items, from the base64 ext_k value;
     * createDrmSessionManager and prepareDrm read it.
     */
    public byte[] offlineKeySetId;

    public WidevineDashPlayer(Context context, SurfaceView surfaceView, BaseSession logger) {
        super(context, surfaceView, logger);
    }

    /* listener through which the online drm callback hands over the license cookies */
    private static class DrmEventHandler implements WidevineDrmCallback.EventListener {
        private final WidevineDashPlayer player;
        DrmEventHandler(WidevineDashPlayer player) {
            this.player = player;
        }

        @Override
        public void sendLicenseCookies(String url, Map<String, String> cookies) {
            // The whole store is emptied first, cookies of every host included, so only the
            // cookies of the latest license response remain.
            cookieManager.getCookieStore().removeAll();

            // Every cookie is bound to this license URL; a malformed URL makes URI.create throw
            // IllegalArgumentException after the store was already emptied.
            java.net.URI uri = java.net.URI.create(url);
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                HttpCookie cookie = new HttpCookie(name, value);
                cookieManager.getCookieStore().add(uri, cookie);
            }
        }
    }

    /**
     * Checks shape only and discards the values: title must read as a string, description too if
     * present, and duration must read as a string that Integer.parseInt accepts, so "12.5" throws
     * NumberFormatException.
     */
    public final void validateManifest(String manifest) throws JSONException {
        JSONObject json = new JSONObject(manifest);
        json.getString("title");
        if (json.has("description"))
            json.getString("description");
        //noinspection ResultOfMethodCallIgnored
        Integer.parseInt(json.getString("duration"));
    }

    /**
     * Returns everything before the first "/wv", e.g. "server/license/wv/token" becomes
     * "server/license". A URL without "/wv" throws IllegalArgumentException, which setUpPlayback
     * reports as error 4101.
     */
    public static String stripLicenseSuffix(String url) {
        int index = url.indexOf("/wv");
        if (index < 0) throw new IllegalArgumentException();
        return url.substring(0, index);
    }


    /**
     * Pairs a code with its ErrorCodes message, the same lookup createPlaybackError falls back to.
     */
    public static Pair<Integer, String> errorPair(int errorCode) {
        return Pair.create(errorCode, ErrorCodes.getErrorMessage(errorCode));
    }

    /* =========================== BasePlayer methods ============================ */

    @Override
    public PlaybackError createPlaybackError(ExoPlaybackException exception) {
        // Classifies first by exception type, then by cause class; errorMessage stays null unless
        // the license server supplied one, and is filled from ErrorCodes at the end.
        int errorCode;
        String errorMessage = null;

        // know the type of error and error message
        int sourceType = exception.type;
        String type;
        Throwable trace;

        // Reported in ErrorInfo as -1 and null whenever the failure is not an HTTP response.
        int responseCode = -1; String url = null;
        if (sourceType == ExoPlaybackException.TYPE_SOURCE) {
            type = "source";
            Throwable cause = exception.getSourceException();
            trace = cause;
            if (cause instanceof HttpDataSourceException) {
                try {
                    HttpDataSourceException httpException = (HttpDataSourceException) cause;
                    url = httpException.dataSpec.uri.toString();
                } catch (NullPointerException npe) {
                    // dataSpec is declared Nonnull but can sometimes be null !!
                }

                if (cause instanceof InvalidResponseCodeException) {
                    InvalidResponseCodeException responseException =
                            (InvalidResponseCodeException)cause;
                    responseCode = responseException.responseCode;
                }

                // Any URL containing "mpd" anywhere counts as a manifest request. Example: a
                // manifest 404 gives 5132, a 503 on another request gives 5113, and a failure with
                // no status (responseCode -1) gives 5130 or 5110.
                if (url != null && url.contains("mpd")) { // manifest error
                    if (responseCode >= 400 && responseCode < 500)
                        errorCode = 5132;
                    else if (responseCode >= 500 && responseCode < 600)
                        errorCode = 5133;
                    else
                        errorCode = 5130;
                } else { // generic http service error
                    if (responseCode >= 400 && responseCode < 500)
                        errorCode = 5112;
                    else if (responseCode >= 500 && responseCode < 600)
                        errorCode = 5113;
                    else
                        errorCode = 5110;
                }
            } else if (cause instanceof ParserException) {
                errorCode = 6130;
            } else if (!config.source.isLocal) {
                // Any other source error on a streamed item falls under the generic HTTP code.
                errorCode = 5110;
            } else {
                // Local items get 5160 unless a FileDataSourceException has a
                // FileNotFoundException somewhere in its cause chain, which gives 5161.
                if (!(cause instanceof FileDataSourceException)) {
                    errorCode = 5160;
                } else {
                    // a missing file may be wrapped in any number of intermediate exceptions,
                    // so the whole exception chain is searched for a FileNotFoundException
                    errorCode = 5160;
                    Throwable current = cause;
                    while (current != null) {
                        if (current instanceof FileNotFoundException) {
                            errorCode = 5161;
                            break;
                        }
                        current = current.getCause();
                    }
                }
            }
        } else if (sourceType == ExoPlaybackException.TYPE_RENDERER) {
            type = "renderer";
            Throwable cause = exception.getRendererException();
            trace = cause;
            // DRM failures are keyed by the wrapped cause; a DrmSessionException without a cause
            // gets 1250, the same code as unrecognised causes.
            if (cause instanceof DrmSessionException) {
                Throwable drmCause = cause.getCause();
                if (drmCause == null) {
                    errorCode = 1250;
                } else {
                    int apiVersion = Build.VERSION.SDK_INT; // android api version
                    if (drmCause instanceof NotProvisionedException) { // devices not provisioned
                        errorCode = 1253;
                    } else if (drmCause instanceof ResourceBusyException) {
                        errorCode = 6161;
                    } else if (drmCause instanceof WidevineDrmCallback.LicenseException) {
                        WidevineDrmCallback.LicenseException licenseException = (WidevineDrmCallback.LicenseException) drmCause;
                        // Type 2 selects the first code of each pair below; any other type selects
                        // the second.
                        boolean retry = (licenseException.type == 2);
                        Throwable root = drmCause.getCause();
                        // InvalidResponseCodeException is itself an IOException, so it is tested
                        // first to keep the status-based codes. Example: a 503 gives 5152 with
                        // retry and 6179 without; a 302 gives 5150 or 6177.
                        if (root instanceof InvalidResponseCodeException) {
                            int statusCode = ((InvalidResponseCodeException) root).responseCode;
                            errorCode = (statusCode >= 400 && statusCode < 500)
                                    ? (retry ? 2005 : 6178)
                                    : ((statusCode >= 500 && statusCode < 600)
                                    ? (retry ? 5152 : 6179)
                                    : (retry ? 5150 : 6177));
                        } else if (root instanceof IOException) {
                            errorCode = retry ? 5151 : 6177;
                        } else if (licenseException.responseCode > 0) {
                            // error code and message sent by the license server
                            errorCode = licenseException.responseCode;
                            // A null responseMessage is replaced by the ErrorCodes message for
                            // this code at the end.
                            errorMessage = licenseException.responseMessage;
                        } else {
                            // Without a transport cause or a server code, the exception's own
                            // statusCode goes through the same table, so a statusCode of 0 gives
                            // 5150 or 6177.
                            errorCode = (licenseException.statusCode >= 400 && licenseException.statusCode < 500)
                                    ? (retry ? 2005 : 6178)
                                    : ((licenseException.statusCode >= 500 && licenseException.statusCode < 600)
                                    ? (retry ? 5152 : 6179)
                                    : (retry ? 5150 : 6177));
                        }
                    } else if (drmCause instanceof MediaCryptoException) {
                        errorCode = 6163;
                    } else if (drmCause instanceof DeniedByServerException) {
                        errorCode = 6164;
                    } else if (drmCause instanceof KeysExpiredException) {
                        errorCode = 6187;
                    } else if (drmCause instanceof MediaDrm.MediaDrmStateException) {
                        // MediaDrm.MediaDrmStateException extends IllegalStateException, so this
                        // branch has to precede the generic IllegalStateException one. The message
                        // text picks the failing DRM step, and a null or unmatched message gives
                        // 6156.
                        String message = drmCause.getMessage();
                        if (message != null && message.contains("Failed to get provision request")) {
                            errorCode = 6176;
                        } else if (message != null && message.contains("Failed to handle provision response")) {
                            errorCode = 6181;
                        } else if (message != null && message.contains("Failed to get key request")) {
                            errorCode = 6166;
                        } else if (message != null && message.contains("Failed to handle key response")) {
                            errorCode = 6172;
                        } else if (message != null && message.contains("Failed to restore keys")) {
                            errorCode = 6186;
                        } else {
                            errorCode = 6156;
                        }
                    } else if (apiVersion >= 23 && drmCause instanceof MediaDrmResetException) {
                        // MediaDrmResetException exists from API 23; the SDK check short-circuits
                        // the instanceof test on older devices.
                        errorCode = 6157;
                    } else if (drmCause instanceof IllegalStateException) {
                        String message = drmCause.getMessage();
                        // creating the MediaDrm client fails with this message when the
                        // widevine scheme is not supported
                        if (message != null && message.contains("Media does not support uuid")) {
                            errorCode = 1250;
                        } else {
                            errorCode = 6155;
                        }
                    } else {
                        errorCode = 1250;
                    }
                }
            } else if (cause instanceof MediaCodec.CryptoException) {
                // Codes 1 to 5 map in order onto 6190 to 6194; any other value gives 6196.
                int cryptoErrorCode = ((MediaCodec.CryptoException) cause).getErrorCode();
                switch (cryptoErrorCode) {
                    case 1:
                        errorCode = 6190;
                        break;
                    case 2:
                        errorCode = 6191;
                        break;
                    case 3:
                        errorCode = 6192;
                        break;
                    case 4:
                        errorCode = 6193;
                        break;
                    case 5:
                        errorCode = 6194;
                        break;
                    default:
                        errorCode = 6196;
                        break;
                }
            } else {
                // Any other renderer failure gets 6120.
                errorCode = 6120;
            }
        } else {
            type = "unexpected";
            trace = exception.getUnexpectedException();
            // Unexpected failures get 6121 when isSurfaceError accepts the throwable, otherwise
            // 6101.
            errorCode = isSurfaceError(trace) ? 6121 : 6101;
        }

        // Diagnostics carry the branch name, the HTTP status or -1, the request URL or null, and
        // the stack trace of the cause rather than of the wrapping ExoPlaybackException.
        ErrorInfo errorInfo = new ErrorInfo(type, responseCode, url, Log.getStackTraceString(trace));
        Log.getStackTraceString(exception);
        if (errorMessage == null)
            errorMessage = ErrorCodes.getErrorMessage(errorCode);
        return new PlaybackError(errorCode, errorMessage, errorInfo);
    }

    @Override
    public void setUpPlayback(PlaybackHandler.LoadParams loadParams) {
        // validate the json passed in the load method, which must contain media info and license
        // server in the case of e+
        String licenseServerUrl;
        // Metadata is read in a fixed order: shape check, captions, manifest URL, then the
        // Widevine license server. Any JSON or number error ends setup with error 3100 and skips
        // the later steps.
        try {
            String data = loadParams.metaJson;
            validateManifest(data);
            if (data == null) {
                throw new JSONException("null not allowed");
            }
            JSONObject json = new JSONObject(data);

            try {
                // Captions from the previous item are dropped first. A missing captions array or a
                // bad entry is only logged, and entries parsed before the bad one stay in the
                // list.
                pendingItems.clear();
                if (!loadParams.source.isLocal) {
                    List<VideoInfo.StringPair> items = pendingItems;
                    if (items != null) {
                        JSONArray captions = json.getJSONArray("captions");
                        for (int index = 0; index < captions.length(); index++) {
                            // Each caption needs url, lang and label strings; only url and lang
                            // are kept, as first and second of the pair.
                            JSONObject caption = captions.getJSONObject(index);
                            String captionUrl = caption.getString("url");
                            String lang = caption.getString("lang");
                            caption.getString("label");
                            items.add(new VideoInfo.StringPair(captionUrl, lang));
                        }
                    }
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }

            if (!loadParams.source.isLocal) {
                // manifest url not needed for local
                manifestUrl = json.getJSONObject("dash").getString("manifest");
            }

            // Required for local and online items alike; local items use it unchanged, online ones
            // after stripLicenseSuffix.
            licenseServerUrl = json.getJSONObject("dash")
                    .getJSONObject("licenseServers")
                    .getString("com.widevine.alpha");
        } catch (JSONException|NumberFormatException e) {
            Log.getStackTraceString(e);
            String errorMessage = ErrorCodes.getErrorMessage(3100);
            ErrorInfo errorInfo = new ErrorInfo(e.getClass().getSimpleName(), -1, null,
                    e.getMessage());
            // Message 1 carries the PlaybackError as its object; returning here means message 2 is
            // not sent.
            Message msg = handler.obtainMessage(1,
                    new PlaybackError(3100, errorMessage, errorInfo));
            msg.sendToTarget();
            return;
        }

        if (loadParams.source.isLocal) {
            // offline license handling
            try {
                // For local items the license URL is kept unstripped, and the manifest path and
                // key set come from the offlinePayload JSON. A null payload gives NullPointerException, and
                // bad base64 gives IllegalArgumentException; both are reported as 4101.
                licenseUrl = licenseServerUrl;
                // ext_manf is a local file path that createMediaSource turns into a file URI.
                manifestUrl = new JSONObject(loadParams.offlinePayload)
                        .getString("ext_manf");
                String base64KeySetId = new JSONObject(loadParams.offlinePayload)
                        .getString("ext_k");
                // The decoded bytes are the stored key set, handed to setMode for playback and to
                // prepareDrm's duration query.
                offlineKeySetId = Base64.decode(base64KeySetId, 0);
            } catch (JSONException | IllegalArgumentException | NullPointerException e) {
                Log.getStackTraceString(e);
                String errorMessage = ErrorCodes.getErrorMessage(4101);
                ErrorInfo errorInfo = new ErrorInfo(e.getClass().getSimpleName(), -1, null,
                        e.getMessage());
                Message msg = handler.obtainMessage(1,
                        new PlaybackError(4101, errorMessage, errorInfo));
                msg.sendToTarget();
                return;
            }
        } else {
            // online
            try {
                AegisUtils.parseVideoId(loadParams.source.playbackInfo);
                // Any exception here, including a license URL without "/wv", ends setup with error
                // 4101.
                licenseUrl = stripLicenseSuffix(licenseServerUrl);
            } catch (JSONException|UnsupportedEncodingException|IllegalArgumentException e) {
                Log.getStackTraceString(e);
                String errorMessage = ErrorCodes.getErrorMessage(4101);
                ErrorInfo errorInfo = new ErrorInfo(e.getClass().getSimpleName(), -1, null,
                        e.getMessage());
                Message msg = handler.obtainMessage(1,
                        new PlaybackError(4101, errorMessage, errorInfo));
                msg.sendToTarget();
                return;
            }
        }

        // When another handler is already the default, it is left in place and the cookies stored
        // by sendLicenseCookies are not used by the default HTTP stack.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(cookieManager);
        }

        // Message 2, with no payload, is sent only after every step above succeeded.
        Message msg = handler.obtainMessage(2);
        msg.sendToTarget();
    }

    @Override
    public DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(String userId) throws UnsupportedDrmException {
        // Below SDK 18 no manager is built and null is returned; FrameworkMediaDrm.newInstance
        // propagates UnsupportedDrmException to the caller.
        if (config.source.isLocal) {
            byte[] offlineLicenseKeySetId = offlineKeySetId;
            String licenseServerUrl = licenseUrl;
            DefaultDrmSessionManager<FrameworkMediaCrypto> sessionManager = null;
            if (Util.SDK_INT >= 18) {
                // Offline: the callback gets the flag pair (true, true), no event listener and the
                // fixed user agent "NA", and uses the full unstripped license URL.
                sessionManager = new DefaultDrmSessionManager<>(
                        C.WIDEVINE_UUID, FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID),
                        new WidevineDrmCallback(true, true, config.source, licenseServerUrl,
                                new HttpMediaDrmCallback(licenseServerUrl, true,
                                        new DefaultHttpDataSourceFactory("NA", null)),
                                null), null);
                // playback mode with the stored offline key set
                sessionManager.setMode(0, offlineLicenseKeySetId);
            }
            return sessionManager;
        } else {
            String licenseServerUrl = licenseUrl;
            DefaultDrmSessionManager<FrameworkMediaCrypto> sessionManager = null;
            if (Util.SDK_INT >= 18) {
                // Online: userId is sent as the HTTP user agent for license requests, and
                // drmCallback is passed as the listener.
                sessionManager = new DefaultDrmSessionManager<>(
                        C.WIDEVINE_UUID, FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID),
                        new WidevineDrmCallback(false, true, config.source, licenseServerUrl,
                                new HttpMediaDrmCallback(licenseServerUrl, true,
                                        new DefaultHttpDataSourceFactory(userId, null)),
                                drmCallback), null);
            }
            return sessionManager;
        }
    }

    @Override
    public MediaSource createMediaSource(DataSource.Factory factory, MediaSourceEventListener eventListener, Handler handler) {
        // manifestUrl comes from setUpPlayback, as a file path for local items and a URL for
        // online ones; after stop it is null, so setUpPlayback must run again first.
        Uri uri = config.source.isLocal ? Uri.fromFile(new File(manifestUrl)) :
                Uri.parse(manifestUrl);

        MediaSource mainSource = new DashMediaSource.Factory(factory)
                .createMediaSource(uri);
        // Only the DASH source reports to eventListener; caption sources are added without a
        // listener.
        mainSource.addEventListener(handler, eventListener);
        // setUpPlayback fills pendingItems only for online items, so local items normally get the
        // bare DASH source.
        if (pendingItems.isEmpty()) {
            return mainSource;
        } else {
            try {
                List<MediaSource> sidecar = new ArrayList<>();
                for (VideoInfo.StringPair caption : pendingItems) {
                    // Each caption becomes a WebVTT sample with no id and no selection flags,
                    // using lang as the track language and loading url through the same data
                    // source factory.
                    Format format = Format.createTextSampleFormat(null, MimeTypes.TEXT_VTT, 0, caption.second);
                    sidecar.add(new SingleSampleMediaSource(Uri.parse(caption.first), factory, format,
                            C.TIME_UNSET, new DefaultLoadErrorHandlingPolicy(), false, null, null));
                }

                // The DASH source goes first and the captions follow in list order, so two
                // captions give an array of three.
                MediaSource[] mediaSources = new MediaSource[sidecar.size()+1];
                mediaSources[0] = mainSource;
                for (int i = 0; i < sidecar.size(); ++i)
                    mediaSources[i+1] = sidecar.get(i);
                return new MergingMediaSource(mediaSources);
            } catch (Exception e) {
                Log.getStackTraceString(e);
                // Any failure while building captions drops all of them and plays the DASH source
                // alone.
                return mainSource;
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void stop() {
        // The base stop runs first, then the per-item loading state is cleared so a later item
        // cannot reuse the previous manifest, license URL or key set.
        super.stop();
        manifestUrl = null;
        licenseUrl = null;
        offlineKeySetId = null;
    }

    @Override
    public void prepareDrm() {
        // -1 is published when the remaining duration can't be read, for example when there is no
        // key set. The helper is released either way.
        long licenseDuration = -1, playDuration = -1;
        OfflineLicenseHelper offlineLicenseHelper = null;
        try {
            String licenseUrl = this.licenseUrl;
            // Asks OfflineLicenseHelper about the stored key set, using the current license URL
            // and a fixed user agent.
            offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                    licenseUrl, new DefaultHttpDataSourceFactory("ExampleDash", null));
            Pair<Long, Long> licenseDurationRemainingSec =
                    offlineLicenseHelper.getLicenseDurationRemainingSec(offlineKeySetId);
            // first is the remaining license time and second the remaining playback time, both in
            // seconds; a result of (3600, 600) is published as license 3600 and playback 600.
            licenseDuration = licenseDurationRemainingSec.first;
            playDuration = licenseDurationRemainingSec.second;
        } catch (Exception e) {
            Log.getStackTraceString(e);
        } finally {
            if (offlineLicenseHelper != null) offlineLicenseHelper.release();
        }
        // publish stats
        try {
            if (logger != null) {
                // Published as the licenseDuration event, e.g. {"license":-1,"playback":-1} when
                // the query failed; nothing is sent without a logger.
                JSONObject details = new JSONObject();
                details.put("license", licenseDuration);
                details.put("playback", playDuration);
                logger.addEvent("licenseDuration", details.toString());
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

}
