package app.sms

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.Extension
import app.util2.AppUtils

class PhoneContact {
    var id: Int = 0
    lateinit var number: String
    var contactId: Int? = null
    var extensionUserId: String? = null
    var name: String? = null
    var avatar: String? = null
    var unreadCount: Int = 0
    var lastMessageId: Int? = null
    var draftMessage: String? = null
    var remoteExtensionName: String? = null

    /** The files picked for an unsent MMS, as JSON (column draft_mms_files). */
    var draftFiles: String? = null

    val contactName: String?
        get() = name

    /** The conversation's notifications are keyed by its row id. */
    val notificationId: Int
        get() = id

    @Suppress("unused")
    constructor()

    /**
     * A device contact wins. The extension lookup runs only when no contact matches, and then name
     * and avatar stay null.
     */
    constructor(fromNumber: String) : this() {
        number = fromNumber
        val contactInfo = AppUtils.findContactByNumber(number)
        if (contactInfo == null) {
            val extension: Extension? = App.getInstance().findExtensionByNumber(number)
            extension?.let { extensionUserId = it.userId }
        } else {
            contactId = contactInfo.contactId.toInt()
            name = contactInfo.name
            avatar = contactInfo.avatarUri
        }
    }

    companion object {
        // Matches every run of characters other than digits and '+'.
        private val NON_DIGIT_PATTERN = Regex("[^0-9+]+")

        /**
         * Keeps every '+' and digit wherever it appears, e.g. "+1 (555) 123-4567" becomes
         * "+15551234567" and "12+34" stays "12+34".
         */
        fun normalize(number: String): String = NON_DIGIT_PATTERN.replace(number, "")
    }
}
