/*
 * Maps rows of the old conversation table and its last-message view to objects through the
 * RoomQueries helpers. CONVERSATION and WITH_LAST_MESSAGE read cursor rows, while values()
 * flattens a PhoneContact in the order the shared insert text expects. Reads return lists, single
 * objects, paged factories or LiveData that reload when the watched tables change, and
 * observeByAddress and updateConversation build on other methods of this DAO.
 */
package app.sms;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;

import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo.roomdb.RoomQueries;
import com.zenvavan.glocomgo.ui.sms.old.ThreadTitleResolver;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Reads and writes sms_conversation_old, the conversations of the old SMS schema (one per phone
 * number), and its view with each conversation's last message.
 */
public final class SmsConversationDaoImpl implements SmsConversationDao {
    /**
     * Tables watched by the paged view queries, so a change in any of the three reloads the list,
     * not only a change to the conversations.
     */
    private static final String[] VIEW_TABLES = {"sms_conversation_old", "sms_message_old", "extensions"};

    /**
     * Shared tail of the three insert statements, which put INSERT OR REPLACE or INSERT OR IGNORE
     * in front of it. The ten placeholders follow values() one for one, and nullif(?, 0) binds
     * NULL instead of an id of 0, so a contact with id 0 is not stored under the key 0.
     */
    private static final String COLUMNS = " INTO `sms_conversation_old` (`_id`,`number`,`contact_id`,`extension_user_id`,`name`,`avatar`,`unread_count`,`last_message_id`,`draft_message`,`draft_mms_files`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";

    private final RoomDatabase __db;

    /**
     * contact_id and last_message_id are read as nullable, so a SQL NULL stays null instead of
     * turning into 0; the other numbers are narrowed from long to int.
     */
    private static final RoomQueries.RowMapper<PhoneContact> CONVERSATION = cursor -> {
        final PhoneContact contact = new PhoneContact();
        contact.setId((int) RoomQueries.number(cursor, "_id"));
        contact.setNumber(RoomQueries.string(cursor, "number"));
        final Long contactId = RoomQueries.nullableNumber(cursor, "contact_id");
        contact.setContactId(contactId == null ? null : contactId.intValue());
        contact.setExtensionUserId(RoomQueries.string(cursor, "extension_user_id"));
        contact.setName(RoomQueries.string(cursor, "name"));
        contact.setAvatar(RoomQueries.string(cursor, "avatar"));
        contact.setUnreadCount((int) RoomQueries.number(cursor, "unread_count"));
        final Long lastMessageId = RoomQueries.nullableNumber(cursor, "last_message_id");
        contact.setLastMessageId(lastMessageId == null ? null : lastMessageId.intValue());
        contact.setDraftMessage(RoomQueries.string(cursor, "draft_message"));
        contact.setDraftFiles(RoomQueries.string(cursor, "draft_mms_files"));
        return contact;
    };

    /**
     * Reads one view row: the conversation's columns, the e_ columns of its extension and the lm_
     * columns of its last message. Each nullable number stays null when the column is NULL, and
     * the two timestamps stay Long.
     */
    private static final RoomQueries.RowMapper<LegacySmsConversation> WITH_LAST_MESSAGE = cursor -> {
        final Long contactId = RoomQueries.nullableNumber(cursor, "contact_id");
        final Long lastMessageId = RoomQueries.nullableNumber(cursor, "last_message_id");
        final Long serverId = RoomQueries.nullableNumber(cursor, "lm_server_id");
        final Long status = RoomQueries.nullableNumber(cursor, "lm_status");
        final Long type = RoomQueries.nullableNumber(cursor, "lm_type");
        return new LegacySmsConversation((int) RoomQueries.number(cursor, "_id"), RoomQueries.string(cursor, "number"),
                contactId == null ? null : contactId.intValue(), RoomQueries.string(cursor, "extension_user_id"),
                RoomQueries.string(cursor, "name"), RoomQueries.string(cursor, "avatar"), (int) RoomQueries.number(cursor, "unread_count"),
                lastMessageId == null ? null : lastMessageId.intValue(), RoomQueries.string(cursor, "draft_message"),
                RoomQueries.string(cursor, "e_name"), RoomQueries.string(cursor, "e_extension"), RoomQueries.string(cursor, "e_avatar"),
                RoomQueries.flag(cursor, "e_archived"), serverId == null ? null : serverId.intValue(), RoomQueries.string(cursor, "lm_number"),
                status == null ? null : status.intValue(), RoomQueries.string(cursor, "lm_message"),
                RoomQueries.nullableNumber(cursor, "lm_sent_timestamp"), RoomQueries.nullableNumber(cursor, "lm_delivery_timestamp"),
                type == null ? null : type.intValue());
    };

    public SmsConversationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Order matches the column list in COLUMNS, _id first and draft_mms_files last.
     */
    private Object[] values(PhoneContact c) {
        return new Object[] {c.getId(), c.getNumber(), c.getContactId(), c.getExtensionUserId(), c.getName(), c.getAvatar(),
                c.getUnreadCount(), c.getLastMessageId(), c.getDraftMessage(), c.getDraftFiles()};
    }

    @Override
    public Object getAllConversations(Continuation<? super List<PhoneContact>> continuation) {
        // RoomQueries.suspending runs the query with the caller's continuation, so a Kotlin caller
        // can await the whole table as a list.
        return RoomQueries.suspending(__db, new Callable<List<PhoneContact>>() {
            @Override
            public List<PhoneContact> call() {
                return RoomQueries.query(__db, CONVERSATION, "SELECT * FROM sms_conversation_old");
            }
        }, continuation);
    }

