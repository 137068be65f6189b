package solsabex

import android.content.Context
import app.phonebook2.SolsaBexContactWithNumbers

/**
 * The actions on a central phone book contact: save one of its numbers to the device contacts,
 * call a number, open the contact's details.
 */
interface SyncScheduler {

    fun saveToPhoneBook(context: Context, number: String, name: String)

    fun dialNumber(context: Context, number: String, name: String)

    fun openContactDetails(context: Context, contact: SolsaBexContactWithNumbers)
}
