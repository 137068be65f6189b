package app.mms

import android.text.TextUtils

/**
 * A row of the sms_conversation_with_last_msg view: the conversation, the extension it is with
 * (if any) and its last message.
 */
class ConversationWithLastMessage(
    val id: Int,
    val number: String,
    val sessionId: String?,
    val contactId: Int?,
    val extensionUserId: String?,
    val name: String?,
    val avatar: String?,
    val unreadCount: Int,
    val lastMessageUid: String?,
    val draftMessage: String?,
    val remoteExtensionName: String?,
    val remoteExtensionNumber: String?,
    val remoteExtensionAvatar: String?,
    val remoteExtensionArchived: Boolean,
    val lastMessageId: String?,
    val lastMessageStatus: Int?,
    val lastMessageMessage: String?,
    val lastMessageSentTimestamp: Long?,
    val lastMessageType: Int?,
    val lastMessageDirection: Int?,
    val lastMessageSenderUserId: String?
) {

    /**
     * Extension conversations show the extension's name; others their own name, else the number.
     */
    val displayName: String?
        get() = when {
            extensionUserId != null -> remoteExtensionName
            !TextUtils.isEmpty(name) -> name
            else -> number
        }

    companion object
}
