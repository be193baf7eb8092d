/*
 * Turns a download spec into a playback request for DRM-protected DASH content and reports the
 * outcome to a listener through a caller-supplied Handler. loadDash parses dlSpec and accepts the
 * "dash" tech only when it names a license server and the device has a supported security level.
 * It then builds a Base64 license token from signature or otp plus playbackInfo, fetches the
 * manifest and gathers audio and video tracks from its first period. Success and errors both go
 * through handler.post. Each callback checks the listener under the instance monitor, so a
 * listener set to null under that lock receives nothing further.
 */
package app.offline;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Log;

import app.aegis.AegisUtils;
import app.download.LicenseRequest.OfflineListener;
import app.playback.load.PlaybackError;
import app.tracks.TrackParser;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import media.MediaInfo;
import media.Track;
import playback.meta.ErrorCodes;
import playback.meta.VideoInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DashSourceLoader {
    /**
     * Started in the constructor so that workerHandler can be bound to its looper.
     */
    public final HandlerThread workerThread = new HandlerThread("OpF");
    public final Handler workerHandler;
    /**
     * Inputs read by loadDash. At least one of signature or otp must be non-null, or building the
     * license token throws IllegalArgumentException.
     */
    public String dlSpec;
    public String playbackInfo;
    public String otp;
    public String signature;
    public OfflineListener listener = null;
    /**
     * Must be assigned before loadDash, since every outcome, success or error, is posted to it.
     */
    public Handler handler;

    /**
     * Posts error 1220 when no usable dash tech exists, and 3100 when the manifest URL is missing
     * or no tracks were collected. Otherwise it posts onSuccess. IOException and JSONException
     * from manifest loading or spec parsing reach the caller instead of being posted.
     */
    public final void loadDash() throws IOException, JSONException {
        Manifest trackResult;
        VideoInfo dash = new VideoInfo(dlSpec);
        String[] techs = dash.getTechs();
        String val = null;
        for (String tech : techs) {
            if ("dash".equals(tech)) {
                boolean drm = false;
                try {
                    // A JSONException while reading the license URL counts as no DRM, so that tech
                    // is passed over.
                    drm = dash.getLicenseServerUrl() != null;
                } catch (JSONException e) {
                }
                if (drm && AegisUtils.hasSupportedSecurityLevel()) {
                    val = "dash";
                    break;
                }
            }
        }
        if (val != null && val.equals("dash")) {
            final String dashUrl = dash.getManifestUrl(val);
            if (dashUrl == null) {
                postError(new PlaybackError(3100, ErrorCodes.getErrorMessage(3100), null));
                return;
            }
            String licenseUrl = dash.getLicenseServerUrl();
            JSONObject licenseObj = new JSONObject();
            // signature takes precedence when both signature and otp are set.
            if (signature != null)
                licenseObj.put("signature", signature);
            else if (otp != null)
                licenseObj.put("otp", otp);
            else throw new IllegalArgumentException();

            licenseObj.put("playbackInfo", playbackInfo);
            byte[] raw = licenseObj.toString().getBytes("UTF-8");
            // URL-safe and without line wrapping, so the token can be placed directly into the
            // license URL.
            String licenseToken = Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_WRAP);

            String tokenLicenseUrl;
            // The license URL must end with ":authToken", and replace swaps every occurrence of
            // that text for the token. For example, "lic/:authToken" becomes "lic/" followed by
            // the token. Any other URL throws IllegalArgumentException.
            if (licenseUrl != null && licenseToken != null && licenseUrl.endsWith(":authToken")) {
                tokenLicenseUrl = licenseUrl.replace(":authToken", licenseToken);
            } else
                throw new IllegalArgumentException();

            // val is reused from here on to hold the first poster URL. It stays null when posters
            // are missing, empty or malformed.
            val = null;
            try {

                JSONArray posters = dash.json.getJSONArray("posters");
                final String[] urls = new String[posters.length()];
                for (int i = 0; i < posters.length(); ++i) {
                    JSONObject entry = posters.getJSONObject(i);
                    urls[i] = entry.getString("url");
                }
                if (urls.length > 0)
                    val = urls[0];

            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }

            HttpDataSource.RequestProperties requestProperties = new HttpDataSource.RequestProperties();
            // Fetches over HTTP with 8-second connect and read timeouts and no cross-protocol
            // redirects.
            DashManifest manifest = DashUtil.loadManifest(new DefaultHttpDataSource("OpF", null, 8000, 8000, false, requestProperties), Uri.parse(dashUrl));
            // Stays EMPTY unless the first period yields tracks, and EMPTY leads to error 3100
            // below.
            trackResult = Manifest.EMPTY;
            if (manifest.getPeriodCount() >= 1) {
                Period period = manifest.getPeriod(0);
                int periodIndex = 0;
                try {
                    // A non-numeric period id falls back to 0.
                    periodIndex = Integer.parseInt(period.id);
                } catch (NumberFormatException e) {
                    Log.getStackTraceString(e);
                }
                int audioIndex = period.getAdaptationSetIndex(C.TRACK_TYPE_AUDIO);
                int videoIndex = period.getAdaptationSetIndex(C.TRACK_TYPE_VIDEO);
                // Requires both an audio and a video adaptation set; getAdaptationSetIndex returns
                // -1 when a type is absent.
                if (audioIndex != -1 && videoIndex != -1) {

                    AdaptationSet audioSet = period.adaptationSets.get(audioIndex);
                    AdaptationSet videoSet = period.adaptationSets.get(videoIndex);
                    collectTracks:
                    if (!audioSet.representations.isEmpty() && !videoSet.representations.isEmpty()) {
                        ArrayList<Track> tracks = new ArrayList<>();
                        ArrayList<String> ids = new ArrayList<>();


                        try {
                            // Both calls append into the same two lists, audio entries first, then
                            // video.
                            TrackParser.parse(tracks, ids, audioSet, Track.TYPE_AUDIO, periodIndex);
                            TrackParser.parse(tracks, ids, videoSet, Track.TYPE_VIDEO, periodIndex);
                        } catch (IllegalArgumentException e) {
                            Log.getStackTraceString(e);
                            // A parse failure leaves trackResult EMPTY, which ends in error 3100.
                            break collectTracks;
                        }

                        Track[] trackArray = tracks.toArray(new Track[tracks.size()]);
                        String[] idArray = ids.toArray(new String[ids.size()]);
                        trackResult = new Manifest(trackArray, idArray);
                    }
                }
            }

            if (trackResult == Manifest.EMPTY) {
                postError(new PlaybackError(3100, ErrorCodes.getErrorMessage(3100), null));
                return;
            }

            final String videoId = AegisUtils.parseVideoId(this.playbackInfo);
            MediaInfo media = new MediaInfo(3, videoId, dash.getTitle(), dash.getDescription(), dash.getDurationMillis());
            // Holds otp and playbackInfo regardless of whether the license token above used the
            // signature.
            String authToken = new JSONObject().put("otp", this.otp).put("playbackInfo", this.playbackInfo).toString();
            PlaybackRequest request = new PlaybackRequest(videoId, media, trackResult.entries, trackResult.labels, dlSpec, dashUrl, val, tokenLicenseUrl, authToken);
            // Delivered on the handler's thread, with the same listener check under the monitor
            // that postError uses.
            handler.post(() -> {
                synchronized (this) {
                    if (listener != null) listener.onSuccess(request);
                }
            });
            return;

        }
        postError(new PlaybackError(1220, ErrorCodes.getErrorMessage(1220), null));
    }

    /** Reports an error to the listener on the handler's thread, unless the listener was dropped. */
    public final void postError(PlaybackError error) {
        handler.post(() -> {
            synchronized (this) {
                if (listener != null) listener.onError(error);
            }
        });
    }

    public DashSourceLoader() {
        // The thread must be running before getLooper is called, otherwise getLooper returns null
        // and the Handler cannot be built.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
}
