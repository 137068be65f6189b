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

    // The names under which the notifications read a conversation.

    val extensionId: String?
        get() = extensionUserId

    val displayName: String?
        get() = name

    val avatarUrl: String?
        get() = avatar

    val phoneId: Int?
        get() = contactId

    /** The number, which opens the conversation. */
    val contactSession: String
        get() = number

    companion object
}
