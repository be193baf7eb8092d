/*
 * Runs one of nine jobs chosen by the int `type` that each constructor sets, with three untyped
 * slots whose roles that constructor fixes. Type 0 queries an install-referrer service, turns the
 * referrer into campaign params, logs a `_cmp` event once per install time and unbinds the
 * connection. Types 1 to 3 call `prepare()` on the binder's engine, then hand it a conditional
 * property, an event or a user property, choosing clear over set when the value is null. Type 4
 * fetches the app instance id into a shared `AtomicReference` under its monitor and then calls
 * `notify()`. Type 5 sends default event parameters, type 6 processes an error event, type 7
 * forwards a value and error to a listener unless it is muted, and the default case registers a
 * new listen target.
 */
package app.analytics;

import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.MeasurementScion;
import com.google.android.gms.measurement.internal.MeasurementUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import app.measurement.ConsentFeatureFlags;
import app.measurement.ReferrerFeatureFlags;
import app.measurement.ReferrerService;

public final class TaskRunnable implements Runnable {
   // Selects which task run() performs; each constructor sets its own value.
   public final int type;
   /**
    * Slot roles shift between types: type 7 keeps the error in `owner` and type 8 keeps the query
    * there, so check the matching constructor before changing a case.
    */
   public final Object owner;
   public final Object input;
   public final Object payload;

   public TaskRunnable(ServiceBinder binder, ConditionalUserPropertyParcel conditional, AppMetadata metadata) {
      this.type = 1;
      this.owner = binder;
      this.input = conditional;
      this.payload = metadata;
   }

   public TaskRunnable(ServiceBinder binder, EventParcel event, String name) {
      this.type = 2;
      this.owner = binder;
      this.input = event;
      this.payload = name;
   }

   public TaskRunnable(ServiceBinder binder, UserPropertyParcel property, AppMetadata metadata) {
      this.type = 3;
      this.owner = binder;
      this.input = property;
      this.payload = metadata;
   }

   public TaskRunnable(app.sync.AsyncEventListener listener, Object value, com.google.firebase.firestore.FirebaseFirestoreException error) {
      this.type = 7;
      this.input = listener;
      this.payload = value;
      this.owner = error;
   }

   public TaskRunnable(app.service.ServiceHandle handle, String name, Bundle params) {
      this.type = 6;
      this.owner = handle;
      this.input = name;
      this.payload = params;
   }

   public TaskRunnable(ServiceClient client, AtomicReference reference, AppMetadata metadata) {
      this.type = 4;
      this.owner = client;
      this.input = reference;
      this.payload = metadata;
   }

   public TaskRunnable(ServiceClient client, AppMetadata metadata, Bundle params) {
      this.type = 5;
      this.owner = client;
      this.input = metadata;
      this.payload = params;
   }

   public TaskRunnable(app.store.ListenCoordinator coordinator, app.store.ListenCoordinator.ListenEntry entry, app.sync.QuerySpec query) {
      this.type = 8;
      this.input = coordinator;
      this.payload = entry;
      this.owner = query;
   }

