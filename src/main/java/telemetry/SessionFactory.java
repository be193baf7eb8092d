/*
 * createSession gathers embed info, screen size and a referrer string and hands them to the
 * DefaultSession constructor, which immediately starts creating the server session. getViewerId
 * returns a 32-character viewer id that persists across calls when a context is available.
 */
package telemetry;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionFactory {
    public interface SessionCallback {

    }

    public static BaseSession createSession(
            Context applicationContext,
            String otpHint, String playbackInfo, String otp,
            String signature, boolean isOnline, String clipstatViewerId,
            BaseSession.SessionListener sessionListener
    ) throws BaseSession.SessionException {
        JSONObject embedInfo = new JSONObject();
        try {
            embedInfo.put("playbackInfo", playbackInfo);
            embedInfo.put("otp", otp);
            embedInfo.put("signature", signature);
            embedInfo.put("sourceType", isOnline ? "streaming" : "offline");
        } catch (JSONException e) {
            // the embed info is sent with whatever could be added
        }
        JSONObject dimensions = new JSONObject();
        try {
            // getRealSize includes system bars; any failure, such as a null context, leaves
            // dimensions empty.
            Display display =
                    ((WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            dimensions.put("screen", new JSONObject()
                    .put("height", size.y)
                    .put("width", size.x));
        } catch (Exception ignored) { }
        // For example, package com.example.app gives android:com.example.app; a null context or
        // package name gives android:NA.
        String refUrl = "android:NA";
        if (applicationContext != null) {
            String packageName = applicationContext.getPackageName();
            if (packageName == null)
                packageName = "NA";
            refUrl = "android:" + packageName;
        }
        // otpHint goes into the endpointUrl parameter, which BaseSession uses only as the media id
        // when embedInfo has no playbackInfo; no listener is passed.
        return new DefaultSession(
                applicationContext, embedInfo, otpHint, dimensions, refUrl, clipstatViewerId,
                null);
    }

    public static String getViewerId(Context applicationContext) {
        if (applicationContext == null)
            return UUID.randomUUID().toString().replace("-", "");
        final String AEGIS_PREFS_FILE_NAME = "com_vdocipher_aegis";
        final String CLIPSTAT_VIEWER_PREFS_KEY = "clipstat_viewer";
        SharedPreferences sp = applicationContext.getSharedPreferences(AEGIS_PREFS_FILE_NAME, Context.MODE_PRIVATE);
        String clipstatViewer = sp.getString(CLIPSTAT_VIEWER_PREFS_KEY, null);
        // A UUID without its four dashes is 32 hex characters, so a stored value of any other
        // length is replaced with a fresh one and saved.
        if (clipstatViewer != null && clipstatViewer.length() == 32) {
            return clipstatViewer;
        }
        clipstatViewer = UUID.randomUUID().toString().replace("-", "");
        sp.edit().putString(CLIPSTAT_VIEWER_PREFS_KEY, clipstatViewer).apply();
        return clipstatViewer;
    }
}
