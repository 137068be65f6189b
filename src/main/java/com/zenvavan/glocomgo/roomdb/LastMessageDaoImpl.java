/*
 * Implements ChatLastMessageDao by passing fixed SQL on the last_message table to the RoomQueries
 * helpers, which bind the arguments in order, run each write in its own transaction and close the
 * statement afterwards. Reads turn each row into a ChatLastMessage through the shared MAPPER.
 * Single-row reads return null when nothing matches, and counts return 0 when no row comes back.
 * The only state is the database handle, so each call stands alone.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes last_message, a copy of each chat's newest message (one row per session).
 */
public final class LastMessageDaoImpl implements ChatLastMessageDao {
    private final RoomDatabase __db;

    /**
     * Columns are looked up by name, so a missing column throws; NULL text stays null, and flag
     * columns read any nonzero value as true.
     */
    private static final RoomQueries.RowMapper<ChatLastMessage> MAPPER = cursor -> {
        final ChatLastMessage message = new ChatLastMessage();
        // The row id is read as a long and narrowed to the int id field.
        message.id = (int) RoomQueries.number(cursor, "_id");
        message.uid = RoomQueries.string(cursor, "uid");
        message.chatId = RoomQueries.number(cursor, "chat_id");
        message.sessionId = RoomQueries.string(cursor, "session_id");
        message.body = RoomQueries.string(cursor, "body");
        message.outgoing = RoomQueries.flag(cursor, "is_outgoing");
        message.status = RoomQueries.string(cursor, "status");
        message.deleted = RoomQueries.flag(cursor, "deleted");
        message.sentTimestamp = RoomQueries.number(cursor, "timestamp");
        message.sender = RoomQueries.string(cursor, "from_user");
        message.type = RoomQueries.string(cursor, "type");
        message.messageInfo = RoomQueries.string(cursor, "message_info");
        return message;
    };

