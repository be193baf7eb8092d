/*
 * Holds the status of one ad break as immutable public fields and writes them into a safe-parcel
 * Parcel under field ids 2 to 6. equals and hashCode cover the same five fields: the two strings
 * are compared by value and the three longs exactly.
 */
package cast.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;

import app.common.CoroutineBuilders;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Represents status of an ad break
 */
public class AdBreakStatus extends AbstractSafeParcelable {
    public static final com.google.android.gms.cast.internal.Logger log = new com.google.android.gms.cast.internal.Logger("AdBreakStatus");

    @RecentlyNonNull
    public static final Parcelable.Creator<AdBreakStatus> CREATOR = new AdBreakStatusCreator();
    public final long startTime;
    public final long endTime;
    public final String breakId;
    /**
     * The title of the ad break.
     */
    public final String title;
    /**
     * The duration of the ad break.
     */
    public final long duration;

    @Override
    public int hashCode() {
        // The three longs are boxed into the Object array so Arrays.hashCode can combine all five
        // fields in a fixed order. Changing that order would change every hash.
        return Arrays.hashCode(new Object[]{this.startTime, this.endTime, this.breakId, this.title, this.duration});
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        // The header position returned here is passed to finishObjectHeader at the end so the
        // object's size can be recorded.
        int beginObjectHeader = CoroutineBuilders.beginObjectHeader(parcel, 20293);
        long longValue = this.startTime;
        CoroutineBuilders.writeSizeHeader(parcel, 2, 8);
        parcel.writeLong(longValue);
        longValue = this.endTime;
        CoroutineBuilders.writeSizeHeader(parcel, 3, 8);
        parcel.writeLong(longValue);
        // breakId and title are written as variable-length string fields 4 and 5, between the
        // fixed 8-byte long fields.
        CoroutineBuilders.writeString(parcel, 4, this.breakId, false);
        CoroutineBuilders.writeString(parcel, 5, this.title, false);
        longValue = this.duration;
        CoroutineBuilders.writeSizeHeader(parcel, 6, 8);
        parcel.writeLong(longValue);
        CoroutineBuilders.finishObjectHeader(parcel, beginObjectHeader);
    }

    public AdBreakStatus(final long startTime,
            final long endTime,
            String breakId,
            final String title,
            final long duration) {
        // Values are stored as given, with no check on nulls or on how startTime, endTime and
        // duration relate.
        this.startTime = startTime;
        this.endTime = endTime;
        this.breakId = breakId;
        this.title = title;
        this.duration = duration;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AdBreakStatus)) {
            return false;
        } else {
            AdBreakStatus status = (AdBreakStatus) o;
            // The strings go through castutil.Equality.areEqual and the longs through ==.
            // Evaluation stops at the first field that differs.
            return this.startTime == status.startTime
                    && this.endTime == status.endTime
                    && castutil.Equality.areEqual(this.breakId, status.breakId)
                    && castutil.Equality.areEqual(this.title, status.title)
                    && this.duration == status.duration;
        }
    }
}
