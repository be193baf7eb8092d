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

    public final Context context;
    public final Config config = new Config();
    private final MeasurementLog log = new MeasurementLog();
    private final Worker worker;
    private final Prefs prefs = new Prefs();
    private final MeasurementUtils utils = new MeasurementUtils();
    private final Events events = new Events();
    private final LogNames logNames = new LogNames();
    private final boolean enabled;

    /** Measurement works on the thread that starts it; enabled says whether it logs now. */
    public MeasurementScion(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
        this.worker = new Worker(Thread.currentThread());
    }

    public MeasurementLog getLog() {
        return log;
    }

    public Worker getWorker() {
        return worker;
    }

    /** Whether measurement logs now; while it does not, the copies keep campaign data for later. */
    public boolean isEnabled() {
        return enabled;
    }

    public Prefs getPrefs() {
        return prefs;
    }

    public MeasurementUtils getUtils() {
        return utils;
    }

    public Events getEvents() {
        return events;
    }

    /** How the log shows app ids and parameter names. */
    public LogNames getLogNames() {
        return logNames;
    }

    /** Shows them as they are, as no log redaction is set up. */
    public static final class LogNames {
        public String appId(String appId) {
            return appId;
        }

        public String paramName(String paramName) {
            return paramName;
        }
    }

    /** The thread measurement works on. */
    public static final class Worker {
        public final Thread thread;

        Worker(Thread thread) {
            this.thread = thread;
        }

        public void checkOnWorkerThread() {
            if (Thread.currentThread() != thread) {
                throw new IllegalStateException("Call expected from worker thread");
            }
        }

        public void checkNotOnWorkerThread() {
            if (Thread.currentThread() == thread) {
                throw new IllegalStateException("Call not expected from worker thread");
            }
        }
    }

    /** The stored values, kept in memory: campaign data and when it was saved, the install time of the last logged referrer campaign, the app instance id and the consent. */
    public static final class Prefs {
        public final StringValue campaign = new StringValue();
        public final LongPreference campaignSavedAt = new LongPreference();
        public final LongPreference referrerInstallTime = new LongPreference();
        public final StringValue appInstanceId = new StringValue();
        private final Consent consent = new Consent();

        public Consent getConsent() {
            return consent;
        }
    }

    public static final class StringValue {
        public volatile String value;

        public void set(String value) {
            this.value = value;
        }
    }

    /** The user's consent; analytics storage is granted until it is denied. */
    public static final class Consent {
        public volatile boolean analyticsStorage = true;

        public boolean isAnalyticsStorageGranted() {
            return analyticsStorage;
        }
    }

    /** The config: each entry's default, as no config server is attached. */
    public static final class Config {
        public long getLong(String appId, ConfigEntry<Long> entry) {
            return entry.defaultValue;
        }

        public boolean getBoolean(String appId, ConfigEntry<Boolean> entry) {
            return entry.defaultValue;
        }
    }

    /** The app's side of logging: the cached app instance id and the events logged. */
    public static final class Events {
        public final AtomicReference<String> appInstanceId = new AtomicReference<>();
        public final List<EventParcel> logged = Collections.synchronizedList(new ArrayList<>());

        public void logEvent(String origin, String name, Bundle params) {
            logged.add(new EventParcel(name, new EventParams(new Bundle(params)), origin, System.currentTimeMillis()));
        }
    }
}
