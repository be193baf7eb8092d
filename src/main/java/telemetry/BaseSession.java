/*
 * Holds the state shared by a playback analytics session: one JSON document, built once in the
 * constructor, that describes the embed, screen dimensions, referrer, viewer and device, plus
 * empty beats, events and traces arrays. Subclasses decide how beats, events and errors are
 * recorded and how the session stops, and use elapsedTime to stamp entries relative to startTime.
 * buildDeviceInfo is static and fills the device section from build properties, the app's build
 * config and its installer, using placeholder strings wherever a value can't be read.
 */
package telemetry;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSession {
    public interface SessionListener {

    }

    @SuppressWarnings("serial")
    public static class SessionException extends Exception {
        public SessionException(String m, Throwable e) {
            super(m, e);
        }
    }

    public final JSONObject sessionData = new JSONObject();
    public String tech;
    /**
     * Set at construction; sessionInitTime and elapsedTime are both measured from it.
     */
    public final long startTime = System.currentTimeMillis();
    public String sessionId;

    public abstract void addBeat(String beat);

    public abstract void addEvent(String index, String msg);

    public abstract void addError(JSONObject error, String index, String msg);

    /**
     * Milliseconds since construction, narrowed to int, so the value only fits for about 24.8 days
     * of session time.
     */
    public int elapsedTime() {
        return (int) (System.currentTimeMillis() - startTime);
    }

    public BaseSession(
            Context applicationContext, JSONObject embedInfo, String endpointUrl,
            JSONObject dimensions, String refUrl, String clipstatViewerId,
            SessionListener sessionListener) throws SessionException {
        try {
            sessionData.put("sessionInitTime", startTime);
            sessionData.put("embedInfo", embedInfo);
            // Media is added only for embeds without playbackInfo, and the endpointUrl argument
            // becomes its id.
            if (!embedInfo.has("playbackInfo"))
                sessionData.put("media", new JSONObject().put("id", endpointUrl));
            sessionData.put("dimensions", dimensions);
            sessionData.put("refUrl", refUrl);
            sessionData.put("platform", "mediaplatform");
            sessionData.put("tech", tech);
            sessionData.put("viewer", clipstatViewerId);
            sessionData.put("device", buildDeviceInfo(applicationContext));
            sessionData.put("beats", new JSONArray());
            sessionData.put("events", new JSONArray());
            sessionData.put("traces", new JSONArray());
        } catch (JSONException e) {
            throw new SessionException("err", e);
        }
    }

    public static JSONObject buildDeviceInfo(Context applicationContext) throws JSONException {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("apiLevel", android.os.Build.VERSION.SDK_INT);
        deviceInfo.put("sdkVersion", DeviceInfo.truncate("1.7.0", 30));
        deviceInfo.put("dev", DeviceInfo.device);
        deviceInfo.put("man", DeviceInfo.manufacturer);
        deviceInfo.put("model", DeviceInfo.model);
        deviceInfo.put("brand", DeviceInfo.brand);
        deviceInfo.put("prod", DeviceInfo.product);
        String firstAbi = null;
        String secondAbi = null;
        // SUPPORTED_ABIS may have a single entry, so each index is read on its own; a missing one
        // stays null and truncate turns it into NULLSTR.
        try {
            firstAbi = android.os.Build.SUPPORTED_ABIS[0];
        } catch (Exception ignored) {
        }
        try {
            secondAbi = android.os.Build.SUPPORTED_ABIS[1];
        } catch (Exception ignored) {
        }
        firstAbi = DeviceInfo.truncate(firstAbi, 20);
        secondAbi = DeviceInfo.truncate(secondAbi, 20);
        deviceInfo.put("primaryAbi", firstAbi);
        deviceInfo.put("secondaryAbi", secondAbi);
        boolean isDebug = false;
        // Reads the app's generated BuildConfig.DEBUG by reflection; any failure, including a null
        // context or a missing class, reports debug as true.
        try {
            Class<?> buildConfig = Class.forName(applicationContext.getPackageName() + ".BuildConfig");
            Field DEBUG = buildConfig.getField("DEBUG");
            isDebug = DEBUG.getBoolean(null);
        } catch (Exception ignored) {
            isDebug = true;
        }
        deviceInfo.put("isDebug", isDebug);
        boolean isSigned = false;
        if (applicationContext != null) {
            // a non-debuggable app is reported as signed
            isSigned = ((applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0);
        }
        deviceInfo.put("isSigned", isSigned);
        // NA remains only if the lookup throws; a null installer name comes back from sanitize as
        // NULLSTR.
        String vendor = "NA";
        try {
            String packageName = applicationContext.getPackageName();
            vendor = DeviceInfo.sanitize(applicationContext.getPackageManager().getInstallerPackageName(packageName));
        } catch (Exception ignored) {

        }
        deviceInfo.put("vendor", vendor);
        return new JSONObject()
                .put("android", deviceInfo);
    }

    public abstract void stop();
}
