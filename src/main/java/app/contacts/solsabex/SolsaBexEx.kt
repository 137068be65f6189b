/*
 * Fetches phone book data from a remote API, turns it into contacts with their numbers, and turns
 * those records into ContactInfo objects for display. The fetch functions run the API call on the
 * IO dispatcher, then pass the response through collectContacts, which maps each contact with
 * toContact and each raw phone with toPhoneNumber. Every converted contact starts with a PHANTOM
 * number whose text is empty, and the ContactInfo converters that take full contact records leave
 * it out of the phone list.
 */
package app.contacts.solsabex

import android.content.Context
import phonebook.CentralPhoneBookApi as SolsaBexApi
import app.contact.model.ContactInfo
import app.phonebook.PhoneBookContactsList
import app.phonebook.RawPhone
import app.phonebook.PhoneBookContact
import app.phonebook2.SolsaBexContact
import app.phonebook2.SolsaBexContactForDialerSearch
import app.phonebook2.SolsaBexContactNumber
import app.phonebook2.SolsaBexContactWithNumber
import app.phonebook2.SolsaBexContactWithNumbers
import app.profile.PhoneNumber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * A null receiver gives null; otherwise the list holds global contacts first, then personal ones.
 */
fun PhoneBookContactsList?.toContactList(): List<SolsaBexContactWithNumbers>? {
    return collectContacts(this)
}

fun RawPhone.toPhoneNumber(contactId: Long): SolsaBexContactNumber? {
    // Type strings must match exactly and are case-sensitive, so "Mobile" or "pager" gives null
    // and that phone is dropped.
    val type = when (this.type) {
        "home" -> SolsaBexContactNumber.NumberType.HOME
        "mobile" -> SolsaBexContactNumber.NumberType.MOBILE
        "work" -> SolsaBexContactNumber.NumberType.WORK
        "fax" -> SolsaBexContactNumber.NumberType.FAX
        else -> null
    }

    return type?.let {
        SolsaBexContactNumber(
            contactId = contactId,
            type = it,
            number = this.number
        )
    }
}

fun PhoneBookContact.toContact(
    contactType: SolsaBexContact.ContactType
): SolsaBexContactWithNumbers {

    // The middle name is used only when it is non-null and not blank: "Ann", " ", "Lee" gives "Ann
    // Lee", while "Ann", "B", "Lee" gives "Ann B Lee".
    val name = if (middleName?.isNotEmpty() == true && middleName?.isBlank() == false) {
        "$firstName $middleName $lastName"
    } else {
        "$firstName $lastName"
    }

    val contact = SolsaBexContact(
        contactId = this.contactId.toLong(),
        contactType = contactType,
        fullName = name,
        email = this.email,
        company = this.company
    )

    return SolsaBexContactWithNumbers(
        contact,
        buildList {
            // The PHANTOM entry comes first for every contact, so the number list is never empty,
            // even when all raw phones are dropped.
            add(
                SolsaBexContactNumber(
                    contactId = contact.contactId,
                    type = SolsaBexContactNumber.NumberType.PHANTOM,
                    number = ""
                )
            )
            numbers.forEach { rawPhone ->
                rawPhone
                    .toPhoneNumber(contact.contactId)
                    ?.also { add(it) }
            }
        }
    )
}

suspend fun SolsaBexApi.fetchContactsWithToken(
    token: String,
    since: Long
): List<SolsaBexContactWithNumbers>? = withContext(Dispatchers.IO) {
    // An IOException is raised again as a new IOException, while any other exception makes the
    // response null, which toContactList then returns as null.
    try {
        this@fetchContactsWithToken.getContactsWithToken(
            token = token,
            since = if (since == 0L) "" else since.toString()
        )
    } catch (e: IOException) {
        throw IOException()
    } catch (e: Exception) {
        null
    }.toContactList()
}

/**
 * Works like fetchContactsWithToken, but authenticates with a username and password instead of a
 * token.
 */
suspend fun SolsaBexApi.fetchContactsWithPassword(
    username: String,
    password: String,
    since: Long
): List<SolsaBexContactWithNumbers>? = withContext(Dispatchers.IO) {
    try {
        this@fetchContactsWithPassword.getContactsWithPassword(
            username = username,
            password = password,
            since = if (since == 0L) "" else since.toString()
        )
    } catch (e: IOException) {
        throw IOException()
    } catch (e: Exception) {
        null
    }.toContactList()
}

private fun collectContacts(
    contactsList: PhoneBookContactsList?
): List<SolsaBexContactWithNumbers>? {
    return contactsList?.let {
        buildList {
            it.globalContacts.forEach {
                add(it.toContact(SolsaBexContact.ContactType.GLOBAL))
            }
            it.personalContacts.forEach {
                add(it.toContact(SolsaBexContact.ContactType.PERSONAL))
            }
        }
    }
}

/**
 * Copies the single number of a dialer search result and stores the contact type's enum name as
 * numberType.
 */
fun SolsaBexContactForDialerSearch.toSavedContact(context: Context): ContactInfo {
    return ContactInfo().also {
        it.contactId = contactId
        it.name = fullName
        it.number = number
        it.numberType = contactType.name
        it.addEmail(email)
        it.addPhoneNumber(
            PhoneNumber(
                this@toSavedContact.number,
                numberLabel.localizedLabel(context)
            )
        )
    }
}


/**
 * The number field is always set, but a PHANTOM number, with its empty text, is not added to the
 * phone list.
 */
fun SolsaBexContactWithNumber.toRawContact(context: Context): ContactInfo {
    return ContactInfo().also {
        it.contactId = this@toRawContact.contact.contactId
        it.name = this@toRawContact.contact.fullName
        it.avatarUri = null
        it.numberType = this@toRawContact.contact.contactType.name
        it.number = this@toRawContact.contactNumber.number
        this@toRawContact.contact.email?.let { e -> it.addEmail(e) }
        if (this@toRawContact.contactNumber.type != SolsaBexContactNumber.NumberType.PHANTOM) {
            it.addPhoneNumber(
                PhoneNumber(
                    this@toRawContact.contactNumber.number,
                    this@toRawContact.contactNumber.type.localizedLabel(context)
                )
            )
        }
    }
}


/**
 * The given number becomes the primary number whether or not it appears in numbers; every
 * non-PHANTOM number is added in list order.
 */
fun SolsaBexContactWithNumbers.toRawContactWithNumbers(context: Context, number: String): ContactInfo {
    return ContactInfo().also {
        it.contactId = this@toRawContactWithNumbers.contact.contactId
        it.name = this@toRawContactWithNumbers.contact.fullName
        it.avatarUri = null
        it.numberType = this@toRawContactWithNumbers.contact.contactType.name
        it.number = number
        this@toRawContactWithNumbers.contact.email?.let { e -> it.addEmail(e) }
        this@toRawContactWithNumbers.numbers.forEach { nn ->
            if (nn.type != SolsaBexContactNumber.NumberType.PHANTOM) {
                it.addPhoneNumber(
                    PhoneNumber(
                        nn.number,
                        nn.type.localizedLabel(context)
                    )
                )
            }
        }
    }
}
