// Stand-in for Firebase Analytics' measurement root (Firebase is not served here): the members the copies call.
package com.google.android.gms.measurement.internal;

import app.analytics.l4_2;

/** The measurement component, which hands out its parts. */
public abstract class d_2 implements l4_2 {
}
