/*
 * Multipurpose holder whose single value field takes a different role for each kind, set by the
 * constructor used. The value can be a Context or flag preferences, a PlayCoreTask to complete, an
 * array of child loaders, a measurement object, a metadata applier, a GmsRpc, a media session
 * owner or a messaging instance. Each interface method casts value to the type it needs, so a
 * method that does not match the stored value fails with ClassCastException. In the update flow,
 * RequestRunnable and RequestInstallCallback complete the held task through trySetException and
 * trySetResult.
 */
package appupdate;

import messaging.TopicsSubscriber;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.iid.GmsRpc;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.firebase.firestore.core.ViewSnapshot;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Function;

import com.google.firebase.firestore.local.RemoteDocumentCache;

import io.grpc.CallCredentials;
import io.grpc.Metadata;
import io.grpc.Status;

import org.checkerframework.dataflow.qual.Pure;

import app.analytics.MeasurementScheduler;
import app.analytics.MeasurementComponent;
import app.analytics.MeasurementSettings;

import com.google.android.gms.cast.internal.Logger;

public class ValueHolder implements SequenceableLoader, cast.media.session.BitmapCallback, MeasurementComponent, Continuation, Function, OnFailureListener, OnSuccessListener {
    /**
     * Says which role value plays. The Context constructor takes it as a parameter, and every
     * other constructor fixes it.
     */
    public final int kind;
    /**
     * Not final, and its type depends on kind. AppUpdateManagerImpl and ContextProvider read it
     * directly.
     */
    public Object value;

    public ValueHolder(Context context, int kind) {
        this.kind = kind;
        // Any kind except 3 just stores the context. Kind 3 stores the google_ads_flags
        // preferences of the Google Play services package, or null when that package is not found
        // or any step throws, and readBooleanFlag treats that null as every flag false.
        if (kind != 3) {
            this.value = context;
            return;
        }
        try {
            Context gmsContext = null;
            try {
                gmsContext = context.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException unused) {
            }
            this.value = gmsContext == null ? null : gmsContext.getSharedPreferences("google_ads_flags", 0);
        } catch (Throwable th) {
            Log.w("GmscoreFlag", "Error while getting SharedPreferences ", th);
            this.value = null;
        }
    }

