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
    companion object
}
