/*
 * Packs one of eight unrelated deferred tasks into a single Runnable: delivering a cast message,
 * storing default event parameters, handling an analytics event, fetching an app instance id,
 * finishing an upload job, reporting an asset pack state, writing Firestore mutations locally and
 * handling an intent. Each constructor fixes kind and stores its three arguments as plain Objects
 * in target, payload and extra. run() switches on kind and casts the fields back to the types that
 * constructor took. Because the fields are untyped, each constructor and its case must agree on
 * which argument sits in which field.
 */
package cast.model;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.firebase.messaging.EnhancedIntentService;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.measurement.ParamBuilder;
import app.measurement.Param;
import app.measurement.ConsentFeatureFlags;
import app.measurement.ResultCallback;
import app.measurement.EventMessageBuilder;
import app.measurement.EventMessage;

import app.analytics.ServiceBinder;
import app.analytics.ParamEncoder;
import app.analytics.AppMetadata;
import app.analytics.ConfigDefinitions;
import app.analytics.ServiceClient;
import app.analytics.RemoteService;
import app.analytics.JobServiceHost;
import app.analytics.UploadJobRunner;
import app.analytics.AnalyticsStore;
import app.analytics.EventParcel;
import app.analytics.EventParams;

public final class DispatchRunnable implements Runnable {
    // selects which task run() performs
    public final int kind;
    /**
     * target, payload and extra have no fixed meaning; their types depend on kind. For kinds 2 and
     * 3, the constructor stores its arguments in a different order than their parameter names
     * suggest.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Kind 3 stores the ServiceClient in extra, the AppMetadata in target and the ResultCallback
     * in payload, which is where case 3 reads each of them.
     */
    public DispatchRunnable(final ServiceClient target, final AppMetadata payload, final ResultCallback extra) {
        this.kind = 3;
        this.extra = target;
        this.target = payload;
        this.payload = extra;
    }

