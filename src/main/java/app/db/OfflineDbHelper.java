/*
 * Creates the SQLite file offline_downloads.db at schema version 1, with two tables keyed by
 * mediaId. Each media item therefore has at most one download row and one queued request.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The offline download database: downloads (offline_vdos) and the requests waiting for the service (vdo_queue). */
public final class OfflineDbHelper extends SQLiteOpenHelper {

    public OfflineDbHelper(Context context) {
        super(context, "offline_downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cancelled and deleted default to 0, which is what the download service's queries select
        // on.
        db.execSQL("CREATE TABLE offline_vdos (mediaId TEXT PRIMARY KEY, filePath TEXT, mtype TEXT, posters TEXT, "
                + "title TEXT, description TEXT, durationMs INTEGER, cancelled INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, "
                + "downloadStatus INTEGER, dlspec TEXT, dlIdentifiers TEXT, status INTEGER, reason INTEGER, error TEXT, "
                + "totalSize INTEGER, bytesDownloaded INTEGER, downloadPercent INTEGER, lastModTime TEXT, manifest TEXT, "
                + "keyId TEXT, extras TEXT)");
        // A queue row carries the same dlspec JSON that is passed to addOfflineVideo when its
        // download starts.
        db.execSQL("CREATE TABLE vdo_queue (mediaId TEXT PRIMARY KEY, cancelled INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, "
                + "dlspec TEXT, timeAdded TEXT, extras TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
