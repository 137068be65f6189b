package app.phonebook2

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "contact")
data class SolsaBexContact(
    @PrimaryKey val contactId: Long,
    val contactType: ContactType,
    val fullName: String?,
    val email: String?,
    val company: String?
) {
    /** The contact's id, as the number lookups that fall back to the phone book read it. */
    val id: Long get() = contactId

    /** The name shown for the contact. */
    val displayName: String? get() = fullName

    /**
     * Codes must stay unique, because fromCode returns the first match.
     */
    enum class ContactType(val code: Int) {
        GLOBAL(1),
        PERSONAL(2);

        companion object {
            /**
             * An unknown code yields null rather than an exception.
             */
            fun fromCode(code: Int): ContactType? = values().find { it.code == code }
            fun toCode(contactType: ContactType): Int = contactType.code
        }
    }

    companion object
}
