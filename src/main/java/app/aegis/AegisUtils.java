/*
 * Static helpers for a DRM video player. They build the HTTP user agent, wrap a license request
 * and its credential in a Base64 JSON body, read DRM properties and a hashed device id from
 * MediaDrm, and decode a video id from playback info. They also parse text-overlay settings, pack
 * track indices into a track id, and post an error report in the background. Most methods stand
 * alone: md5 and toHex produce the device id in getDrmInfo, and truncate bounds the fields of the
 * error report. The only shared state is the constant hex table.
 */
package app.aegis;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import diagnostics.ErrorInfo;

import app.playback.load.PlaybackHandler;

import learn.programming.courses.data.network.RemoteDataSource;

import media.Track;

import overlay.TextOverlay;

import player.PlayerOptions;

public class AegisUtils {

    /**
     * Lower-case hex alphabet that toHex indexes with a 4-bit value, so index 10 gives 'a' and 15
     * gives 'f'.
     */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * The result has the form client/package/versionName (Linux; Android release;
     * manufacturer_model) followed by a fixed SDK token. With a null context, the package and
     * version both stay "?".
     */
    public static String buildUserAgent(Context context, String clientAgent) {
        String app = "?";
        String appVersion = "?";

        if (context != null) {
            String pkgName = context.getPackageName();
            app = pkgName;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                appVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.getStackTraceString(e);
            }
        }

        // clientAgent must not be null. An empty value adds nothing, and any other value becomes a
        // prefix ending in a slash, so "tv" becomes "tv/".
        String clientInfo = clientAgent;
        if (clientInfo.isEmpty()) {
            clientInfo = "";
        } else
            clientInfo = clientAgent + "/";

        // The placeholders are, in order: client prefix, package, app version, Android release,
        // manufacturer, model and SDK version.
        String userAgentFormat = "%s%s/%s (Linux; Android %s; %s_%s) StreamVendor_android_aegis/%s";

        // format userAgent string
        String userAgent = String.format(Locale.US, userAgentFormat, clientInfo, app, appVersion, Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, "1.7.0");

