package app.thread

/**
 * id, drafts and lastDeliveredMsgId are read-only; other fields change in place.
 */
data class ChatThread constructor(
    val id: String,
    var name: String,
    var unread: Int,
    var muted: Boolean,
    var sessionId: String,
    var origin: String,
    var lastMsgId: String?,
    val draftMsg: String?,
    val draftMsgType: String?,
    var replyMsgDraftUid: String?,
    val lastDeliveredMsgId: String?,
) {
    // Accessors under the names that the chat manager and the notifications use.

    fun getLastMessageId(): String? = lastMsgId

    fun setLastMessageId(lastMessageId: String?) {
        lastMsgId = lastMessageId
    }

    fun getUnreadCount(): Int = unread

    fun setUnreadCount(unreadCount: Int) {
        unread = unreadCount
    }

    fun isMuted(): Boolean = muted

    /** The last message the user has seen in the thread, as the chat manager reads it; kept in memory only. */
    var lastSeenMessageId: String? = null

    /** The user who started the thread. */
    fun getAuthorId(): String = origin

    fun getTopic(): String = name

    companion object
}
