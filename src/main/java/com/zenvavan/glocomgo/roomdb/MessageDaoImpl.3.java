package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

/**
 * Room DAO over the message table. Every finder reads at most one row (LIMIT 1) and copies all 24
 * columns into a ChatMessage2 using the same column-to-field mapping. A column added to or removed
 * from the entity must be changed in each finder's mapping block, or getColumnIndexOrThrow will
 * fail at runtime.
 */
public final class MessageDaoImpl extends ChatMessageDao {
    private final androidx.room.RoomDatabase database;

    /**
     * Each shared statement holds one compiled SQL statement that is reused across calls. Every
     * use is bracketed by acquire() and a release() in a finally block, so a thrown exception
     * cannot leave it held.
     */
    private final room.SharedSQLiteStatement updateLocalPathStatement;

    private final room.SharedSQLiteStatement updateFileNameByUidStatement;

    private final room.SharedSQLiteStatement updateMessageInfoByUidStatement;

    private final room.SharedSQLiteStatement markDeletedUpToStatement;

    private final room.SharedSQLiteStatement setFileNameById;

    private final room.SharedSQLiteStatement setMyReactionByUid;

    private final room.SharedSQLiteStatement setLastReactionByUid;

    @Override
    public ChatMessage2 findLatestByThread(String threadId) {
        // Soft-deleted rows are excluded. When several rows share the newest timestamp, SQL leaves
        // it unspecified which of them LIMIT 1 returns.
        final String _sql = "SELECT * FROM message WHERE thread_id = ? AND deleted = 0 ORDER BY timestamp DESC LIMIT 1";
        // The second argument is the number of bind slots and must match the count of '?' in the
        // SQL. Here that is one.
        final room.RoomSQLiteQuery _statement = room.RoomSQLiteQuery.acquire(_sql, 1);
        // A null threadId binds SQL NULL. Because "thread_id = NULL" is never true in SQL, that
        // call always returns null rather than matching rows whose thread_id is NULL.
        if (threadId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, threadId);
        }
        // Blocking DAO call. Room rejects it when the caller is already inside a suspending
        // (coroutine) transaction, where a blocking query on that connection could deadlock.
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal. The cursor therefore stays live until it is closed in the finally block.
        final Cursor _cursor = roomutil.DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are resolved once by name, not by position, so this code does not
            // depend on the column order of SELECT *. Any missing column throws before a row is
            // read.
            final int _cursorIndexOfId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // An empty result is not an error. The method returns null, and callers must handle
            // that.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage2();
                _result.a = _cursor.getLong(_cursorIndexOfId);
                // Text columns are checked with isNull so that SQL NULL becomes Java null instead
                // of a string.
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _result.b = null;
                } else {
                    _result.b = _cursor.getString(_cursorIndexOfUid);
                }
                // Integer columns are read without an isNull check. A NULL stored there reads back
                // as 0.
                _result.c = _cursor.getLong(_cursorIndexOfChatId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _result.d = null;
                } else {
                    _result.d = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _result.e = null;
                } else {
                    _result.e = _cursor.getString(_cursorIndexOfBody);
                }
                // Flags are stored as integers. Any nonzero value maps to true, so 2 or -1 also
                // read as true.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _result.f = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.g = null;
                } else {
                    _result.g = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.h = _tmp_1 != 0;
                _result.i = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.j = null;
                } else {
                    _result.j = _cursor.getString(_cursorIndexOfFromUser);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _result.k = null;
                } else {
                    _result.k = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _result.l = null;
                } else {
                    _result.l = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
                    _result.m = null;
                } else {
                    _result.m = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _result.n = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.o = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _result.p = null;
                } else {
                    _result.p = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _result.q = null;
                } else {
                    _result.q = _cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _result.r = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _result.s = null;
                } else {
                    _result.s = _cursor.getString(_cursorIndexOfFileName);
                }
                _result.t = _cursor.getInt(_cursorIndexOfReactionCount);
                _result.u = _cursor.getInt(_cursorIndexOfLastReaction);
                _result.v = _cursor.getInt(_cursorIndexOfMyReaction);
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _result.w = null;
                } else {
                    _result.w = _cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _result.x = _tmp_4 != 0;
            } else {
                _result = null;
            }
            // The finally block runs after the row is mapped. Because the result holds only copied
            // values, it stays valid after the cursor closes.
            return _result;
        } finally {
            // The cursor is closed before the query is released. Releasing first would return a
            // query object to the pool that the open cursor may still refer to.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateLastReactionByUid(int lastReaction, String uid) {
        database.assertNotSuspendingTransaction();
        // Slot 1 takes lastReaction and slot 2 takes uid. Slots follow the placeholder order of
        // the shared statement, not the Java parameter list.
        final sqlite.SupportSQLiteStatement _stmt = setLastReactionByUid.acquire();
        _stmt.bindLong(1, lastReaction);
        if (uid == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, uid);
        }
        // The update runs in its own transaction. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        database.beginTransaction();
        try {
            // The affected-row count is discarded here. Callers cannot tell whether any row
            // matched the uid.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // release() comes after endTransaction so the statement is handed back only once the
            // transaction it ran in has finished.
            setLastReactionByUid.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findLastSentBeforeInChat(long chatId, long cutoff) {
        // Only rows whose status is exactly 'sent', 'delivered' or 'seen' and whose is_dirty is 0
        // qualify. A NULL status never matches the IN list. The cutoff is inclusive: with cutoff
        // 1000, a row at timestamp 1000 qualifies. Unlike findLastDeliveredInChat, this query has
        // no deleted = 0 condition, so a row with the deleted flag set can be returned.
        final String _sql = "SELECT * FROM message WHERE chat_id = ?  AND status IN('sent', 'delivered', 'seen')  AND is_dirty = 0  AND timestamp <= ? ORDER BY timestamp DESC LIMIT 1";
        // Two bind slots: chat_id first, then the cutoff timestamp.
        final room.RoomSQLiteQuery _statement = room.RoomSQLiteQuery.acquire(_sql, 2);
        // Both values are bound as longs. The cutoff must use the same unit as the stored
        // timestamp column for the comparison to mean anything.
        _statement.bindLong(1, chatId);
        _statement.bindLong(2, cutoff);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = roomutil.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Returns null when no row in the chat qualifies, for example when every message is
            // dirty or still has a status outside the three listed values.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage2();
                _result.a = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _result.b = null;
                } else {
                    _result.b = _cursor.getString(_cursorIndexOfUid);
                }
                _result.c = _cursor.getLong(_cursorIndexOfChatId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _result.d = null;
                } else {
                    _result.d = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _result.e = null;
                } else {
                    _result.e = _cursor.getString(_cursorIndexOfBody);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _result.f = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.g = null;
                } else {
                    _result.g = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.h = _tmp_1 != 0;
                _result.i = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.j = null;
                } else {
                    _result.j = _cursor.getString(_cursorIndexOfFromUser);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _result.k = null;
                } else {
                    _result.k = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _result.l = null;
                } else {
                    _result.l = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
                    _result.m = null;
                } else {
                    _result.m = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _result.n = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.o = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _result.p = null;
                } else {
                    _result.p = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _result.q = null;
                } else {
                    _result.q = _cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _result.r = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _result.s = null;
                } else {
                    _result.s = _cursor.getString(_cursorIndexOfFileName);
                }
                _result.t = _cursor.getInt(_cursorIndexOfReactionCount);
                _result.u = _cursor.getInt(_cursorIndexOfLastReaction);
                _result.v = _cursor.getInt(_cursorIndexOfMyReaction);
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _result.w = null;
                } else {
                    _result.w = _cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _result.x = _tmp_4 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int updateLocalPathByUid(String uid, String localPath) {
        database.assertNotSuspendingTransaction();
        final sqlite.SupportSQLiteStatement _stmt = updateLocalPathStatement.acquire();
        // Slot 1 is localPath and slot 2 is uid, which reverses the Java parameter order. Binding
        // follows the placeholder order in the shared statement's SQL. A null localPath writes SQL
        // NULL, it does not skip the column.
        if (localPath == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, localPath);
        }
        if (uid == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, uid);
        }
        // setTransactionSuccessful must run before endTransaction, otherwise the update is rolled
        // back. The row count is captured before commit and returned after it.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateLocalPathStatement.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findLastDeliveredInChat(long chatId) {
        // Same status and is_dirty filter as findLastSentBeforeInChat, plus deleted = 0, with no
        // time bound. The tab and run of spaces are ordinary whitespace inside the SQL and do not
        // affect the match.
        final String _sql = "SELECT * FROM message WHERE chat_id = ? \tAND status IN('sent', 'delivered', 'seen')    AND is_dirty = 0    AND deleted = 0  ORDER BY timestamp DESC LIMIT 1";
        // One bind slot, for chat_id.
        final room.RoomSQLiteQuery _statement = room.RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, chatId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = roomutil.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Null here means the chat has no non-deleted, non-dirty message in one of the three
            // statuses.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage2();
                _result.a = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _result.b = null;
                } else {
                    _result.b = _cursor.getString(_cursorIndexOfUid);
                }
                _result.c = _cursor.getLong(_cursorIndexOfChatId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _result.d = null;
                } else {
                    _result.d = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _result.e = null;
                } else {
                    _result.e = _cursor.getString(_cursorIndexOfBody);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _result.f = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.g = null;
                } else {
                    _result.g = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.h = _tmp_1 != 0;
                _result.i = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.j = null;
                } else {
                    _result.j = _cursor.getString(_cursorIndexOfFromUser);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _result.k = null;
                } else {
                    _result.k = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _result.l = null;
                } else {
                    _result.l = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
                    _result.m = null;
                } else {
                    _result.m = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _result.n = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.o = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _result.p = null;
                } else {
                    _result.p = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _result.q = null;
                } else {
                    _result.q = _cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _result.r = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _result.s = null;
                } else {
                    _result.s = _cursor.getString(_cursorIndexOfFileName);
                }
                _result.t = _cursor.getInt(_cursorIndexOfReactionCount);
                _result.u = _cursor.getInt(_cursorIndexOfLastReaction);
                _result.v = _cursor.getInt(_cursorIndexOfMyReaction);
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _result.w = null;
                } else {
                    _result.w = _cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _result.x = _tmp_4 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int updateFileNameByUid(String uid, String fileName, String localPath) {
        database.assertNotSuspendingTransaction();
        // Bind order is fileName, localPath, then uid. This differs from the parameter list and
        // must stay aligned with the placeholders of updateFileNameByUidStatement.
        final sqlite.SupportSQLiteStatement _stmt = updateFileNameByUidStatement.acquire();
        // Null fileName or localPath binds SQL NULL, so passing null clears that column rather
        // than leaving it unchanged.
        if (fileName == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, fileName);
        }
        if (localPath == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, localPath);
        }
        if (uid == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, uid);
        }
        // Both columns change in one statement inside one transaction, so a failure cannot leave
        // one updated and the other not.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateFileNameByUidStatement.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findLastDeliveredInThread(String threadId) {
        // Thread counterpart of findLastDeliveredInChat, with the same status, is_dirty and
        // deleted filters, keyed by thread_id.
        final String _sql = "SELECT * FROM message WHERE thread_id = ? \tAND status IN('sent', 'delivered', 'seen')    AND is_dirty = 0    AND deleted = 0  ORDER BY timestamp DESC LIMIT 1";
        final room.RoomSQLiteQuery _statement = room.RoomSQLiteQuery.acquire(_sql, 1);
        // A null threadId binds SQL NULL. "thread_id = NULL" never matches, so the method returns
        // null for it.
        if (threadId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, threadId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = roomutil.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Ties on the newest timestamp are resolved in an order SQL leaves unspecified.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage2();
                _result.a = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _result.b = null;
                } else {
                    _result.b = _cursor.getString(_cursorIndexOfUid);
                }
                _result.c = _cursor.getLong(_cursorIndexOfChatId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _result.d = null;
                } else {
                    _result.d = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _result.e = null;
                } else {
                    _result.e = _cursor.getString(_cursorIndexOfBody);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _result.f = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.g = null;
                } else {
                    _result.g = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.h = _tmp_1 != 0;
                _result.i = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.j = null;
                } else {
                    _result.j = _cursor.getString(_cursorIndexOfFromUser);
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _result.k = null;
                } else {
                    _result.k = _cursor.getString(_cursorIndexOfType);
                }
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _result.l = null;
                } else {
                    _result.l = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
                    _result.m = null;
                } else {
                    _result.m = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _result.n = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.o = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _result.p = null;
                } else {
                    _result.p = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _result.q = null;
                } else {
                    _result.q = _cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _result.r = _tmp_3 != 0;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _result.s = null;
                } else {
                    _result.s = _cursor.getString(_cursorIndexOfFileName);
                }
                _result.t = _cursor.getInt(_cursorIndexOfReactionCount);
                _result.u = _cursor.getInt(_cursorIndexOfLastReaction);
                _result.v = _cursor.getInt(_cursorIndexOfMyReaction);
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _result.w = null;
                } else {
                    _result.w = _cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _result.x = _tmp_4 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int updateMessageInfoByUid(String messageInfo, String uid) {
        database.assertNotSuspendingTransaction();
        // Slot 1 is bound from uid and slot 2 from messageInfo, in that order.
        final sqlite.SupportSQLiteStatement _stmt = updateMessageInfoByUidStatement.acquire();
        if (uid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, uid);
        }
        if (messageInfo == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, messageInfo);
        }
        // The statement runs in its own transaction. On an exception, endTransaction rolls it back
        // and the statement is still released.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateMessageInfoByUidStatement.release(_stmt);
        }
    }
}
