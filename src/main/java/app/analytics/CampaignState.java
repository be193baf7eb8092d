/*
 * Saves campaign parameters as a URI-style string in prefs along with a save time, and answers
 * whether saved data exists and whether it has outlived a configured time-to-live. Storing must
 * happen on the worker thread; both queries rely only on the save time, the second also reading
 * the TTL from config.
 */
package app.analytics;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.MeasurementScion;

import java.util.Iterator;

public final class CampaignState {
   public final MeasurementScion measurement;

   public CampaignState(MeasurementScion measurement) {
      this.measurement = measurement;
   }

   /**
    * When isEnabled() is false, stores non-empty params as "origin?key=value" with a fallback origin. For
    * example, origin "" and {medium=cpc} gives "auto?medium=cpc". An empty bundle stores nothing
    * and keeps the old save time.
    */
   public final void storeCampaignParams(String origin, Bundle params) {
      this.measurement.getWorker().checkOnWorkerThread();
      if(!this.measurement.isEnabled()) {
         Object encoded;
         if(params.isEmpty()) {
            encoded = null;
         } else {
            String path;
            if(origin.isEmpty()) {
               path = "auto";
            } else {
               path = origin;
            }

            Uri.Builder builder = new Uri.Builder();
            builder.path(path);
            Iterator keys = params.keySet().iterator();

            while(keys.hasNext()) {
               String key = (String)keys.next();
               // `Bundle.getString` returns null for a value that is not a String, so such a key
               // is appended with a null value.
               builder.appendQueryParameter(key, params.getString(key));
            }

            encoded = builder.build().toString();
         }

         // `encoded` is empty only for an empty bundle, since a built URI always carries the path;
         // the save time is written right after the string.
         if(!TextUtils.isEmpty((CharSequence)encoded)) {
            this.measurement.getPrefs().campaign.set((String)encoded);
            this.measurement.getPrefs().campaignSavedAt.set(System.currentTimeMillis());
         }
      }

   }

   public final boolean hasCampaignData() {
      // A save time at or below zero counts as no stored campaign.
      return this.measurement.getPrefs().campaignSavedAt.get() > 0L;
   }

   public final boolean isCampaignExpired() {
      if(!this.hasCampaignData()) {
         return false;
      } else {
         // Expiry needs strictly more than the TTL to have passed: with TTL 1000 and save time
         // 5000, time 6000 is not expired but 6001 is; without data it reports false.
         return System.currentTimeMillis() - this.measurement.getPrefs().campaignSavedAt.get() > this.measurement.config.getLong(null, ConfigDefinitions.CAMPAIGN_TTL);
      }
   }
}
