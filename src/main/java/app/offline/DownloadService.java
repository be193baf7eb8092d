/*
 * Runs on its own worker thread for as long as a client stays registered through the binder.
 * Registering starts a poll chain. Each poll turns queued requests into offline_vdos rows with
 * their system downloads and licence, then builds a DownloadTask for each row whose status is 3 or
 * 4. Task reports come back through onStatus. Events reach clients as ErrorDispatch runnables
 * posted to the main looper. Because register and the end of poll both decide under lock, at most
 * one poll chain runs at a time.
 */
package app.offline;

import android.app.DownloadManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.download.OfflineVideo;
import media.MediaInfo;
import playback.meta.ErrorDispatch;

/**
 * The bound download service. While a client is registered it moves the requests of vdo_queue into
 * offline_vdos: it hands the manifest and the chosen tracks to the system DownloadManager, stores
 * their ids, the expected size and the offline licence's key set id, then follows each download
 * with a DownloadTask every second. Events go to the registered sinks on the main thread.
 */
public final class DownloadService extends Service implements DownloadTask.Listener {
    private static final String TAG = "DownloadService";
    /** The manifest as downloaded, and the one filtered to the downloaded tracks. */
    public static final String METADATA_NAME = "metadata.mpd", MANIFEST_NAME = "manifest.mpd";

    /**
     * Guards sinks and polling together, so a client that registers just as a poll decides to stop
     * still gets a new chain.
     */
    public final Object lock = new Object();
    /**
     * Being a HashSet, registering the same sink twice keeps one entry; the chain continues while
     * the set is non-empty.
     */
    public final Set<EventSink> sinks = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Owns the looper every poll runs on, keeping database and network work off the main thread.
     */
    private HandlerThread thread;
    private Handler worker;
    /**
     * True while a poll is queued or running; read and written only under lock.
     */
    private boolean polling;

    private final class LocalBinder extends Binder implements SessionListener {
        @Override
        public void register(EventSink sink) {
            synchronized (lock) {
                sinks.add(sink);
                // Posts a poll only when none is pending, so repeated registrations never make
                // polls run more often than once a second.
                if (!polling) {
                    polling = true;
                    worker.post(DownloadService.this::poll);
                }
            }
        }

        @Override
        public void unregister(EventSink sink) {
            synchronized (lock) {
                // Removing the last sink does not cancel a queued poll; the chain ends when that
                // poll finds the set empty.
                sinks.remove(sink);
            }
        }
    }