   public TaskRunnable(ReferrerRequest request, ReferrerService service, ServiceConnection connection) {
      this.type = 0;
      this.owner = request;
      this.input = service;
      this.payload = connection;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         ReferrerRequest request = (ReferrerRequest)this.owner;
         app.referrer.InstallReferrerReader reader = request.reader;
         String packageName = request.packageName;
         ReferrerService service = (ReferrerService)this.input;
         ServiceConnection connection = (ServiceConnection)this.payload;
         ((MeasurementScion)reader.measurement).getWorker().checkOnWorkerThread();
         // The referrer service is asked with only the package name in the query bundle.
         Bundle query = new Bundle();
         query.putString("package_name", packageName);

         Bundle response = null;
         try {
            // Any exception from the service call is caught and logged, leaving `response` null,
            // so the task goes straight to unbinding.
            Bundle result = service.getReferrer(query);
            if(result == null) {
               ((MeasurementScion)reader.measurement).getLog().error.log("Install Referrer Service returned a null response");
            }

            // A null result is logged but still assigned, which also skips all campaign handling.
            response = result;
         } catch (Exception e) {
            ((MeasurementScion)reader.measurement).getLog().error.logWithArg("Exception occurred while retrieving the Install Referrer", e.getMessage());
         }

         ((MeasurementScion)reader.measurement).getWorker().checkOnWorkerThread();
         if(response != null) {
            // Seconds are scaled to milliseconds, so 1500 becomes 1500000; a missing key reads as
            // 0 and is treated as no install time.
            long installTime = response.getLong("install_begin_timestamp_seconds", 0L) * 1000L;
            if(installTime == 0L) {
               ((MeasurementScion)reader.measurement).getLog().warn.log("Service response is missing Install Referrer install timestamp");
            } else {
               String referrer = response.getString("install_referrer");
               if(referrer != null && !referrer.isEmpty()) {
                  ((MeasurementScion)reader.measurement).getLog().verbose.logWithArg("InstallReferrer API result", referrer);
                  String prefix = "?";
                  String queryString;
                  // `referrer` is non-empty on this path, so a query-string prefix is joined to
                  // it: "a=b" becomes "?a=b", which `Uri.parse` reads as a query for
                  // `campaignParams`.
                  if(referrer.length() != 0) {
                     queryString = prefix.concat(referrer);
                  } else {
                     queryString = new String(prefix);
                  }

                  Bundle campaign = ((MeasurementScion)reader.measurement).getUtils().campaignParams(Uri.parse(queryString));
                  if(campaign == null) {
                     ((MeasurementScion)reader.measurement).getLog().error.log("No campaign params defined in Install Referrer result");
                  } else {
                     String medium = campaign.getString("medium");
                     // A medium that is present and is neither "(not set)" nor "organic", ignoring
                     // case, needs a click timestamp; without one the task unbinds and returns
                     // without logging.
                     if(medium != null && !"(not set)".equalsIgnoreCase(medium) && !"organic".equalsIgnoreCase(medium)) {
                        long clickTime = response.getLong("referrer_click_timestamp_seconds", 0L) * 1000L;
                        if(clickTime == 0L) {
                           ((MeasurementScion)reader.measurement).getLog().error.log("Install Referrer is missing click timestamp for ad campaign");
                           com.google.android.gms.common.stats.ConnectionTracker.getInstance().unbindService(((MeasurementScion)reader.measurement).context, connection);
                           return;
                        }

                        campaign.putLong("click_timestamp", clickTime);
                     }

                     // The saved install time acts as a once-only marker: a response with the same
                     // install time as the last logged one is not logged again.
                     if(installTime == ((MeasurementScion)reader.measurement).getPrefs().referrerInstallTime.get()) {
                        ((MeasurementScion)reader.measurement).getLog().verbose.log("Install Referrer campaign has already been logged");
                     } else {
                        ReferrerFeatureFlags.INSTANCE.get().isEnabled();
                        // With the gate off, the campaign is always logged; with it on, only when
                        // `isEnabled()` is true.
                        boolean gated = ((MeasurementScion)reader.measurement).config.getBoolean(null, ConfigDefinitions.REFERRER_LOGGING_GATE);
                        // With the gate off, the campaign is always logged. With it on, it is
                        // logged only when isEnabled() is true. The install time is saved before the event
                        // is sent.
                        if(!gated || ((MeasurementScion)reader.measurement).isEnabled()) {
                           ((MeasurementScion)reader.measurement).getPrefs().referrerInstallTime.set(installTime);
                           ((MeasurementScion)reader.measurement).getLog().verbose.logWithArg("Logging Install Referrer campaign from sdk with ", "referrer API");
                           // The params are tagged with their source string and then logged as
                           // `_cmp` with origin "auto".
                           campaign.putString("_cis", "referrer API");
                           ((MeasurementScion)reader.measurement).getEvents().logEvent("auto", "_cmp", campaign);
                        }
                     }
                  }
               } else {
                  ((MeasurementScion)reader.measurement).getLog().error.log("No referrer defined in Install Referrer response");
               }
            }
         }

         // Every path that reaches this line unbinds: no response, a missing timestamp or
         // referrer, no campaign params, already logged, or blocked by the gate.
         com.google.android.gms.common.stats.ConnectionTracker.getInstance().unbindService(((MeasurementScion)reader.measurement).context, connection);
         return;
      case 1:
         ((ServiceBinder)this.owner).engine.prepare();
         // A conditional property whose inner value is null is cleared instead of set; `prepare()`
         // runs first in each of types 1 to 3.
         if(((ConditionalUserPropertyParcel)this.input).property.getValue() != null) {
            ((ServiceBinder)this.owner).engine.setConditionalProperty((ConditionalUserPropertyParcel)this.input, (AppMetadata)this.payload);
            return;
         }

         ((ServiceBinder)this.owner).engine.clearConditionalProperty((ConditionalUserPropertyParcel)this.input, (AppMetadata)this.payload);
         return;
      case 2:
         ((ServiceBinder)this.owner).engine.prepare();
         ((ServiceBinder)this.owner).engine.processEvent((EventParcel)this.input, (String)this.payload);
         return;
      case 3:
         ((ServiceBinder)this.owner).engine.prepare();
         // A user property with a null value is cleared instead of set.
         if(((UserPropertyParcel)this.input).getValue() != null) {
            ((ServiceBinder)this.owner).engine.setUserProperty((UserPropertyParcel)this.input, (AppMetadata)this.payload);
            return;
         }

         ((ServiceBinder)this.owner).engine.clearUserProperty((UserPropertyParcel)this.input, (AppMetadata)this.payload);
         return;
      case 4:
         AtomicReference lock = (AtomicReference)this.input;
         // The reference's monitor must be held for the `notify()` in `finally`, which would
         // otherwise throw `IllegalMonitorStateException`.
         synchronized(lock) {
            try {
               ConsentFeatureFlags.load();
               // With the consent gate on and consent not granted, the cached id is cleared and the waiter
               // reads null.
               if(((MeasurementScion)((ServiceClient)this.owner).measurement).config.getBoolean(null, ConfigDefinitions.CONSENT_CHECK_GATE) && !((MeasurementScion)((ServiceClient)this.owner).measurement).getPrefs().getConsent().isAnalyticsStorageGranted()) {
                  ((MeasurementScion)((ServiceClient)this.owner).measurement).getLog().info.log("Analytics storage consent denied; will not get app instance id");
                  ((MeasurementScion)((ServiceClient)this.owner).measurement).getEvents().appInstanceId.set(null);
                  ((MeasurementScion)((ServiceClient)this.owner).measurement).getPrefs().appInstanceId.set(null);
                  ((AtomicReference)this.input).set(null);
                  return;
               }

               MeasurementService instanceService = ((ServiceClient)this.owner).service;
               // With no service bound, the reference keeps its prior value, but `finally` still
               // calls `notify()`.
               if(instanceService == null) {
                  ((MeasurementScion)((ServiceClient)this.owner).measurement).getLog().error.log("Failed to get app instance id");
                  return;
               }

               // A null metadata throws `NullPointerException`, which is not caught here, though
               // `notify()` in `finally` still runs before it propagates.
               Objects.requireNonNull((AppMetadata)this.payload, "null reference");
               ((AtomicReference)this.input).set(instanceService.getAppInstanceId((AppMetadata)this.payload));
               String instanceId = (String)((AtomicReference)this.input).get();
               // The reference receives whatever the service returned, null included, but events
               // and prefs cache the id only when it is non-null.
               if(instanceId != null) {
                  ((MeasurementScion)((ServiceClient)this.owner).measurement).getEvents().appInstanceId.set(instanceId);
                  ((MeasurementScion)((ServiceClient)this.owner).measurement).getPrefs().appInstanceId.set(instanceId);
               }

               ((ServiceClient)this.owner).afterServiceCall();
               return;
            } catch (RemoteException e) {
               ((MeasurementScion)((ServiceClient)this.owner).measurement).getLog().error.logWithArg("Failed to get app instance id", e);
            } finally {
               // Wakes whoever waits on the reference for the id.
               ((AtomicReference)this.input).notify();
            }

            // Reached only after a `RemoteException`; the reference keeps the value it held before
            // this task.
            return;
         }
      case 5:
         ServiceClient client = (ServiceClient)this.owner;
         MeasurementService paramsService = client.service;
         // Without a bound service the default parameters are dropped after logging.
         if(paramsService == null) {
            ((MeasurementScion)client.measurement).getLog().error.log("Failed to send default event parameters to service");
            return;
         }

         try {
            Objects.requireNonNull((AppMetadata)this.input, "null reference");
            paramsService.setDefaultEventParameters((Bundle)this.payload, (AppMetadata)this.input);
            return;
         } catch (RemoteException e) {
            ((MeasurementScion)((ServiceClient)this.owner).measurement).getLog().error.logWithArg("Failed to send default event parameters to service", e);
         }

         return;
      case 6:
         MeasurementUtils helper = ((EventEngine)((app.service.ServiceHandle)this.owner).engine).measurement.getUtils();
         String errorName = (String)this.input;
         Bundle errorParams = (Bundle)this.payload;
         // The given string goes to `newEvent` along with the fixed "_err" and origin "auto" at
         // the current time, and again to `processEvent` as its second argument.
         EventParcel errorEvent = helper.newEvent(errorName, "_err", errorParams, "auto", System.currentTimeMillis(), false, false);
         ((EventEngine)((app.service.ServiceHandle)this.owner).engine).processEvent(errorEvent, (String)this.input);
         return;
      case 7:
         app.sync.AsyncEventListener eventListener = (app.sync.AsyncEventListener)this.input;
         Object value = this.payload;
         com.google.firebase.firestore.FirebaseFirestoreException error = (com.google.firebase.firestore.FirebaseFirestoreException)this.owner;
         // When the listener is muted, the value and error are dropped without calling it.
         if(!eventListener.muted) {
            eventListener.listener.onEvent(value, error);
            return;
         }

         return;
      default:
         app.store.ListenCoordinator coordinator = (app.store.ListenCoordinator)this.input;
         app.store.ListenCoordinator.ListenEntry entry = (app.store.ListenCoordinator.ListenEntry)this.payload;
         app.sync.QuerySpec listenQuery = (app.sync.QuerySpec)this.owner;
         // Each call draws a fresh target id; the entry is given the id and the `TargetInfo`
         // before the sink is told to listen.
         int targetId = coordinator.idGenerator.nextId();
         entry.targetId = targetId;
         // The target records the query, the new id, the store's current sequence number from its
         // reference delegate, and the LISTEN use.
         app.store.TargetInfo targetInfo = new app.store.TargetInfo(listenQuery, targetId, coordinator.store.getReferenceDelegate().getCurrentSequenceNumber(), app.store.TargetUse.LISTEN);
         entry.targetInfo = targetInfo;
         coordinator.targetSink.listen(targetInfo);
         return;
      }
   }
}
