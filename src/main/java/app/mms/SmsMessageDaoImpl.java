/*
 * Implements the SMS message DAO by hand on top of RoomQueries: each method passes SQL text and
 * its bound arguments to a RoomQueries helper. Rows come back through two row mappers, MESSAGE for
 * sms_message rows and WITH_SLIDE for rows of sms_mms_slide_view. Every insert shares one column
 * list (COLUMNS) and one argument order (values), so the inserts differ only in their conflict
 * clause, and each update by uid goes through updateByUid. Several methods only delegate:
 * findBySessionId and getSessionUid call findLatest, findMessage calls findExisting, and
 * countNewer calls countAfter.
 */
package app.mms;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;

import com.zenvavan.glocomgo.roomdb.RoomQueries;
import com.zenvavan.glocomgo.ui.sms.SmsMessageWithSlide;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Reads and writes sms_message, the messages of the current SMS schema, and the sms_mms_slide_view
 * that joins each message with its sender and MMS slides. Methods taking a Continuation are the
 * Java shape of the suspending DAO methods.
 */
public final class SmsMessageDaoImpl implements SmsMessageDao {
    /**
     * The three tables that sms_mms_slide_view reads; getPagingSource passes them to
     * RoomQueries.paged together with its view query.
     */
    private static final String[] VIEW_TABLES = {"sms_message", "mms_slide", "extensions"};

    /**
     * Begins with " INTO" so that a conflict verb ("INSERT OR IGNORE" or "INSERT OR REPLACE") can
     * be put in front of it. Its nine placeholders match, in order, the nine values that values()
     * returns.
     */
    private static final String COLUMNS = " INTO `sms_message` (`uid`,`session_id`,`status`,`message`,`sent_timestamp`,`type`,`sender_user_id`,`direction`,`is_dirty`) VALUES (?,?,?,?,?,?,?,?,?)";

    private final RoomDatabase __db;

    /**
     * Reads each column by name. Numeric columns come back as long and are narrowed to int, and
     * is_dirty is read through RoomQueries.flag.
     */
    private static final RoomQueries.RowMapper<SmsMessage> MESSAGE = cursor -> new SmsMessage(
            RoomQueries.string(cursor, "uid"), RoomQueries.string(cursor, "session_id"), (int) RoomQueries.number(cursor, "status"),
            RoomQueries.string(cursor, "message"), RoomQueries.number(cursor, "sent_timestamp"), (int) RoomQueries.number(cursor, "type"),
            RoomQueries.string(cursor, "sender_user_id"), (int) RoomQueries.number(cursor, "direction"), RoomQueries.flag(cursor, "is_dirty"));

    /**
     * The slide's type, transfer status and deleted flag are read as nullable Longs and narrowed
     * only when present. A row with no slide values for these columns therefore passes null, not
     * 0.
     */
    private static final RoomQueries.RowMapper<SmsMessageWithSlide> WITH_SLIDE = cursor -> {
        final Long slideType = RoomQueries.nullableNumber(cursor, "s_type");
        final Long slideStatus = RoomQueries.nullableNumber(cursor, "s_file_transfer_status");
        final Long slideDeleted = RoomQueries.nullableNumber(cursor, "s_is_deleted");
        return new SmsMessageWithSlide((int) RoomQueries.number(cursor, "_id"), RoomQueries.string(cursor, "uid"),
                RoomQueries.string(cursor, "session_id"), (int) RoomQueries.number(cursor, "status"), RoomQueries.string(cursor, "message"),
                RoomQueries.number(cursor, "sent_timestamp"), (int) RoomQueries.number(cursor, "type"), (int) RoomQueries.number(cursor, "direction"),
                RoomQueries.string(cursor, "sender_user_id"), RoomQueries.string(cursor, "name"), RoomQueries.string(cursor, "avatar"),
                (int) RoomQueries.number(cursor, "s_id"), slideType == null ? null : slideType.intValue(), RoomQueries.string(cursor, "s_content"),
                slideStatus == null ? null : slideStatus.intValue(), slideDeleted == null ? null : slideDeleted.intValue(),
                RoomQueries.string(cursor, "s_local_file_path"), RoomQueries.string(cursor, "s_content_type"),
                RoomQueries.string(cursor, "s_file_name"), RoomQueries.nullableNumber(cursor, "s_file_size"));
    };

