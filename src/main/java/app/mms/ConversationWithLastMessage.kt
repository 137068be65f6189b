package app.mms

import android.text.TextUtils
import com.zenvavan.glocomgo.App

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

    // The names under which the chat title views read a conversation.

    /** The last message's direction: 0 incoming, 1 outgoing. */
    val direction: Int?
        get() = lastMessageDirection

    val body: String?
        get() = lastMessageMessage

    /** The slides of the last message; 0 for a plain SMS. */
    val attachmentCount: Int?
        get() = lastMessageUid?.let { App.getInstance().roomDb.mmsSlideDao.getSlidesForMessage(it).size }

    val remoteNumber: String
        get() = number

    /** A local contact's avatar: keyed by the contact id, at the avatar uri. */
    val avatarKey: Int?
        get() = contactId

    val avatarUri: String?
        get() = avatar

    /** An extension's avatar: keyed by the extension's user id. */
    val remoteAvatarKey: String?
        get() = extensionUserId

    val remoteAvatarUrl: String?
        get() = remoteExtensionAvatar

    companion object
}
