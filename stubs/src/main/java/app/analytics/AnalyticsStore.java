// Stand-in for Firebase Analytics' local database (Firebase Analytics is not served here), under the name the cast copies use: the members they call.
package app.analytics;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.measurement.internal.MeasurementScion;

/** Measurement's store, an SQLite database in memory with its default_event_params table (app_id, parameters). */
public final class AnalyticsStore {
    public final MeasurementScion host;
    public final EventEngine owner;
    private final SQLiteDatabase database;

    public AnalyticsStore(MeasurementScion host, EventEngine owner) {
        this.host = host;
        this.owner = owner;
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE default_event_params (app_id TEXT PRIMARY KEY, parameters BLOB NOT NULL)");
    }

    /** Checks it runs on measurement's worker. */
    public void checkThread() {
        host.getWorker().checkOnWorkerThread();
    }

    public void checkInitialized() {
        if (!database.isOpen()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
