/*
 * Holds one conversation row of the old schema, flattened together with its last message's fields.
 * Callers read displayName to pick a label. toPhoneContact copies the contact part into a mutable
 * PhoneContact. equals and hashCode cover all twenty constructor properties, so two instances
 * match only if every field matches. The alias getters at the end expose the same values under the
 * names the notifications read.
 */
package app.sms

import android.text.TextUtils

class LegacySmsConversation(
    val id: Int,
    val number: String,
    val contactId: Int?,
    val extensionUserId: String?,
    val name: String?,
    val avatar: String?,
    val unreadCount: Int,
    val lastMessageId: Int?,
    val draftMessage: String?,
    val remoteExtensionName: String?,
    val remoteExtensionNumber: String?,
    val remoteExtensionAvatar: String?,
    val remoteExtensionArchived: Boolean,
    val serverId: Int?,
    val lastMessageNumber: String?,
    val lastMessageStatus: Int?,
    val lastMessageMessage: String?,
    val lastMessageSentTimestamp: Long?,
    val lastMessageDeliveryTimestamp: Long?,
    val type: Int?
) {

    val displayName: String?
        get() = when {
            // For an extension conversation this returns remoteExtensionName even when that is
            // null, with no fallback to name or number. TextUtils.isEmpty treats null and ""
            // alike, so a name of "" falls through to number.
            extensionUserId != null -> remoteExtensionName
            !TextUtils.isEmpty(name) -> name
            else -> number
        }

    /**
     * Copies only nine fields: id, number, contactId, extensionUserId, name, avatar, unreadCount,
     * lastMessageId and draftMessage. The resulting PhoneContact keeps remoteExtensionName and
     * draftFiles at null, and no last-message fields are carried over.
     */
    fun toPhoneContact(): PhoneContact {
        return PhoneContact().apply {
            id = this@LegacySmsConversation.id
            number = this@LegacySmsConversation.number
            contactId = this@LegacySmsConversation.contactId
            extensionUserId = this@LegacySmsConversation.extensionUserId
            name = this@LegacySmsConversation.name
            avatar = this@LegacySmsConversation.avatar
            unreadCount = this@LegacySmsConversation.unreadCount
            lastMessageId = this@LegacySmsConversation.lastMessageId
            draftMessage = this@LegacySmsConversation.draftMessage
        }
    }

    /**
     * Every field takes part, so a change as small as unreadCount going from 0 to 1 makes two rows
     * for the same id unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LegacySmsConversation) return false
        return id == other.id &&
            number == other.number &&
            contactId == other.contactId &&
            extensionUserId == other.extensionUserId &&
            name == other.name &&
            avatar == other.avatar &&
            unreadCount == other.unreadCount &&
            lastMessageId == other.lastMessageId &&
            draftMessage == other.draftMessage &&
            remoteExtensionName == other.remoteExtensionName &&
            remoteExtensionNumber == other.remoteExtensionNumber &&
            remoteExtensionAvatar == other.remoteExtensionAvatar &&
            remoteExtensionArchived == other.remoteExtensionArchived &&
            serverId == other.serverId &&
            lastMessageNumber == other.lastMessageNumber &&
            lastMessageStatus == other.lastMessageStatus &&
            lastMessageMessage == other.lastMessageMessage &&
            lastMessageSentTimestamp == other.lastMessageSentTimestamp &&
            lastMessageDeliveryTimestamp == other.lastMessageDeliveryTimestamp &&
            type == other.type
    }

    /**
     * Folds the same twenty fields, in the same order as equals, as 31 * result + hash, so equal
     * objects get equal hashes. A null field adds 0, and the Boolean adds 1 or 0. A field added to
     * equals must also be added here.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + number.hashCode()
        result = 31 * result + (contactId?.hashCode() ?: 0)
        result = 31 * result + (extensionUserId?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + unreadCount
        result = 31 * result + (lastMessageId?.hashCode() ?: 0)
        result = 31 * result + (draftMessage?.hashCode() ?: 0)
        result = 31 * result + (remoteExtensionName?.hashCode() ?: 0)
        result = 31 * result + (remoteExtensionNumber?.hashCode() ?: 0)
        result = 31 * result + (remoteExtensionAvatar?.hashCode() ?: 0)
        result = 31 * result + (if (remoteExtensionArchived) 1 else 0)
        result = 31 * result + (serverId?.hashCode() ?: 0)
        result = 31 * result + (lastMessageNumber?.hashCode() ?: 0)
        result = 31 * result + (lastMessageStatus?.hashCode() ?: 0)
        result = 31 * result + (lastMessageMessage?.hashCode() ?: 0)
        result = 31 * result + (lastMessageSentTimestamp?.hashCode() ?: 0)
        result = 31 * result + (lastMessageDeliveryTimestamp?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The label printed is "SmsConversationWithLastMessageOld", not this class's name.
        return "SmsConversationWithLastMessageOld(" +
            "id=$id, " +
            "number=$number, " +
            "contactId=$contactId, " +
            "extensionUserId=$extensionUserId, " +
            "name=$name, " +
            "avatar=$avatar, " +
            "unreadCount=$unreadCount, " +
            "lastMessageId=$lastMessageId, " +
            "draftMessage=$draftMessage, " +
            "remoteExtensionName=$remoteExtensionName, " +
            "remoteExtensionNumber=$remoteExtensionNumber, " +
            "remoteExtensionAvatar=$remoteExtensionAvatar, " +
            "remoteExtensionArchived=$remoteExtensionArchived, " +
            "serverId=$serverId, " +
            "lastMessageNumber=$lastMessageNumber, " +
            "lastMessageStatus=$lastMessageStatus, " +
            "lastMessageMessage=$lastMessageMessage, " +
            "lastMessageSentTimestamp=$lastMessageSentTimestamp, " +
            "lastMessageDeliveryTimestamp=$lastMessageDeliveryTimestamp, " +
            "type=$type" +
            ")"
    }

    // The names under which the notifications read a conversation.

    val extensionId: String?
        get() = extensionUserId

    /**
     * Returns the remote extension's avatar, not the avatar property.
     */
    val extensionAvatar: String?
        get() = remoteExtensionAvatar

    /**
     * Returns the contact avatar, the same value that toPhoneContact copies.
     */
    val avatarUrl: String?
        get() = avatar

    /**
     * The row id under another name, so it equals id.
     */
    val numberId: Int
        get() = id

    /** Conversations of the old schema are keyed by their number. */
    val sessionId: String
        get() = number

    companion object
}
