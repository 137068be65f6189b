/*
 * Stores phone numbers as rows linked to a contact, each typed by NumberType, whose codes map to
 * and from ints and to localized labels.
 */
package app.phonebook2

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zenvavan.glocomgo6play.R

/**
 * Deleting a contact row deletes its numbers through the cascade; the index on contactId serves
 * that lookup and the joins.
 */
@Entity(
    tableName = "contact_number",
    foreignKeys = [ForeignKey(
        entity = SolsaBexContact::class,
        parentColumns = arrayOf("contactId"),
        childColumns = arrayOf("contactId"),
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("contactId")]
)
data class SolsaBexContactNumber(
    @ColumnInfo(name = "contactId") val contactId: Long,
    val type: NumberType,
    val number: String,
) {
    // Declared outside the constructor, so data-class equals and copy ignore it; 0 lets Room
    // assign an id on insert.
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0
    enum class NumberType(val code: Int) {
        HOME(1),
        WORK(2),
        MOBILE(3),
        FAX(4),
        PHANTOM(5);

        /**
         * Chooses by code, so PHANTOM (5) gets an empty label.
         */
        fun localizedLabel(context: Context): String = when (code) {
            1 -> context.getString(R.string.home)
            2 -> context.getString(R.string.work)
            3 -> context.getString(R.string.mobile)
            4 -> context.getString(R.string.fax)
            else -> ""
        }

        companion object {
            /**
             * Unknown codes give null, e.g. fromCode(7); fromCode(3) gives MOBILE and
             * toCode(MOBILE) gives 3.
             */
            fun fromCode(code: Int): NumberType? = values().find { it.code == code }
            fun toCode(numberType: NumberType): Int = numberType.code
        }
    }

    companion object
}
