// Stand-in for Firebase Analytics' measurement utilities (Firebase Analytics is not served here), under the name the analytics copies use: the members they call.
package com.google.android.gms.measurement.internal;

import android.net.Uri;
import android.os.Bundle;

import app.analytics.EventParams;
import app.analytics.EventParcel;
import app.measurement.BytesCallback;
import app.measurement.ResultCallback;

public final class MeasurementUtils {

    /** Hands a bundled event (null when bundling failed) to the caller's callback. */
    public void deliverBytes(BytesCallback callback, byte[] bytes) {
        callback.onBytes(bytes);
    }

    /** Hands the app instance id (null when none was got) to the caller's callback. */
    public void deliverAppInstanceId(ResultCallback callback, String appInstanceId) {
        Bundle result = new Bundle();
        result.putString("app_instance_id", appInstanceId);
        callback.onResult(result);
    }

    /** A parameter value as measurement stores it: a string, a long (from whole numbers and booleans) or a double; null for any other value. */
    public Object toParamValue(String name, Object value) {
        if (value instanceof String || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return null;
    }

    /** Puts a value that toParamValue() answered into the bundle under its name. */
    public void putParam(Bundle bundle, String name, Object value) {
        if (value instanceof Long) {
            bundle.putLong(name, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(name, (Double) value);
        } else {
            bundle.putString(name, String.valueOf(value));
        }
    }

    /** The campaign parameters in a referrer's query (utm_medium as medium, ...), or null when it has none. */
    public Bundle campaignParams(Uri uri) {
        Bundle campaign = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            campaign.putString(name.startsWith("utm_") ? name.substring(4) : name, uri.getQueryParameter(name));
        }
        return campaign.isEmpty() ? null : campaign;
    }

    /** An event of this name, parameters, origin and time for an app; the two switches are not modelled. */
    public EventParcel newEvent(String appId, String name, Bundle params, String origin, long timestampMillis, boolean first, boolean second) {
        return new EventParcel(name, new EventParams(params == null ? new Bundle() : new Bundle(params)), origin, timestampMillis);
    }
}
