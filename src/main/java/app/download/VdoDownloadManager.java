/*
 * Coordinates offline downloads as a process-wide singleton on three threads: main, worker and
 * delete. enqueue validates a request, turns it into a ParamSet and posts SaveDownloadTask to the
 * worker. That task writes a vdo_queue row, binds DownloadService and announces the new video.
 * Service events enter through eventListener and fan out to every DownloadListener, and the
 * service stays bound while listeners exist or work is queued. removeDownloads flags rows as
 * deleted on the worker and notifies listeners on the main thread. deleteRemoved then clears
 * system downloads, files, rows and licenses on the delete thread, and it also runs once at
 * construction.
 */
package app.download;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import android.database.sqlite.SQLiteException;

import app.aegis.AegisUtils;
import app.offline.DownloadService;
import app.offline.EventSink;
import app.offline.OfflineVideoStore;
import app.offline.ParamSet;
import app.offline.PlaybackRequest;
import app.offline.SessionListener;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import media.MediaInfo;
import media.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides an API for storing, querying, deleting offline videos.
 */

public class VdoDownloadManager {

    /**
     * Used as the log tag, as the name prefix of both handler threads and as the HTTP user agent
     * for license release.
     */
    private static final String TAG = "VdoDownloadManager";

    /**
     * Set from listener calls and from bindDownloadService on the worker thread; volatile makes
     * each write visible across those threads.
     */
    public volatile boolean serviceBound = false; // indicates if vdo dl service has been bound or not

    // listener for receiving updates on background tasks and progress
    public final CopyOnWriteArraySet<DownloadListener> listeners;
    /**
     * Null until onServiceConnected runs, and reset on disconnect or when the last listener is
     * removed.
     */
    public SessionListener service;

    /**
     * Serial queue for database writes, queries and queued-download tasks, so these run one at a
     * time in posting order.
     */
    public final Handler workerHandler;
    public final Handler mainHandler;
    /**
     * A separate thread for deleteRemoved, so file deletion and license release run apart from the
     * worker queue.
     */
    public final Handler deleteHandler;

    /**
     * Always the application context, which is used for both binding and unbinding the service.
     */
    public Context context;

