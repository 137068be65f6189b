/*
 * Parcelable display item for an extension phone number, equal to another only when all four
 * nullable strings match. The matching hashCode lets list contains and remove in the view model
 * find equal copies. The parcel constructor reads the strings in the same order writeToParcel
 * writes them.
 */
package app.contacts2

import android.os.Parcel
import android.os.Parcelable

class ExtensionPhoneNumber(
    val number: String?,
    private val displayName: String?,
    private val label: String?,
    val extension: String?
) : DisplayItem, Parcelable {

    override fun getName(): String? = displayName

    override fun getType(): Int = 3

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExtensionPhoneNumber

        if (number != other.number) return false
        if (displayName != other.displayName) return false
        if (label != other.label) return false
        if (extension != other.extension) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0, and each step multiplies by 31. For example, all four fields
        // null gives 0.
        var result = number?.hashCode() ?: 0
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (extension?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(displayName)
        parcel.writeString(label)
        parcel.writeString(extension)
    }

    /**
     * The read order must match writeToParcel (number, displayName, label, extension); any
     * mismatch puts strings into the wrong fields when an object is rebuilt from a parcel.
     */
    constructor(parcel: Parcel) : this(
        number = parcel.readString(),
        displayName = parcel.readString(),
        label = parcel.readString(),
        extension = parcel.readString()
    )

    companion object CREATOR : Parcelable.Creator<ExtensionPhoneNumber> {
        override fun createFromParcel(parcel: Parcel) =
            ExtensionPhoneNumber(parcel)

        // Returns an array of the requested size with every slot null, as Parcelable.Creator
        // expects.
        override fun newArray(size: Int) = Array<ExtensionPhoneNumber?>(size) { null }
    }
}
