package sync

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import app.contacts.solsabex.SolsaBexHelper
import app.util2.Logger
import com.zenvavan.glocomgo.App
import kotlinx.coroutines.runBlocking

/**
 * Syncs the central phone book into the app's database. One pass fetches the contacts changed since
 * the last sync through the session's phone book source, which uses the API token under SSO and
 * the user's e-mail and password otherwise. The pass blocks the calling thread until it ends; a
 * result other than SUCCESS counts as an I/O error of the sync.
 */
class PhonebookSyncAdapter(context: Context, autoInitialize: Boolean) :
    AbstractThreadedSyncAdapter(context, autoInitialize) {

    override fun onPerformSync(
        account: Account?,
        extras: Bundle?,
        authority: String?,
        provider: ContentProviderClient?,
        syncResult: SyncResult?
    ) {
        val source = App.getInstance().sessionController.solsaBexContainer.contactSource
        val result = runBlocking { source.syncContacts() }
        Logger.log(TAG, "Phone book sync result $result")
        if (result != SolsaBexHelper.SyncResult.SUCCESS && syncResult != null) {
            syncResult.stats.numIoExceptions++
        }
    }

    companion object {
        private const val TAG = "PhonebookSyncAdapter"
    }
}