    public LastMessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        // None of the columns need a type converter; the mapper and binder handle text, integers
        // and 0/1 flags directly.
        return Collections.emptyList();
    }

    @Override
    public ChatLastMessage getByUid(String uid) {
        return RoomQueries.queryOne(__db, MAPPER, "SELECT * FROM last_message WHERE uid = ?", uid);
    }

    @Override
    public ChatLastMessage getLatestBySessionId(String sessionId) {
        // If several rows share the session, the one with the largest timestamp wins, and null is
        // returned when there are none.
        return RoomQueries.queryOne(__db, MAPPER, "SELECT * FROM last_message WHERE session_id = ? ORDER BY timestamp DESC LIMIT 1", sessionId);
    }

    @Override
    public ChatLastMessage getBySessionAndTimestamp(String sessionId, long timestamp, String sender) {
        return RoomQueries.queryOne(__db, MAPPER, "SELECT * FROM last_message WHERE session_id = ? AND timestamp = ? AND from_user = ?", sessionId, timestamp, sender);
    }

    @Override
    public int countBySessionId(String sessionId) {
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM last_message WHERE session_id = ?", sessionId);
    }

    @Override
    public int deleteByUids(List<String> uids) {
        // The statement gets one placeholder per uid; two uids give "DELETE FROM last_message
        // WHERE uid IN (?,?)", with each uid bound as text.
        return RoomQueries.update(__db, RoomQueries.inList("DELETE FROM last_message WHERE uid IN ", uids.size(), ""), uids.toArray());
    }

    @Override
    public int deleteByChatId(String chatId) {
        // The chat id is bound as text here, whereas deleteByChat binds an integer into the same
        // statement.
        return RoomQueries.update(__db, "DELETE FROM last_message WHERE chat_id = ?", chatId);
    }

    /**
     * A session keeps a single row, so the message replaces the one stored for its session (or
     * under its uid). An id of 0 takes a new row id.
     */
    @Override
    public long insert(ChatLastMessage m) {
        // nullif turns an id of 0 into NULL, so SQLite picks the row id; the flags bind as 0 or 1,
        // and the result is the row id or -1.
        return RoomQueries.insert(__db, "INSERT OR REPLACE INTO `last_message` (`_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)",
                m.id, m.uid, m.chatId, m.sessionId, m.body, m.outgoing, m.status, m.deleted, m.sentTimestamp, m.sender, m.type, m.messageInfo);
    }

    @Override
    public int update(ChatLastMessage m) {
        // The id is the last argument because it fills the WHERE placeholder after the eleven SET
        // columns.
        return RoomQueries.update(__db, "UPDATE OR ABORT `last_message` SET `uid` = ?,`chat_id` = ?,`session_id` = ?,`body` = ?,`is_outgoing` = ?,`status` = ?,`deleted` = ?,`timestamp` = ?,`from_user` = ?,`type` = ?,`message_info` = ? WHERE `_id` = ?",
                m.uid, m.chatId, m.sessionId, m.body, m.outgoing, m.status, m.deleted, m.sentTimestamp, m.sender, m.type, m.messageInfo, m.id);
    }

    @Override
    public int updateStatusByUid(String uid, String status) {
        return RoomQueries.update(__db, "UPDATE last_message SET status = ? WHERE uid = ?", status, uid);
    }

    @Override
    public int updateStatusBySession(String sessionId, String status) {
        return RoomQueries.update(__db, "UPDATE last_message SET status = ? WHERE session_id = ?", status, sessionId);
    }

    @Override
    public int countByStatus(String status) {
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM last_message WHERE status = ?", status);
    }

    @Override
    public int countBySessionAndStatus(String sessionId, String status, String isOutgoing) {
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM last_message WHERE session_id = ? AND status = ? AND is_outgoing = ?", sessionId, status, isOutgoing);
    }

    @Override
    public int countSince(String sessionId, long timestamp) {
        // Only rows strictly newer than the timestamp are counted; a row at exactly that time is
        // left out.
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM last_message WHERE session_id = ? AND timestamp > ?", sessionId, timestamp);
    }

    @Override
    public int countByUidAndStatus(String uid, String status) {
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM last_message WHERE uid = ? AND status = ?", uid, status);
    }

    @Override
    public int markDeletedByIds(long[] ids, String sessionId) {
        // The array has one slot per id plus one for the session, in the order the placeholders
        // appear.
        final Object[] args = new Object[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            args[i] = ids[i];
        }
        // The session goes last to fill the placeholder after the IN list; for ids {4, 7} and
        // session "s" the arguments are 4, 7, "s".
        args[ids.length] = sessionId;
        return RoomQueries.update(__db, RoomQueries.inList("UPDATE last_message SET deleted = 1 WHERE _id IN ", ids.length, " AND session_id = ?"), args);
    }

    @Override
    public int countUndeleted(String sessionId) {
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM last_message WHERE session_id = ? AND deleted = 0", sessionId);
    }

    @Override
    public void deleteAll() {
        RoomQueries.update(__db, "DELETE FROM last_message");
    }

    @Override
    public void deleteOlderThan(long cutoff) {
        // The comparison is strict, so a row stamped exactly at the cutoff is kept.
        RoomQueries.update(__db, "DELETE FROM last_message WHERE timestamp < ?", cutoff);
    }

    @Override
    public void deleteBySessionId(String sessionId) {
        RoomQueries.update(__db, "DELETE FROM last_message WHERE session_id = ?", sessionId);
    }

    @Override
    public void clearMessage(String uid) {
        // The row stays in place but is flagged deleted (true binds as 1), and its body and
        // message info are nulled.
        RoomQueries.update(__db, "UPDATE last_message SET deleted = ?, body = NULL, message_info = NULL WHERE uid = ?", true, uid);
    }

    @Override
    public void deleteByChat(long chatId) {
        RoomQueries.update(__db, "DELETE FROM last_message WHERE chat_id = ?", chatId);
    }

    @Override
    public int updateTimestamp(String uid, long timestamp) {
        return RoomQueries.update(__db, "UPDATE last_message SET timestamp = ? WHERE uid = ?", timestamp, uid);
    }
}