    /**
     * The event listener to connect with download service
     */
    public EventSink eventListener = new EventSink() {

        // Each callback forwards one service event to all listeners on the thread that delivers
        // it; CopyOnWriteArraySet lets listeners be added or removed during iteration.
        @Override
        public void onQueued(String mediaId, OfflineVideo offlineVideo) {
            for (DownloadListener listener : listeners) {
                listener.onAdded(mediaId, offlineVideo);
            }
        }

        @Override
        public void onChanged(String mediaId, OfflineVideo offlineVideo) {
            for (DownloadListener listener : listeners) {
                listener.onProgress(mediaId, offlineVideo);
            }
        }

        // The service's completion event reaches listeners as onSucceeded.
        @Override
        public void onCompleted(String mediaId, OfflineVideo offlineVideo) {
            for (DownloadListener listener : listeners) {
                listener.onSucceeded(mediaId, offlineVideo);
            }
        }

        @Override
        public void onFailed(String mediaId, OfflineVideo offlineVideo) {
            for (DownloadListener listener : listeners) {
                listener.onFailed(mediaId, offlineVideo);
            }
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {

        // The binder must implement SessionListener or the cast throws. Registering eventListener
        // here is what makes service events reach the listeners.
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            service = (SessionListener) iBinder;
            service.register(eventListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; serviceBound stays true because Android keeps the
            // binding and calls onServiceConnected again if the service restarts.
            service = null;
        }
    };

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    public static VdoDownloadManager instance;

    /**
     * Takes the application context, so the singleton holds no Activity. It also starts two
     * HandlerThreads whose loopers back workerHandler and deleteHandler.
     */
    public VdoDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        listeners = new CopyOnWriteArraySet<>();
        mainHandler = new Handler(Looper.getMainLooper());
        final HandlerThread worker = new HandlerThread(TAG);
        worker.start();
        workerHandler = new Handler(worker.getLooper());
        // deleteRemoved is posted here, so rows already flagged as deleted are purged as soon as
        // the manager is created.
        final HandlerThread deleteThread = new HandlerThread(TAG + "-DEL");
        deleteThread.start();
        deleteHandler = new Handler(deleteThread.getLooper());

        // schedule init tasks
        deleteHandler.post(this::deleteRemoved);
    }

    /**
     * Synchronized, so concurrent first calls create one instance; the context argument only
     * matters on that first call.
     */
    public static synchronized VdoDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new VdoDownloadManager(context);
        }
        return instance;
    }

    /**
     * Registers a listener and binds the download service if not bound yet.
     */
    public void addListener(DownloadListener listener) {
        listeners.add(listener);
        // The service is bound once, however many listeners are added. serviceBound turns true
        // before onServiceConnected, so service can still be null right after this.
        if (!serviceBound) {
            context.bindService(new Intent(context, DownloadService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

    /**
     * Unregisters a listener; the download service is unbound once no listener is left.
     */
    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
        // Unbinding happens only when the last listener leaves.
        if (listeners.isEmpty()) {
            if (serviceBound) {
                // Reads service once, so the null check and unregister use the same reference.
                final SessionListener boundService = service;
                if (boundService != null) {
                    boundService.unregister(eventListener);
                    service = null;
                }
                // Unbinding runs even when the service never connected, because the bind request
                // is still registered.
                context.unbindService(serviceConnection);
                serviceBound = false;
            }
        }
    }

    /**
     * Binds the download service if it is not bound yet.
     *
     * @param context The android context
     */
    public final void bindDownloadService(Context context) {
        // Called by SaveDownloadTask on the worker thread after a row is queued, so the service is
        // bound even when no listener is registered.
        if (!serviceBound) {
            // Bound with the application context, which removeListener unbinds with.
            this.context.bindService(new Intent(context, DownloadService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

    /**
     * Persists given request as queued video. Actual download work for the
     * given request is performed by download service.
     */
    public final boolean queueDownload(ParamSet request) throws JSONException {
        final OfflineVideoStore store = OfflineVideoStore.getInstance(context);
        // The media id comes from "dss.mid", which createPlaybackRequest always sets.
        final String mediaId = request.getValue("dss.mid");

        // delete any pre-existing row for this mediaId
        store.deleteQueuedVideo(mediaId);

        // Copies every parameter into one JSON object; if a key repeats, JSONObject.put keeps the
        // last value.
        final JSONObject dlOptions = new JSONObject();
        for (ParamSet.Param param : request.entries) {
            dlOptions.put(param.key, param.value);
        }
        final String dlOpts = dlOptions.toString();
        // timeAdded stores epoch milliseconds as a string.
        final String dateAdded = String.valueOf(System.currentTimeMillis());
        final ContentValues row = new ContentValues();
        row.put("mediaId", mediaId);
        row.put("cancelled", 0);
        row.put("deleted", 0);
        row.put("dlspec", dlOpts);
        row.put("timeAdded", dateAdded);
        row.put("extras", "{}");
        // If this returns false, SaveDownloadTask stops without binding the service or notifying
        // listeners.
        return store.insertRow("vdo_queue", null, row);
    }

    /**
     * Casts selection.playbackRequest to PlaybackRequest and trackIndices to int[]; enqueue
     * catches the ClassCastException that either cast may throw.
     */
    public static ParamSet createPlaybackRequest(DownloadRequest request) throws JSONException {
        final PlaybackRequest info = (PlaybackRequest) request.selection.playbackRequest;
        final JSONObject dlOptions = new JSONObject();

        // audio and video track ids
        final JSONArray trackIds = new JSONArray();
        final JSONArray audioTrackChunkIndices = new JSONArray();
        final JSONArray videoTrackChunkIndices = new JSONArray();

        // For each selected index, the track type decides whether info.trackIds at that index goes
        // to "aud" or "vid"; both kinds add track.id to "tids", and other types are skipped. For
        // indices [1, 4] with an audio track at 1 and a video track at 4, tids lists both ids, aud
        // gets trackIds[1] and vid gets trackIds[4].
        for (int trackIndex : (int[]) request.selection.trackIndices) {
            final Track track = info.tracks[trackIndex];
            switch (track.type) {
                case Track.TYPE_AUDIO:
                    trackIds.put(track.id);
                    audioTrackChunkIndices.put(info.trackIds[trackIndex]);
                    break;
                case Track.TYPE_VIDEO:
                    trackIds.put(track.id);
                    videoTrackChunkIndices.put(info.trackIds[trackIndex]);
                    break;
                default:
                    break;
            }
        }

        dlOptions.put("tids", trackIds)
                .put("aud", audioTrackChunkIndices)
                .put("vid", videoTrackChunkIndices);

        // Appends the media id to the root directory, for example root + "/" + mediaId.
        // deleteDownload only deletes stored paths that contain the media id, which a path built
        // this way does.
        final String loc = request.location + File.separator + info.mediaId;
        final String token = info.licenseTokenParams;
        final String playbackId = info.mediaId;
        final String meta = info.meta;
        final String manifestUrl = info.manifestUrl;
        final String license = info.license;
        final String dl = dlOptions.toString();

        // create playback info
        final List<ParamSet.Param> params = new ArrayList<>();
        // Holds at most the key "h_0" with the poster URL; with no poster it serializes as "{}".
        final JSONObject poster = new JSONObject();

        params.add(new ParamSet.Param("dss.mid", playbackId));
        params.add(new ParamSet.Param("dss.loc", loc));
        params.add(new ParamSet.Param("dss.type", "dash"));
        params.add(new ParamSet.Param("dss.meta", meta));
        params.add(new ParamSet.Param("dss.manf", manifestUrl));
        params.add(new ParamSet.Param("dss.lic", license));
        params.add(new ParamSet.Param("dss.lictokenparams", token));
        params.add(new ParamSet.Param("dss.dlopts", dl));
        final String posterUrl = info.poster;
        if (!AegisUtils.isEmpty(posterUrl)) {
            poster.put("h_" + 0, posterUrl);
        }
        final String playbackPoster = poster.toString();
        params.add(new ParamSet.Param("dss.pos", playbackPoster));

        return new ParamSet(params, null);
    }

    /**
     * Validates the given request and queues it for download in background.
     */
    public void enqueue(DownloadRequest request) {
        // Checks run in order: an existing directory, mounted external storage, exactly two track
        // indices, and then one audio and one video among them. Any failure throws before anything
        // is queued.
        final File location = new File(request.location);
        if (!location.exists() || !location.isDirectory()) {
            throw new IllegalArgumentException("Provided download location is not an existing directory");
        }
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            throw new IllegalStateException("External storage must be mounted as read and write");
        }
        final int[] trackIndices = (int[]) request.selection.trackIndices;
        // Two indices are required, but two audio tracks would still pass here; the type loop
        // below rejects them.
        if (trackIndices.length != 2) {
            throw new IllegalArgumentException("Only 1 audio + 1 video track allowed");
        }
        boolean hasAudio = false;
        boolean hasVideo = false;
        for (int trackIndex : trackIndices) {
            final int type = ((PlaybackRequest) request.selection.playbackRequest).tracks[trackIndex].type;
            if (type == Track.TYPE_AUDIO) {
                hasAudio = true;
            }
            if (type == Track.TYPE_VIDEO) {
                hasVideo = true;
            }
        }
        if (!hasAudio || !hasVideo) {
            throw new IllegalArgumentException("Only 1 audio + 1 video track allowed");
        }
        final ParamSet playbackRequest;
        // JSON or cast failures while building the parameters are rethrown to the caller as
        // IllegalArgumentException.
        try {
            playbackRequest = createPlaybackRequest(request);
        } catch (JSONException | ClassCastException e) {
            Log.getStackTraceString(e);
            throw new IllegalArgumentException("Invalid request");
        }
        final String mediaId;
        final String saveLocation;
        final MediaInfo mediaInfo;
        try {
            mediaId = playbackRequest.getValue("dss.mid");
            saveLocation = playbackRequest.getValue("dss.loc");
            final String meta = playbackRequest.getValue("dss.meta");
            // A missing meta string is turned into a JSONException, so it takes the same
            // silent-return path as malformed meta.
            if (meta == null) {
                throw new JSONException("null not allowed");
            }
            final JSONObject metaJson = new JSONObject(meta);
            final String title = metaJson.getString("title");
            final String description = metaJson.getString("description");
            // Duration is read in seconds and stored in milliseconds; 125 becomes 125000.
            final long durationMs = 1000L * metaJson.getInt("duration");
            mediaInfo = new MediaInfo(3, mediaId, title, description, durationMs);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            // When the meta JSON is missing or lacks title, description or duration, enqueue
            // returns without queueing and without throwing.
            return;
        }
        // enqueue returns before the row is written; listeners learn of success through onAdded,
        // which NotifyListenersTask posts on the main thread.
        workerHandler.post(new SaveDownloadTask(this, playbackRequest, mediaInfo, saveLocation, mediaId));
    }

    /**
     * Removes the system downloads, stored files, database entry and offline license of the given media.
     */
    public final void deleteDownload(OfflineVideoStore store, String mediaId) {
        // Runs five steps in order: read the key set id and license URL, cancel system downloads,
        // delete files, delete the row, and release the license. Each step catches its own
        // failures, so one failing step does not stop the later ones.
        String filePath = null;
        byte[] keySetId = null;
        String licenseUrl = null;
        try {
            final String encodedKeySetId = store.getKeyId(mediaId);
            // An empty or null stored key id leaves keySetId null, which skips license release at
            // the end. Malformed Base64 throws IllegalArgumentException, which the catch below
            // handles.
            if (encodedKeySetId != null && !encodedKeySetId.isEmpty()) {
                keySetId = Base64.decode(encodedKeySetId, Base64.DEFAULT);
            }
            licenseUrl = store.getLicense(mediaId);
        } catch (JSONException | SQLiteException | IllegalStateException | IllegalArgumentException e) {
            Log.getStackTraceString(e);
        }
        Collection<Long> downloadIds = new HashSet<>();
        final String downloadIdsJson = store.getDlIdentifiers(mediaId);
        // With no stored identifiers, the DownloadManager step is skipped entirely.
        if (!AegisUtils.isEmpty(downloadIdsJson)) {
            try {
                downloadIds = getDownloadIds(downloadIdsJson);
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }
            final long[] ids;
            // Unboxes the set into the long[] that DownloadManager.remove takes.
            if (downloadIds.size() == 0) {
                ids = new long[0];
            } else {
                final Object[] values = downloadIds.toArray();
                ids = new long[values.length];
                for (int i = 0; i < values.length; i++) {
                    ids[i] = (Long) values[i];
                }
            }
            // An empty array skips the remove call; this happens when the ids JSON failed to parse
            // or held only negative ids.
            if (ids.length != 0) {
                ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).remove(ids);
            }
        }
        try {
            // Looks up the stored file path for this media in offline_vdos.
            final String storedPath = store.queryString(new OfflineVideoStore.Query("offline_vdos", "filePath",
                    "mediaId = ?", new String[]{mediaId}, null, null, null));
            if (!AegisUtils.isEmpty(storedPath)) {
                filePath = storedPath;
            }
            // only delete a path that belongs to this media
            if (!AegisUtils.isEmpty(filePath) && !AegisUtils.isEmpty(mediaId) && filePath.contains(mediaId)) {
                deleteRecursively(new File(filePath));
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        try {
            // The row can go before the license is released, because the key set id and URL were
            // already read at the start.
            store.deleteOfflineVideo(mediaId);
        } catch (SQLiteException | IllegalStateException e) {
            Log.getStackTraceString(e);
        }
        // Release needs both a non-empty key set id and a license URL.
        if (keySetId != null && keySetId.length != 0 && !AegisUtils.isEmpty(licenseUrl)) {
            try {
                releaseLicense(keySetId, licenseUrl);
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
    }

    /**
     * Releases the offline license identified by the given key set id.
     */
    public final void releaseLicense(byte[] keySetId, String licenseUrl)
            throws UnsupportedDrmException, DrmSession.DrmSessionException {
        // Builds a one-shot helper with its own HTTP data source, released in finally even when the
        // request throws; only the stored key set id identifies the license.
        final OfflineLicenseHelper helper = OfflineLicenseHelper.newWidevineInstance(licenseUrl,
                new DefaultHttpDataSourceFactory(TAG));
        try {
            helper.releaseLicense(keySetId);
        } finally {
            helper.release();
        }
    }

    /** Deletes the files, rows and licences of the downloads marked as deleted. */
    public final void deleteRemoved() {
        // Always runs on the delete thread, posted by the constructor and by markRemoved. It
        // processes every row currently flagged as deleted, not only the latest ones.
        final OfflineVideoStore store = OfflineVideoStore.getInstance(context);
        for (String mediaId : store.getDeletedMediaIds()) {
            deleteDownload(store, mediaId);
        }
    }

    /**
     * Collects the non-negative system download ids stored under "dmsIds" in the given json.
     */
    public final HashSet<Long> getDownloadIds(String json) throws JSONException {
        // For example, {"dmsIds":{"manf":12,"pos":[13],"aud":[14,-1],"vid":[15]}} yields {12, 13,
        // 14, 15}. A missing "manf" defaults to -1 and is then filtered out.
        final HashSet<Long> ids = new HashSet<>();
        if (AegisUtils.isEmpty(json)) {
            return ids;
        }
        final List<Long> candidates = new ArrayList<>();
        // A JSON string without a "dmsIds" object throws JSONException here.
        final JSONObject dmsIds = new JSONObject(json).getJSONObject("dmsIds");
        candidates.add(dmsIds.optLong("manf", -1L));
        final JSONArray posterIds = dmsIds.optJSONArray("pos");
        if (posterIds != null) {
            for (int i = 0; i < posterIds.length(); i++) {
                // getLong throws JSONException for an entry that is not a number, which aborts the
                // whole parse.
                candidates.add(posterIds.getLong(i));
            }
        }
        final JSONArray audioIds = dmsIds.optJSONArray("aud");
        if (audioIds != null) {
            for (int i = 0; i < audioIds.length(); i++) {
                candidates.add(audioIds.getLong(i));
            }
        }
        final JSONArray videoIds = dmsIds.optJSONArray("vid");
        if (videoIds != null) {
            for (int i = 0; i < videoIds.length(); i++) {
                candidates.add(videoIds.getLong(i));
            }
        }
        for (Long candidate : candidates) {
            final long value = candidate;
            // Negative values, such as the -1 default, are dropped, and the set removes
            // duplicates.
            if (value >= 0L) {
                ids.add(value);
            }
        }
        return ids;
    }

    /**
     * Deletes the given file, or the given directory with all its contents.
     */
    public final void deleteRecursively(File f) {
        // Children are removed first, because File.delete fails on a non-empty directory.
        if (f.isDirectory()) {
            for (File child : f.listFiles()) {
                deleteRecursively(child);
            }
        }
        f.delete();
    }

    public void queryStatus(Query criteria, DownloadQueryCallback callback) {
        // The no-argument Handler binds to the calling thread's looper, so this must be called
        // from a Looper thread, and the callback runs back on that thread.
        final Handler responseHandler = new Handler();
        workerHandler.post(() -> {
            // The query runs on the worker thread, queued behind any pending writes; a null
            // statuses array is passed through unchanged.
            final List<OfflineVideo> videos = OfflineVideoStore.getInstance(context).getOfflineItems(null, criteria.statuses);
            responseHandler.post(() -> callback.onResult(videos));
        });
    }

    /**
     * Removes the downloads of the given media ids. This operation is performed in background.
     *
     * @param mediaIds The mediaId(s) of the downloadable offline video(s) to delete.
     */
    public void removeDownloads(String... mediaIds) {
        if (mediaIds == null || mediaIds.length == 0) {
            Log.w(TAG, "no args provided to remove");
            return;
        }

        // Duplicates and nulls are removed; ["a", "a", null] becomes {"a"}.
        final HashSet<String> mediaIdSet = new HashSet<>(Arrays.asList(mediaIds));
        mediaIdSet.remove(null);
        // Running on the worker thread keeps removals ordered with queued SaveDownloadTask work.
        workerHandler.post(() -> markRemoved(mediaIdSet));
    }

    /**
     * Drops the queued requests and flags the downloads of the given ids as deleted, tells the
     * listeners of each flagged id on the main thread, then deletes their files, rows and licences.
     */
    public final void markRemoved(HashSet<String> ids) {
        // Each step catches its own exceptions per id, so one failing id does not abort the rest.
        final OfflineVideoStore store = OfflineVideoStore.getInstance(context);
        // Collects only the ids whose offline_vdos row was actually updated; only these get an
        // onDeleted notification.
        final HashSet<String> deleted = new HashSet<>();
        for (String id : ids) {
            try {
                // Drops any queued request for this id before flagging its downloaded row.
                store.deleteQueuedVideo(id);
            } catch (SQLiteException | IllegalStateException e) {
                Log.getStackTraceString(e);
            }
            try {
                final ContentValues values = new ContentValues();
                values.put("deleted", 1);
                // updateRow returning false, for example when no row exists for the id, leaves the
                // id out of the notification set.
                if (store.updateRow(values, "offline_vdos", id)) {
                    deleted.add(id);
                }
            } catch (SQLiteException | IllegalStateException e) {
                Log.getStackTraceString(e);
            }
        }
        for (String id : deleted) {
            // A false success flag makes NotifyListenersTask call onDeleted with no event.
            mainHandler.post(new NotifyListenersTask(this, false, id, null));
        }
        // Posted after the flags are set, so deleteRemoved sees these rows along with any earlier
        // flagged ones.
        deleteHandler.post(this::deleteRemoved);
    }

    /**
     * Filter for queryStatus; statuses stays null unless the caller sets it.
     */
    public static final class Query {

        public int[] statuses = null;
    }

    public interface DownloadQueryCallback {
        void onResult(List<OfflineVideo> videos);
    }

    /**
     * onAdded comes from SaveDownloadTask and from the service's queued event, and onDeleted comes
     * from markRemoved. The other three callbacks are forwarded from service events by
     * eventListener.
     */
    public interface DownloadListener {
        void onAdded(String mediaId, OfflineVideo offlineVideo);

        void onFailed(String mediaId, OfflineVideo offlineVideo);

        void onProgress(String mediaId, OfflineVideo offlineVideo);

        void onDeleted(String mediaId);

        void onSucceeded(String mediaId, OfflineVideo offlineVideo);
    }
}
