package cast.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds AdBreakStatus from the field-tagged layout that AdBreakStatus.writeToParcel writes:
 * ids 2 startTime, 3 endTime, 4 breakId, 5 title and 6 duration.
 */
public final class AdBreakStatusCreator implements Parcelable.Creator<AdBreakStatus> {
   @Override
   public final AdBreakStatus createFromParcel(Parcel parcel) {
      // Reads the object header and returns the position where this object's fields end.
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // A field missing from the parcel keeps its default.
      long startTime = 0;
      long endTime = 0;
      String breakId = null;
      String title = null;
      long duration = 0;
      // Fields may arrive in any order; each case reads only its own field and leaves the rest.
      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // the low 16 bits of the header hold the field id
         switch ('\uffff' & header) {
            case 2:
               // A repeated id overwrites the earlier value, so the last one read wins.
               startTime = SafeParcelReader.readLong(parcel, header);
               break;
            case 3:
               endTime = SafeParcelReader.readLong(parcel, header);
               break;
            case 4:
               breakId = SafeParcelReader.createString(parcel, header);
               break;
            case 5:
               title = SafeParcelReader.createString(parcel, header);
               break;
            case 6:
               duration = SafeParcelReader.readLong(parcel, header);
               break;
            // Unknown ids are skipped, so a parcel with extra fields still reads.
            default:
               SafeParcelReader.skipUnknownField(parcel, header);
         }
      }
      // Fails unless reading stopped exactly at end, so a field that overran the object is caught.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new AdBreakStatus(startTime, endTime, breakId, title, duration);
   }

   @Override
   public final AdBreakStatus[] newArray(int size) {
      // The elements start null until filled.
      return new AdBreakStatus[size];
   }
}
