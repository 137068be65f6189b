package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;
import androidx.room.RoomDatabase;

// Room-generated queries and updates on the message table.
public final class MessageDaoImpl extends ChatMessageDao {
  private final RoomDatabase __db;
  private final z6.g_2<Message> deletionAdapter;
  private final z6.n deleteAllInThreadStatement;
  private final z6.n updateStatement;
  private final z6.n changeStatement;
  private final z6.n modifyStatement;
  private final z6.n writeStatement;
  private final z6.n countSendingStatement;

  /**
   * Returns the newest incoming message in the chat whose status is exactly 'seen' and whose
   * timestamp is strictly after the given one, or null if none matches.
   */
  @Override
  public Message getLastSeenAfter(final long chatId, final long timestamp) {
    // The comparison is strict, so a message stamped exactly at timestamp is excluded. If two rows
    // share the top timestamp, SQL leaves which one is returned unspecified.
    final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status = 'seen' AND timestamp > ? ORDER BY timestamp DESC LIMIT 1";
    final z6.m_2 _statement = z6.m_2.e(_sql, 2);
    int _argIndex = 1;
    // Values are bound in the order the placeholders appear in the SQL: chatId at 1, timestamp at
    // 2.
    _statement.K0(_argIndex, chatId);
    _argIndex = 2;
    _statement.K0(_argIndex, timestamp);
    __db.d();
    final Cursor _cursor = c7.c_2.c(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. Changing the selected
      // columns therefore cannot shift the mapping below.
      final int _cursorIndexOfId = c7.b_2.e(_cursor, "_id");
      final int _cursorIndexOfUid = c7.b_2.e(_cursor, "uid");
      final int _cursorIndexOfChatId = c7.b_2.e(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = c7.b_2.e(_cursor, "session_id");
      final int _cursorIndexOfBody = c7.b_2.e(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = c7.b_2.e(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = c7.b_2.e(_cursor, "status");
      final int _cursorIndexOfDeleted = c7.b_2.e(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = c7.b_2.e(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = c7.b_2.e(_cursor, "from_user");
      final int _cursorIndexOfType = c7.b_2.e(_cursor, "type");
      final int _cursorIndexOfMessageInfo = c7.b_2.e(_cursor, "message_info");
      // The column is named "localf_path" in the table. The lookup string must match the schema,
      // not the field name.
      final int _cursorIndexOfLocalFilePath = c7.b_2.e(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = c7.b_2.e(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = c7.b_2.e(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = c7.b_2.e(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = c7.b_2.e(_cursor, "subtype");
      final int _cursorIndexOfMentioned = c7.b_2.e(_cursor, "mentioned");
      final int _cursorIndexOfFileName = c7.b_2.e(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = c7.b_2.e(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = c7.b_2.e(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = c7.b_2.e(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = c7.b_2.e(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = c7.b_2.e(_cursor, "is_thread_root");
      final Message _result;
      // Only the first row is mapped. LIMIT 1 already guarantees there is at most one.
      if (_cursor.moveToFirst()) {
        _result = new Message();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        // Text columns are null-checked so a SQL NULL stays a Java null. Numeric columns are read
        // directly, without that check.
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOutgoing);
        // Flags are stored as integers, and any nonzero value maps to true.
        _result.isOutgoing = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_2 != 0;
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
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _result.localFilePath = null;
        } else {
          _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        // This column is copied as a plain int, not converted to a boolean.
        _result.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_3 != 0;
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
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMentioned);
        _result.mentioned = _tmp_4 != 0;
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
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
        _result.isThreadRoot = _tmp_5 != 0;
      } else {
        // No matching row means the method returns null rather than an empty Message.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and K() is called on the statement even when mapping throws.
      _cursor.close();
      _statement.K();
    }
  }

  /**
   * Binds sessionId and time into the statement held in countSendingStatement, runs it with y(),
   * and returns the int result.
   */
  @Override
  public int deleteBefore(final String sessionId, final long time) {
    __db.d();
    // The statement comes from a(). It is handed back through f() in the finally block on every
    // path.
    final e7.k_2 _stmt = countSendingStatement.a();
    int _argIndex = 1;
    // A null sessionId takes the b1 path instead of w0, so passing null does not throw here.
    if (sessionId == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, sessionId);
    }
    _argIndex = 2;
    _stmt.K0(_argIndex, time);
    // Arguments are bound before e(), so the try/finally covers only the y() call.
    __db.e();
    try {
      final int _result = _stmt.y();
      // E() is reached only when y() returns normally. When y() throws, only i() and f() run.
      __db.E();
      return _result;
    } finally {
      __db.i();
      countSendingStatement.f(_stmt);
    }
  }

  /**
   * Same row mapping as getLastSeenAfter, but the rows are filtered by thread_id instead of
   * chat_id.
   */
  @Override
  public Message getLastSeenInThread(final String threadId, final long timestamp) {
    final String _sql = "SELECT * FROM message WHERE thread_id = ? AND is_outgoing = 0 AND status = 'seen' AND timestamp > ? ORDER BY timestamp DESC LIMIT 1";
    final z6.m_2 _statement = z6.m_2.e(_sql, 2);
    int _argIndex = 1;
    // A null threadId still reaches the SQL, where "thread_id = NULL" is never true. A null
    // threadId therefore always yields null.
    if (threadId == null) {
      _statement.b1(_argIndex);
    } else {
      _statement.w0(_argIndex, threadId);
    }
    _argIndex = 2;
    _statement.K0(_argIndex, timestamp);
    __db.d();
    final Cursor _cursor = c7.c_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c7.b_2.e(_cursor, "_id");
      final int _cursorIndexOfUid = c7.b_2.e(_cursor, "uid");
      final int _cursorIndexOfChatId = c7.b_2.e(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = c7.b_2.e(_cursor, "session_id");
      final int _cursorIndexOfBody = c7.b_2.e(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = c7.b_2.e(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = c7.b_2.e(_cursor, "status");
      final int _cursorIndexOfDeleted = c7.b_2.e(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = c7.b_2.e(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = c7.b_2.e(_cursor, "from_user");
      final int _cursorIndexOfType = c7.b_2.e(_cursor, "type");
      final int _cursorIndexOfMessageInfo = c7.b_2.e(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = c7.b_2.e(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = c7.b_2.e(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = c7.b_2.e(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = c7.b_2.e(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = c7.b_2.e(_cursor, "subtype");
      final int _cursorIndexOfMentioned = c7.b_2.e(_cursor, "mentioned");
      final int _cursorIndexOfFileName = c7.b_2.e(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = c7.b_2.e(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = c7.b_2.e(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = c7.b_2.e(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = c7.b_2.e(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = c7.b_2.e(_cursor, "is_thread_root");
      final Message _result;
      if (_cursor.moveToFirst()) {
        _result = new Message();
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
        _result.isOutgoing = _tmp != 0;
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
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _result.localFilePath = null;
        } else {
          _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        _result.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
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
        _result.isThreadRoot = _tmp_4 != 0;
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
   * Runs the statement held in deleteAllInThreadStatement with the two session ids and returns the
   * int from y().
   */
  @Override
  public int updateSessionId(final String oldSessionId, final String newSessionId) {
    __db.d();
    // Taken with a() and returned with f() in finally, the same pairing deleteBefore uses.
    final e7.k_2 _stmt = deleteAllInThreadStatement.a();
    int _argIndex = 1;
    // The binding order is the reverse of the parameter order: newSessionId goes to placeholder 1
    // and oldSessionId to placeholder 2. Swapping them changes which value fills which
    // placeholder.
    if (newSessionId == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, newSessionId);
    }
    _argIndex = 2;
    if (oldSessionId == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, oldSessionId);
    }
    // As in deleteBefore, E() runs only if y() completes, while i() and f() always run.
    __db.e();
    try {
      final int _result = _stmt.y();
      __db.E();
      return _result;
    } finally {
      __db.i();
      deleteAllInThreadStatement.f(_stmt);
    }
  }

  /**
   * Returns the newest incoming message in the chat that is not deleted, or null if there is none.
   */
  @Override
  public Message getLatestIncoming(final long chatId) {
    // Unlike the 'seen' lookups, this query applies no status filter. It also applies no thread_id
    // filter, so messages that belong to threads can be returned.
    final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_outgoing = 0  AND deleted = 0 ORDER BY timestamp DESC LIMIT 1";
    final z6.m_2 _statement = z6.m_2.e(_sql, 1);
    int _argIndex = 1;
    // The single placeholder takes chatId.
    _statement.K0(_argIndex, chatId);
    __db.d();
    final Cursor _cursor = c7.c_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c7.b_2.e(_cursor, "_id");
      final int _cursorIndexOfUid = c7.b_2.e(_cursor, "uid");
      final int _cursorIndexOfChatId = c7.b_2.e(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = c7.b_2.e(_cursor, "session_id");
      final int _cursorIndexOfBody = c7.b_2.e(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = c7.b_2.e(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = c7.b_2.e(_cursor, "status");
      final int _cursorIndexOfDeleted = c7.b_2.e(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = c7.b_2.e(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = c7.b_2.e(_cursor, "from_user");
      final int _cursorIndexOfType = c7.b_2.e(_cursor, "type");
      final int _cursorIndexOfMessageInfo = c7.b_2.e(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = c7.b_2.e(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = c7.b_2.e(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = c7.b_2.e(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = c7.b_2.e(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = c7.b_2.e(_cursor, "subtype");
      final int _cursorIndexOfMentioned = c7.b_2.e(_cursor, "mentioned");
      final int _cursorIndexOfFileName = c7.b_2.e(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = c7.b_2.e(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = c7.b_2.e(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = c7.b_2.e(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = c7.b_2.e(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = c7.b_2.e(_cursor, "is_thread_root");
      final Message _result;
      if (_cursor.moveToFirst()) {
        _result = new Message();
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
        _result.isOutgoing = _tmp != 0;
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
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _result.localFilePath = null;
        } else {
          _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        _result.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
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
        _result.isThreadRoot = _tmp_4 != 0;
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
   * Sets body on every row whose _id is in ids, resets file_transfer to 0 on those rows, and
   * returns the int from y().
   */
  @Override
  public int updateBodyByIds(final long[] ids, final String body) {
    __db.d();
    // The SQL text depends on how many ids are passed. The statement is therefore built and
    // compiled on each call instead of being held in a field.
    final StringBuilder _stringBuilder = c7.g_2.b();
    _stringBuilder.append("UPDATE message SET body = ");
    _stringBuilder.append("?");
    // file_transfer is forced to 0 on every matched row in the same statement that changes body.
    _stringBuilder.append(", file_transfer = 0 WHERE _id IN (");
    // A null array throws NullPointerException here, before anything is bound. The placeholder
    // count written into the IN list is taken from this length.
    final int _inputSize = ids.length;
    c7.g_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final e7.k_2 _stmt = __db.f(_sql);
    int _argIndex = 1;
    if (body == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, body);
    }
    // Ids start at placeholder 2 because body occupies 1. For example, ids {7, 9} bind body at 1,
    // 7 at 2 and 9 at 3. This requires ids.length + 1 placeholders in total.
    _argIndex = 2;
    // The loop must bind exactly _inputSize values, so it walks the same array whose length sized
    // the IN list.
    for (long _item : ids) {
      _stmt.K0(_argIndex, _item);
      _argIndex++;
    }
    // As elsewhere, E() runs only after y() returns, and i() always runs.
    __db.e();
    try {
      final int _result = _stmt.y();
      __db.E();
      return _result;
    } finally {
      __db.i();
    }
  }

  /**
   * Returns the newest incoming, non-deleted message for the session that has no thread_id, or
   * null if there is none.
   */
  @Override
  public Message getLatestDirectIncoming(final String sessionId) {
    // "thread_id IS NULL" keeps threaded messages out, so this can return an older row than
    // getLatestIncoming would for the same conversation.
    final String _sql = "SELECT * FROM message WHERE thread_id IS NULL AND session_id = ? AND is_outgoing = 0 AND deleted = 0 ORDER BY timestamp DESC LIMIT 1";
    final z6.m_2 _statement = z6.m_2.e(_sql, 1);
    int _argIndex = 1;
    // With a null sessionId, the comparison "session_id = NULL" matches no row, so the result is
    // null.
    if (sessionId == null) {
      _statement.b1(_argIndex);
    } else {
      _statement.w0(_argIndex, sessionId);
    }
    __db.d();
    final Cursor _cursor = c7.c_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c7.b_2.e(_cursor, "_id");
      final int _cursorIndexOfUid = c7.b_2.e(_cursor, "uid");
      final int _cursorIndexOfChatId = c7.b_2.e(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = c7.b_2.e(_cursor, "session_id");
      final int _cursorIndexOfBody = c7.b_2.e(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = c7.b_2.e(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = c7.b_2.e(_cursor, "status");
      final int _cursorIndexOfDeleted = c7.b_2.e(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = c7.b_2.e(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = c7.b_2.e(_cursor, "from_user");
      final int _cursorIndexOfType = c7.b_2.e(_cursor, "type");
      final int _cursorIndexOfMessageInfo = c7.b_2.e(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = c7.b_2.e(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = c7.b_2.e(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = c7.b_2.e(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = c7.b_2.e(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = c7.b_2.e(_cursor, "subtype");
      final int _cursorIndexOfMentioned = c7.b_2.e(_cursor, "mentioned");
      final int _cursorIndexOfFileName = c7.b_2.e(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = c7.b_2.e(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = c7.b_2.e(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = c7.b_2.e(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = c7.b_2.e(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = c7.b_2.e(_cursor, "is_thread_root");
      final Message _result;
      if (_cursor.moveToFirst()) {
        _result = new Message();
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
        _result.isOutgoing = _tmp != 0;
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
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _result.localFilePath = null;
        } else {
          _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        _result.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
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
        _result.isThreadRoot = _tmp_4 != 0;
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
   * Passes the message to the adapter's h() inside the e()/E()/i() sequence and returns the int it
   * reports.
   */
  @Override
  public int deleteMessage(final Message message) {
    // The total starts at 0, so it holds exactly what h() returns. If h() throws, E() is skipped
    // and i() still runs.
    int _total = 0;
    __db.d();
    __db.e();
    try {
      _total += deletionAdapter.h(message);
      __db.E();
      return _total;
    } finally {
      __db.i();
    }
  }
}
