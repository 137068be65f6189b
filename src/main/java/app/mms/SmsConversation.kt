package app.mms

/**
 * A row of sms_conversation: one conversation per session, with the uid of its last message and
 * the unsent draft.
 */
class SmsConversation() {
    var id: Int = 0

    @JvmField
    var number: String = ""

    var sessionId: String? = null
    var contactId: Int? = null
    var extensionUserId: String? = null
    var name: String? = null
    var avatar: String? = null
    var unreadCount: Int = 0
    var lastMessageUid: String? = null
    var draftMessage: String? = null
    var draftMmsFiles: String? = null

    constructor(number: String, sessionId: String?) : this() {
        this.number = number
        this.sessionId = sessionId
    }

    companion object
}
