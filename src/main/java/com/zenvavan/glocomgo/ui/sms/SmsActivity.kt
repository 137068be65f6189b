package com.zenvavan.glocomgo.ui.sms

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.chat.response.SmsActionFailed
import app.chat.response.SmsActionIdle
import app.chat.response.SmsActionSending
import app.chat.response.SmsDelivered
import app.chat.response.SmsSent
import app.contact.ContactLookup
import app.mms.SmsMessage
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.zenvavan.glocomgo.ui.chat.HeaderItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class SmsActivity {
    class SmsDateHeaderProvider(private val adapter: SmsMessageAdapter?): HeaderItemDecoration.HeaderCallback {
        override fun isHeader(i: Int): Boolean {
            val messages = adapter?.list

            // Position 0 always starts a header once the list exists, so messages[i-1] below is
            // not read for it.
            if (i == 0 && messages != null) {
                return true
            }

            if (adapter != null && messages != null && i >= 0) {
                val message = messages[i]
                if (message?.message != null) {
                    val previousMessage = messages[i-1]
                    if (previousMessage?.message != null) {
                        // A header starts where the sent day differs from the previous item's;
                        // items without a message never start one.
                        return message.sentDay != previousMessage.sentDay
                    }
                }
            }

            return false
        }

        override fun getHeaderText(i: Int): String {
            val item = this.adapter?.getItem(i) ?: return ""
            // Missing adapter or item gives empty text; a null sentDay throws.
            return item.sentDay!!
        }
    }

    private suspend fun jumpToMessageAction(activity: SmsActivity, messageId: Long) {
        // findById and countSlides take an Int, so the Long id is narrowed with toInt().
        val clickedMessage = App.roomDb.smsMessageDao.findById(messageId.toInt()) ?: return
        // Position is the count of newer messages in the same session, e.g. 3 newer messages give
        // 3.
        var dbMessagePos = App.roomDb.smsMessageDao
            .countNewer(clickedMessage.sessionId, clickedMessage.sentTimestamp)

        // If type is MMS, add count of slides, because we do show MMS for multiple slides
        if (clickedMessage.type == 1) {
            dbMessagePos += App.roomDb.mmsSlideDao.countSlides(messageId.toInt())
        }

        val layoutManager = activity.layoutManager ?: return
        val messagesAdapter = activity.messagesAdapter ?: return

        layoutManager.K1(dbMessagePos)

        // Scroll-down stays hidden only when m2() equals the last adapter index, e.g. 10 items and
        // m2() == 9.
        if (messagesAdapter.getItemCount() - 1 == layoutManager.m2()) {
            activity.setScrollDownVisible(false)
        } else {
            activity.setScrollDownVisible(true)
        }

        // Highlighting is posted with a 200 ms delay so it runs after the jump above.
        activity.binding.smsScreenRecyclerView.postDelayed({
            scrollToHighlightedMessage(activity, dbMessagePos, clickedMessage)
        }, 200)
    }

    private fun scrollToHighlightedMessage(activity: SmsActivity, position: Int, message: SmsMessage) {
        activity.highlightMessage(position, message)
    }

    private suspend fun activityResultAttachmentHandler(intent: Intent?, activity: SmsActivity) {
        if (intent == null) return

        val contactData = intent.data ?: return
        // A missing intent, data or contact ends without sending anything.
        val contact = ContactLookup().lookupContact(activity.baseContext, contactData) ?: return

        activity.model.sendMessage(
            contact.contactId,
            contact.name,
            contact.avatarUri,
            activity.conversationHolder?.smsSession?.srcNumber
        )

        activity.setContactId(contact.contactId)
    }

    private fun processSelectedFileUriUiUpdate(activity: SmsActivity, copied: Uri?, uri: Uri, mimeType: String) {
        activity.handleFileSelected(copied, uri, mimeType)
    }

    private suspend fun processSelectedFileUriWorker(activity: SmsActivity, uri: Uri, mimeType: String) {
        // A failed copy passes null along with the original uri.
        val copied = activity.copyUriToCacheFor(uri)?.first
        withContext(Dispatchers.Main) {
            activity.handleFileSelected(copied, uri, mimeType)
        }
    }

    private suspend fun resendMmsMessageWorker(message: SmsMessageWithSlide, activity: SmsActivity) {
        val mmsSlides = App.roomDb.mmsSlideDao.loadSlidesForMessage(message.uid)

        // A slide of type 2 with empty content switches to the resend without a context
        var hasEmptyText = true
        mmsSlides?.forEach { slide ->
            if (slide.type == 2 && slide.content.isEmpty()) {
                hasEmptyText = false
            }
        }

        // Stays true unless some type-2 slide has empty content.
        if (hasEmptyText) {
            App.getInstance().sessionController.smsManager.resendSlidesWithContext(
                activity.applicationContext,
                message.toSmsMessage(),
                activity.conversationHolder!!.smsSession!!,
                mmsSlides
            )
        } else {
            App.getInstance().sessionController.smsManager.resendSlides(
                message.toSmsMessage(),
                activity.conversationHolder!!.smsSession!!,
                mmsSlides
            )
            // This branch skips the scroll and loaded-count reset below.
            return
        }

        // The UI reset is skipped once the lifecycle scope is no longer active.
        if (activity.lifecycleScope.isActive) {
            withContext(Dispatchers.Main) {
                activity.setScrollDownVisible(false)
                activity.model.setLoadedCount(0)
            }
        }
    }

    private fun sendMmsClearInputUpdate(activity: SmsActivity) {
        activity.binding.smsScreenEditText.text.clear()
    }

    private suspend fun sendSmsResultHandler(message: SmsMessage, activity: SmsActivity) {
        val result = App.getInstance().sessionController.smsManager.sendSms(message, null)

        // Idle and failed results get different toasts; sending, sent and delivered show nothing.
        if (result == SmsActionIdle) {
            Toast.makeText(
                activity.applicationContext,
                activity.applicationContext.getString(R.string.api_not_supported),
                Toast.LENGTH_SHORT
            ).show()
        } else if (result == SmsActionFailed) {
            Toast.makeText(
                activity.applicationContext,
                activity.applicationContext.getString(R.string.action_not_yet_supported_breakline),
                Toast.LENGTH_SHORT
            ).show()
        } else if (result == SmsActionSending || result is SmsSent) {

        } else if (result is SmsDelivered) {

        }
    }
}