    public SmsMessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The order here must stay in step with the column list in COLUMNS: uid, session_id, status,
     * message, sent_timestamp, type, sender_user_id, direction, is_dirty.
     */
    private static Object[] values(SmsMessage m) {
        return new Object[] {m.getUid(), m.getSessionId(), m.getStatus(), m.getMessage(), m.getSentTimestamp(), m.getType(),
                m.getSenderUserId(), m.getDirection(), m.isDirty()};
    }

    /**
     * updateMessage checks for the -1 that an ignored insert returns and, on seeing it, updates
     * the existing row instead.
     */
    private long insertOrIgnore(SmsMessage message) {
        return RoomQueries.insert(__db, "INSERT OR IGNORE" + COLUMNS, values(message));
    }

    /**
     * Sets every column except uid and sender_user_id. uid is bound last to match the WHERE
     * placeholder. Returns the number of rows changed, which is 0 when no stored message has this
     * uid.
     */
    private int updateByUid(String uid, String sessionId, int status, String message, long sentTimestamp, int type, int direction, boolean isDirty) {
        return RoomQueries.update(__db, "UPDATE sms_message SET session_id = ?, status = ?, message = ?, sent_timestamp = ?, type = ?, direction = ?, is_dirty = ? WHERE uid = ?",
                sessionId, status, message, sentTimestamp, type, direction, isDirty, uid);
    }

    @Override
    public DataSource.Factory<Integer, SmsMessageWithSlide> getPagingSource(String sessionId) {
        // The query has no ORDER BY, so rows arrive in the order that sms_mms_slide_view yields
        // them.
        return RoomQueries.paged(__db, VIEW_TABLES, WITH_SLIDE, "SELECT * FROM sms_mms_slide_view WHERE session_id = ?", sessionId);
    }

    /**
     * The session's newest message.
     */
    @Override
    public SmsMessage findBySessionId(String sessionId) {
        return findLatest(sessionId);
    }

    @Override
    public SmsMessage findExisting(String sessionId, long sentTimestamp) {
        // Matches only the exact session and sent time. When several messages share that time,
        // LIMIT 1 returns just one of them.
        return RoomQueries.queryOne(__db, MESSAGE, "SELECT * FROM sms_message WHERE session_id = ? AND sent_timestamp = ? LIMIT 1", sessionId, sentTimestamp);
    }

    /**
     * Moves the session's sync mark to the given time.
     */
    @Override
    public void updateSentAt(String sessionId, long sentTimestamp) {
        // Writes to sms_sync_job, not sms_message. If the session has no sync job row, nothing
        // changes.
        RoomQueries.update(__db, "UPDATE sms_sync_job SET timestamp = ? WHERE session_id = ?", sentTimestamp, sessionId);
    }

    @Override
    public int countAfter(String sessionId, long timestamp) {
        // The comparison is strict. For example, messages at 100, 200 and 300 with a timestamp of
        // 200 count 1, because the message at exactly 200 is not counted.
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM sms_message WHERE session_id = ? AND sent_timestamp > ?", sessionId, timestamp);
    }

    @Override
    public SmsMessage findMessage(String sessionId, long sentTimestamp) {
        return findExisting(sessionId, sentTimestamp);
    }

    @Override
    public Object countNewer(final String sessionId, final long sentTimestamp, Continuation<? super Integer> continuation) {
        // Runs the same count as countAfter, but inside RoomQueries.suspending.
        return RoomQueries.suspending(__db, () -> countAfter(sessionId, sentTimestamp), continuation);
    }

    /**
     * The uid of the session's newest message, or null.
     */
    @Override
    public String getSessionUid(String sessionId) {
        final SmsMessage latest = findLatest(sessionId);
        return latest == null ? null : latest.getUid();
    }

    @Override
    public void updateStatus(String sessionId, int status) {
        RoomQueries.update(__db, "UPDATE sms_message SET status = ? WHERE session_id = ?", status, sessionId);
    }

    @Override
    public List<SmsMessageWithSlide> getMessagesFrom(long from) {
        // Inclusive (>=) and spans every session, unlike getMessagesAfter and countSince, which
        // are strictly after.
        return RoomQueries.query(__db, WITH_SLIDE, "SELECT * FROM sms_mms_slide_view WHERE sent_timestamp >= ?", from);
    }

