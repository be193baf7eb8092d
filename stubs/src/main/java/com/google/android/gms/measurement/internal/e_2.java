// Stand-in for Firebase Analytics' measurement utilities (Firebase Analytics is not served here), under the name the analytics copies use: the members they call.
package com.google.android.gms.measurement.internal;

import android.net.Uri;
import android.os.Bundle;

import app.analytics.EventParams;
import app.analytics.EventParcel;
import app.measurement.BytesCallback;

public final class e_2 {

    /** Hands a bundled event (null when bundling failed) to the caller's callback. */
    public void l0(BytesCallback callback, byte[] bytes) {
        callback.onBytes(bytes);
    }

    /** The campaign parameters in a referrer's query (utm_medium as medium, ...), or null when it has none. */
    public Bundle y0(Uri uri) {
        Bundle campaign = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            campaign.putString(name.startsWith("utm_") ? name.substring(4) : name, uri.getQueryParameter(name));
        }
        return campaign.isEmpty() ? null : campaign;
    }

    /** An event of this name, parameters, origin and time for an app; the two switches are not modelled. */
    public EventParcel c0(String appId, String name, Bundle params, String origin, long timestampMillis, boolean first, boolean second) {
        return new EventParcel(name, new EventParams(params == null ? new Bundle() : new Bundle(params)), origin, timestampMillis);
    }
}
