package app.mms;

import androidx.lifecycle.LiveData;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.sms.SmsSessionHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * A repository interface for managing SMS conversations and messages.
 */
public interface SmsRepository {
    void deleteAll();

    /**
     * Finds an SMS conversation by its session ID.
     * @param sessionId The session ID of the conversation to find.
     */
    SmsConversation getConversation(String sessionId);

    /**
     * Retrieves a paged source for a given conversation session.
     * @param sessionId The session ID of the conversation.
     */
    androidx.paging.DataSource.Factory<Integer, ConversationWithLastMessage> getPagedMessages(String sessionId);

    /**
     * Retrieves a paged source of all SMS conversations.
     */
    androidx.paging.DataSource.Factory<Integer, ConversationWithLastMessage> getPagedConversations();

    /**
     * Retrieves the count of unread SMS messages as LiveData.
     */
    LiveData<Integer> getUnreadCount();

    /**
     * Retrieves the ConversationWithLastMessage of a session.
     * @param sessionId The session ID of the conversation.
     */
    ConversationWithLastMessage findBySessionId(String sessionId);

    /**
     * @param conversation The conversation to get the ID for.
     */
    long getConversationId(SmsConversation conversation);

    /**
     * Deletes a conversation.
     * @param conversation The conversation to delete.
     */
    void deleteConversation(SmsConversation conversation);

    /**
     * Updates the last message UID for a given conversation.
     * @param conversationUid The UID of the conversation to update.
     * @param messageUid The UID of the new last message.
     */
    int updateLastMessage(String conversationUid, String messageUid);

    /**
     * Saves an SMS conversation.
     * @param conversation The SmsConversation to save.
     */
    void saveConversation(SmsConversation conversation);

    /**
     * Retrieves an SMS conversation once.
     * @param sessionId The session ID of the conversation.
     */
    Object loadConversation(String sessionId, Continuation<? super SmsConversation> continuation);

    void updateUnreadCount(String sessionId, int unreadCount);

    /**
     * Fetches a conversation.
     * @param sessionId The session ID of the conversation to fetch.
     */
    Object fetchConversation(String sessionId, Continuation<? super SmsConversation> continuation);

    /**
     * Observes an SMS conversation.
     * @param sessionId The session ID of the conversation to observe.
     */
    LiveData<SmsSessionHolder> observeConversation(String sessionId);

    /**
     * Inserts an SMS message.
     * @param id The ID of the SMS message.
     * @param address The phone number address.
     * @param sessionId The session ID of the message.
     * @param messageText The text of the message.
     */
    Object insertMessage(long id, String address, String sessionId, String messageText, Continuation<? super Unit> continuation);

    /**
     * Adds a message and its conversation.
     * @param smsMessage The SMS message to add.
     * @param smsConversation The conversation to add.
     */
    void addMessage(SmsMessage smsMessage, SmsConversation smsConversation);

    /**
     * Inserts a list of SMS conversations; a row that clashes with one is replaced.
     * @param smsConversationList The list of conversations to store.
     */
    Object insertConversations(List<SmsConversation> smsConversationList, Continuation<? super Unit> continuation);

    /**
     * Normalizes a phone number.
     * @param address The phone number to normalize.
     */
    String normalizeAddress(String address);

    /**
     * Deletes the entries for a list of phone numbers.
     * @param phoneNumbers The list of phone numbers.
     */
    Object deleteAddresses(List<String> phoneNumbers, Continuation<? super Unit> continuation);

    long insertOrIgnore(SmsConversation smsConversation);

    /**
     * Static helper so implementations share one last-message rule. It reads the stored last
     * message through App.roomDb directly, not through the given repository.
     */
    final class LastMessageHelper {
        /**
         * Updates the conversation's last message when the given message is newer than the stored one.
         */
        public static void updateLastMessage(SmsRepository smsRepository, SmsMessage msg, SmsConversation smsConversation) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            Intrinsics.checkNotNullParameter(smsConversation, "smsConversation");
            SmsMessage lastMessage = null;
            // A conversation without a session ID skips the lookup, so the incoming message counts
            // as the newest.
            String sessionId = smsConversation.getSessionId();
            if (sessionId != null) {
                lastMessage = App.roomDb.getSmsMessageDao().findLatest(sessionId);
            }

            // Only a strictly later sent timestamp replaces the stored one. With a stored 1000, a
            // message at 1000 leaves it unchanged and one at 1001 replaces it.
            if (lastMessage == null || msg.getSentTimestamp() > lastMessage.getSentTimestamp()) {
                String conversationId = smsConversation.getSessionId();
                // Without a conversation UID there is nothing to update, so the message is not
                // recorded as last.
                if (conversationId != null) {
                    // The returned row count is not checked.
                    smsRepository.updateLastMessage(conversationId, msg.getUid());
                }
            }
        }
    }

    /** Deletes the conversations of these sessions and their messages. */
    Object deleteSessions(List<String> sessionIds, Continuation<? super Unit> continuation);
}
