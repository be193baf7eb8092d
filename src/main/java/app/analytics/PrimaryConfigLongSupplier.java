/*
 * Returns the long from the primary config flags, boxed as a Long, freshly read on every get call.
 */
package app.analytics;

import app.measurement.PrimaryConfigFlags;

public final class PrimaryConfigLongSupplier implements ValueSupplier {
   public static final ValueSupplier INSTANCE = new PrimaryConfigLongSupplier();

   @Override
   public final Object get() {
      return Long.valueOf(PrimaryConfigFlags.INSTANCE.get().getLong());
   }
}