    @Override
    public void deleteSession(String sessionId) {
        // Removes every message of the session; the sms_conversation row is left as it is.
        RoomQueries.update(__db, "DELETE FROM sms_message WHERE session_id = ?", sessionId);
    }

    @Override
    public Object getMessagesAfter(final long timestamp, Continuation<? super List<SmsMessage>> continuation) {
        return RoomQueries.suspending(__db, () -> RoomQueries.query(__db, MESSAGE,
                "SELECT * FROM sms_message WHERE sent_timestamp > ? ORDER BY sent_timestamp ASC", timestamp), continuation);
    }

    @Override
    public Object countSince(final long timestamp, Continuation<? super Integer> continuation) {
        // Counts messages in all sessions, not in a single one.
        return RoomQueries.suspending(__db,
                () -> (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM sms_message WHERE sent_timestamp > ?", timestamp), continuation);
    }

    @Override
    public int countByType(String sessionId, int type) {
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM sms_message WHERE session_id = ? AND type = ?", sessionId, type);
    }

    @Override
    public long insertMessageSync(SmsMessage message) {
        // The blocking form of insertMessage; it also returns -1 when the uid is already stored.
        return insertOrIgnore(message);
    }

    /**
     * Returns -1 when a message with this uid is already stored.
     */
    @Override
    public Object insertMessage(final SmsMessage message, Continuation<? super Long> continuation) {
        return RoomQueries.suspending(__db, () -> insertOrIgnore(message), continuation);
    }

    @Override
    public Object updateMessages(final List<SmsMessage> messages, Continuation<? super Unit> continuation) {
        // Issues one UPDATE per message, in list order. A message whose uid is not stored changes
        // no row and is passed over without error.
        return RoomQueries.suspending(__db, new Callable<Unit>() {
            @Override
            public Unit call() {
                for (SmsMessage m : messages) {
                    updateByUid(m.getUid(), m.getSessionId(), m.getStatus(), m.getMessage(), m.getSentTimestamp(), m.getType(), m.getDirection(), m.isDirty());
                }
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    /**
     * Writes the fields onto the stored message with this uid; returns the number of rows changed.
     */
    @Override
    public Object insertSmsMessage(final String uid, final String sessionId, final int status, final String message, final long sentTimestamp,
                                   final int type, final int direction, final boolean isDirty, Continuation<? super Integer> continuation) {
        // Despite its name, this only updates. When no message has the uid, nothing is inserted
        // and the result is 0.
        return RoomQueries.suspending(__db, () -> updateByUid(uid, sessionId, status, message, sentTimestamp, type, direction, isDirty), continuation);
    }

    /**
     * Inserts the message, or updates the stored one with the same uid in place.
     */
    @Override
    public Object updateMessage(final SmsMessage m, Continuation<? super Unit> continuation) {
        return RoomQueries.suspending(__db, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Inserting first means a new uid costs one statement. The -1 marks an existing
                // uid, and only then are the new fields written over that row.
                if (insertOrIgnore(m) == -1) {
                    updateByUid(m.getUid(), m.getSessionId(), m.getStatus(), m.getMessage(), m.getSentTimestamp(), m.getType(), m.getDirection(), m.isDirty());
                }
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    @Override
    public Object insertOrReplace(final SmsMessage message, Continuation<? super Long> continuation) {
        // Unlike updateMessage, a conflicting row is deleted and a new one inserted, as SQLite's
        // REPLACE does, so the stored row's _id can change.
        return RoomQueries.suspending(__db, () -> RoomQueries.insert(__db, "INSERT OR REPLACE" + COLUMNS, values(message)), continuation);
    }

    @Override
    public void deleteMessages(List<String> uids) {
        // inList puts one placeholder per uid, and the uids are bound from the list in the same
        // order.
        RoomQueries.update(__db, RoomQueries.inList("DELETE FROM sms_message WHERE uid IN ", uids.size(), ""), uids.toArray());
    }

    @Override
    public SmsMessage findLatest(String sessionId) {
        // Picks the largest sent_timestamp; when two messages tie, LIMIT 1 returns either one.
        return RoomQueries.queryOne(__db, MESSAGE, "SELECT * FROM sms_message WHERE session_id = ? ORDER BY sent_timestamp DESC LIMIT 1", sessionId);
    }

    /**
     * The unread count kept on the session's conversation.
     */
    @Override
    public int countUnread(String sessionId) {
        return (int) RoomQueries.queryLong(__db, "SELECT unread_count FROM sms_conversation WHERE session_id = ?", sessionId);
    }

    @Override
    public int countDirty(String sessionId) {
        // is_dirty = 1 is how a true dirty flag is stored, so this counts the messages still
        // marked dirty.
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM sms_message WHERE session_id = ? AND is_dirty = 1", sessionId);
    }

    @Override
    public int countPending(String sessionId) {
        // Counts only messages whose status is 0.
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM sms_message WHERE session_id = ? AND status = 0", sessionId);
    }

    @Override
    public int countBySession(String sessionId) {
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM sms_message WHERE session_id = ?", sessionId);
    }

    @Override
    public Object getAllMessages(Continuation<? super List<SmsMessage>> continuation) {
        return RoomQueries.suspending(__db, () -> RoomQueries.query(__db, MESSAGE, "SELECT * FROM sms_message ORDER BY sent_timestamp ASC"), continuation);
    }

    /**
     * Marks the session's messages sent at the given times as delivered (status 3).
     */
    @Override
    public void markDelivered(String sessionId, List<String> sentTimestamps) {
        // The session_id placeholder comes before the IN list, so the bound values must begin with
        // sessionId, followed by the timestamps in list order.
        RoomQueries.update(__db, RoomQueries.inList("UPDATE sms_message SET status = 3 WHERE session_id = ? AND sent_timestamp IN ", sentTimestamps.size(), ""),
                RoomQueries.args(sentTimestamps, sessionId));
    }

    @Override
    public Object deleteSessions(final List<String> sessionIds, Continuation<? super Unit> continuation) {
        return RoomQueries.suspending(__db, () -> {
            // Deletes the messages of all the listed sessions in a single statement.
            RoomQueries.update(__db, RoomQueries.inList("DELETE FROM sms_message WHERE session_id IN ", sessionIds.size(), ""), sessionIds.toArray());
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object findById(final int id, Continuation<? super SmsMessage> continuation) {
        // Looks the message up by its _id row key, not by its uid.
        return RoomQueries.suspending(__db, () -> RoomQueries.queryOne(__db, MESSAGE, "SELECT * FROM sms_message WHERE _id = ?", id), continuation);
    }

    @Override
    public void updateSentTimestamp(long id, String sentTimestamp) {
        RoomQueries.update(__db, "UPDATE sms_message SET sent_timestamp = ? WHERE _id = ?", sentTimestamp, id);
    }

    /**
     * The ids of the messages that match the full-text query.
     */
    @Override
    public Object getIdsMatching(final String matchQuery, Continuation<? super List<Long>> continuation) {
        // matchQuery must be full-text MATCH syntax. The first column of each row (docid) is read
        // as a long.
        return RoomQueries.suspending(__db, () -> RoomQueries.query(__db, cursor -> cursor.getLong(0),
                "SELECT docid FROM sms_message_fts WHERE sms_message_fts MATCH ?", matchQuery), continuation);
    }

    @Override
    public void clearAll() {
        // Deletes the messages of every session; other tables are untouched.
        RoomQueries.update(__db, "DELETE FROM sms_message");
    }

    @Override
    public SmsMessage findByUid(String uid) {
        return RoomQueries.queryOne(__db, MESSAGE, "SELECT * FROM sms_message WHERE uid = ?", uid);
    }

    @Override
    public SmsMessage findRecent(String uid, long sentAfter) {
        // Returns a message only if its status is not -1 and it was sent strictly after sentAfter;
        // otherwise no row matches.
        return RoomQueries.queryOne(__db, MESSAGE, "SELECT * FROM sms_message WHERE uid = ? AND status != -1 AND sent_timestamp > ? LIMIT 1", uid, sentAfter);
    }

    @Override
    public void setStatus(String uid, int status) {
        // Changes one message by uid, whereas updateStatus changes every message of a session.
        RoomQueries.update(__db, "UPDATE sms_message SET status = ? WHERE uid = ?", status, uid);
    }
}
