/*
 * Deletes a contact's conversation and messages when the confirm dialog is accepted, then closes
 * the activity.
 */
package com.zenvavan.glocomgo.ui.sms.old

import app.util2.ConfirmDialogFragment
import com.zenvavan.glocomgo.App
import app.sms.PhoneContact

class SmsDeleteListener(
    private val contact: PhoneContact,
    private val activity: SmsActivityOld
) : ConfirmDialogFragment.ConfirmListener {

    override fun onPositiveClick() {
        // The database work runs off the main thread.
        App.getInstance().getExecutorProvider().getBackgroundExecutor().execute {
            deleteInBackground(contact, activity)
        }
    }

    /**
     * Declining or choosing neutral leaves everything unchanged.
     */
    override fun onNegativeClick() {}

    override fun onNeutralClick() {}

    private fun deleteInBackground(contact: PhoneContact, activity: SmsActivityOld) {
        // The conversation is removed by contact id and the messages by phone number.
        App.roomDb.smsConversationOldDao.deleteById(contact.id)
        App.roomDb.smsMessageOldDao.deleteByNumber(contact.number)

        // finish is sent back to the main executor because it is an activity call.
        App.getInstance().getExecutorProvider().getMainExecutor().execute {
            finishActivity(activity)
        }
    }

    private fun finishActivity(activity: SmsActivityOld) {
        activity.finish()
    }
}
