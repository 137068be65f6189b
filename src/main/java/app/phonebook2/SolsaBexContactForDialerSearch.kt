/*
 * One row from searchDialerContacts: a contact's fields paired with a single number and its type.
 */
package app.phonebook2

data class SolsaBexContactForDialerSearch(
    val contactId: Long,
    val fullName: String?,
    val number: String,
    val contactType: SolsaBexContact.ContactType,
    val email: String?,
    val numberLabel: SolsaBexContactNumber.NumberType
) {
    companion object
}
