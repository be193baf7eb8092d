package app.offline;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.aegis.AegisUtils;
import app.callbacks.ErrorCallback;
import app.callbacks.ResultCallback;
import app.download.OfflineCallbacks.OfflineListener;
import app.media.MediaInfo;
import app.media.Track;
import app.playback.PlaybackError;
import app.tracks.TrackParser;
import playback.meta.ErrorCodes;
import playback.meta.VideoInfo;
import f6.q_2;
import f6.u_2;
import r5.d_2;
import s5.a_2;
import s5.b_2;
import s5.f_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DashSourceLoader {
    public final HandlerThread workerThread = new HandlerThread("OpF");
    public final Handler workerHandler;
    public String dlSpec;
    public String playbackInfo;
    public String otp;
    public String signature;
    public OfflineListener listener = null;
    public Handler handler;

    public final void loadDash() throws IOException, JSONException {
        TrackResult trackResult;
        VideoInfo dash = new VideoInfo(dlSpec);
        String[] media_types = dash.getTechs();
        // The result is discarded, so this line has no effect on the selection below.
        Arrays.toString(media_types);
        String val = null;
        // Picks "dash" only when the spec lists it, it carries a license server URL and the device
        // meets the required security level; a JSONException while reading the URL counts as no
        // DRM.
        for (String tech : media_types) {
            if ("dash".equals(tech)) {
                boolean drm = false;
                try {
                    drm = dash.getLicenseServerUrl() != null;
                } catch (JSONException e) {
                }
                if (drm && AegisUtils.hasSupportedSecurityLevel()) {
                    val = "dash";
                    break;
                }
            }
        }
        // Any other outcome falls through to error 1220 at the end of the method.
        if (val != null && val.equals("dash")) {
            final String dashUrl = dash.getManifestUrl(val);
            // A missing manifest URL for the chosen tech is reported as error 3100 on the handler
            // instead of throwing.
            if (dashUrl == null) {
                PlaybackError error = new PlaybackError(3100, ErrorCodes.getErrorMessage(3100), -1);
                handler.post(new ErrorCallback(this, error));
                return;
            }
            String licenseUrl = dash.getLicenseServerUrl();
            String playbackInfo = this.playbackInfo;
            String otp = this.otp;
            String signature = this.signature;
            JSONObject licenseObj = new JSONObject();
            // The license token carries the signature when present, otherwise the otp; with
            // neither this throws instead of posting an error.
            if (signature != null)
                licenseObj.put("signature", signature);
            else if (otp != null)
                licenseObj.put("otp", otp);
            else throw new IllegalArgumentException();

            licenseObj.put("playbackInfo", playbackInfo);
            byte[] raw = licenseObj.toString().getBytes("UTF-8");
            // URL-safe Base64 without line breaks, so the token can replace the placeholder in a
            // URL directly.
            String licenseToken = Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_WRAP);

            String licenseUrl2;
            // The license URL must end with the ":authToken" placeholder; otherwise this throws
            // IllegalArgumentException rather than posting an error.
            if (licenseUrl != null && licenseToken != null && licenseUrl.endsWith(":authToken")) {
                licenseUrl2 = licenseUrl.replace(":authToken", licenseToken);
            } else
                throw new IllegalArgumentException();

            // val is reused from here on to hold the first poster URL, or stays null when there
            // are no posters or they cannot be read.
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

            u_2.f_2 requestProperties = new u_2.f_2();
            if (TextUtils.isEmpty("OpF"))
                throw new IllegalArgumentException();
            // Fetches and parses the manifest synchronously with 8000 ms timeouts, so this method
            // must run off the main thread.
            b_2 manifest = d_2.c(new q_2("OpF", null, 8000, 8000, false, requestProperties), Uri.parse(dashUrl));
            trackResult = TrackResult.EMPTY;
            if (manifest.c() >= 1) {
                f_2 set = manifest.b(0);
                int videoSetIndex = 0;
                try {
                    // A non-numeric set id falls back to 0.
                    videoSetIndex = Integer.parseInt(set.a);
                } catch (NumberFormatException e) {
                    Log.getStackTraceString(e);
                }
                int videoIndex = set.a(1);
                int audioIndex = set.a(2);
                // Tracks are collected only when both the video and the audio group exist and are
                // non-empty.
                if (videoIndex != -1 && audioIndex != -1) {

                    a_2 videoTrack = set.c.get(videoIndex);
                    a_2 audioTrack = set.c.get(audioIndex);
                    collectTracks:
                    if (!videoTrack.c.isEmpty() && !audioTrack.c.isEmpty()) {
                        ArrayList<Track> tracks = new ArrayList<>();
                        ArrayList<String> ids = new ArrayList<>();


                        try {
                            TrackParser.parse(tracks, ids, videoTrack, 1, videoSetIndex);
                            TrackParser.parse(tracks, ids, audioTrack, 2, videoSetIndex);
                        } catch (IllegalArgumentException e) {
                            Log.getStackTraceString(e);
                            // A parse failure leaves trackResult as EMPTY, which is reported below
                            // as error 3100.
                            break collectTracks;
                        }

                        Track[] trackArray = tracks.toArray(new Track[tracks.size()]);
                        String[] idArray = ids.toArray(new String[ids.size()]);
                        trackResult = new TrackResult(trackArray, idArray);
                    }
                }
            }

            if (trackResult == TrackResult.EMPTY) {
                PlaybackError error = new PlaybackError(3100, ErrorCodes.getErrorMessage(3100), -1);
                handler.post(new ErrorCallback(this, error));
                return;
            }

            final String videoId = AegisUtils.parseVideoId(this.playbackInfo);
            MediaInfo media = new MediaInfo(3, videoId, dash.getTitle(), dash.getDescription(), dash.getDurationMillis());
            // This auth token always uses otp, even when the license token above was built from
            // the signature.
            String authToken = new JSONObject().put("otp", this.otp).put("playbackInfo", this.playbackInfo).toString();
            PlaybackRequest context = new PlaybackRequest(videoId, media, trackResult.tracks, trackResult.trackIds, dlSpec, dashUrl, val, licenseUrl2, authToken);
            handler.post(new ResultCallback(this, context));
            return;

        }
        PlaybackError error = new PlaybackError(1220, ErrorCodes.getErrorMessage(1220), -1);
        handler.post(new ErrorCallback(this, error));
    }

    /**
     * Starts the worker thread before taking its looper; getLooper waits until the thread is
     * running.
     */
    public DashSourceLoader() {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
}
