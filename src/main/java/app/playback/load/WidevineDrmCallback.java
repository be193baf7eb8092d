package app.playback.load;

import android.util.Base64;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.aegis.AegisUtils;
import player.PlayerOptions;

/**
 * Wraps the device's licence requests for the licence server: the request goes out with the
 * source's OTP and playbackInfo (AegisUtils.buildLicenseRequest), the answer's licence is handed to
 * the DRM and its cookies to the event listener. Failures become a LicenseException.
 */
public final class WidevineDrmCallback implements MediaDrmCallback {

    /** Told of the cookies the licence server sets. */
    public interface EventListener {
        /**
         * url is the licence server URL that set the cookies.
         */
        void sendLicenseCookies(String url, Map<String, String> cookies);
    }

    /**
     * A failed licence request. type 2 is a transport failure (retryable); type 1 an answer of the
     * licence server with its own error code and message, or an HTTP status.
     */
    public static final class LicenseException extends Exception {
        public final int type, responseCode, statusCode;
        public final String responseMessage;

        public LicenseException(int type, int responseCode, String responseMessage, int statusCode, Throwable cause) {
            super(responseMessage, cause);
            this.type = type;
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
            this.statusCode = statusCode;
        }
    }

    public final boolean offline, forceDefaultUrl;
    public final PlayerOptions.SourceConfig source;
    public final String url;
    public final HttpMediaDrmCallback delegate;
    public final EventListener listener;

    public WidevineDrmCallback(boolean offline, boolean forceDefaultUrl, PlayerOptions.SourceConfig source, String url,
                               HttpMediaDrmCallback delegate, EventListener listener) {
        this.offline = offline;
        this.forceDefaultUrl = forceDefaultUrl;
        this.source = source;
        this.url = url;
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
        // Provisioning is passed to the delegate unchanged; only key requests are rewritten.
        return delegate.executeProvisionRequest(uuid, request);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        // The device's request data is wrapped into a new body, and the new KeyRequest carries url
        // as its licence server URL.
        byte[] body = AegisUtils.buildLicenseRequest("dash", source, null, request.getData()).getBytes("UTF-8");
        byte[] answer;
        try {
            answer = delegate.executeKeyRequest(uuid, new ExoMediaDrm.KeyRequest(body, url));
        } catch (Exception e) {
            // Only the HTTP exchange becomes type 2; failures while parsing or decoding the answer
            // below propagate as they are, such as JSONException.
            throw new LicenseException(2, 0, e.getMessage(), -1, e);
        }
        JSONObject json = new JSONObject(new String(answer, "UTF-8"));
        if (!json.has("license")) {
            // An answer without license is type 1: a missing code gives 0, a missing message null
            // and a missing status -1.
            throw new LicenseException(1, json.optInt("code"), json.optString("message", null), json.optInt("status", -1), null);
        }
        JSONObject cookies = json.optJSONObject("cookies");
        // Cookies are handed on before the licence is decoded, so the listener hears them even if
        // decoding then fails.
        if (cookies != null && listener != null) {
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> names = cookies.keys(); names.hasNext(); ) {
                String name = names.next();
                map.put(name, cookies.getString(name));
            }
            listener.sendLicenseCookies(url, map);
        }
        // The licence is Base64 text; invalid Base64 makes decode throw IllegalArgumentException.
        return Base64.decode(json.getString("license"), Base64.DEFAULT);
    }
}
