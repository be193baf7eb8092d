/*
 * Describes one course unit with server fields plus mutable download, lock and playing state, and
 * makes it Parcelable so it can pass between Android components. writeToParcel and
 * createFromParcel must stay in lockstep: both walk the fields in constructor order. Each nullable
 * download or flag field gets a 1/0 presence marker before its value.
 */
package learn.programming.courses.data.responses.course

import android.os.Parcel
import android.os.Parcelable

data class Unit(
    val __v: Int,
    val _id: String,
    val contentId: ContentId? = null,
    val courseId: String,
    val created_at: String,
    val module: String,
    val name: String,
    val onContent: String? = null,
    val slug: String,
    val unitType: String,
    val updated_at: String,

    // our variables for download
    var downloadStatus: Int? = -1,
    var downloadProgress: Int = 0,
    var downloadDone: Boolean = false,
    var isLocked: Boolean? = true,
    var isPlaying: Boolean? = true
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel exactly, so a new field
     * has to be added at the same position on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(__v)
        parcel.writeString(_id)
        parcel.writeSerializable(contentId)
        parcel.writeString(courseId)
        parcel.writeString(created_at)
        parcel.writeString(module)
        parcel.writeString(name)
        parcel.writeString(onContent)
        parcel.writeString(slug)
        parcel.writeString(unitType)
        parcel.writeString(updated_at)
        // A 1 marks a present value that follows, and a lone 0 means null: downloadStatus -1
        // writes 1 then -1, while null writes only 0.
        downloadStatus?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(downloadProgress)
        // Booleans are stored as ints, 1 for true and 0 for false.
        parcel.writeInt(if (downloadDone) 1 else 0)
        // isLocked and isPlaying use the same presence marker, followed by 1 or 0 for the value.
        isLocked?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        isPlaying?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Unit> {
        /**
         * Each nullable field reads its marker first and reads a value only if the marker is
         * non-zero. The !! calls throw if a required string reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): Unit {
            return Unit(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readSerializable() as ContentId?,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        /**
         * Supplies an empty array for the framework when a whole array of units is read back.
         */
        override fun newArray(size: Int): Array<Unit?> {
            return arrayOfNulls(size)
        }
    }
}
