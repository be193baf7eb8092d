/*
 * Holds one ad break clip as immutable public fields and writes them into a safe-parcel Parcel,
 * which AdBreakClipInfoCreator reads back by the same field ids. writeToParcel opens an object
 * header, writes each field behind its own id, and then closes the header so a reader knows where
 * the object ends. Equality compares every field, while the hash uses contentId alone.
 */
package cast.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;

import app.common.CoroutineBuilders;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Represents information about an ad break clip.
 */
public class AdBreakClipInfo extends AbstractSafeParcelable {

    @RecentlyNonNull
    public static final Parcelable.Creator<AdBreakClipInfo> CREATOR = new AdBreakClipInfoCreator();
    public final long startTime;
    public final String contentId;
    public final long duration;
    public final boolean autoplay;
    public final String[] tags;
    public final boolean clickThrough;
    public final boolean skippable;

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        // The returned position marks the start of this object, and finishObjectHeader at the end
        // needs it to fill in the total size.
        int beginObjectHeader = CoroutineBuilders.beginObjectHeader(parcel, 20293);
        long longValue = this.startTime;
        // Field 2 gets a fixed size of 8 bytes to match the long that follows. The booleans below
        // use size 4 because each is written as an int, 1 or 0.
        CoroutineBuilders.writeSizeHeader(parcel, 2, 8);
        parcel.writeLong(longValue);
        CoroutineBuilders.writeString(parcel, 3, contentId, false);
        longValue = this.duration;
        CoroutineBuilders.writeSizeHeader(parcel, 4, 8);
        parcel.writeLong(longValue);
        boolean flag = this.autoplay;
        CoroutineBuilders.writeSizeHeader(parcel, 5, 4);
        parcel.writeInt(flag ? 1 : 0);
        // A null tags array is left out entirely, so the reader keeps its null default for field
        // 6. A non-null array gets a variable-size header, which is closed once the array is
        // written.
        if (this.tags != null) {
            int beginObjectHeader2 = CoroutineBuilders.beginObjectHeader(parcel, 6);
            parcel.writeStringArray(this.tags);
            CoroutineBuilders.finishObjectHeader(parcel, beginObjectHeader2);
        }
        flag = this.clickThrough;
        CoroutineBuilders.writeSizeHeader(parcel, 7, 4);
        parcel.writeInt(flag ? 1 : 0);
        flag = this.skippable;
        CoroutineBuilders.writeSizeHeader(parcel, 8, 4);
        parcel.writeInt(flag ? 1 : 0);
        CoroutineBuilders.finishObjectHeader(parcel, beginObjectHeader);
    }

    public AdBreakClipInfo(final long startTime,
            @RecentlyNonNull final String contentId,
            final long duration,
            final boolean autoplay,
            @RecentlyNonNull final String[] tags,
            final boolean clickThrough,
            final boolean skippable) {
        this.startTime = startTime;
        this.contentId = contentId;
        this.duration = duration;
        this.autoplay = autoplay;
        this.tags = tags;
        this.clickThrough = clickThrough;
        this.skippable = skippable;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;

        if (!(o instanceof AdBreakClipInfo)) return false;

        AdBreakClipInfo clip = (AdBreakClipInfo) o;

        return castutil.Equality.areEqual(this.contentId, clip.contentId) &&
                this.startTime == clip.startTime &&
                this.duration == clip.duration &&
                this.autoplay == clip.autoplay &&
                Arrays.equals(this.tags, clip.tags) &&
                this.clickThrough == clip.clickThrough &&
                this.skippable == clip.skippable;
    }

    @Override
    public int hashCode() {
        // Only contentId feeds the hash, so clips that differ in any other field share a hash
        // code.
        return this.contentId.hashCode();
    }
}
