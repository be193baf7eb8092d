// Stand-in for Firebase Analytics' measurement component interface (Firebase is not served here): the members the copies call.
package app.analytics;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

/** What a part of measurement gets from its component: log, clock, scheduler, settings and context. */
public interface MeasurementComponent {
    com.google.android.gms.measurement.internal.MeasurementLog getLog();

    Clock getClock();

    MeasurementScheduler getScheduler();

    MeasurementSettings getSettings();

    Context getContext();
}