        return userAgent;
    }

    /**
     * Builds the license body as a JSON object holding one credential, the playback info, the DRM
     * tech, the raw license request and an optional attestation statement. The object is
     * serialised to UTF-8 and Base64-encoded again as a whole.
     */
    public static String buildLicenseRequest(
            String tech,
            PlayerOptions.SourceConfig sourceConfig,
            String attestationStmt,
            byte[] licenseRequest
    ) throws UnsupportedEncodingException, JSONException {
        JSONObject bodyJson = new JSONObject();
        String otpOrSignature;
        String credentialField;

        // The signature wins when both are set. With neither, an IllegalArgumentException is
        // thrown before anything is written, so callers must supply one of the two.
        if (sourceConfig.signature != null) {
            otpOrSignature = sourceConfig.signature;
            credentialField = "signature";
        } else if (sourceConfig.otp != null) {
            otpOrSignature = sourceConfig.otp;
            credentialField = "otp";
        } else {
            throw new IllegalArgumentException();
        }

        bodyJson.put(credentialField, otpOrSignature);
        bodyJson.put("playbackInfo", sourceConfig.playbackInfo);
        bodyJson.put("tech", tech);
        // NO_WRAP keeps the Base64 on one line, with no newline characters inside the JSON string.
        bodyJson.put("licenseRequest", Base64.encodeToString(licenseRequest, Base64.NO_WRAP));

        // The key is left out entirely, rather than sent as null, when there is no attestation.
        if (attestationStmt != null)
            bodyJson.put("attestationStmt", attestationStmt);

        byte[] bodyBytes = bodyJson.toString().getBytes("UTF-8");
        String bodyString = Base64.encodeToString(bodyBytes, Base64.NO_WRAP);

        return bodyString;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static JSONObject getDrmInfo() throws UnsupportedSchemeException {
        // query mediadrm for properties:
        JSONObject mediaDRMInfo = new JSONObject();
        // Constructing MediaDrm throws UnsupportedSchemeException when the device lacks the scheme
        // in C.WIDEVINE_UUID, and that exception reaches the caller.
        MediaDrm mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
        try {
            // each property read and put can throw any of JSONException, IllegalArgumentException, IllegalStateException
            for (String propertyName : new String[]{
                    "description",
                    "vendor",
                    "version",
                    "algorithms",
                    "securityLevel",
                    "appId",
                    "maxHdcpLevel",
                    "hdcpLevel",
                    "maxNumberOfSessions",
                    "numberOfOpenSessions",
                    "oemCryptoApiVersion"}) {
                // Each property is read in its own try, so a property the device does not report
                // is skipped and the rest are still collected.
                try {
                    mediaDRMInfo.put(propertyName, mediaDrm.getPropertyString(propertyName));
                } catch (JSONException | IllegalArgumentException | IllegalStateException e) {
                    Log.getStackTraceString(e);
                }
            }
            try {
                // The raw unique-id bytes are never stored. They are MD5-hashed and hex-encoded,
                // so the 16-byte digest becomes a 32-character string.
                mediaDRMInfo.put("deviceUniqueId", toHex(md5(mediaDrm.getPropertyByteArray("deviceUniqueId"))));
            } catch (JSONException | IllegalArgumentException | IllegalStateException | NoSuchAlgorithmException e) {
                Log.getStackTraceString(e);
            }
        } finally {
            // Release runs even when a read throws, since a MediaDrm holds native resources until
            // it is released.
            mediaDrm.release();
        }

        return mediaDRMInfo;
    }

    /**
     * playbackInfo is Base64 of a UTF-8 JSON object, and the method returns its "videoId" string.
     * It throws IllegalArgumentException for null, empty or invalid Base64 input, and
     * JSONException when the text is not JSON or the key is missing.
     */
    public static String parseVideoId(String playbackInfo) throws UnsupportedEncodingException, JSONException {
        if (playbackInfo == null || playbackInfo.isEmpty())
            throw new IllegalArgumentException();
        // Decodes the playbackInfo and reads the enclosed video id
        String videoIdString = new String(Base64.decode(playbackInfo, Base64.DEFAULT), "UTF-8");
        return new JSONObject(videoIdString).getString("videoId");
    }

    public static boolean objectsEqual(Object a, Object b) {
        // Null-safe equality: two nulls are equal, while a null and a non-null are not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static byte[] md5(byte[] bytes) throws NoSuchAlgorithmException {
        // Returns the 16-byte MD5 digest of the whole array.
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(bytes);
        return messageDigest.digest();
    }

    /**
     * Each byte becomes two lower-case hex digits, high nibble first. For example, byte -1 gives
     * "ff", byte 10 gives "0a", and an empty array gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];

        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns the signed byte into 0..255, so both the shift and the
            // low-nibble mask yield an index from 0 to 15.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * returns text overlay parameter array object, populated with data from json string.
     *
     * @param textOverlayParamsJson json array of json objects, one for each parameter.
     * @return text overlay parameter array object, fully or partially populated.
     * @throws JSONException if {@link JSONArray#JSONArray(String)} fails on input.
     */
    public static TextOverlay[] parseTextOverlays(String textOverlayParamsJson) throws JSONException {
        // A string that is not a JSON array makes the whole call throw. A single malformed entry
        // is only skipped and the other entries are kept.
        JSONArray paramsArray = new JSONArray(textOverlayParamsJson);

        List<TextOverlay> params = new ArrayList<>();
        for (int i = 0; i < paramsArray.length(); ++i) {
            // extract params for each text overlay json

            try {
                JSONObject json = paramsArray.getJSONObject(i);

                // Only the "rtext" type produces an overlay. An entry without a "type" or "text"
                // key throws JSONException and is skipped by the catch below.
                String textOverlayType = json.getString("type");
                switch (textOverlayType) {
                    case "rtext":
                        // prepare parameters
                        String watermarkText = json.getString("text");
                        String colorString = json.has("color") ? json.getString("color") : "#FFFFFF";
                        // Rewrites 0x-prefixed colours into # form, so "0xFF0000" becomes
                        // "#FF0000", which Color.parseColor reads as red.
                        colorString = colorString.replace("0x", "#");

                        int colorInt;
                        try {
                            // An unparseable colour falls back to white instead of dropping the
                            // overlay.
                            colorInt = Color.parseColor(colorString);
                        } catch (IllegalArgumentException e) {
                            Log.getStackTraceString(e);
                            colorInt = Color.WHITE;
                        }

                        // When a key is absent, the defaults are opacity 1, font size 0, interval
                        // 20000 and skip 0. A key that is present with a non-numeric value throws
                        // and drops this overlay.
                        double opacity = json.has("alpha") ? json.getDouble("alpha") : 1;
                        int fontSize = json.has("size") ? json.getInt("size") : 0;
                        int interval = json.has("interval") ? json.getInt("interval") : 20000;
                        int skip = json.has("skip") ? json.getInt("skip") : 0;

                        params.add(new TextOverlay(watermarkText, colorInt, opacity, fontSize, interval, skip));
                        break;
                    default:
                        // other overlay types are ignored
                }
            } catch (JSONException e) {
                // text overlay parameter is invalid
                Log.getStackTraceString(e);
            }
        }
        // Always returns an array, empty when no overlay was built, and never null.
        return params.size() > 0 ? params.toArray(new TextOverlay[0]) : new TextOverlay[0];
    }

    public static class IdCounter {

        public static final int initialValue;

        static {
            initialValue = 0;
            new AtomicInteger(1);
        }
    }

    /**
     * Builds a track whose id packs the renderer, group and track indices.
     *
     * @param rendererIndex renderer index, at most 7
     * @param groupIndex    group index, at most 255
     * @param trackIndex    track index, at most 31
     * @param type          track type, 1 to 3; anything else maps to -1
     * @param format        format the track details are taken from
     * @return the track
     */
    public static Track createEntry(int rendererIndex, int groupIndex, int trackIndex, int type, Format format) {
        if (rendererIndex <= 7 && groupIndex <= 255 && trackIndex <= 31) {
            // Bits 0-4 hold trackIndex, bits 5-12 hold groupIndex and bits 13-15 hold
            // rendererIndex, so indices within the checked bounds never overlap. For example,
            // renderer 2, group 3 and track 4 give 4 | 96 | 16384 = 16484.
            int id = trackIndex | (rendererIndex << 13) | (groupIndex << 5);
            int trackType = -1;
            // Track types other than audio, video and text leave trackType at -1, but a track is
            // still returned.
            switch (type) {
                case C.TRACK_TYPE_AUDIO:
                    trackType = Track.TYPE_AUDIO;
                    break;
                case C.TRACK_TYPE_VIDEO:
                    trackType = Track.TYPE_VIDEO;
                    break;
                case C.TRACK_TYPE_TEXT:
                    trackType = Track.TYPE_TEXT;
                    break;
            }
            return new Track(id, trackType, format.width, format.height, format.bitrate, format.language);
        } else {
            throw new IllegalArgumentException("indices too large: [" + rendererIndex + ", " + groupIndex + ", " + trackIndex + "]");
        }
    }

    /**
     * Builds a plain-text report of sections separated by dashed lines: SDK version, OTP cut to
     * 100 characters, a fixed error class, device name, package name cut to 50 characters, and the
     * ErrorInfo text. loadParams.source, errorInfo and ex are dereferenced directly, so none may
     * be null.
     */
    public static void sendErrorReport(Context context, PlaybackHandler.LoadParams loadParams, ErrorInfo errorInfo, Throwable ex) {
        String deviceDebugInfo = "";
        String commonDebugInfo = "";
        String errorTitleDebugInfo = "AEGIS_ERROR_LOG_";

        String getSdkVersionSubpart = "SDK_VER = " + truncate("1.7.0", 20) + "\n----------\n";
        String otpSubpart = "OTP = " + truncate(loadParams.source.otp, 100) + "\n----------\n";
        String sourceInfoSubpart = "ERROR CLASS = " + "VdoHls" + "\n----------\n";
        // Manufacturer, model and API level joined with underscores, for example Maker_Phone_33.
        String deviceName = Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT;
        String deviceInfoSubpart = "DEVICE INFO\n" + deviceName + "\n" + "----------\n";

        String packageName = "";
        try {
            if (context != null)
                packageName = context.getPackageName();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        String appInfoSubpart = "PKGNAME" + " " + truncate(packageName, 50) + "\n" + "----------\n";
        String errorMsgSubpart = "ERROR MESSAGE\n" + errorInfo.toString() + "\n----------\n";

        deviceDebugInfo = getSdkVersionSubpart + otpSubpart + sourceInfoSubpart + deviceInfoSubpart + appInfoSubpart + errorMsgSubpart;
        // String concatenation turns a null exception message into the text "null" in the title.
        errorTitleDebugInfo += ex.getMessage();
        deviceDebugInfo = commonDebugInfo + deviceDebugInfo;

        // build request:
        String url = RemoteDataSource.getVIDEO_BASE_URL() + "site/postEmail/";
        // Copied into final locals so that the lambda below can capture them.
        final String title = errorTitleDebugInfo, body = deviceDebugInfo;

        // The form is posted on its own thread; this method returns without waiting for the
        // reply, and a failure is only logged.
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    // The title goes in form field v1 and the body in v2. Both are URL-encoded, so
                    // newlines and ampersands in the report do not break the form body.
                    out.write(("v1=" + URLEncoder.encode(title, "UTF-8") + "&v2=" + URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8"));
                }
                // Waits for the server's status, so the request completes before the connection is
                // closed. The status code itself is ignored.
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }, "ErrorReport").start();
    }

    /**
     * Returns at most maxLength leading characters, so truncate("abcdef", 4) gives "abcd" and a
     * shorter string is returned whole. A null string yields "NULLSTRING" and a non-positive
     * length yields "INVALIDINDEX", so report fields are never null.
     */
    public static String truncate(String s, int maxLength) {
        if (s == null)
            return "NULLSTRING";
        if (maxLength <= 0)
            return "INVALIDINDEX";
        return s.substring(0, Math.min(s.length(), maxLength));
    }

    /**
     * check if the DRM reports a supported security level
     *
     * @return true if the security level is L1 or L3
     */
    public static boolean hasSupportedSecurityLevel() {
        try {
            // A fresh MediaDrm is opened on each call and released before returning, whichever way
            // the check ends.
            MediaDrm drm = new MediaDrm(C.WIDEVINE_UUID);

            try {
                String securityLevel = drm.getPropertyString("securityLevel");
                // The comparison ignores case, so "l3" also passes. Any other level, including a
                // null property, returns false.
                if (!"L1".equalsIgnoreCase(securityLevel) && !"L3".equalsIgnoreCase(securityLevel)) {
                    return false;
                }

                return true;
            } finally {
                drm.release();
            }
        } catch (Exception e) {
            // any failure to query the DRM counts as unsupported
        }
        return false;
    }
}
