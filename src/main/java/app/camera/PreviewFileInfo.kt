/*
 * Carries the source Uri and metadata of a captured image or video that MediaSaver writes into
 * MediaStore, and can be sent through a Parcel.
 */
package app.camera

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class PreviewFileInfo(
    val uri: Uri?,
    val displayName: String?,
    val mimeType: String?,
    val size: Long,
    val width: Int,
    val height: Int,
    val orientation: Int,
    val duration: Long?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readValue(Long::class.java.classLoader) as? Long
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(displayName)
        parcel.writeString(mimeType)
        parcel.writeLong(size)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(orientation)
        // duration goes through writeValue so that a null survives; the constructor reads it back
        // with readValue and a safe cast to Long.
        parcel.writeValue(duration)
    }

    companion object CREATOR : Parcelable.Creator<PreviewFileInfo> {
        override fun createFromParcel(parcel: Parcel): PreviewFileInfo {
            return PreviewFileInfo(parcel)
        }

        override fun newArray(size: Int): Array<PreviewFileInfo?> {
            return arrayOfNulls(size)
        }
    }

}
