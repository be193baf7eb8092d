/*
 * Returns the long from the secondary config flags, boxed as a Long, freshly read on every get
 * call.
 */
package app.analytics;

import app.measurement.SecondaryConfigFlags;

public final class SecondaryConfigLongSupplier implements ValueSupplier {
   public static final ValueSupplier INSTANCE = new SecondaryConfigLongSupplier();

   @Override
   public final Object get() {
      return Long.valueOf(SecondaryConfigFlags.INSTANCE.get().getLong());
   }
}
