/*
 * Maps integer status codes to short English messages for display or logging. A static table is
 * filled once, when the class is initialized, and the lookup method checks one numeric range
 * before it consults that table. Codes that are neither in the range nor in the table get a
 * generic fallback text.
 */
package playback.meta;

import android.util.SparseArray;

public final class ErrorCodes {

    // every code from 2000 to 2999 maps to "permission denied"
    public static String getErrorMessage(int code) {
        // The range check runs before the table lookup. So getErrorMessage(2005) returns
        // "permission denied" rather than the 2005 entry. A code with no entry, such as 7000 or
        // the -1 that MetadataFetcher reports when no HTTP status was read, returns "error"
        // through SparseArray's default argument.
        return code >= 2000 && code < 3000
                ? "permission denied"
                : messages.get(code, "error");
    }

    /**
     * Public and mutable, so a put from any caller changes what later lookups return. It is filled
     * in the static block below, which runs before getErrorMessage can first be called.
     */
    public static final SparseArray<String> messages;

    static {
        // SparseArray keeps its int keys sorted and finds them by binary search. The puts below
        // are in ascending order, but any order would give the same lookups.
        messages = new SparseArray<>();
        // Zero is the only code that reports success.
        messages.put(0, "success");
        messages.put(1201, "internal system error");
        messages.put(1220, "no supported media delivery format available");
        messages.put(1221, "sdk version incompatible, upgrade required");
        messages.put(1250, "unknown drm error");
        messages.put(1251, "secure playback not supported");
        messages.put(1252, "security level insufficient");
        messages.put(1253, "device not provisioned");
        messages.put(1260, "provision request denied");
        messages.put(1265, "error generating key request, device not provisioned");
        messages.put(1270, "safetynet verification failed");
        messages.put(1271, "safetynet verification failed, play services not available");
        // getErrorMessage never returns this text, because its 2000–2999 check answers first. It
        // can only be read straight from messages.
        messages.put(2005, "key request failed, illegal request");
        messages.put(3100, "meta data in bad format");
        messages.put(4010, "otp or signature null");
        messages.put(4011, "invalid otp or signature");
        messages.put(4015, "playback info null");
        messages.put(4016, "playback info in bad format");
        messages.put(4017, "playback info invalid");
        messages.put(4100, "init params null");
        messages.put(4101, "init params invalid");
        messages.put(4102, "offline media not found");
        // From here down, each block of ten generally holds one failure area. The x0 code is the
        // general case and the later codes add a specific reason, for example 5130 for a manifest
        // failure and 5133 for that failure with a server error.
        messages.put(5110, "network error");
        messages.put(5111, "network unreachable");
        messages.put(5112, "network error, invalid request");
        messages.put(5113, "network error, server error");
        messages.put(5120, "error getting meta data");
        messages.put(5121, "error getting meta, network unreachable");
        messages.put(5122, "error getting meta, invalid request");
        messages.put(5123, "error getting meta, server error");
        messages.put(5124, "error getting meta, network io error");
        messages.put(5130, "error getting manifest");
        messages.put(5131, "error getting manifest, network unreachable");
        messages.put(5132, "error getting manifest, invalid request");
        messages.put(5133, "error getting manifest, server error");
        messages.put(5134, "error getting manifest, network io error");
        messages.put(5150, "key request failed");
        messages.put(5151, "key request failed, network io error");
        messages.put(5152, "key request failed, server error");
        messages.put(5160, "offline source error");
        messages.put(5161, "offline source error, file not found");
        messages.put(6101, "internal error");
        messages.put(6110, "player host not ready");
        messages.put(6120, "renderer error");
        messages.put(6121, "error setting output surface");
        messages.put(6130, "parser error");
        messages.put(6151, "error initiating secure playback");
        messages.put(6152, "error initiating secure playback, illegal state error");
        messages.put(6155, "illegal drm state");
        messages.put(6156, "illegal media drm state");
        messages.put(6157, "drm state reset error");
        messages.put(6160, "error opening secure playback session");
        messages.put(6161, "error opening secure playback session, resource busy");
        messages.put(6162, "error opening secure playback session, illegal state");
        messages.put(6163, "media decryption error");
        messages.put(6164, "secure playback denied by server");
        messages.put(6165, "error creating key request for secure playback");
        messages.put(6166, "error creating key request for secure playback, illegal state");
        messages.put(6170, "key response rejected for secure playback");
        messages.put(6171, "key response rejected for secure playback, denied by server");
        messages.put(6172, "key response rejected for secure playback, illegal state");
        messages.put(6175, "error creating provision request");
        messages.put(6176, "error creating provision request, illegal state");
        messages.put(6177, "provision request failed");
        messages.put(6178, "provision request failed, invalid request");
        messages.put(6179, "provision request failed, server error");
        messages.put(6180, "provision response rejected");
        messages.put(6181, "provision response rejected, illegal state error");
        messages.put(6185, "error restoring keys");
        messages.put(6186, "error restoring keys, illegal state");
        messages.put(6187, "keys expired");
        messages.put(6190, "media crypto error, no key found");
        messages.put(6191, "media crypto error, key expired");
        messages.put(6192, "media crypto error, resource busy");
        messages.put(6193, "media crypto error, insufficient protection");
        messages.put(6194, "media crypto error, session not opened");
        messages.put(6195, "media crypto error, unsupported operation");
        messages.put(6196, "media crypto error, reason unknown");
    }
}
