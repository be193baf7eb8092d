// Stand-in for Firebase Analytics' measurement log (Firebase is not served here): the copies name it only as a type.
package com.google.android.gms.measurement.internal;

public class b_2 {
}
