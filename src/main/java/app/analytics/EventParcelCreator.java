/*
 * Writes an `EventParcel` into a `Parcel` as a headed object with fields 2 to 5, and reads it
 * back. `createFromParcel` loops over field headers until the end offset from the object header.
 * It keeps name, params, origin and timestamp by field id and skips any other id, so field order
 * is free and a missing field stays null or 0.
 */
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.CoroutineBuilders;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EventParcelCreator implements Parcelable.Creator {
   public static void writeEventToParcel(EventParcel event, Parcel parcel, int flags) {
      // The returned position must be passed to `finishObjectHeader` after all fields, which
      // closes the object so the reader can find its end.
      int headerPosition = CoroutineBuilders.beginObjectHeader(parcel, 20293);
      CoroutineBuilders.writeString(parcel, 2, event.name, false);
      CoroutineBuilders.writeParcelable(parcel, 3, event.params, flags, false);
      CoroutineBuilders.writeString(parcel, 4, event.origin, false);
      // The long is written raw after a header for field 5 with a size of 8 bytes, which
      // `readLong` on the read side expects.
      CoroutineBuilders.writeSizeHeader(parcel, 5, 8);
      parcel.writeLong(event.timestampMillis);
      CoroutineBuilders.finishObjectHeader(parcel, headerPosition);
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String name = null;
      String origin = null;
      EventParams params = null;
      long timestamp = 0L;

      while(parcel.dataPosition() < end) {
         // Each header packs a field id with size data, and each `SafeParcelReader` call consumes
         // that field's payload so the loop advances.
         int header = parcel.readInt();
         // The field id is kept in the low 16 bits of the header.
         switch(65535 & header) {
         case 2:
            name = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            params = SafeParcelReader.createParcelable(parcel, header, EventParams.CREATOR);
            break;
         case 4:
            origin = SafeParcelReader.createString(parcel, header);
            break;
         case 5:
            timestamp = SafeParcelReader.readLong(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      // Fields absent from the parcel reach the constructor as null, or 0 for the timestamp.
      return new EventParcel(name, params, origin, timestamp);
   }

   @Override
   public final Object[] newArray(int size) {
      return new EventParcel[size];
   }
}
