package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.thread.ThreadWithRelations;

import java.util.ArrayList;
import java.util.List;

// Room data access object for the message table.
public final class MessageDaoImpl extends ChatMessageDao {
  /**
   * Each shared statement below is compiled once and reused across calls. Every use must sit
   * between an acquire and a matching release on the same statement.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatMessage2> __insertAdapterOfChatMessage;

  private final EntityInsertionAdapter<ChatMessage2> __insertAdapterOfChatMessage_1;

  private final EntityDeletionOrUpdateAdapter<ChatMessage2> __deletionAdapterOfChatMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllInThread;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid_2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMessageId;

  private final SharedSQLiteStatement __preparedStmtOfClearContentByUid;

  private final SharedSQLiteStatement __preparedStmtOfCountUnreadForUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUidStmt;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDirty;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFromUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSubtype;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMentioned;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReactionCount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRange;

  private final SharedSQLiteStatement __preparedStmtOfClearThread;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByChat;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySession;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  private final SharedSQLiteStatement __preparedStmtOfClearThread_1;

  private final SharedSQLiteStatement __preparedStmtOfSelectLatestIncoming;

  private final SharedSQLiteStatement __preparedStmtOfAddReactionCountByUid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMessageUid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllInSession;

  private final SharedSQLiteStatement __preparedStmtOfCountSending;

  @Override
  public int countSendingByIds(final long[] messageIds) {
    // An IN list cannot take a bound array, so one placeholder is appended per id. For example,
    // {4, 9} gives "... AND _id IN (?,?)" with 4 bound to index 1 and 9 to index 2.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM message WHERE status = 'sending' ");
    _stringBuilder.append(" AND _id IN (");
    final int _inputSize = messageIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters come before the list, so the argument count equals the array length. An
    // empty array leaves "IN ()", which SQLite treats as matching nothing, so the count is 0. An
    // array longer than SQLite's bound-parameter limit fails when the statement is prepared.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Indexes are 1-based and follow array order, so duplicate ids just bind the same value twice.
    for (long _item : messageIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Room throws here if the calling thread is inside a suspending transaction, so blocking
    // queries cannot run in that context.
    __db.assertNotSuspendingTransaction();
    // Passing false leaves the cursor as returned and does not copy it into memory. Passing null
    // means the query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY always returns exactly one row, so this branch is always taken.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen in finally, so both run on every exit
      // path. The release returns the query object to Room's pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int hasNewerInSession(final String sessionId, final long timestamp) {
    final String _sql = "SELECT 1 "
        + " FROM message WHERE thread_id IS NULL AND session_id = ? AND timestamp > ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int hasNewerInThread(final String threadUid, final long timestamp) {
    final String _sql = "SELECT 1 "
        + " FROM message WHERE thread_id = ? AND timestamp > ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (threadUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadUid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int insertAll(final List<ChatMessage2> messages) {
    // Everything super.insertAll writes commits together. If it throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row it inserted.
    __db.beginTransaction();
    try {
      int _result = super.insertAll(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertMessage(final ChatMessage2 message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertAdapterOfChatMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrReplaceMessage(final ChatMessage2 message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The only difference from insertMessage is that this uses the second insertion adapter.
      long _result = __insertAdapterOfChatMessage_1.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void deleteRange(final long chatId, final long beforeTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRange.acquire();
    int _argIndex = 1;
    // Bindings follow placeholder order: chatId goes to 1 and beforeTimestamp to 2.
    _stmt.bindLong(_argIndex, chatId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, beforeTimestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRange.release(_stmt);
    }
  }

  @Override
  protected void deleteSession(final String sessionId, final long beforeTimestamp) {
    __db.assertNotSuspendingTransaction();
    // Uses the same shared statement as deleteSessionBefore, so both methods run identical SQL
    // with the same two bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearThread.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, beforeTimestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearThread.release(_stmt);
    }
  }

  @Override
  public void updateStatus(final int reactionCount, final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddReactionCountByUid.acquire();
    int _argIndex = 1;
    // The count fills placeholder 1 and the uid fills placeholder 2. Swapping them would put each
    // value into the wrong part of the statement. A null uid binds NULL.
    _stmt.bindLong(_argIndex, reactionCount);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddReactionCountByUid.release(_stmt);
    }
  }

  @Override
  protected void deleteSessionBefore(final String sessionId, final long beforeTimestamp) {
    __db.assertNotSuspendingTransaction();
    // Uses the same shared statement as deleteSession. The session goes to placeholder 1 and the
    // timestamp to 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearThread.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, beforeTimestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearThread.release(_stmt);
    }
  }

  @Override
  public void deleteByUid(final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMessageUid.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMessageUid.release(_stmt);
    }
  }

  @Override
  public int deleteByMessageId(final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMessageId.acquire();
    int _argIndex = 1;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 when no row had that message id.
      int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMessageId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearThread_1.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearThread_1.release(_stmt);
    }
  }

  @Override
  public int deleteByThreadId(final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearContentByUid.acquire();
    int _argIndex = 1;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows affected, which lets callers tell whether the thread had any
      // rows.
      int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearContentByUid.release(_stmt);
    }
  }

  @Override
  public void markDeleted(final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll_1.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll_1.release(_stmt);
    }
  }

  @Override
  public long getFirstTimestampInChat(final long chatId) {
    final String _sql = "SELECT timestamp FROM message WHERE chat_id = ? "
        + " ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteChat(final long chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChat.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, chatId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByChat.release(_stmt);
    }
  }

  @Override
  public long getFirstTimestampInThread(final String threadId) {
    final String _sql = "SELECT timestamp FROM message WHERE thread_id = ? "
        + " ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteBySessionId(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySession.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySession.release(_stmt);
    }
  }

  @Override
  public int updateReplyCount(final String uid, final long reactionCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSelectLatestIncoming.acquire();
    int _argIndex = 1;
    // The count fills placeholder 1 and the uid fills placeholder 2, the reverse of the parameter
    // order in this method's signature.
    _stmt.bindLong(_argIndex, reactionCount);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows changed. A 0 here means no row matched the uid.
      int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSelectLatestIncoming.release(_stmt);
    }
  }

  @Override
  public void deleteAllInThread(final String threadId) {
    __db.assertNotSuspendingTransaction();
    // A null threadId binds NULL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllInSession.acquire();
    int _argIndex = 1;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllInSession.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, ChatMessage2> getFileMessagesInSession(final String sessionId) {
    // thread_id IS NULL keeps thread replies out of the result. Rows flagged deleted and rows with
    // status 'failed' are excluded, and the newest appear first.
    final String _sql = "SELECT * FROM message WHERE thread_id IS NULL AND session_id = ? AND type = 'file' AND deleted = 0 "
        + " AND status != 'failed' ORDER BY timestamp DESC";
    // The statement is bound once here and shared by every data source this factory creates. Each
    // refresh after invalidation therefore reruns the same session argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    return new DataSource.Factory<Integer, ChatMessage2>() {
      @Override
      public LimitOffsetDataSource<ChatMessage2> create() {
        // Passing false means no transaction is needed, because every column comes from message
        // alone. Only changes to message invalidate this source.
        return new LimitOffsetDataSource<ChatMessage2>(MessageDaoImpl.getDatabase(MessageDaoImpl.this), _statement, false, true, "message") {
          @Override
          protected List<ChatMessage2> convertRows(final Cursor cursor) {
            // Columns are resolved by name, so their position in SELECT * does not matter. A
            // missing column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
            final int _cursorIndexOfOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "message_info");
            final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(cursor, "is_thread_root");
            // The list is sized to the cursor's row count, so filling one page does not trigger
            // regrowth.
            final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatMessage2 _item;
              _item = new ChatMessage2();
              // Non-null primitive fields are read directly. Only nullable text columns go through
              // the isNull check.
              _item.a = cursor.getLong(_cursorIndexOfId);
              if (cursor.isNull(_cursorIndexOfUid)) {
                _item.b = null;
              } else {
                _item.b = cursor.getString(_cursorIndexOfUid);
              }
              _item.c = cursor.getLong(_cursorIndexOfChatId);
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _item.d = null;
              } else {
                _item.d = cursor.getString(_cursorIndexOfSessionId);
              }
              if (cursor.isNull(_cursorIndexOfBody)) {
                _item.e = null;
              } else {
                _item.e = cursor.getString(_cursorIndexOfBody);
              }
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfOutgoing);
              // Boolean columns are stored as integers, and any non-zero value reads as true.
              _item.f = _tmp != 0;
              if (cursor.isNull(_cursorIndexOfStatus)) {
                _item.g = null;
              } else {
                _item.g = cursor.getString(_cursorIndexOfStatus);
              }
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfDeleted);
              _item.h = _tmp_1 != 0;
              _item.i = cursor.getLong(_cursorIndexOfTimestamp);
              if (cursor.isNull(_cursorIndexOfFromUser)) {
                _item.j = null;
              } else {
                _item.j = cursor.getString(_cursorIndexOfFromUser);
              }
              if (cursor.isNull(_cursorIndexOfType)) {
                _item.k = null;
              } else {
                _item.k = cursor.getString(_cursorIndexOfType);
              }
              if (cursor.isNull(_cursorIndexOfMessageInfo)) {
                _item.l = null;
              } else {
                _item.l = cursor.getString(_cursorIndexOfMessageInfo);
              }
              if (cursor.isNull(_cursorIndexOfLocalfPath)) {
                _item.m = null;
              } else {
                _item.m = cursor.getString(_cursorIndexOfLocalfPath);
              }
              _item.n = cursor.getInt(_cursorIndexOfFileTransfer);
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsDirty);
              _item.o = _tmp_2 != 0;
              if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                _item.p = null;
              } else {
                _item.p = cursor.getString(_cursorIndexOfReplyMessageId);
              }
              if (cursor.isNull(_cursorIndexOfSubtype)) {
                _item.q = null;
              } else {
                _item.q = cursor.getString(_cursorIndexOfSubtype);
              }
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfMentioned);
              _item.r = _tmp_3 != 0;
              if (cursor.isNull(_cursorIndexOfFileName)) {
                _item.s = null;
              } else {
                _item.s = cursor.getString(_cursorIndexOfFileName);
              }
              _item.t = cursor.getInt(_cursorIndexOfReactionCount);
              _item.u = cursor.getInt(_cursorIndexOfLastReaction);
              _item.v = cursor.getInt(_cursorIndexOfMyReaction);
              if (cursor.isNull(_cursorIndexOfThreadId)) {
                _item.w = null;
              } else {
                _item.w = cursor.getString(_cursorIndexOfThreadId);
              }
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsThreadRoot);
              _item.x = _tmp_4 != 0;
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ChatMessageAndExtension> getMessagesByChat(final long chatId) {
    // The second sort key, _id ASC, breaks ties between equal timestamps. LIMIT/OFFSET paging
    // needs a fixed order, or a row could be repeated on two pages or skipped.
    final String _sql = "SELECT *"
        + "FROM message WHERE chat_id = ? ORDER BY timestamp ASC, _id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    return new DataSource.Factory<Integer, ChatMessageAndExtension>() {
      @Override
      public LimitOffsetDataSource<ChatMessageAndExtension> create() {
        // Passing true as the third argument runs the count and page queries inside a transaction.
        // This keeps the relation lookups in convertRows consistent with the page they decorate. A
        // change to any of the three listed tables (extensions, message, thread_with_relations)
        // invalidates the source, and the factory then creates a new one.
        return new LimitOffsetDataSource<ChatMessageAndExtension>(MessageDaoImpl.getDatabase(MessageDaoImpl.this), _statement, true, true, "extensions","message","thread_with_relations") {
          @Override
          protected List<ChatMessageAndExtension> convertRows(final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
            final int _cursorIndexOfOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "message_info");
            final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(cursor, "is_thread_root");
            // One map per relation, keyed by the column value that links to it. The three maps are
            // filled in the first pass and read in the second.
            final androidx.collection.ArrayMap<java.lang.String, com.zenvavan.glocomgo.roomdb.Extension> _collectionExtensions = new androidx.collection.ArrayMap<java.lang.String, com.zenvavan.glocomgo.roomdb.Extension>();
            final androidx.collection.ArrayMap<java.lang.String, ChatMessage2> _collectionRepliedMessage = new androidx.collection.ArrayMap<java.lang.String, ChatMessage2>();
            final androidx.collection.ArrayMap<java.lang.String, ThreadWithRelations> _collectionThread = new androidx.collection.ArrayMap<java.lang.String, ThreadWithRelations>();
            // First pass: collect the keys of the related rows.
            while (cursor.moveToNext()) {
              final java.lang.String _tmpKey;
              if (cursor.isNull(_cursorIndexOfFromUser)) {
                _tmpKey = null;
              } else {
                _tmpKey = cursor.getString(_cursorIndexOfFromUser);
              }
              if (_tmpKey != null) {
                // Keys go in with null values so that repeated keys collapse into one entry. The
                // fill calls below then load each related table once for the whole page, not once
                // per row.
                _collectionExtensions.put(_tmpKey, null);
              }
              final java.lang.String _tmpKey_1;
              if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = cursor.getString(_cursorIndexOfReplyMessageId);
              }
              if (_tmpKey_1 != null) {
                _collectionRepliedMessage.put(_tmpKey_1, null);
              }
              final java.lang.String _tmpKey_2;
              if (cursor.isNull(_cursorIndexOfUid)) {
                _tmpKey_2 = null;
              } else {
                _tmpKey_2 = cursor.getString(_cursorIndexOfUid);
              }
              if (_tmpKey_2 != null) {
                // Threads are matched by the message's own uid, not by thread_id. A row with a
                // null uid gets no thread.
                _collectionThread.put(_tmpKey_2, null);
              }
            }
            // Rewinds to before the first row so the second loop's moveToNext starts again at row
            // 0. Without this the cursor is already exhausted from the first pass, and the page
            // comes back empty.
            cursor.moveToPosition(-1);
            // Related rows are loaded only after every key on the page has been collected. Each
            // call is handed only its own map.
            MessageDaoImpl.fillExtensionsFrom(MessageDaoImpl.this, _collectionExtensions);
            MessageDaoImpl.fillMessagesFrom(MessageDaoImpl.this, _collectionRepliedMessage);
            MessageDaoImpl.fillThreadsFrom(MessageDaoImpl.this, _collectionThread);
            // The second pass builds one result per cursor row, in the query's order.
            final List<ChatMessageAndExtension> _result = new ArrayList<ChatMessageAndExtension>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ChatMessageAndExtension _item;
              final ChatMessage2 _tmpMessage;
              // The embedded message is set to null only when every message column is NULL. Any
              // single non-null column builds an object.
              if (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfChatId) && cursor.isNull(_cursorIndexOfSessionId) && cursor.isNull(_cursorIndexOfBody) && cursor.isNull(_cursorIndexOfOutgoing) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfTimestamp) && cursor.isNull(_cursorIndexOfFromUser) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfMessageInfo) && cursor.isNull(_cursorIndexOfLocalfPath) && cursor.isNull(_cursorIndexOfFileTransfer) && cursor.isNull(_cursorIndexOfIsDirty) && cursor.isNull(_cursorIndexOfReplyMessageId) && cursor.isNull(_cursorIndexOfSubtype) && cursor.isNull(_cursorIndexOfMentioned) && cursor.isNull(_cursorIndexOfFileName) && cursor.isNull(_cursorIndexOfReactionCount) && cursor.isNull(_cursorIndexOfLastReaction) && cursor.isNull(_cursorIndexOfMyReaction) && cursor.isNull(_cursorIndexOfThreadId) && cursor.isNull(_cursorIndexOfIsThreadRoot)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = new ChatMessage2();
                _tmpMessage.a = cursor.getLong(_cursorIndexOfId);
                if (cursor.isNull(_cursorIndexOfUid)) {
                  _tmpMessage.b = null;
                } else {
                  _tmpMessage.b = cursor.getString(_cursorIndexOfUid);
                }
                _tmpMessage.c = cursor.getLong(_cursorIndexOfChatId);
                if (cursor.isNull(_cursorIndexOfSessionId)) {
                  _tmpMessage.d = null;
                } else {
                  _tmpMessage.d = cursor.getString(_cursorIndexOfSessionId);
                }
                if (cursor.isNull(_cursorIndexOfBody)) {
                  _tmpMessage.e = null;
                } else {
                  _tmpMessage.e = cursor.getString(_cursorIndexOfBody);
                }
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfOutgoing);
                _tmpMessage.f = _tmp != 0;
                if (cursor.isNull(_cursorIndexOfStatus)) {
                  _tmpMessage.g = null;
                } else {
                  _tmpMessage.g = cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfDeleted);
                _tmpMessage.h = _tmp_1 != 0;
                _tmpMessage.i = cursor.getLong(_cursorIndexOfTimestamp);
                if (cursor.isNull(_cursorIndexOfFromUser)) {
                  _tmpMessage.j = null;
                } else {
                  _tmpMessage.j = cursor.getString(_cursorIndexOfFromUser);
                }
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmpMessage.k = null;
                } else {
                  _tmpMessage.k = cursor.getString(_cursorIndexOfType);
                }
                if (cursor.isNull(_cursorIndexOfMessageInfo)) {
                  _tmpMessage.l = null;
                } else {
                  _tmpMessage.l = cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (cursor.isNull(_cursorIndexOfLocalfPath)) {
                  _tmpMessage.m = null;
                } else {
                  _tmpMessage.m = cursor.getString(_cursorIndexOfLocalfPath);
                }
                _tmpMessage.n = cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfIsDirty);
                _tmpMessage.o = _tmp_2 != 0;
                if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                  _tmpMessage.p = null;
                } else {
                  _tmpMessage.p = cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (cursor.isNull(_cursorIndexOfSubtype)) {
                  _tmpMessage.q = null;
                } else {
                  _tmpMessage.q = cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfMentioned);
                _tmpMessage.r = _tmp_3 != 0;
                if (cursor.isNull(_cursorIndexOfFileName)) {
                  _tmpMessage.s = null;
                } else {
                  _tmpMessage.s = cursor.getString(_cursorIndexOfFileName);
                }
                _tmpMessage.t = cursor.getInt(_cursorIndexOfReactionCount);
                _tmpMessage.u = cursor.getInt(_cursorIndexOfLastReaction);
                _tmpMessage.v = cursor.getInt(_cursorIndexOfMyReaction);
                if (cursor.isNull(_cursorIndexOfThreadId)) {
                  _tmpMessage.w = null;
                } else {
                  _tmpMessage.w = cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfIsThreadRoot);
                _tmpMessage.x = _tmp_4 != 0;
              }
              final Extension _extensionTmpExtension;
              final java.lang.String _tmpKey_3;
              if (cursor.isNull(_cursorIndexOfFromUser)) {
                _tmpKey_3 = null;
              } else {
                _tmpKey_3 = cursor.getString(_cursorIndexOfFromUser);
              }
              // A null from_user skips the lookup. ArrayMap.get also yields null for a key that
              // holds no loaded value.
              if (_tmpKey_3 != null) {
                _extensionTmpExtension = _collectionExtensions.get(_tmpKey_3);
              } else {
                _extensionTmpExtension = null;
              }
              final ChatMessage2 _repliedmessageTmpRepliedMessage;
              final java.lang.String _tmpKey_4;
              if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                _tmpKey_4 = null;
              } else {
                _tmpKey_4 = cursor.getString(_cursorIndexOfReplyMessageId);
              }
              // A null reply_message_id means no replied message is attached.
              if (_tmpKey_4 != null) {
                _repliedmessageTmpRepliedMessage = _collectionRepliedMessage.get(_tmpKey_4);
              } else {
                _repliedmessageTmpRepliedMessage = null;
              }
              final ThreadWithRelations _threadTmpThread;
              final java.lang.String _tmpKey_5;
              if (cursor.isNull(_cursorIndexOfUid)) {
                _tmpKey_5 = null;
              } else {
                _tmpKey_5 = cursor.getString(_cursorIndexOfUid);
              }
              // A null uid means no thread is attached.
              if (_tmpKey_5 != null) {
                _threadTmpThread = _collectionThread.get(_tmpKey_5);
              } else {
                _threadTmpThread = null;
              }
              // Each result bundles the message, the sender's extension, the replied message and
              // the thread. Any of these may be null.
              _item = new ChatMessageAndExtension();
              _item.a = _tmpMessage;
              _item.b = _extensionTmpExtension;
              _item.c = _repliedmessageTmpRepliedMessage;
              _item.d = _threadTmpThread;
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

}
