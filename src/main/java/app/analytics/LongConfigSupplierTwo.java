package app.analytics;

import app.measurement.SecondaryConfigFlags;

/**
 * Supplies the secondary flag's long, boxed and read afresh on every call.
 */
public final class LongConfigSupplierTwo implements ValueSupplier {
   public static final ValueSupplier INSTANCE = new LongConfigSupplierTwo();

   @Override
   public final Object get() {
      return Long.valueOf(SecondaryConfigFlags.INSTANCE.a().b());
   }
}
