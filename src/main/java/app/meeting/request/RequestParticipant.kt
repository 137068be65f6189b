/*
 * Makes a conference participant Parcelable. writeToParcel writes its six fields and the Parcel
 * constructor reads them back in the same order, which must stay aligned or values land in the
 * wrong fields.
 */
package app.meeting.request

import android.os.Parcel
import android.os.Parcelable

/**
 * Model class for a conference participant.
 */
data class RequestParticipant(
    val email: String?,
    val extension: String?,
    var role: Int?,
    val avatarFileName: String? = null,
    val name: String = "",
    var isEdited: Boolean = false
) : Parcelable {

    /**
     * A null name read back becomes an empty string, and role uses readValue so that a null role
     * survives.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(extension)
        parcel.writeValue(role)
        parcel.writeString(avatarFileName)
        parcel.writeString(name)
        // isEdited travels as a single byte, 1 or 0.
        parcel.writeByte(if (isEdited) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RequestParticipant> {
        override fun createFromParcel(parcel: Parcel): RequestParticipant = RequestParticipant(parcel)

        override fun newArray(size: Int): Array<RequestParticipant?> = arrayOfNulls(size)
    }
}
