/*
 * Gson-mapped SMS conversation read from JSON fields such as remote_number, last_message_uid,
 * unread and deleted. toChatRecord turns it into the app's SmsConversation record, while equals,
 * hashCode and toString cover all six fields.
 */
package app.sms.dto;

import app.mms.SmsConversation;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class SmsConversationDto {

    @SerializedName("id")
    private String id;

    @SerializedName("remote_number")
    private String remoteNumber;

    @SerializedName("last_message_uid")
    private String lastMessageUid;

    @SerializedName("last_message")
    private SmsMessageDto lastMessage;

    @SerializedName("unread")
    private int unread;

    @SerializedName("deleted")
    private boolean deleted;

    public String getId() {
        return id;
    }

    public SmsMessageDto getLastMessage() {
        return lastMessage;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Only the remote number, id, last message uid and unread count reach the record. The embedded
     * last message and the deleted flag stay here, readable through getLastMessage and isDeleted.
     */
    public SmsConversation toChatRecord(){
        SmsConversation conversation = new SmsConversation(remoteNumber, id);
        conversation.setLastMessageUid(lastMessageUid);
        conversation.setUnreadCount(unread);
        return conversation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmsConversationDto)) {
            return false;
        }
        SmsConversationDto other = (SmsConversationDto) o;
        if (!Objects.equals(id, other.id)) {
            return false;
        }
        if (!Objects.equals(remoteNumber, other.remoteNumber)) {
            return false;
        }
        if (!Objects.equals(lastMessageUid, other.lastMessageUid)) {
            return false;
        }
        if (!Objects.equals(lastMessage, other.lastMessage)) {
            return false;
        }
        if (unread != other.unread) {
            return false;
        }
        return deleted == other.deleted;
    }

    @Override
    public int hashCode() {
        // id and remoteNumber are dereferenced directly, so hashing needs both to be non-null. The
        // other references hash as 0 when null, and the flag adds 1 or 0.
        int result = id.hashCode();
        result = result * 31 + remoteNumber.hashCode();
        result = result * 31 + (lastMessageUid == null ? 0 : lastMessageUid.hashCode());
        result = result * 31 + (lastMessage == null ? 0 : lastMessage.hashCode());
        result = result * 31 + Integer.hashCode(unread);
        result = result * 31 + (deleted ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SmsConversationDto(id=" + id + ", remoteNumber=" + remoteNumber + ", lastMessageUid=" + lastMessageUid
                + ", lastMessage=" + lastMessage + ", unread=" + unread + ", deleted=" + deleted + ")";
    }

}
