package solsabex

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import app.call.CallInitiator
import app.calls.CallbackDialogs
import app.contact.InsertContactUtil
import app.directory.launch.ContactDirectoryLauncher
import app.phonebook2.SolsaBexContactWithNumbers

/**
 * Network availability and the logged-out state are taken when this is built: without a network
 * or a session no call can be placed from the app, so dialing offers a callback call instead.
 */
class DefaultSyncScheduler(
    private val directoryLauncher: ContactDirectoryLauncher,
    private val callInitiator: CallInitiator,
    private val callbackDialogs: CallbackDialogs,
    private val isNetworkAvailable: Boolean,
    private val isLoggedOut: Boolean
) : SyncScheduler {

    override fun saveToPhoneBook(context: Context, number: String, name: String) {
        val intent = InsertContactUtil.createInsertIntent(number)
            .putExtra(ContactsContract.Intents.Insert.NAME, name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun dialNumber(context: Context, number: String, name: String) {
        if (!isNetworkAvailable || isLoggedOut) {
            callbackDialogs.createCallbackDialog(context, number, name).create().show()
        } else {
            callInitiator.placeCall(number, context)
        }
    }

    override fun openContactDetails(context: Context, contact: SolsaBexContactWithNumbers) {
        directoryLauncher.launch(context, contact)
    }
}
