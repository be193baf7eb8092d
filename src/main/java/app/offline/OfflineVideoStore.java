/*
 * Keeps the state of offline downloads in an SQLite database with two tables. offline_vdos holds
 * one row per download with status, progress, posters and several JSON-valued columns; vdo_queue
 * holds queued downloads described only by their dlspec JSON. Reads of one value go through a
 * Query and queryValue, which return a column from the first matching row. Writes go through
 * updateRow, keyed by mediaId, and insertRow. Database access is serialized on the instance
 * monitor. The JSON columns (dlIdentifiers, posters, extras) are read, changed as objects and
 * written back whole.
 */
package app.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.aegis.AegisUtils;
import app.db.OfflineDbHelper;
import app.download.OfflineVideo;
import media.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineVideoStore implements app.playback.load.MetaSpecLoader.OfflineStore {

    /**
     * Set once by getInstance and shared afterwards.
     */
    public static OfflineVideoStore instance;

    public final OfflineDbHelper database;

    /**
     * Synchronized so that concurrent first calls create only one store. It keeps the application
     * context rather than the caller's context.
     */
    public static synchronized OfflineVideoStore getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineVideoStore(context.getApplicationContext());
        }
        return instance;
    }

    public OfflineVideoStore(Context context) {
        this.database = new OfflineDbHelper(context);
    }

    /**
     * Returns live rows, those that are neither cancelled nor deleted, filtered by status; a null
     * or empty statuses array means every status. Queued entries from vdo_queue are prepended when
     * the filter is empty or contains 2. Example: statuses {6} returns only offline_vdos rows with
     * status 6. Statuses {2, 6} also prepends every queued entry.
     */
    public synchronized List<OfflineVideo> getOfflineItems(String[] mediaIds, int[] statuses) {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.query(
                "offline_vdos",
                new String[] {
                        "mediaId",
                        "title",
                        "description",
                        "durationMs",
                        "filePath",
                        "posters",
                        "status",
                        "reason",
                        "error",
                        "totalSize",
                        "bytesDownloaded",
                        "downloadPercent",
                        "lastModTime"
                },
                "cancelled = ? AND deleted = ?",
                new String[] {
                        String.valueOf(0),
                        String.valueOf(0),
                },
                null, null, null);


        try {
            List<OfflineVideo> videos = new ArrayList<>();

            if (statuses == null)
                statuses = new int[0];

            // Queued items are added before the cursor is checked, so they are returned even when
            // offline_vdos has no live rows.
            if (statuses.length == 0 || containsStatus(statuses, 2)) {
                videos.addAll(getQueuedItems(null, db));
            }
            if (!cursor.moveToFirst())
                return videos;

            do {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                // In a do-while, continue jumps to the moveToNext condition, so a skipped row
                // still advances the cursor.
                if (statuses.length != 0 && !containsStatus(statuses, status)) {
                    continue;
                }
                String mediaId = cursor.getString(cursor.getColumnIndexOrThrow("mediaId"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                long durationMs = cursor.getLong(cursor.getColumnIndexOrThrow("durationMs"));
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow("filePath"));
                int reason = cursor.getInt(cursor.getColumnIndexOrThrow("reason"));
                String error = cursor.getString(cursor.getColumnIndexOrThrow("error"));
                long totalSizeBytes = cursor.getLong(cursor.getColumnIndexOrThrow("totalSize"));
                long bytesDownloaded = cursor.getLong(cursor.getColumnIndexOrThrow("bytesDownloaded"));
                int downloadPercent = cursor.getInt(cursor.getColumnIndexOrThrow("downloadPercent"));
                String lastModTime = cursor.getString(cursor.getColumnIndexOrThrow("lastModTime"));
                // A null or non-numeric lastModTime leaves the time at 0 instead of failing the
                // whole listing.
                long lastModTimeMs = 0L;
                try {
                    lastModTimeMs = Long.parseLong(lastModTime);
                } catch (NullPointerException e) {
                } catch (NumberFormatException e) {
                }
                String posters = cursor.getString(cursor.getColumnIndexOrThrow("posters"));
                // Null when the row has no file path or no poster keys; otherwise it is the folder
                // joined with the first poster key.
                String posterPath = resolvePosterPath(filePath, posters);
                MediaInfo info = new MediaInfo(3, mediaId, title, description, durationMs);
                videos.add(new OfflineVideo(info, filePath, status, reason, error, lastModTimeMs, totalSizeBytes, bytesDownloaded, downloadPercent, posterPath));

            } while (cursor.moveToNext());
            return videos;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes any existing row first so that a mediaId has at most one row, then inserts a fresh
     * one. The new row has status 3, reason -1, totalSize -1, zero progress and empty JSON objects
     * for posters, dlIdentifiers and error. Returns true only when the insert produced a row id.
     * The delete and the insert take the monitor separately.
     */
    public boolean addOfflineVideo(String mediaId, String filePath, String title, String description, String dlSpec, long durationMs) {
        // Delete any pre-existing record
        deleteOfflineVideo(mediaId);
        // Try to insert video
        String dateString = String.valueOf(System.currentTimeMillis());

        ContentValues values = new ContentValues();
        values.put("mediaId", mediaId);
        values.put("filePath", filePath);
        values.put("mtype", "dash");
        values.put("posters", "{}");
        values.put("title", title);
        values.put("description", description);
        values.put("durationMs", durationMs);
        values.put("cancelled", 0);
        values.put("deleted", 0);
        values.put("downloadStatus", 0);
        values.put("dlspec", dlSpec);
        values.put("dlIdentifiers", "{}");
        values.put("status", 3);
        values.put("reason", -1);
        values.put("error", "{}");
        values.put("totalSize", -1L);
        values.put("bytesDownloaded", 0L);
        values.put("downloadPercent", 0);
        values.put("lastModTime", dateString);
        boolean success = insertRow("offline_vdos", null, values);
        return success;
    }

    /**
     * Sets status 6 and the reason. The error column is overwritten only when a non-empty error is
     * given, so an earlier error text is otherwise kept.
     */
    public boolean markFailed(int reason, String error, String mediaId) {
        ContentValues values = new ContentValues();
        values.put("status", 6);
        values.put("reason", reason);
        if (!AegisUtils.isEmpty(error)) {
            values.put("error", error);
        }
        // updateRow reports true only when exactly one row matched mediaId.
        return updateRow(values, "offline_vdos", mediaId);
    }

    public boolean updateProgress(long bytesDownloaded, int percentDownloaded, String mediaId) {
        ContentValues values = new ContentValues();
        values.put("bytesDownloaded", bytesDownloaded);
        values.put("downloadPercent", percentDownloaded);
        return updateRow(values, "offline_vdos", mediaId);
    }

    public boolean updateTotalSize(long totalSize, String mediaId) {
        ContentValues values = new ContentValues();
        values.put("totalSize", totalSize);
        return updateRow(values, "offline_vdos", mediaId);
    }

    public boolean updateManifest(String manifest, String mediaId) {
        ContentValues values = new ContentValues();
        values.put("manifest", manifest);
        return updateRow(values, "offline_vdos", mediaId);
    }

    /**
     * Removes the row outright rather than setting its deleted flag, so getDeletedMediaIds will
     * not list it.
     */
    public void deleteOfflineVideo(String mediaId) {
        String[] whereArgs = { mediaId };
        synchronized (this) {
            SQLiteDatabase db = database.getWritableDatabase();
            db.delete("offline_vdos", "mediaId = ?", whereArgs);
        }
    }

    /**
     * Same as deleteOfflineVideo but against the queue table.
     */
    public void deleteQueuedVideo(String mediaId) {
        String[] whereArgs = { mediaId };
        synchronized (this) {
            SQLiteDatabase db = database.getWritableDatabase();
            db.delete("vdo_queue", "mediaId = ?", whereArgs);
        }
    }

    /**
     * Merges into the stored dlIdentifiers JSON rather than replacing it. The nested dmsIds value
     * is read as a string and parsed again, and only its "aud" key is replaced. Example:
     * {"dmsIds":{"vid":[5]}} with audioIds {7, 8} becomes {"dmsIds":{"vid":[5],"aud":[7,8]}}. With
     * no row for mediaId the read yields null, a fresh object is built, and the update matches
     * nothing, so it returns false.
     */
    public boolean setAudioIds(long[] audioIds, String mediaId) throws JSONException {
        String dlIdentifiers = getDlIdentifiers(mediaId);
        JSONObject identifiersJson = dlIdentifiers == null ? new JSONObject() : new JSONObject(dlIdentifiers);
        String dMsString = null;
        try { dMsString = identifiersJson.getString("dmsIds"); } catch (JSONException e) {}
        JSONObject dms = dMsString != null ? new JSONObject(dMsString) : new JSONObject();
        dms.put("aud", toJsonArray(audioIds));
        identifiersJson.put("dmsIds", dms);
        return updateDlIdentifiers(identifiersJson.toString(), mediaId);
    }

    /**
     * Same merge as setAudioIds, writing the "vid" key.
     */
    public boolean setVideoIds(long[] videoIds, String mediaId) throws JSONException {
        String dlIdentifiers = getDlIdentifiers(mediaId);
        JSONObject identifiersJson = dlIdentifiers == null ? new JSONObject() : new JSONObject(dlIdentifiers);
        String dMsString = null;
        try { dMsString = identifiersJson.getString("dmsIds"); } catch (JSONException e) {}
        JSONObject dms = dMsString != null ? new JSONObject(dMsString) : new JSONObject();
        dms.put("vid", toJsonArray(videoIds));
        identifiersJson.put("dmsIds", dms);
        return updateDlIdentifiers(identifiersJson.toString(), mediaId);
    }

    /**
     * Same merge as setAudioIds, writing the "pos" key.
     */
    public boolean setPosterIds(long[] posterIds, String mediaId) throws JSONException {
        String dlIdentifiers = getDlIdentifiers(mediaId);
        JSONObject identifiersJson = dlIdentifiers == null ? new JSONObject() : new JSONObject(dlIdentifiers);
        String dMsString = null;
        try { dMsString = identifiersJson.getString("dmsIds"); } catch (JSONException e) {}
        JSONObject dms = dMsString != null ? new JSONObject(dMsString) : new JSONObject();
        dms.put("pos", toJsonArray(posterIds));
        identifiersJson.put("dmsIds", dms);
        return updateDlIdentifiers(identifiersJson.toString(), mediaId);
    }

    /**
     * Keeps the input order; an empty array gives [].
     */
    public static JSONArray toJsonArray(long[] longs) {
        JSONArray res = new JSONArray();
        for (long l : longs) {
            res.put(l);
        }
        return res;
    }

    /**
     * Same merge as setAudioIds, but "manf" holds a single number rather than an array.
     */
    public boolean setManifestId(long manifestId, String mediaId) throws JSONException {
        String dlIdentifiers = getDlIdentifiers(mediaId);
        JSONObject identifiersJson = dlIdentifiers == null ? new JSONObject() : new JSONObject(dlIdentifiers);
        String dMsString = null;
        try { dMsString = identifiersJson.getString("dmsIds"); } catch (JSONException e) {}
        JSONObject dms = dMsString != null ? new JSONObject(dMsString) : new JSONObject();
        dms.put("manf", manifestId);
        identifiersJson.put("dmsIds", dms);
        return updateDlIdentifiers(identifiersJson.toString(), mediaId);
    }

    /**
     * Null when there is no row for mediaId.
     */
    public String getDlIdentifiers(final String mediaId) {
        Query query = new Query("offline_vdos", "dlIdentifiers", "mediaId = ?", new String[]{mediaId}, null, null, null);
        return queryString(query);
    }

    /**
     * Reads the "dss.lic" parameter from the stored dlspec. Returns null when the row or the spec
     * is missing or empty; a malformed spec throws JSONException.
     */
    public String getLicense(final String mediaId) throws JSONException {
        Query query = new Query("offline_vdos", "dlspec", "mediaId = ?", new String[]{mediaId}, null, null, null);
        String dlSpecString = queryString(query);
        if (AegisUtils.isEmpty(dlSpecString))
            return null;
        ParamSet paramSet = ParamSet.fromJson(dlSpecString);
        return paramSet.getValue("dss.lic");
    }

    /**
     * An empty stored value is reported as null, like a missing row.
     */
    public String getKeyId(final String mediaId) {
        Query query = new Query("offline_vdos", "keyId", "mediaId = ?", new String[]{mediaId}, null, null, null);
        String raw = queryString(query);
        return AegisUtils.isEmpty(raw) ? null : raw;
    }

    /** The video's metadata as stored with its download (dss.meta), or null when there is none. */
    public String getMeta(final String mediaId) {
        String dlSpecString = queryString(new Query("offline_vdos", "dlspec", "mediaId = ?", new String[]{mediaId}, null, null, null));
        try {
            // Unlike getLicense, a malformed spec yields null instead of throwing.
            return AegisUtils.isEmpty(dlSpecString) ? null : ParamSet.fromJson(dlSpecString).getValue("dss.meta");
        } catch (JSONException e) {
            return null;
        }
    }

    public OfflineDbHelper getDatabase() {
        return database;
    }

    /**
     * Returns the dlspec of a live row whose status is 3 or 4. With no ORDER BY, the row chosen
     * among several matches is the first the database yields; with none it returns null.
     */
    public String getActiveSpec() {
        Query query = new Query("offline_vdos", "dlspec", "cancelled = ? AND deleted = ? AND status IN (?,?)",
                new String[]{String.valueOf(0), String.valueOf(0), String.valueOf(3), String.valueOf(4)},
                null, null, null);
        return queryString(query);
    }

    /**
     * Builds entries from each queued row's dlspec: "dss.loc" becomes the file path, and
     * "dss.meta" must be JSON with title, description and duration in seconds. Example: duration
     * 125 becomes 125000 ms. A row with a missing or malformed spec is logged and skipped, not
     * fatal. A null or empty mediaIds array means every row. When called from getOfflineItems, the
     * monitor is re-entered.
     */
    public final synchronized List<OfflineVideo> getQueuedItems(String[] mediaIds, SQLiteDatabase db) {
        Cursor cursor = db.query(
                "vdo_queue", new String[] {"mediaId", "timeAdded", "dlspec"},
                "cancelled = ? AND deleted = ?",
                new String[] { String.valueOf(0), String.valueOf(0) },
                null, null, null);

        try {
            List<OfflineVideo> videos = new ArrayList<>();
            if (!cursor.moveToFirst())
                return videos;

            if (mediaIds == null)
                mediaIds = new String[0];

            do {
                String mediaId = cursor.getString(cursor.getColumnIndexOrThrow("mediaId"));
                boolean include = mediaIds.length == 0;
                for (String filter : mediaIds) {
                    if (filter.equals(mediaId)) {
                        include = true;
                        break;
                    }
                }
                if (!include)
                    continue;

                try {
                    String dlSpecString = cursor.getString(cursor.getColumnIndexOrThrow("dlspec"));
                    String timeAdded = cursor.getString(cursor.getColumnIndexOrThrow("timeAdded"));
                    ParamSet paramSet = ParamSet.fromJson(dlSpecString);
                    String filePath = paramSet.getValue("dss.loc");
                    String metaString = paramSet.getValue("dss.meta");
                    if (metaString == null)
                        throw new JSONException("null not allowed");
                    JSONObject metaJson = new JSONObject(metaString);
                    String title = metaJson.getString("title");
                    String description = metaJson.getString("description");
                    // The int is widened to long before multiplying, so large durations do not
                    // overflow int arithmetic.
                    long durationMs = metaJson.getInt("duration") * 1000L;
                    long lastModTimeMs = 0L;
                    try {
                        lastModTimeMs = Long.parseLong(timeAdded);
                    } catch (NullPointerException e) {
                    } catch (NumberFormatException e) {
                    }
                    MediaInfo info = new MediaInfo(3, mediaId, title, description, durationMs);
                    videos.add(OfflineVideo.ofStart(info, filePath, lastModTimeMs, 0L));
                } catch (JSONException e) {
                    Log.e("OfflineVideoStore", Log.getStackTraceString(e));
                }
            } while (cursor.moveToNext());
            return videos;
        } finally {
            cursor.close();
        }
    }

    /**
     * Records a poster file name as a key in the row's posters JSON, holding its width and height.
     * Example: "{}" with ("p.jpg", 640, 360) becomes {"p.jpg":{"w":640,"h":360}}. Returns false
     * when the row or its posters column is missing or empty. Returns true without writing when
     * the name is already present.
     */
    public boolean addPoster(String poster, int width, int height, String mediaId) throws JSONException {
        String postersStr = queryString(new Query(
                "offline_vdos",
                "posters",
                "mediaId = ?",
                new String[] { mediaId },
                null, null, null
        ));
        if (AegisUtils.isEmpty(postersStr)) {
            return false;
        }
        JSONObject posters = new JSONObject(postersStr);
        if (posters.has(poster)) {
            return true;
        }
        JSONObject posterJson = new JSONObject();
        posterJson.put("w", width);
        posterJson.put("h", height);
        posters.put(poster, posterJson);
        ContentValues values = new ContentValues();
        values.put("posters", posters.toString());
        return updateRow(values, "offline_vdos", mediaId);
    }

    /**
     * True when the first row for mediaId in the given table has a non-zero cancelled or deleted
     * flag. False when no row exists.
     */
    public final synchronized boolean isRemoved(String mediaId, String tableName) {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor c = db.query(tableName, new String[] {"mediaId", "cancelled", "deleted"}, "mediaId = ?", new String[] {mediaId}, null, null, null);
        try {
            if (c.moveToFirst()) {
                boolean cancelled = c.getInt(c.getColumnIndexOrThrow("cancelled")) != 0;
                boolean deleted = c.getInt(c.getColumnIndexOrThrow("deleted")) != 0;
                return cancelled || deleted;
            }
        } finally {
            c.close();
        }
        return false;
    }

    /**
     * Returns -10 when no row exists, which differs from the -1 that addOfflineVideo stores
     * initially.
     */
    public long getTotalSize(String mediaId) {
        Long sizeLong = null;
        synchronized (this) {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.query(
                    "offline_vdos",
                    new String[] {"totalSize"},
                    "mediaId = ?",
                    new String[] { mediaId },
                    null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    sizeLong = cursor.getLong(cursor.getColumnIndexOrThrow("totalSize"));
                }
            } finally {
                cursor.close();
            }
        }
        return sizeLong != null ? sizeLong : -10L;
    }

    /**
     * Merges into the extras JSON, keeping its other keys. Empty or missing extras start from a
     * new object. Returns false when no row for mediaId exists.
     */
    public boolean setAnnotationCode(String annotationCode, String mediaId) throws JSONException {
        String extras = queryString(new Query("offline_vdos", "extras", "mediaId = ?", new String[]{mediaId}, null, null, null));
        JSONObject jsonObject = AegisUtils.isEmpty(extras) ? new JSONObject() : new JSONObject(extras);
        jsonObject.put("annotationCode", annotationCode);
        String newExtra = jsonObject.toString();
        ContentValues values = new ContentValues();
        values.put("extras", newExtra);
        return updateRow(values, "offline_vdos", mediaId);
    }

    /**
     * Null when extras is empty or missing, or has no annotationCode key; malformed extras throw
     * JSONException.
     */
    public String getAnnotationCode(String mediaId) throws JSONException {
        String extras = queryString(new Query("offline_vdos", "extras", "mediaId = ?", new String[]{mediaId}, null, null, null));
        boolean isEmpty = AegisUtils.isEmpty(extras);
        String annotationCode = null;
        if (!isEmpty) {
            JSONObject jsonObject = new JSONObject(extras);
            if (jsonObject.has("annotationCode"))
                annotationCode = jsonObject.getString("annotationCode");
        }
        return annotationCode;
    }

    /**
     * Collects rows flagged deleted = 1, whatever their cancelled flag.
     */
    public synchronized HashSet<String> getDeletedMediaIds() {
        SQLiteDatabase db = database.getReadableDatabase();
        int deleted = 1;
        Cursor c = db.query("offline_vdos", new String[] {"mediaId"}, "deleted = ?", new String[] {String.valueOf(deleted)}, null, null, null);
        try {
            HashSet<String> mediaIds = new HashSet<>();
            if (!c.moveToFirst())
                return mediaIds;

            do {
                String mediaId = c.getString(c.getColumnIndexOrThrow("mediaId"));
                mediaIds.add(mediaId);
            } while (c.moveToNext());
            return mediaIds;
        } finally {
            c.close();
        }
    }

    /**
     * Reads the single column of the first matching row as String, Integer or Long. Any other
     * type, or no matching row, gives null.
     */
    public final synchronized Object queryValue(Query query, Class type) {
        Object value = null;
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.query(
                query.table,
                new String[]{query.column},
                query.selection,
                query.selectionArgs,
                null,
                null,
                null
        );

        try {
            if (!cursor.moveToFirst())
                return value;

            if (type == String.class)
                return cursor.getString(cursor.getColumnIndexOrThrow(query.column));
            if (type == Integer.class)
                return cursor.getInt(cursor.getColumnIndexOrThrow(query.column));
            if (type == Long.class)
                return cursor.getLong(cursor.getColumnIndexOrThrow(query.column));
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Casting is safe here because queryValue was asked for String.class.
     */
    public final String queryString(Query query) {
        Object result = queryValue(query, String.class);
        return result != null ? (String) result : null;
    }

    public final boolean updateDlIdentifiers(String dlIdentifiers, String mediaId) {
        ContentValues values = new ContentValues();
        values.put("dlIdentifiers", dlIdentifiers);
        return updateRow(values, "offline_vdos", mediaId);
    }

    /**
     * Returns false both when no row matches and when more than one does, even though the update
     * was applied to all of them.
     */
    public final synchronized boolean updateRow(ContentValues values, String tableName, String mediaId) {
        SQLiteDatabase db = database.getWritableDatabase();
        int count = db.update(tableName, values, "mediaId = ?", new String[] {mediaId});
        return count == 1;
    }

    public final synchronized boolean insertRow(String tableName, String hackColumnName, ContentValues values) {
        SQLiteDatabase db = database.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure, so true means a row was written.
        long rowId = db.insert(tableName, null, values);
        return rowId != -1;
    }

    /**
     * Linear scan; an empty array never matches.
     */
    public static boolean containsStatus(int[] statuses, int status) {
        for (int aStatus : statuses) {
            if (aStatus == status)
                return true;
        }
        return false;
    }

    /**
     * Joins filePath with the first key the posters JSON yields. Example: "/data/v1" and
     * {"p.jpg":{}} give "/data/v1/p.jpg" where the separator is "/". Returns null for empty input,
     * malformed JSON or "{}".
     */
    public static String resolvePosterPath(String filePath, String posterJson) {
        if (AegisUtils.isEmpty(posterJson) || AegisUtils.isEmpty(filePath)) {
            return null;
        }
        JSONObject posters = null;
        try {
            posters = new JSONObject(posterJson);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return null;
        }
        Iterator<String> keys = posters.keys();
        String firstPoster = null;
        if (keys.hasNext()) {
            firstPoster = keys.next();
        }
        return firstPoster != null ? new StringBuilder(filePath).append(File.separator).append(firstPoster).toString() : null;
    }

    /**
     * Describes a one-column lookup for queryValue. The grouping and ordering arguments are
     * accepted but not kept, so queryValue passes null for them.
     */
    public static final class Query {
        public final String table;
        public final String column;
        public final String selection;
        public final String[] selectionArgs;

        public Query(String table, String column, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
            this.table = table;
            this.column = column;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }
    }
}
