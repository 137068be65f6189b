/*
 * Gson-mapped sync result that carries a timestamp, a list of SmsConversationDto and a list of
 * strings from deleted_messages. Getters expose only the timestamp and the conversations;
 * deletedMessages is read only by toString, equals and hashCode.
 */
package app.chat.response;

import app.sms.dto.SmsConversationDto;
import com.zenvavan.glocomgo.pwcommand.PwResponse2;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SyncSmsConversationsResponse extends PwResponse2 {

    public final List<SmsConversationDto> getConversations() {
        return this.conversations;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @SerializedName(value = "timestamp")
    private long timestamp;

    @SerializedName(value = "conversations")
    private List<SmsConversationDto> conversations;

    @SerializedName(value = "deleted_messages")
    private List<String> deletedMessages;

    @Override
    public String toString() {
        long timestamp = this.timestamp;
        List conversations = this.conversations;
        List deletedMessages = this.deletedMessages;
        return "SyncSmsConversationsResponse(timestamp=" + timestamp + ", conversations=" + conversations + ", deletedMessages=" + deletedMessages + ')';
    }

    @Override
    public int hashCode() {
        // Folds the fields in order as (timestampHash * 31 + conversationsHash) * 31 +
        // deletedHash. List hashes depend on element order, so the same items in a different order
        // usually hash differently.
        return (Long.hashCode(this.timestamp) * 31 + this.conversations.hashCode()) * 31 + this.deletedMessages.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SyncSmsConversationsResponse)) {
            return false;
        } else {
            SyncSmsConversationsResponse that = (SyncSmsConversationsResponse) other;
            // Compares timestamp, then conversations, then deletedMessages. Lists are equal only
            // when they hold equal elements in the same order.
            if (this.timestamp != that.timestamp) {
                return false;
            } else if (!Intrinsics.areEqual(this.conversations, that.conversations)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.deletedMessages, that.deletedMessages);
            }
        }
    }
}
