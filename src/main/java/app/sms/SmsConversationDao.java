/*
 * Declares storage for SMS conversations: paged and live reads, lookups and counts by address,
 * counter updates, inserts and deletes, with rows seen either as PhoneContact or as
 * LegacySmsConversation. The Continuation parameter makes getAllConversations the compiled form of
 * a Kotlin suspending call. The default methods add no logic and only forward to abstract ones.
 * The nested helper decides whether a new message becomes the conversation's last message.
 */
package app.sms;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.sms.old.ThreadTitleResolver;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SmsConversationDao {
    Object getAllConversations(Continuation<? super List<PhoneContact>> continuation);

    DataSource.Factory<Integer, LegacySmsConversation> pagingAll();

    DataSource.Factory<Integer, LegacySmsConversation> pagingByAddress(String addr);

    PhoneContact findOldByAddress(String number);

    int countByAddress(String addr);

    LegacySmsConversation findNewByAddress(String addr);

    void deleteConversation(int id);

    /** Deletes the conversation with this number. */
    void deleteByNumber(String number);

    int updateUnreadCount(int id, int count);

    int updateLastMessageId(int id, int lastMessageId);

    LiveData<Integer> getUnreadCountLive();

    void insert(PhoneContact c);

    long insertOrIgnore(PhoneContact c);

    long insertAndGetId(PhoneContact c);

    LiveData<ThreadTitleResolver> observeByAddress(String addr);

    void updateConversation(SmsMessage msg, PhoneContact smsConversationOld);

    final class SmsConversationHelpers {
        /* обновляет беседу, если у неё нет последнего сообщения или msg новее него */
        public static void updateIfNewer(SmsConversationDao dao, SmsMessage msg, PhoneContact smsConversationOld) {
            SmsMessage smsMessage;
            // The stored id may be null for a conversation that has no last message yet;
            // intValue() converts it for the lookup.
            Number lastMsgId = smsConversationOld.getLastMessageId();
            if (lastMsgId != null) {
                // The lookup goes through the global App.roomDb message DAO. The dao argument is
                // used only for the write.
                smsMessage = App.roomDb.getSmsMessageOldDao().findById(lastMsgId.intValue());
            } else {
                smsMessage = null;
            }
            SmsMessage v = smsMessage;
            // A null lookup result also leads to the update. For example, a stored message sent at
            // 100 and msg sent at 150 trigger the update, while equal timestamps of 150 leave the
            // earlier message in place.
            if (v == null || msg.getSentTimestamp() > v.getSentTimestamp()) {
                // The changed-row count returned by updateLastMessageId is ignored.
                dao.updateLastMessageId(smsConversationOld.getId(), msg.getId());
            }
        }
    }

    default PhoneContact findByNumber(String number) {
        return findOldByAddress(number);
    }

    /** Inserts the conversation, or replaces the stored row of its id. */
    default void insertOrUpdate(PhoneContact c) {
        insert(c);
    }

    /**
     * This is the same call as insertOrUpdate: both hand the contact to insert.
     */
    default void update(PhoneContact c) {
        insert(c);
    }

    default void delete(PhoneContact c) {
        // Only the id of c is used; its other fields play no part.
        deleteConversation(c.getId());
    }

    default void deleteById(int id) {
        deleteConversation(id);
    }

    default void updateLastMessage(SmsMessage msg, PhoneContact c) {
        updateConversation(msg, c);
    }
}
