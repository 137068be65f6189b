/*
 * Holds one SMS or MMS message row with integer codes for status, type and direction, and exposes
 * it to notifications under other names. For MMS rows, the display text comes from a database
 * count of the message's slides rather than from the message text.
 */
package app.mms

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import java.util.UUID

data class SmsMessage(
    val uid: String = UUID.randomUUID().toString(),
    val sessionId: String,
    val status: Int, // 0: pending
    val message: String,
    val sentTimestamp: Long,
    val type: Int = 0,      // 0: normal, 1: MMS
    val senderUserId: String,
    val direction : Int, // 0:incoming, 1:outgoing
    val isDirty: Boolean = false
) {
    /**
     * Declared outside the constructor, so this data class leaves it out of equals, hashCode, copy
     * and toString.
     */
    var attachmentCount: Int = 0

    /** The text, the time and the conversation (session) under the names the notifications read. */
    val body: String get() = message
    val time: Long get() = sentTimestamp
    val conversationId: String get() = sessionId

    val displayMessage: String
        get() {
            var text = message
            if(type == 1) {
                // This runs a database query on every read of an MMS row's displayMessage. For
                // example, 3 slides give the plural string for 3, and 0 slides give the plain mms
                // string.
                val numAtt = App.roomDb.mmsSlideDao.countSlides(uid)

                text = if(numAtt == 0)
                    App.getInstance().getString(R.string.mms)
                else
                    App.getInstance().resources.getQuantityString(R.plurals.mms_attachments, numAtt, numAtt)
            }

            return text
        }

    companion object

    /**
     * Only status 0 counts as pending; this class gives no meaning to any other value.
     */
    val isPending: Boolean get() = status == 0
    val isOutgoing: Boolean get() = direction == 1
    val isIncoming: Boolean get() = direction == 0
}
