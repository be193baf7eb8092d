// Stand-in for Firebase Analytics' measurement scion (Firebase Analytics is not served here), under the name the analytics copies use: the members they call.
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.ConfigEntry;
import app.analytics.EventParams;
import app.analytics.EventParcel;
import app.analytics.LongPreference;

/** Measurement's parts for one app: its log, worker, stored values, config, utilities and logged events. */
public final class MeasurementScion {

    public final Context g_3;
    public final Config m = new Config();
    private final MeasurementLog log = new MeasurementLog();
    private final Worker worker;
    private final Prefs prefs = new Prefs();
    private final MeasurementUtils utils = new MeasurementUtils();
    private final Events events = new Events();
    private final LogNames logNames = new LogNames();
    private final boolean enabled;

    /** Measurement works on the thread that starts it; enabled says whether it logs now. */
    public MeasurementScion(Context context, boolean enabled) {
        this.g_3 = context;
        this.enabled = enabled;
        this.worker = new Worker(Thread.currentThread());
    }

    public MeasurementLog a() {
        return log;
    }

    public Worker o() {
        return worker;
    }

    /** Whether measurement logs now; while it does not, the copies keep campaign data for later. */
    public boolean f() {
        return enabled;
    }

    public Prefs n() {
        return prefs;
    }

    public MeasurementUtils r() {
        return utils;
    }

    public Events q() {
        return events;
    }

    /** How the log shows app ids and parameter names. */
    public LogNames s() {
        return logNames;
    }

    /** Shows them as they are, as no log redaction is set up. */
    public static final class LogNames {
        public String I(String appId) {
            return appId;
        }

        public String J(String paramName) {
            return paramName;
        }
    }

    /** The thread measurement works on. */
    public static final class Worker {
        public final Thread thread;

        Worker(Thread thread) {
            this.thread = thread;
        }

        public void A() {
            if (Thread.currentThread() != thread) {
                throw new IllegalStateException("Call expected from worker thread");
            }
        }

        public void z() {
            if (Thread.currentThread() == thread) {
                throw new IllegalStateException("Call not expected from worker thread");
            }
        }
    }

    /** The stored values, kept in memory: campaign data (G, saved at H), the install time of the last logged referrer campaign (r), the app instance id (s) and the consent. */
    public static final class Prefs {
        public final StringValue G = new StringValue();
        public final LongPreference H = new LongPreference();
        public final LongPreference r = new LongPreference();
        public final StringValue s = new StringValue();
        private final Consent consent = new Consent();

        public Consent L() {
            return consent;
        }
    }

    public static final class StringValue {
        public volatile String value;

        public void b(String value) {
            this.value = value;
        }
    }

    /** The user's consent; analytics storage is granted until it is denied. */
    public static final class Consent {
        public volatile boolean analyticsStorage = true;

        public boolean e() {
            return analyticsStorage;
        }
    }

    /** The config: each entry's default, as no config server is attached. */
    public static final class Config {
        public long H(String appId, ConfigEntry<Long> entry) {
            return entry.defaultValue;
        }

        public boolean K(String appId, ConfigEntry<Boolean> entry) {
            return entry.defaultValue;
        }
    }

    /** The app's side of logging: the cached app instance id and the events logged. */
    public static final class Events {
        public final AtomicReference<String> n = new AtomicReference<>();
        public final List<EventParcel> logged = Collections.synchronizedList(new ArrayList<>());

        public void T(String origin, String name, Bundle params) {
            logged.add(new EventParcel(name, new EventParams(new Bundle(params)), origin, System.currentTimeMillis()));
        }
    }
}
