package com.zenvavan.glocomgo.ui.sms.old

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivitySmsOldBinding
import app.sms.Attachment
import app.sms.MmsSlideDao
import app.sms.PhoneContact
import app.sms.SmsConversationDao
import app.sms.SmsMessage
import app.sms.SmsMessageDao
import app.util2.ConfirmDialogFragment
import com.zenvavan.glocomgo.api.FileUploadResponse
import com.zenvavan.glocomgo.ui.sms.SelectedFilesAdapter
import com.zenvavan.glocomgo.ui.sms.SmsMessageCount
import com.zenvavan.glocomgo.ui.widgets.ChatShareView
import com.zenvavan.glocomgo.ui.widgets.MessageSearchView
import com.zenvavan.glocomgo6play.R

// The old conversation screen names some members of the views and helpers it uses otherwise than
// they are written; these are those names.

/** The strip of files picked for the MMS. */
internal val ActivitySmsOldBinding.smsScreenMmsItemsRecyclerView: RecyclerView
    get() = smsActivitySmsBoxMmsItemsRecyclerView

/** The composer box, hidden while no conversation is loaded. */
internal val ActivitySmsOldBinding.smsScreenBottomLayout: ConstraintLayout
    get() = smsScreenSmsBox

/** The guideline that keeps the share button's room at the start of the composer. */
internal val ActivitySmsOldBinding.smsScreenShareGuideline: Guideline
    get() = root.findViewById(R.id.smsScreenShareGuideline)

internal fun ChatShareView.closeShareMenu() = collapseMenu()

internal fun ChatShareView.isShareMenuOpen(): Boolean = isMenuOpen()

/** The old screen's share menu offers the gallery and files, no camera. */
internal fun ChatShareView.setup() = hideCameraOption()

internal fun SelectedFilesAdapter.setFiles(files: List<SmsPickedFile>) = setSelectedFiles(files)

internal fun SmsMessageCount.update(text: String) = measureText(text)

internal val SmsMessageCount.messageCount: Int
    get() = numberOfMessages

/** At most four SMS parts. */
internal val SmsMessageCount.isWithinLimit: Boolean
    get() = isFewMessages

internal val FileUploadResponse.fileId: String?
    get() = id

/**
 * Shows the number of matches and reports the match the user steps to with next and previous, from
 * the first (0) on.
 */
internal fun MessageSearchView.setResults(count: Int, lifecycle: Lifecycle, onPosition: (Int) -> Unit) =
    setSearchResults(count, lifecycle, object : MessageSearchView.SearchPositionListener {
        private var position = 0

        override fun next() {
            if (position < count - 1) onPosition(++position)
        }

        override fun previous() {
            if (position > 0) onPosition(--position)
        }
    })

/** The row id of an old-schema message, which the entity keeps in subscriptionId. */
internal var SmsMessage.id: Int
    get() = subscriptionId
    set(value) {
        subscriptionId = value
    }

internal val SmsMessage.phoneNumber: String
    get() = number

/** Stores the message and returns its row id. */
internal fun SmsMessageDao.insert(message: SmsMessage): Long = insertMessage(message)

internal fun MmsSlideDao.insertAll(slides: List<Attachment>): List<Long> = insertSlides(slides)

/** Makes the message the conversation's last one when it is newer. */
internal fun SmsConversationDao.updateLastMessage(message: SmsMessage, conversation: PhoneContact) =
    updateConversation(message, conversation)

internal fun SmsConversationDao.delete(conversation: PhoneContact) = deleteConversation(conversation.id)

/** Stores the conversation, replacing the stored one with its number. */
internal fun SmsConversationDao.insertOrUpdate(conversation: PhoneContact) = insert(conversation)

internal val PhoneContact.contactName: String?
    get() = name

/** The conversation's notifications are keyed by its row id. */
internal val PhoneContact.notificationId: Int
    get() = id

/** Runs the action when the user confirms with the positive button. */
internal fun ConfirmDialogFragment.setOnConfirmListener(onConfirm: () -> Unit) =
    setListener(object : ConfirmDialogFragment.ConfirmListener {
        override fun onPositiveClick() = onConfirm()

        override fun onNeutralClick() = dismiss()

        override fun onNegativeClick() = dismiss()
    })