    public DispatchRunnable(final ServiceBinder target, final String payload, final Bundle extra) {
        this.kind = 1;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    public DispatchRunnable(final playcore.assetpacks.PackStateDispatcher target, final Bundle payload, final AssetPackState extra) {
        this.kind = 5;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    public DispatchRunnable(final com.google.android.gms.cast.DeviceControllerListener target, final String payload, final String extra) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    public DispatchRunnable(final EnhancedIntentService target, final Intent payload, final TaskCompletionSource extra) {
        this.kind = 7;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    public DispatchRunnable(final com.google.firebase.firestore.core.FirestoreClient target, final List payload, final TaskCompletionSource extra) {
        this.kind = 6;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    public DispatchRunnable(final UploadJobRunner target, final com.google.android.gms.measurement.internal.MeasurementLog payload, final JobParameters extra) {
        this.kind = 4;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Kind 2 stores the ServiceBinder in extra, the EventParcel in target and the AppMetadata in
     * payload.
     */
    public DispatchRunnable(final ServiceBinder extra, final EventParcel target, final AppMetadata payload) {
        this.kind = 2;
        this.extra = extra;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The switch has no default, and every constructor sets a kind from 0 to 7 that has a case
        // here.
        switch (kind) {
            case 0: {
                final com.google.android.gms.cast.DeviceControllerListener controller = (com.google.android.gms.cast.DeviceControllerListener) target;
                final String namespace = (String) payload;
                final String message = (String) extra;
                Cast.MessageReceivedCallback callback;
                // The lookup holds messageCallbacks' monitor, but the callback is called after the monitor is
                // released.
                synchronized (controller.client.messageCallbacks) {
                    callback = controller.client.messageCallbacks.get(namespace);
                }
                if (callback != null) {
                    // The callback receives the client's device along with the namespace and the
                    // message text.
                    callback.onMessageReceived(controller.client.device, namespace, message);
                } else {
                    // A message whose namespace has no callback is dropped with only a debug log
                    // line, and nothing is thrown.
                    com.google.android.gms.cast.CastClient.LOGGER.d("Discarded message for unknown namespace '%s'", namespace);
                }
                break;
            }
            case 1: {
                final ServiceBinder service = (ServiceBinder) target;
                final String appId = (String) payload;
                final Bundle bundle = (Bundle) extra;
                final AnalyticsStore store = service.engine.getStore();
                // The thread and initialization checks run before any database work.
                store.checkThread();
                store.checkInitialized();
                final com.google.android.gms.measurement.internal.MeasurementScion host = (com.google.android.gms.measurement.internal.MeasurementScion) store.host;
                Preconditions.checkNotEmpty(appId);
                Preconditions.checkNotEmpty("dep");
                TextUtils.isEmpty("");
                EventParams params;
                // A null or empty bundle yields empty parameters, which are still encoded and
                // written to the table.
                if (bundle != null && !bundle.isEmpty()) {
                    // The bundle is copied so that filtering and value conversion change only the
                    // copy. Keys are removed through the copy's key-set iterator, which is safe
                    // during iteration.
                    final Bundle copy = new Bundle(bundle);
                    final Iterator<String> iterator = copy.keySet().iterator();
                    while (iterator.hasNext()) {
                        final String key = iterator.next();
                        if (key == null) {
                            host.getLog().error.log("Param name can't be null");
                        } else {
                            // When toParamValue yields null, the key is logged and removed. Otherwise the
                            // result is stored back into the copy under the same key.
                            final Object value = host.getUtils().toParamValue(key, copy.get(key));
                            if (value != null) {
                                host.getUtils().putParam(copy, key, value);
                                continue;
                            }
                            host.getLog().warn.logWithArg("Param value can't be null", host.getLogNames().paramName(key));
                        }
                        // drops invalid parameters from the copy
                        iterator.remove();
                    }
                    params = new EventParams(copy);
                } else {
                    params = new EventParams(new Bundle());
                }
                final ParamEncoder encoder = store.owner.getParamEncoder();
                final EventMessageBuilder builder = EventMessage.newBuilder();
                // If the builder is marked built, copyOnWrite runs and the flag is cleared before
                // any setter below is used.
                if (builder.isBuilt) {
                    builder.copyOnWrite();
                    builder.isBuilt = false;
                }
                // The time field is set to 0 rather than to the current time.
                EventMessage.setTime(builder.instance, 0L);
                for (final String key : params.bundle.keySet()) {
                    final ParamBuilder paramBuilder = Param.newBuilder();
                    paramBuilder.setName(key);
                    final Object value = params.bundle.get(key);
                    // If a value is null, the loop stops with a NullPointerException carrying the
                    // message "null reference".
                    Objects.requireNonNull(value, "null reference");
                    encoder.setValue(paramBuilder, value);
                    builder.addParam(paramBuilder);
                }
                // For example, a bundle with two valid keys becomes an EventMessage with two Param
                // entries. Its serialized bytes are stored in the "parameters" column next to
                // app_id.
                final byte[] bytes = builder.build().toByteArray();
                host.getLog().verbose.logWithArgs("Saving default event parameters, appId, data size", host.getLogNames().appId(appId), bytes.length);
                final ContentValues values = new ContentValues();
                values.put("app_id", appId);
                values.put("parameters", bytes);
                try {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so an insert that
                    // hits a constraint replaces the existing row instead of failing. A -1 return
                    // and a SQLiteException are both only logged, never rethrown.
                    if (store.getDatabase().insertWithOnConflict("default_event_params", null, values, 5) == -1L) {
                        host.getLog().error.logWithArg("Failed to insert default event parameters (got -1). appId",
                                com.google.android.gms.measurement.internal.MeasurementLog.appIdForLog(appId));
                    }
                } catch (SQLiteException e) {
                    host.getLog().error.logWithArgs("Error storing default event parameters. appId",
                            com.google.android.gms.measurement.internal.MeasurementLog.appIdForLog(appId), e);
                }
                break;
            }
            case 2: {
                final ServiceBinder service = (ServiceBinder) extra;
                EventParcel event = (EventParcel) target;
                // For example, an event named "_cmp" whose "_cis" is "referrer API" is rebuilt as
                // "_cmpx" with the same params, origin and timestamp. Any other "_cis" value, or
                // empty params, leaves the event unchanged.
                if ("_cmp".equals(event.name)) {
                    final EventParams params = event.params;
                    if (params != null && params.bundle.size() != 0) {
                        final String string = event.params.bundle.getString("_cis");
                        if ("referrer broadcast".equals(string) || "referrer API".equals(string)) {
                            service.engine.getLog().debug.logWithArg("Event has been filtered ", event.toString());
                            event = new EventParcel("_cmpx", event.params, event.origin, event.timestampMillis);
                        }
                    }
                }
                // prepare() runs on the engine before handleEvent receives the possibly renamed
                // event and the AppMetadata held in payload.
                service.engine.prepare();
                service.engine.handleEvent(event, (AppMetadata) payload);
                break;
            }
            case 3: {
                final ServiceClient connection = (ServiceClient) extra;
                String appInstanceId = null;
                try {
                    ConsentFeatureFlags.load();
                    // When the consent gate is on and analytics storage is not granted, both
                    // stored copies of the app instance id are cleared. appInstanceId then stays
                    // null, and the service is never contacted.
                    if (((com.google.android.gms.measurement.internal.MeasurementScion) connection.measurement).config.getBoolean(null, ConfigDefinitions.CONSENT_CHECK_GATE)
                            && !((com.google.android.gms.measurement.internal.MeasurementScion) connection.measurement).getPrefs().getConsent().isAnalyticsStorageGranted()) {
                        ((com.google.android.gms.measurement.internal.MeasurementScion) connection.measurement).getLog().info
                                .log("Analytics storage consent denied; will not get app instance id");
                        ((com.google.android.gms.measurement.internal.MeasurementScion) connection.measurement).getEvents().appInstanceId.set(null);
                        ((com.google.android.gms.measurement.internal.MeasurementScion) connection.measurement).getPrefs().appInstanceId.set(null);
                    } else {
                        final RemoteService service = connection.service;
                        // With no service, the failure is only logged and appInstanceId stays
                        // null.
                        if (service == null) {
                            ((com.google.android.gms.measurement.internal.MeasurementScion) connection.measurement).getLog().error
                                    .log("Failed to get app instance id");
                        } else {
                            Objects.requireNonNull((AppMetadata) target, "null reference");
                            appInstanceId = service.getAppInstanceId((AppMetadata) target);
                            // A non-null id is saved to both events and prefs. A null result
                            // leaves the saved copies untouched.
                            if (appInstanceId != null) {
                                ((com.google.android.gms.measurement.internal.MeasurementScion) connection.measurement).getEvents().appInstanceId.set(appInstanceId);
                                ((com.google.android.gms.measurement.internal.MeasurementScion) connection.measurement).getPrefs().appInstanceId.set(appInstanceId);
                            }
                            // afterServiceCall runs only when getAppInstanceId returns normally. A
                            // RemoteException skips it and goes to the catch below.
                            connection.afterServiceCall();
                        }
                    }
                } catch (RemoteException ex) {
                    ((com.google.android.gms.measurement.internal.MeasurementScion) connection.measurement).getLog().error
                            .logWithArg("Failed to get app instance id", ex);
                } finally {
                    // always answers the caller, with null when no id was obtained
                    ((com.google.android.gms.measurement.internal.MeasurementScion) connection.measurement).getUtils().deliverAppInstanceId((ResultCallback) this.payload, appInstanceId);
                }
                break;
            }
            case 5: {
                final playcore.assetpacks.PackStateDispatcher dispatcher = (playcore.assetpacks.PackStateDispatcher) target;
                final Bundle bundle = (Bundle) payload;
                final AssetPackState assetPackState = (AssetPackState) extra;
                final playcore.assetpacks.TaskGuard guard = dispatcher.guard;
                // guard.run's result is cast to boolean. Only when it is true is the state posted
                // to dispatcher.handler and the connection refreshed, so PackStateRunnable runs on
                // that handler rather than on this thread.
                if ((boolean) guard.run(new playcore.assetpacks.BundleCheckTask(guard, bundle))) {
                    dispatcher.handler.post(new playcore.assetpacks.PackStateRunnable(dispatcher, assetPackState));
                    dispatcher.connection.get().refresh();
                }
                break;
            }
            case 6: {
                final com.google.firebase.firestore.core.FirestoreClient client = (com.google.firebase.firestore.core.FirestoreClient) target;
                final List list = (List) payload;
                final TaskCompletionSource completion = (TaskCompletionSource) extra;
                final com.google.firebase.firestore.core.SyncEngine sync = client.sync;
                // The check happens before any local work is done for this batch.
                sync.assertCallable("writeMutations");
                final com.google.firebase.firestore.local.LocalStore localStore = sync.localStore;
                Objects.requireNonNull(localStore);
                // One Timestamp is taken for the whole batch, so every mutation in it shares the
                // same local write time.
                final com.google.firebase.Timestamp writeTime = new com.google.firebase.Timestamp(new Date());
                // The set collects each mutation's key, so several mutations on one document give
                // a single entry.
                final HashSet set = new HashSet<>();
                final Iterator<com.google.firebase.firestore.model.mutation.Mutation> iterator = ((List<com.google.firebase.firestore.model.mutation.Mutation>) list).iterator();
                while (iterator.hasNext()) {
                    set.add(iterator.next().key);
                }
                // The local transaction returns the new batch id together with the changes it
                // produced.
                final com.google.firebase.firestore.local.LocalWriteResult result = (com.google.firebase.firestore.local.LocalWriteResult) localStore.persistence.runTransaction(
                        "Locally write mutations", new com.google.firebase.firestore.local.LocalWriteTask(localStore, set, list, writeTime));
                final int batchId = result.batchId;
                // The current user's map of pending writes is created on first use, and completion
                // is stored in it under the new batch id.
                Map<Integer, TaskCompletionSource<Void>> map = sync.pendingWrites.get(sync.currentUser);
                if (map == null) {
                    map = new HashMap<>();
                    sync.pendingWrites.put(sync.currentUser, map);
                }
                map.put(batchId, completion);
                // Local changes are emitted before remote.flush() is called.
                sync.emitChanges(result.changes, null);
                sync.remote.flush();
                break;
            }
            case 7: {
                final EnhancedIntentService processor = (EnhancedIntentService) target;
                final Intent intent = (Intent) payload;
                final TaskCompletionSource completion = (TaskCompletionSource) extra;
                try {
                    // handleIntent runs inside try so that finally completes the task with null
                    // even when it throws. The exception still propagates after setResult.
                    processor.handleIntent(intent);
                } finally {
                    completion.setResult(null);
                }
                break;
            }
            case 4: {
                final UploadJobRunner runner = (UploadJobRunner) target;
                final com.google.android.gms.measurement.internal.MeasurementLog log = (com.google.android.gms.measurement.internal.MeasurementLog) payload;
                final JobParameters jobParameters = (JobParameters) extra;
                log.verbose.log("AppMeasurementJobService processed last upload request.");
                ((JobServiceHost) runner.host).finishJob(jobParameters, false);
                break;
            }
        }
    }
}
