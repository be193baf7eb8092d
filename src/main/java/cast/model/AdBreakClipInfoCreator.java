/*
 * Rebuilds an AdBreakClipInfo from a Parcel by walking its field headers up to the object's end
 * position. Each known field id is assigned to a local, and any other id is skipped. Fields absent
 * from the parcel keep the zero, false or null defaults set before the loop.
 */
package cast.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdBreakClipInfoCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Reads the object header and returns the position where the object ends, which bounds the
      // loop below.
      int end = SafeParcelReader.validateObjectHeader(parcel);
      boolean clickThrough = false;
      long startTime = 0;
      String contentId = null;
      long duration = 0;
      String[] tags = null;
      boolean autoplay = false;
      boolean skippable = false;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // the low 16 bits of the header hold the field id
         switch ('\uffff' & header) {
            case 2:
               startTime = SafeParcelReader.readLong(parcel, header);
               break;
            case 3:
               contentId = SafeParcelReader.createString(parcel, header);
               break;
            case 4:
               duration = SafeParcelReader.readLong(parcel, header);
               break;
            case 5:
               autoplay = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 6:
               // header is reused to hold the field's byte size. A size of 0 gives null tags.
               // Otherwise the array is read and the position is set to start plus size, so any
               // bytes the array read left unconsumed are skipped.
               header = SafeParcelReader.readSize(parcel, header);
               int dataPosition = parcel.dataPosition();
               if (header != 0) {
                  tags = parcel.createStringArray();
                  parcel.setDataPosition(dataPosition + header);
               } else {
                  tags = null;
               }
               break;
            case 7:
               clickThrough = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 8:
               skippable = SafeParcelReader.readBoolean(parcel, header);
               break;
            default:
               SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // ensureAtEnd confirms that reading finished exactly at end before the object is built.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new AdBreakClipInfo(startTime, contentId, duration, autoplay, tags, clickThrough, skippable);
   }

   @Override
   public final Object[] newArray(int size) {
      return new AdBreakClipInfo[size];
   }
}
