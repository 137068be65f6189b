/*
 * Gson-mapped payload pairing one SMS conversation with its list of messages. Equality, the hash
 * and the string form are all built from these two fields.
 */
package app.sms.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class ConversationWithMessages {

    @SerializedName("conversation")
    private SmsConversationDto conversation;

    @SerializedName("messages")
    private List<SmsMessageDto> messages;

    public SmsConversationDto getConversation() {
        return conversation;
    }

    public List<SmsMessageDto> getMessages() {
        return messages;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConversationWithMessages)) {
            return false;
        }
        ConversationWithMessages other = (ConversationWithMessages) o;
        if (!Objects.equals(conversation, other.conversation)) {
            return false;
        }
        if (!Objects.equals(messages, other.messages)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null-safe on both fields: a null conversation or null message list hashes as 0, so both
        // null gives 0 * 31 + 0 = 0.
        return Objects.hashCode(conversation) * 31 + Objects.hashCode(messages);
    }

    @Override
    public String toString() {
        return "ConversationWithMessages(conversation=" + conversation + ", messages=" + messages + ")";
    }

}
