/*
 * Builds an intent that opens a contacts editor prefilled with a phone number, launches it for a
 * result and shows a toast when no app can handle it. The result intent later goes to
 * processAndUpdateReceivedData, which resolves its contact URI off the main thread and passes the
 * name, avatar and number to the view model.
 */
package app.contact

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.widget.Toast
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object InsertContactUtil {
    fun createInsertIntent(number: String): Intent =
        Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.PHONE, number)
            // Asks the contacts editor to finish after saving, so the caller gets its result back.
            putExtra("finishActivityOnSaveCompleted", true)
        }

    fun startInsertActivity(activity: Activity, requestCode: Int, number: String) {
        val intent = createInsertIntent(number)
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // A missing contacts app is reported to the user rather than crashing.
            Toast.makeText(activity, R.string.no_app_for_action, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Returns the Job so the caller can wait or cancel. A null context or intent does nothing, and
     * the intent's data must be non-null.
     */
    fun processAndUpdateReceivedData(context: Context?, intent: Intent?, viewModel: RecentViewModel): Job = GlobalScope.launch(Dispatchers.IO) {
        if (context != null && intent != null) {
            val contactLookup = ContactLookup()
            val recentData = contactLookup.lookupContact(context, intent.data!!)
            // No update is made when the lookup finds nothing.
            if (recentData != null) {
                viewModel.updateRecentAsync(recentData.name, recentData.avatarUri, recentData.number)
            }
        }
    }
}