    private final LocalBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here because register posts straight to worker, and a client can bind only after
        // onCreate.
        thread = new HandlerThread(TAG);
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // quitSafely lets already-due messages finish but drops the delayed next poll, so the
        // chain stops with the service.
        thread.quitSafely();
        super.onDestroy();
    }

    /** Starts the queued requests and updates the active downloads; again in a second while a client is registered. */
    private void poll() {
        OfflineVideoStore store = OfflineVideoStore.getInstance(this);
        // Each row gives mediaId and the JSON download spec; only requests neither cancelled nor
        // deleted are started.
        for (String[] row : rows(store, "vdo_queue", "mediaId, dlspec", "cancelled = ? AND deleted = ?", "0", "0")) {
            try {
                start(store, row[0], row[1]);
            } catch (Exception e) {
                Log.w(TAG, "download of " + row[0] + " failed to start", e);
                // A request that fails to start is recorded with code 1006 and the exception text,
                // and clients receive event 4.
                store.markFailed(1006, String.valueOf(e), row[0]);
                post(4, row[0], OfflineVideo.ofFailure(null, null, 1006, null, 0, -1, 0, 0, null));
            }
            // Deleted whether the start succeeded or threw, so each queued request is tried once.
            store.deleteQueuedVideo(row[0]);
        }
        for (String[] row : rows(store, "offline_vdos", "mediaId, dlspec",
                "cancelled = ? AND deleted = ? AND status IN (?,?)", "0", "0", "3", "4")) {
            DownloadTask task = null;
            try {
                // If the spec does not parse, task stays null, so no failure is written and the
                // row matches again on the next poll.
                task = task(row[0], ParamSet.fromJson(row[1]));
                task.updateProgress();
            } catch (JSONException | OfflineException e) {
                Log.w(TAG, "download of " + row[0] + " failed", e);
                try {
                    // An OfflineException supplies its own error code; a JSON error is reported as
                    // 1001.
                    if (task != null) task.fail(e instanceof OfflineException ? ((OfflineException) e).errorCode : 1001, -1, e.getMessage());
                } catch (OfflineException ignored) {
                    // the store is not writable: the row stays active and is tried again
                }
            }
        }
        synchronized (lock) {
            // With no sinks left the chain ends here; otherwise the next poll runs 1000 ms later.
            polling = !sinks.isEmpty();
            if (polling) worker.postDelayed(this::poll, 1000);
        }
    }

    /**
     * Order: make the folder, insert the offline_vdos row, load the manifest's first period, queue
     * audio, video and the manifest with DownloadManager, then store their ids and the size
     * estimate. Only after that is the Widevine licence fetched and its key set id stored. A throw
     * leaves earlier steps in place for poll to mark failed.
     */
    private void start(OfflineVideoStore store, String mediaId, String dlspec) throws Exception {
        ParamSet spec = ParamSet.fromJson(dlspec);
        JSONObject meta = new JSONObject(spec.getValue("dss.meta"));
        String dir = spec.getValue("dss.loc");
        // The folder must exist or be creatable, since the tracks and the manifest are all saved
        // into it.
        if (!new File(dir).isDirectory() && !new File(dir).mkdirs()) throw new IllegalStateException("cannot create " + dir);
        // dss.meta duration is multiplied by 1000, so a duration of 90 becomes 90000.
        MediaInfo info = new MediaInfo(3, mediaId, meta.getString("title"), meta.getString("description"), 1000L * meta.getInt("duration"));
        if (!store.addOfflineVideo(mediaId, dir, info.title, info.description, dlspec, info.duration)) {
            throw new IllegalStateException("cannot store " + mediaId);
        }
        String manifestUrl = spec.getValue("dss.manf");
        // Uses 8000 ms connect and read timeouts; the same source later loads the DRM init data.
        DataSource source = new DefaultHttpDataSource(TAG, null, 8000, 8000, false, null);
        Period period = DashUtil.loadManifest(source, Uri.parse(manifestUrl)).getPeriod(0);
        JSONObject options = new JSONObject(spec.getValue("dss.dlopts"));
        DownloadManager downloads = getSystemService(DownloadManager.class);
        // A one-element array, so both enqueueTracks calls can add to the same total.
        long[] total = {0};
        long[] audio = enqueueTracks(downloads, period, manifestUrl, options.getJSONArray("aud"), dir, info, total);
        long[] video = enqueueTracks(downloads, period, manifestUrl, options.getJSONArray("vid"), dir, info, total);
        store.setManifestId(enqueue(downloads, manifestUrl, new File(dir, METADATA_NAME), info.title), mediaId);
        store.setAudioIds(audio, mediaId);
        store.setVideoIds(video, mediaId);
        store.updateTotalSize(total[0], mediaId);

        OfflineLicenseHelper helper = OfflineLicenseHelper.newWidevineInstance(spec.getValue("dss.lic"),
                new DefaultHttpDataSourceFactory(TAG));
        try {
            ContentValues values = new ContentValues();
            // The key set id returned for the period's DRM init data is stored Base64-encoded,
            // without line breaks, in keyId.
            values.put("keyId", Base64.encodeToString(helper.downloadLicense(DashUtil.loadDrmInitData(source, period)), Base64.NO_WRAP));
            store.updateRow(values, "offline_vdos", mediaId);
        } finally {
            // Released even when the licence request throws, before the exception reaches poll.
            helper.release();
        }
        // Event 1 is posted only after every step above succeeded.
        post(1, mediaId, OfflineVideo.ofStart(info, dir, System.currentTimeMillis(), 0L));
    }

    /** Queues the representations with the given ids; adds their size (bitrate times duration) to total[0]. */
    private long[] enqueueTracks(DownloadManager downloads, Period period, String manifestUrl, JSONArray ids, String dir,
                                 MediaInfo info, long[] total) throws JSONException {
        long[] out = new long[ids.length()];
        for (int i = 0; i < ids.length(); i++) {
            Representation r = representation(period, ids.getString(i));
            // A relative baseUrl resolves against the manifest URL, and the file keeps that
            // baseUrl as its name inside dir.
            out[i] = enqueue(downloads, URI.create(manifestUrl).resolve(r.baseUrl).toString(), new File(dir, r.baseUrl), info.title);
            // With bitrate in bits per second and duration in ms, dividing by 8000 gives bytes:
            // 800000 bps over 60000 ms adds 6000000. Casting first keeps the product in long.
            total[0] += (long) r.format.bitrate * info.duration / 8000;
        }
        return out;
    }

    private static Representation representation(Period period, String id) {
        // Searches every adaptation set of the period; the first representation whose format id
        // matches is returned.
        for (AdaptationSet set : period.adaptationSets) {
            for (Representation r : set.representations) {
                if (id.equals(r.format.id)) return r;
            }
        }
        // An unknown id aborts start, and poll then marks the request failed.
        throw new IllegalArgumentException("no representation " + id);
    }

    private static long enqueue(DownloadManager downloads, String url, File destination, String title) {
        // Runs without a system notification; the returned DownloadManager id is what the store
        // keeps.
        return downloads.enqueue(new DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(destination))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN));
    }

    private DownloadTask task(String mediaId, ParamSet spec) throws JSONException {
        // The task is rebuilt from the stored spec on every poll, with a new DownloadTask each
        // time.
        JSONObject meta = new JSONObject(spec.getValue("dss.meta"));
        MediaInfo info = new MediaInfo(3, mediaId, meta.getString("title"), meta.getString("description"), 1000L * meta.getInt("duration"));
        JSONObject options = new JSONObject(spec.getValue("dss.dlopts"));
        List<Integer> ids = new ArrayList<>();
        for (String key : new String[]{"aud", "vid"}) {
            // Audio ids come before video ids, and each must parse as a decimal int.
            for (int i = 0; i < options.getJSONArray(key).length(); i++) ids.add(Integer.parseInt(options.getJSONArray(key).getString(i)));
        }
        int[] trackIds = new int[ids.size()];
        for (int i = 0; i < trackIds.length; i++) trackIds[i] = ids.get(i);
        TaskConfig config = new TaskConfig(mediaId, info.title, info.description, spec.getValue("dss.manf"), null, null,
                new ArrayList<>(), new ArrayList<>(), null, spec.getValue("dss.loc"), MANIFEST_NAME, MANIFEST_NAME, METADATA_NAME,
                info, trackIds);
        // This service is the listener, so the task's reports arrive in onStatus.
        return new DownloadTask(this, OfflineVideoStore.getInstance(this), config, this);
    }

    /** Rows of the given columns, read under the store's lock. */
    private static List<String[]> rows(OfflineVideoStore store, String table, String columns, String selection, String... args) {
        List<String[]> rows = new ArrayList<>();
        // The read holds the store's monitor, and try-with-resources closes the cursor before the
        // lock is released.
        synchronized (store) {
            try (Cursor c = store.database.getReadableDatabase().query(table, columns.split(", "), selection, args, null, null, null)) {
                while (c.moveToNext()) rows.add(new String[]{c.getString(0), c.getString(1)});
            }
        }
        // Only the first two columns of each row are read, so columns must name exactly two.
        return rows;
    }

    /** Tells the sinks on the main thread: 1 queued, 2 changed, 3 completed, 4 failed. */
    private void post(int code, String mediaId, OfflineVideo video) {
        // Runs on the main thread, whichever thread posted it.
        mainHandler.post(new ErrorDispatch(this, code, mediaId, video));
    }

    @Override
    public void onStatus(String mediaId, Event event, OfflineVideo video) {
        // CHANGED maps to 2, COMPLETED to 3, and any other event to 4.
        post(event == Event.CHANGED ? 2 : event == Event.COMPLETED ? 3 : 4, mediaId, video);
    }
}