    // Lets a checked exception pass through without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public Object apply(Object obj) {
        // value must be a RemoteDocumentCache; decodes the blob in the cursor's first column.
        return ((RemoteDocumentCache) this.value).decodeDocument(((Cursor) obj).getBlob(0));
    }

    @Override
    public void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.value;
        TopicsSubscriber target = (TopicsSubscriber) obj;
        // Starts the topics sync only when the messaging check passes; otherwise nothing happens.
        if (firebaseMessaging.isAutoInitEnabled()) {
            target.startTopicsSyncIfNecessary();
        }
    }

    @Override
    public void onFailure(Exception exc) {
        CallCredentials.MetadataApplier callback = (CallCredentials.MetadataApplier) this.value;
        Metadata.Key<String> headerKey = com.google.firebase.firestore.remote.FirestoreCallCredentials.AUTHORIZATION_HEADER;
        if (exc instanceof FirebaseApiNotAvailableException) {
            com.google.firebase.firestore.util.Logger.log(1, "FirestoreCallCredentials", "Firebase Auth API not available, not using authentication.");
            callback.apply(new Metadata());
            return;
        }
        com.google.firebase.firestore.util.Logger.log(2, "FirestoreCallCredentials", "Failed to get token: %s.", exc);
        callback.fail(Status.UNAUTHENTICATED.withCause(exc));
    }

    @Override
    public Object then(Task task) {
        try {
            // Kind 7 expects value to be an InternalQuery and wraps the task's ViewSnapshot in a
            // snapshot tied to a copy of that query. Every other kind treats value as a GmsRpc and
            // interprets the task's Bundle.
            switch (this.kind) {
                case 7:
                    com.google.firebase.firestore.InternalQuery source = (com.google.firebase.firestore.InternalQuery) this.value;
                    return new com.google.firebase.firestore.InternalQuerySnapshot(new com.google.firebase.firestore.InternalQuery(source.coreQuery, source.firestore), (ViewSnapshot) task.getResult(), source.firestore);
                default:
                    Objects.requireNonNull((GmsRpc) this.value);
                    // getResult(IOException.class) lets an IOException from the task come through
                    // as itself. The keys are checked in order: a registration id wins, then an
                    // unregistered value, then an error string.
                    Bundle bundle = (Bundle) task.getResult(IOException.class);
                    if (bundle == null) {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    } else if (bundle.getString("registration_id") != null) {
                        return bundle.getString("registration_id");
                    } else {
                        String string = bundle.getString("unregistered");
                        if (string != null) {
                            return string;
                        }
                        String string2 = bundle.getString("error");
                        // An error of RST becomes INSTANCE_ID_RESET and any other error text
                        // becomes the IOException message. A bundle with none of the three keys is
                        // logged and reported as SERVICE_NOT_AVAILABLE.
                        if ("RST".equals(string2)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        } else if (string2 != null) {
                            throw new IOException(string2);
                        } else {
                            String valueOf = String.valueOf(bundle);
                            int length = String.valueOf(valueOf).length();
                            // The capacity adds 21, the length of the prefix "Unexpected response:
                            // ". The new Throwable attaches the current stack trace to the
                            // warning.
                            Log.w("FirebaseInstanceId", utils.BuilderConcat.concat(new StringBuilder(length + 21), "Unexpected response: ", valueOf), new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    }
            }
        } catch (Throwable th) {
            // The IOExceptions thrown above are checked exceptions, and rethrow passes them to the
            // caller unwrapped.
            throw rethrow(th);
        }
    }

    // Centers the bitmap vertically in a 16:9 bitmap of the same width.
    @Override
    public void onBitmapFetched(Bitmap bitmap) {
        Logger logger = cast.media.session.MediaSessionManager.LOGGER;
        Bitmap result = null;
        // A null input still reaches setImage, which then receives null.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaled = 9.0f * ((float) width);
            // For a 1600x400 bitmap, 9*1600/16 + 0.5 = 900.5, which truncates to 900. top is
            // (900-400)/2 = 250, so the image is drawn from 250 to 650. The halving is integer
            // division, so an odd difference loses half a pixel. A taller image gets a negative
            // top: 160x200 gives height 90 and top -55, cropping 55 rows above and below.
            int targetHeight = (int) ((scaled / 16.0f) + 0.5f);
            float top = (targetHeight - height) / 2;
            RectF rectF = new RectF(0.0f, top, (float) width, ((float) height) + top);
            result = Bitmap.createBitmap(width, targetHeight, bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig());
            new Canvas(result).drawBitmap(bitmap, null, rectF, null);
        }
        ((cast.media.session.MediaSessionManager) this.value).setImage(result, 0);
    }

    /**
     * Completes the held task only once. The first call to this method or to trySetResult wins
     * under the task's lock, later calls return silently, and listeners are notified after the
     * lock is released.
     */
    public void trySetException(Exception exc) {
        playcore.PlayCoreTask task = (playcore.PlayCoreTask) this.value;
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.exception = exc;
            } else {
                return;
            }
        }
        task.listeners.notifyCompleted(task);
    }

    /**
     * Same first-call-wins rule as trySetException, storing a result instead of an exception.
     */
    public void trySetResult(Object obj) {
        playcore.PlayCoreTask task = (playcore.PlayCoreTask) this.value;
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.result = obj;
            } else {
                return;
            }
        }
        task.listeners.notifyCompleted(task);
    }

    public ValueHolder(com.google.android.gms.measurement.internal.MeasurementScion measurement) {
        this.kind = 5;
        // A null measurement object fails here with a NullPointerException instead of on first
        // use.
        Objects.requireNonNull(measurement, "null reference");
        this.value = measurement;
    }

    public ValueHolder(CallCredentials.MetadataApplier callback) {
        this.kind = 9;
        this.value = callback;
    }

    /**
     * Kind 2: the loader methods iterate this array, and an empty array makes them report
     * Long.MIN_VALUE and load nothing.
     */
    public ValueHolder(SequenceableLoader[] children) {
        this.kind = 2;
        this.value = children;
    }

    /**
     * Requires value to hold the MeasurementScion from the kind 5 constructor. The call performs
     * only the worker's thread check.
     */
    public void flush() {
        ((com.google.android.gms.measurement.internal.MeasurementScion) this.value).getWorker().checkOnWorkerThread();
    }

    // Not supported here; always throws.
    @Override
    @Pure
    public com.google.android.gms.measurement.internal.MeasurementLog getLog() {
        switch (this.kind) {
            default:
                throw null;
        }
    }

    @Override
    public long getNextLoadPositionUs() {
        // Takes the minimum over the children, skipping any that report Long.MIN_VALUE. If every
        // child does, or the array is empty, min stays at MAX_VALUE and MIN_VALUE is returned. For
        // example, children at 500, MIN_VALUE and 300 give 300.
        long min = Long.MAX_VALUE;
        for (SequenceableLoader child : (SequenceableLoader[]) this.value) {
            long childValue = child.getNextLoadPositionUs();
            if (childValue != Long.MIN_VALUE) {
                min = Math.min(min, childValue);
            }
        }
        if (min == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return min;
    }

    @Override
    public long getBufferedPositionUs() {
        // Same reduction as getNextLoadPositionUs, applied to buffered positions.
        long min = Long.MAX_VALUE;
        for (SequenceableLoader child : (SequenceableLoader[]) this.value) {
            long childValue = child.getBufferedPositionUs();
            if (childValue != Long.MIN_VALUE) {
                min = Math.min(min, childValue);
            }
        }
        if (min == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return min;
    }

    @Override
    public boolean continueLoading(long limit) {
        // Repeats rounds until no child makes progress or no child has a next position. Each round
        // loads the children at the overall minimum plus any whose next position is at or before
        // limit. For example, with children at 100 and 300 and a limit of 200, only the first
        // loads. The result says whether any round made progress.
        boolean progressed = false;
        while (true) {
            long next = getNextLoadPositionUs();
            if (next == Long.MIN_VALUE) {
                return progressed;
            }
            boolean changed = false;
            for (SequenceableLoader child : (SequenceableLoader[]) this.value) {
                long childNext = child.getNextLoadPositionUs();
                if (childNext == next || (childNext != Long.MIN_VALUE && childNext <= limit)) {
                    changed |= child.continueLoading(limit);
                }
            }
            progressed |= changed;
            if (!changed) {
                return progressed;
            }
        }
    }

    @Override
    public void reevaluateBuffer(long value) {
        for (SequenceableLoader child : (SequenceableLoader[]) this.value) {
            child.reevaluateBuffer(value);
        }
    }

    /**
     * Like getLog, this throws a NullPointerException for every kind, and so do getScheduler,
     * getSettings and getContext.
     */
    @Override
    @Pure
    public Clock getClock() {
        switch (this.kind) {
            default:
                throw null;
        }
    }

    @Override
    @Pure
    public MeasurementScheduler getScheduler() {
        switch (this.kind) {
            default:
                throw null;
        }
    }

    /**
     * Returns false when no preferences were loaded, the key is absent, or reading throws, so a
     * missing flag store reads as every flag off.
     */
    public boolean readBooleanFlag(String key) {
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = (SharedPreferences) this.value;
            if (sharedPreferences == null) {
                return false;
            }
            return sharedPreferences.getBoolean(key, false);
        } catch (Throwable th) {
            Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", th);
            return false;
        }
    }

    public void shutdown() {
        ((com.google.android.gms.measurement.internal.MeasurementScion) this.value).getWorker().checkNotOnWorkerThread();
    }

    @Override
    @Pure
    public MeasurementSettings getSettings() {
        switch (this.kind) {
            default:
                throw null;
        }
    }

    @Override
    @Pure
    public Context getContext() {
        switch (this.kind) {
            default:
                throw null;
        }
    }

    public ValueHolder(GmsRpc source) {
        this.kind = 10;
        this.value = source;
    }

    public ValueHolder(cast.media.session.MediaSessionManager owner) {
        this.kind = 4;
        this.value = owner;
    }

    public ValueHolder(FirebaseMessaging firebaseMessaging) {
        this.kind = 11;
        this.value = firebaseMessaging;
    }

    /**
     * Kind 6 starts with a fresh, incomplete PlayCoreTask, which AppUpdateManagerImpl returns and
     * RequestRunnable or RequestInstallCallback later completes.
     */
    public ValueHolder() {
        this.kind = 6;
        this.value = new playcore.PlayCoreTask<>();
    }
}