    @Override
    public DataSource.Factory<Integer, LegacySmsConversation> pagingAll() {
        // Pages through the whole view; VIEW_TABLES names the tables whose changes invalidate the
        // loaded pages.
        return RoomQueries.paged(__db, VIEW_TABLES, WITH_LAST_MESSAGE, "SELECT * FROM sms_conversation_with_last_msg_old");
    }

    /**
     * Conversations whose number, name or extension name matches the LIKE pattern.
     */
    @Override
    public DataSource.Factory<Integer, LegacySmsConversation> pagingByAddress(String addr) {
        // The same pattern is bound to all three placeholders and the caller adds any wildcards:
        // "%20%" matches a number, name or extension name containing 20, while "20" matches only
        // that exact value.
        return RoomQueries.paged(__db, VIEW_TABLES, WITH_LAST_MESSAGE,
                "SELECT * FROM sms_conversation_with_last_msg_old WHERE number LIKE ? OR name LIKE ? OR e_name LIKE ?", addr, addr, addr);
    }

    @Override
    public PhoneContact findOldByAddress(String number) {
        return RoomQueries.queryOne(__db, CONVERSATION, "SELECT * FROM sms_conversation_old WHERE number = ?", number);
    }

    @Override
    public int countByAddress(String addr) {
        // Exact-number count, narrowed from long to int; 0 when no row has the number.
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM sms_conversation_old WHERE number = ?", addr);
    }

    @Override
    public LegacySmsConversation findNewByAddress(String addr) {
        return RoomQueries.queryOne(__db, WITH_LAST_MESSAGE, "SELECT * FROM sms_conversation_with_last_msg_old WHERE number = ?", addr);
    }

    @Override
    public void deleteConversation(int id) {
        RoomQueries.update(__db, "DELETE FROM sms_conversation_old WHERE _id = ?", id);
    }

    @Override
    public void deleteByNumber(String number) {
        RoomQueries.update(__db, "DELETE FROM sms_conversation_old WHERE number = ?", number);
    }

    @Override
    public int updateUnreadCount(int id, int count) {
        // The count is bound before the id, matching the order of the two placeholders.
        return RoomQueries.update(__db, "UPDATE sms_conversation_old SET unread_count = ? WHERE _id = ?", count, id);
    }

    @Override
    public int updateLastMessageId(int id, int lastMessageId) {
        return RoomQueries.update(__db, "UPDATE sms_conversation_old SET last_message_id = ? WHERE _id = ?", lastMessageId, id);
    }

    @Override
    public LiveData<Integer> getUnreadCountLive() {
        // SUM over no rows gives NULL, so IFNULL makes an empty table read as 0 unread; the mapper
        // reads that single column as an int, recomputed when sms_conversation_old changes.
        return RoomQueries.liveOne(__db, new String[] {"sms_conversation_old"}, cursor -> cursor.getInt(0),
                "SELECT IFNULL(SUM(unread_count), 0) FROM sms_conversation_old");
    }

    @Override
    public void insert(PhoneContact c) {
        // OR REPLACE: a row that clashes on a key or unique column is deleted and this one written
        // in its place.
        RoomQueries.insert(__db, "INSERT OR REPLACE" + COLUMNS, values(c));
    }

    @Override
    public long insertOrIgnore(PhoneContact c) {
        // OR IGNORE: on a clash the existing row stays and this one is dropped.
        return RoomQueries.insert(__db, "INSERT OR IGNORE" + COLUMNS, values(c));
    }

    @Override
    public long insertAndGetId(PhoneContact c) {
        // Same statement as insert(); only here the result of RoomQueries.insert is returned.
        return RoomQueries.insert(__db, "INSERT OR REPLACE" + COLUMNS, values(c));
    }

    /**
     * The conversation with this number together with the extension it is with, again whenever
     * either changes; null while there is no such conversation.
     */
    @Override
    public LiveData<ThreadTitleResolver> observeByAddress(final String addr) {
        // Both tables are watched, so a change to the extension re-runs the query as well as a
        // change to the conversation; false means the query is not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"sms_conversation_old", "extensions"}, false,
                new Callable<ThreadTitleResolver>() {
                    @Override
                    public ThreadTitleResolver call() {
                        final PhoneContact conversation = findOldByAddress(addr);
                        if (conversation == null) {
                            return null;
                        }
                        // Without an extension user id nothing is looked up and the resolver gets
                        // a null extension. The cast needs __db to be the app's RoomDb.
                        final Extension extension = conversation.getExtensionUserId() == null ? null
                                : ((RoomDb) __db).getExtensionDao().getByUserId(conversation.getExtensionUserId());
                        return new ThreadTitleResolver(conversation, extension);
                    }
                });
    }

    /**
     * Points the conversation at the message when it has no last message yet or the message is
     * newer than the one it has.
     */
    @Override
    public void updateConversation(SmsMessage msg, PhoneContact smsConversationOld) {
        // Everything updateIfNewer writes commits together; if it throws, setTransactionSuccessful
        // is skipped and endTransaction in finally rolls the changes back.
        __db.beginTransaction();
        try {
            SmsConversationHelpers.updateIfNewer(this, msg, smsConversationOld);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
