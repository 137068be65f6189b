package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.room.s_2;
import c7.b_2;
import c7.c_2;
import e7.k_2;
import z6.m_2;
import z6.n;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO over the message table. Every read maps all 24 columns into a ChatMessage2 in the
 * same way, so a column added to the table has to be added to each of the four mapping blocks
 * below.
 */
public final class MessageDaoImpl extends ChatMessageDao {
    /**
     * Database handle that every method goes through before it touches a statement or cursor.
     */
    private final s_2 __db;
    /**
     * One reusable statement holder per write method. Each is taken at the start of a call and
     * handed back in that call's finally block, so the holder is never kept across calls.
     */
    private final n __preparedStmtOfUpdate;
    private final n __preparedStmtOfMarkAsRead;
    private final n __preparedStmtOfClearLocalPathByUid;
    private final n __preparedStmtOfDeleteByThreadId;
    private final n __preparedStmtOfDelete;
    private final n __preparedStmtOfUpdateMessageId;
    private final n __preparedStmtOfDeleteByMessageId;

    /**
     * Returns outgoing work that is due: rows in 'sending' older than sendingBefore, plus rows in
     * 'scheduled' older than scheduledBefore. Each state has its own cutoff, so a caller can give
     * sends and scheduled items different deadlines.
     */
    @Override
    public List<ChatMessage2> getPendingMessages(long sendingBefore, long scheduledBefore) {
        // Both comparisons are strict. With sendingBefore = 1000, a 'sending' row at 999 is
        // returned and one at 1000 is not. The two placeholders take the two arguments in the
        // order written.
        final m_2 _statement = m_2.e("SELECT *FROM message WHERE (status = 'sending' AND timestamp < ?) OR (status = 'scheduled' AND timestamp < ?)", 2);
        int _argIndex = 1;
        // Bind positions are 1-based and follow the placeholders left to right. Swapping these two
        // binds would apply the sending cutoff to scheduled rows.
        _statement.K0(_argIndex, sendingBefore);
        _argIndex = 2;
        _statement.K0(_argIndex, scheduledBefore);
        __db.d();
        final Cursor _cursor = c_2.c(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, not once per row, so
            // the SELECT * column order does not matter.
            final int _cursorIndexOfId = b_2.e(_cursor, "_id");
            final int _cursorIndexOfUid = b_2.e(_cursor, "uid");
            final int _cursorIndexOfChatId = b_2.e(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = b_2.e(_cursor, "session_id");
            final int _cursorIndexOfBody = b_2.e(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = b_2.e(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = b_2.e(_cursor, "status");
            final int _cursorIndexOfDeleted = b_2.e(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = b_2.e(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = b_2.e(_cursor, "from_user");
            final int _cursorIndexOfType = b_2.e(_cursor, "type");
            final int _cursorIndexOfMessageInfo = b_2.e(_cursor, "message_info");
            // The column name is spelled "localf_path" and must match the table exactly.
            // Correcting only the spelling here would break the lookup.
            final int _cursorIndexOfLocalPath = b_2.e(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = b_2.e(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = b_2.e(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = b_2.e(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = b_2.e(_cursor, "subtype");
            final int _cursorIndexOfMentioned = b_2.e(_cursor, "mentioned");
            final int _cursorIndexOfFileName = b_2.e(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = b_2.e(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = b_2.e(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = b_2.e(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = b_2.e(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = b_2.e(_cursor, "is_thread_root");
            // The list is sized from the row count up front. When nothing matches, the result is
            // an empty list, never null.
            final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessage2 _item;
                _item = new ChatMessage2();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // Text columns go through isNull first, so SQL NULL becomes Java null and a stored
                // empty string stays an empty string.
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                _item.chatId = _cursor.getLong(_cursorIndexOfChatId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _item.sessionId = null;
                } else {
                    _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _item.body = null;
                } else {
                    _item.body = _cursor.getString(_cursorIndexOfBody);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                // Flag columns count any non-zero value as true. A stored 2 reads as true, and
                // only 0 reads as false.
                _item.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _item.status = null;
                } else {
                    _item.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.deleted = _tmp_1 != 0;
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _item.fromUser = null;
                } else {
                    _item.fromUser = _cursor.getString(_cursorIndexOfFromUser);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.type = null;
                } else {
                    _item.type = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _item.messageInfo = null;
                } else {
                    _item.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _item.localPath = null;
                } else {
                    _item.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                // Integer columns such as file_transfer have no null check, so these fields cannot
                // tell a missing value from the number read.
                _item.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _item.dirty = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _item.replyMessageId = null;
                } else {
                    _item.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _item.subtype = null;
                } else {
                    _item.subtype = _cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _item.mentioned = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _item.fileName = null;
                } else {
                    _item.fileName = _cursor.getString(_cursorIndexOfFileName);
                }
                // Reaction values are read as plain ints in the same way, with no null branch.
                _item.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
                _item.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
                _item.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _item.threadId = null;
                } else {
                    _item.threadId = _cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _item.threadRoot = _tmp_4 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed in finally, so a throw while mapping a row still releases it.
            // The statement step after it runs on the same path.
            _cursor.close();
            _statement.K();
        }
    }

    /**
     * Removes rows by message id. The int produced by running the statement is dropped, so callers
     * cannot tell whether any row matched.
     */
    @Override
    public void deleteByMessageId2(String messageId) {
        // Same call order as every write here: prepare, bind, open the guarded block, run, then
        // the two finally steps. The finally steps run even when the statement throws.
        __db.d();
        k_2 _stmt = __preparedStmtOfDeleteByMessageId.a();
        int _argIndex = 1;
        if (messageId == null) {
            _stmt.b1(_argIndex);
        } else {
            _stmt.w0(_argIndex, messageId);
        }
        __db.e();
        try {
            _stmt.y();
            __db.E();
        } finally {
            __db.i();
            __preparedStmtOfDeleteByMessageId.f(_stmt);
        }
    }

    /**
     * Runs the statement held in __preparedStmtOfClearLocalPathByUid with uid as its only
     * argument, and returns the int produced by running it.
     */
    @Override
    public int deleteByUid3(String uid) {
        __db.d();
        k_2 _stmt = __preparedStmtOfClearLocalPathByUid.a();
        int _argIndex = 1;
        // A null argument and a non-null one take different bind calls, so null is accepted here
        // rather than rejected.
        if (uid == null) {
            _stmt.b1(_argIndex);
        } else {
            _stmt.w0(_argIndex, uid);
        }
        __db.e();
        try {
            // The result is captured before the next call inside try, so the value returned is the
            // one from this single execution.
            final int _result = _stmt.y();
            __db.E();
            return _result;
        } finally {
            __db.i();
            __preparedStmtOfClearLocalPathByUid.f(_stmt);
        }
    }

    /**
     * Runs the thread-id statement with threadId as its only argument and returns the int produced
     * by running it.
     */
    @Override
    public int deleteByThreadId2(String threadId) {
        __db.d();
        k_2 _stmt = __preparedStmtOfDeleteByThreadId.a();
        int _argIndex = 1;
        if (threadId == null) {
            _stmt.b1(_argIndex);
        } else {
            _stmt.w0(_argIndex, threadId);
        }
        __db.e();
        try {
            final int _result = _stmt.y();
            __db.E();
            return _result;
        } finally {
            __db.i();
            __preparedStmtOfDeleteByThreadId.f(_stmt);
        }
    }

    /**
     * Counts file messages still waiting to go out, meaning status 'sending' or 'scheduled'.
     * Unlike getPendingMessages, there is no time cutoff.
     */
    @Override
    public int countPendingFiles() {
        final String _sql = "SELECT COUNT(*) FROM message WHERE (status = 'sending' OR status = 'scheduled' ) AND type = 'file'";
        // The statement has no placeholders, so it is created with an argument count of 0.
        final m_2 _statement = m_2.e(_sql, 0);
        __db.d();
        final Cursor _cursor = c_2.c(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row, so the 0 branch only matters if the cursor comes
            // back empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.K();
        }
    }

    /**
     * Returns the oldest dirty message in the given chat, or null when the chat has none.
     */
    @Override
    public ChatMessage2 getFirstDirtyInChat(long chatId) {
        // ASC with LIMIT 1 picks the smallest timestamp. If two dirty rows share that timestamp,
        // which one comes back is not fixed by this query.
        final m_2 _statement = m_2.e("SELECT * FROM message WHERE chat_id = ? AND is_dirty = 1 ORDER BY timestamp ASC LIMIT 1", 1);
        int _argIndex = 1;
        _statement.K0(_argIndex, chatId);
        __db.d();
        final Cursor _cursor = c_2.c(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.e(_cursor, "_id");
            final int _cursorIndexOfUid = b_2.e(_cursor, "uid");
            final int _cursorIndexOfChatId = b_2.e(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = b_2.e(_cursor, "session_id");
            final int _cursorIndexOfBody = b_2.e(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = b_2.e(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = b_2.e(_cursor, "status");
            final int _cursorIndexOfDeleted = b_2.e(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = b_2.e(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = b_2.e(_cursor, "from_user");
            final int _cursorIndexOfType = b_2.e(_cursor, "type");
            final int _cursorIndexOfMessageInfo = b_2.e(_cursor, "message_info");
            final int _cursorIndexOfLocalPath = b_2.e(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = b_2.e(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = b_2.e(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = b_2.e(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = b_2.e(_cursor, "subtype");
            final int _cursorIndexOfMentioned = b_2.e(_cursor, "mentioned");
            final int _cursorIndexOfFileName = b_2.e(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = b_2.e(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = b_2.e(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = b_2.e(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = b_2.e(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = b_2.e(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Only the first row is read. An empty cursor gives null instead of an exception.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage2();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _result.uid = null;
                } else {
                    _result.uid = _cursor.getString(_cursorIndexOfUid);
                }
                _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _result.sessionId = null;
                } else {
                    _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _result.body = null;
                } else {
                    _result.body = _cursor.getString(_cursorIndexOfBody);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.fromUser = null;
                } else {
                    _result.fromUser = _cursor.getString(_cursorIndexOfFromUser);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _result.type = null;
                } else {
                    _result.type = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _result.messageInfo = null;
                } else {
                    _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _result.localPath = null;
                } else {
                    _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                _result.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _result.replyMessageId = null;
                } else {
                    _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _result.subtype = null;
                } else {
                    _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _result.mentioned = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _result.fileName = null;
                } else {
                    _result.fileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
                _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
                _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _result.threadId = null;
                } else {
                    _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _result.threadRoot = _tmp_4 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.K();
        }
    }

    /**
     * Runs the message-id update statement and returns the int produced by running it. The
     * parameters are declared as (timestamp, messageId), but they are bound in the reverse order.
     */
    @Override
    public int updateMessageId(String timestamp, String messageId) {
        __db.d();
        k_2 _stmt = __preparedStmtOfUpdateMessageId.a();
        // messageId goes to placeholder 1 and timestamp to placeholder 2, following the statement
        // text, not the parameter list. Keeping both orders in step is required.
        int _argIndex = 1;
        if (messageId == null) {
            _stmt.b1(_argIndex);
        } else {
            _stmt.w0(_argIndex, messageId);
        }
        _argIndex = 2;
        if (timestamp == null) {
            _stmt.b1(_argIndex);
        } else {
            _stmt.w0(_argIndex, timestamp);
        }
        __db.e();
        try {
            final int _result = _stmt.y();
            __db.E();
            return _result;
        } finally {
            __db.i();
            __preparedStmtOfUpdateMessageId.f(_stmt);
        }
    }

    /**
     * Runs the statement held in __preparedStmtOfMarkAsRead with three arguments and returns the
     * int produced by running it.
     */
    @Override
    public int updateDeleted(String timestamp, long lastReadTimestamp, boolean read) {
        __db.d();
        k_2 _stmt = __preparedStmtOfMarkAsRead.a();
        int _argIndex = 1;
        // Bind order is lastReadTimestamp at 1, the read flag at 2 and timestamp at 3. This is
        // again unlike the order of the Java parameters.
        _stmt.K0(_argIndex, lastReadTimestamp);
        _argIndex = 2;
        // The boolean is stored as an integer: true binds 1 and false binds 0. This matches the
        // non-zero-is-true rule used when reading flags back.
        final int _tmp = read ? 1 : 0;
        _stmt.K0(_argIndex, _tmp);
        _argIndex = 3;
        if (timestamp == null) {
            _stmt.b1(_argIndex);
        } else {
            _stmt.w0(_argIndex, timestamp);
        }
        __db.e();
        try {
            final int _result = _stmt.y();
            __db.E();
            return _result;
        } finally {
            __db.i();
            __preparedStmtOfMarkAsRead.f(_stmt);
        }
    }

    /**
     * Returns the newest message of a session at or before the given time, or null when there is
     * none. Thread replies, dirty rows and deleted rows are skipped.
     */
    @Override
    public ChatMessage2 getLatestMessage(String sessionId, long timestamp) {
        // The time bound is inclusive. With timestamp = 1000, a row at exactly 1000 qualifies.
        // DESC with LIMIT 1 keeps the latest qualifying row, and `thread_id IS NULL` limits the
        // search to messages outside threads.
        final m_2 _statement = m_2.e("SELECT * FROM message WHERE thread_id IS NULL AND session_id = ? AND is_dirty = 0  AND deleted = 0  AND timestamp <= ? ORDER BY timestamp DESC LIMIT 1", 2);
        int _argIndex = 1;
        // sessionId has both a null and a non-null bind path. The timestamp is a primitive, so it
        // always binds as a number.
        if (sessionId == null) {
            _statement.b1(_argIndex);
        } else {
            _statement.w0(_argIndex, sessionId);
        }
        _argIndex = 2;
        _statement.K0(_argIndex, timestamp);
        __db.d();
        final Cursor _cursor = c_2.c(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.e(_cursor, "_id");
            final int _cursorIndexOfUid = b_2.e(_cursor, "uid");
            final int _cursorIndexOfChatId = b_2.e(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = b_2.e(_cursor, "session_id");
            final int _cursorIndexOfBody = b_2.e(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = b_2.e(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = b_2.e(_cursor, "status");
            final int _cursorIndexOfDeleted = b_2.e(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = b_2.e(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = b_2.e(_cursor, "from_user");
            final int _cursorIndexOfType = b_2.e(_cursor, "type");
            final int _cursorIndexOfMessageInfo = b_2.e(_cursor, "message_info");
            final int _cursorIndexOfLocalPath = b_2.e(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = b_2.e(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = b_2.e(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = b_2.e(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = b_2.e(_cursor, "subtype");
            final int _cursorIndexOfMentioned = b_2.e(_cursor, "mentioned");
            final int _cursorIndexOfFileName = b_2.e(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = b_2.e(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = b_2.e(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = b_2.e(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = b_2.e(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = b_2.e(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // The single-row mapping is the same as in the list query. With no match, the method
            // returns null, not an empty object.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage2();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _result.uid = null;
                } else {
                    _result.uid = _cursor.getString(_cursorIndexOfUid);
                }
                _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _result.sessionId = null;
                } else {
                    _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _result.body = null;
                } else {
                    _result.body = _cursor.getString(_cursorIndexOfBody);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.fromUser = null;
                } else {
                    _result.fromUser = _cursor.getString(_cursorIndexOfFromUser);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _result.type = null;
                } else {
                    _result.type = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _result.messageInfo = null;
                } else {
                    _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _result.localPath = null;
                } else {
                    _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                _result.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _result.replyMessageId = null;
                } else {
                    _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _result.subtype = null;
                } else {
                    _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _result.mentioned = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _result.fileName = null;
                } else {
                    _result.fileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
                _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
                _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _result.threadId = null;
                } else {
                    _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _result.threadRoot = _tmp_4 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.K();
        }
    }

    /**
     * Same as getFirstDirtyInChat, but keyed by thread id instead of chat id: the oldest dirty row
     * in the thread, or null when there is none.
     */
    @Override
    public ChatMessage2 getFirstDirtyInThread(String threadId) {
        // Ties on timestamp are unresolved here as well. LIMIT 1 returns whichever tied row the
        // database yields first.
        final m_2 _statement = m_2.e("SELECT * FROM message WHERE thread_id = ? AND is_dirty = 1 ORDER BY timestamp ASC LIMIT 1", 1);
        int _argIndex = 1;
        if (threadId == null) {
            _statement.b1(_argIndex);
        } else {
            _statement.w0(_argIndex, threadId);
        }
        __db.d();
        final Cursor _cursor = c_2.c(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.e(_cursor, "_id");
            final int _cursorIndexOfUid = b_2.e(_cursor, "uid");
            final int _cursorIndexOfChatId = b_2.e(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = b_2.e(_cursor, "session_id");
            final int _cursorIndexOfBody = b_2.e(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = b_2.e(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = b_2.e(_cursor, "status");
            final int _cursorIndexOfDeleted = b_2.e(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = b_2.e(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = b_2.e(_cursor, "from_user");
            final int _cursorIndexOfType = b_2.e(_cursor, "type");
            final int _cursorIndexOfMessageInfo = b_2.e(_cursor, "message_info");
            final int _cursorIndexOfLocalPath = b_2.e(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = b_2.e(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = b_2.e(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = b_2.e(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = b_2.e(_cursor, "subtype");
            final int _cursorIndexOfMentioned = b_2.e(_cursor, "mentioned");
            final int _cursorIndexOfFileName = b_2.e(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = b_2.e(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = b_2.e(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = b_2.e(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = b_2.e(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = b_2.e(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage2();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _result.uid = null;
                } else {
                    _result.uid = _cursor.getString(_cursorIndexOfUid);
                }
                _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _result.sessionId = null;
                } else {
                    _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _result.body = null;
                } else {
                    _result.body = _cursor.getString(_cursorIndexOfBody);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.fromUser = null;
                } else {
                    _result.fromUser = _cursor.getString(_cursorIndexOfFromUser);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _result.type = null;
                } else {
                    _result.type = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _result.messageInfo = null;
                } else {
                    _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _result.localPath = null;
                } else {
                    _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                _result.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _result.replyMessageId = null;
                } else {
                    _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _result.subtype = null;
                } else {
                    _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _result.mentioned = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _result.fileName = null;
                } else {
                    _result.fileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
                _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
                _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _result.threadId = null;
                } else {
                    _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _result.threadRoot = _tmp_4 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.K();
        }
    }
}
