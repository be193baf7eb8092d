/*
 * Runs one of three jobs chosen by the int `type` that each constructor sets, using four untyped
 * slots that `run()` casts back to the classes that constructor stored. Type 0 asks the bound
 * measurement service to bundle an event and hands the resulting bytes, or null, to a callback.
 * Type 1 blocks until a completion source's task yields client info, then initializes the setup
 * with it. Type 2 decodes bytes into a document and, when it is valid and matches, inserts it into
 * a one-slot result holder shared under the reader's lock.
 */
package app.analytics;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.MeasurementScion;

import java.util.concurrent.ExecutionException;

import app.measurement.BytesCallback;

public final class BundleTask implements Runnable {
   /**
    * Each slot's meaning depends on `type`: `owner` is the `ServiceClient` for type 0 but the
    * settings for type 1 and the result array for type 2, so a slot holding another class fails
    * with `ClassCastException` in `run()`.
    */
   public final Object input;
   public final Object payload;
   public final Object handler;
   public final Object owner;
   // Selects which task run() performs; each constructor sets its own value.
   public final int type;

   public BundleTask(app.store.DocumentReader reader, byte[] bytes, app.sync.DocumentMatcher matcher, app.collections.DocumentMap[] results) {
      this.type = 2;
      this.input = reader;
      this.payload = bytes;
      this.handler = matcher;
      this.owner = results;
   }

    public BundleTask(app.sync.ClientSetup setup, com.google.android.gms.tasks.TaskCompletionSource completion, Context context, com.google.firebase.firestore.FirebaseFirestoreSettings firestore) {
      this.type = 1;
      this.input = setup;
      this.payload = completion;
      this.handler = context;
      this.owner = firestore;
   }

   public BundleTask(ServiceClient client, EventParcel event, String name, BytesCallback callback) {
      this.type = 0;
      this.owner = client;
      this.input = event;
      this.payload = name;
      this.handler = callback;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         // Stays null when no service is bound or the call throws `RemoteException`, and the
         // `finally` block delivers it to the callback on those paths too, so the callback is
         // still called with null.
         byte[] bundled = null;
         try {
            MeasurementService service = ((ServiceClient)this.owner).service;
            if(service == null) {
               ((MeasurementScion)((ServiceClient)this.owner).measurement).getLog().error.log("Discarding data. Failed to send event to service to bundle");
            } else {
               bundled = service.bundleEvent((EventParcel)this.input, (String)this.payload);
               ((ServiceClient)this.owner).afterServiceCall();
            }
         } catch (RemoteException e) {
            ((MeasurementScion)((ServiceClient)this.owner).measurement).getLog().error.logWithArg("Failed to send event to the service to bundle", e);
         } finally {
            ((MeasurementScion)((ServiceClient)this.owner).measurement).getUtils().deliverBytes((BytesCallback)this.handler, bundled);
         }

         return;
      case 1:
         app.sync.ClientSetup setup = (app.sync.ClientSetup)this.input;
         com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource)this.payload;
         Context context = (Context)this.handler;
         com.google.firebase.firestore.FirebaseFirestoreSettings firestore = (com.google.firebase.firestore.FirebaseFirestoreSettings)this.owner;
         Exception failure;
         try {
            // `Tasks.await` blocks this thread until the task completes and throws
            // `IllegalStateException` if called on the main thread, so this task must run on a
            // background executor.
            app.client.ClientInfo clientInfo = (app.client.ClientInfo)com.google.android.gms.tasks.Tasks.await(completion.getTask());
            setup.initialize(context, clientInfo, firestore);
            return;
         } catch (InterruptedException e) {
            failure = e;
         } catch (ExecutionException e) {
            failure = e;
         }

         // Interruption and task failure are both wrapped unchecked, since `run()` cannot declare
         // checked exceptions; `initialize` is then skipped.
         throw new RuntimeException(failure);
      default:
         app.store.DocumentReader reader = (app.store.DocumentReader)this.input;
         byte[] bytes = (byte[])this.payload;
         app.sync.DocumentMatcher matcher = (app.sync.DocumentMatcher)this.handler;
         app.collections.DocumentMap[] results = (app.collections.DocumentMap[])this.owner;
         app.model.DocumentEntry document = reader.decode(bytes);
         // Decoding runs outside the lock; entries that are invalid or rejected by the matcher are
         // dropped without any signal.
         if(document.isValid() && matcher.matches(document)) {
            // `results[0]` is read and then replaced by the map that `insert` returns, so the
            // reader's monitor guards that read and write from other tasks that share the same
            // reader and array.
            synchronized(reader) {
               results[0] = results[0].insert(document.key, document);
            }
         }

         return;
      }
   }
}
