package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import app.util.ChatMessageReaction.ReactionType;
import java.util.ArrayList;
import java.util.List;
import room.RoomSQLiteQuery;
import room.SharedSQLiteStatement;
import roomutil.CursorUtil;
import roomutil.DBUtil;
import roomutil.StringUtil;
import sqlite.SupportSQLiteStatement;

// Room DAO implementation for the message table.
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl extends ChatMessageDao {
  // All queries and writes go through this database. Blocking calls first assert that no
  // suspending transaction is active.
  private final RoomDatabase __db;

  // Each shared statement is compiled once and reused. It is acquired before binding and released
  // in a finally block after execution.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfSetMyReactionByUid;

  private final SharedSQLiteStatement __preparedStmtOfAddReactionCountByUid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMessageUidStatement;

  private final SharedSQLiteStatement __preparedStmtOfSetThreadIdByUid;

  private final SharedSQLiteStatement __preparedStmtOfClearThreadIdByUid;

  private final SharedSQLiteStatement __preparedStmtOfClearStatement;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatement;

  private final SharedSQLiteStatement __preparedStmtOfClearAllExceptLatestForStatement;

  // Loads the messages whose _id is in ids, skipping those marked 'failed'. There is no ORDER BY,
  // so the result order need not follow ids, and duplicate ids do not produce duplicate rows.
  @Override
  public List<ChatMessage2> getMessagesByIds(final long[] ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Rows whose status is NULL are also dropped, because "status <> 'failed'" is NULL rather than
    // true for them. So the result can hold fewer rows than ids has entries, even when every id
    // exists.
    _stringBuilder.append("SELECT * FROM message WHERE status <> 'failed' ");
    _stringBuilder.append(" AND _id IN (");
    // One "?" is emitted per id. For ids {5, 9, 12} the SQL ends "_id IN (?,?,?)" and the three
    // values bind to parameters 1 to 3. An empty array yields "IN ()", which SQLite accepts and
    // which matches nothing. Very large arrays can exceed SQLite's host-parameter limit.
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders appended above, or binding runs
    // past the acquired slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Blocking queries must not run inside a suspending transaction; Room throws here if they do.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws if the
      // table lacks any of these columns, so a schema change must keep every name listed here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfIsMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      // Pre-sizing to the row count avoids regrowth while the list fills.
      final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMessage2 _item_1;
        _item_1 = new ChatMessage2();
        _item_1.id = _cursor.getLong(_cursorIndexOfId);
        // Nullable text columns are checked with isNull first, so a SQL NULL becomes a Java null
        // rather than whatever getString would return.
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item_1.uid = null;
        } else {
          _item_1.uid = _cursor.getString(_cursorIndexOfUid);
        }
        _item_1.chatId = _cursor.getLong(_cursorIndexOfChatId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item_1.sessionId = null;
        } else {
          _item_1.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _item_1.body = null;
        } else {
          _item_1.body = _cursor.getString(_cursorIndexOfBody);
        }
        final int _tmp;
        // Booleans are stored as integers. Any nonzero value reads as true, not only 1.
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _item_1.isOutgoing = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item_1.status = null;
        } else {
          _item_1.status = _cursor.getString(_cursorIndexOfStatus);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item_1.deleted = _tmp_1 != 0;
        _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _item_1.fromUser = null;
        } else {
          _item_1.fromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item_1.type = null;
        } else {
          _item_1.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
          _item_1.messageInfo = null;
        } else {
          _item_1.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _item_1.localFilePath = null;
        } else {
          _item_1.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        // file_transfer is read as a plain int without a NULL check. The getSendingMessages filter
        // compares this same column against 0.
        _item_1.fileTransferState = _cursor.getInt(_cursorIndexOfFileTransferState);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
        _item_1.dirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _item_1.replyMessageId = null;
        } else {
          _item_1.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _item_1.subtype = null;
        } else {
          _item_1.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsMentioned);
        _item_1.isMentioned = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_1.fileName = null;
        } else {
          _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item_1.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _item_1.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _item_1.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _item_1.threadId = null;
        } else {
          _item_1.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
        _item_1.isThreadRoot = _tmp_4 != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Writes messageInfo into the row(s) matched by uid and returns how many rows changed, which is
  // 0 when nothing matched. The shared statement is named DeleteAll, but it is bound here as
  // (messageInfo, uid). Its SQL must take exactly those two parameters in that order.
  @Override
  public int updateMessageInfo(final String uid, final String messageInfo) {
    __db.assertNotSuspendingTransaction();
    // SharedSQLiteStatement hands out one reusable compiled statement. Every acquire must be
    // paired with the release in the finally block, or later callers compile a fresh statement
    // each time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // Parameters are 1-based and positional. A null argument is bound as SQL NULL rather than
    // skipped, so the indexes never shift.
    if (messageInfo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageInfo);
    }
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    // The update runs in its own transaction. A throw from executeUpdateDelete skips
    // setTransactionSuccessful, so endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns 'scheduled' messages that have a body, oldest timestamp first. Messages with equal
  // timestamps come back in no guaranteed order.
  @Override
  public List<ChatMessage2> getScheduledMessages() {
    // The body IS NOT NULL filter means a scheduled row without text is never returned here,
    // whatever its status.
    final String _sql = "SELECT *FROM message WHERE status = 'scheduled' AND body IS NOT NULL ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfIsMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMessage2 _item;
        _item = new ChatMessage2();
        _item.id = _cursor.getLong(_cursorIndexOfId);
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
        _item.isOutgoing = _tmp != 0;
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
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _item.localFilePath = null;
        } else {
          _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        _item.fileTransferState = _cursor.getInt(_cursorIndexOfFileTransferState);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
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
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsMentioned);
        _item.isMentioned = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.fileName = null;
        } else {
          _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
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
        _item.isThreadRoot = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Binds hasReaction as the first parameter and uid as the second on the SetMyReactionByUid
  // statement. The SQL behind that statement must expect them in this order. The changed-row count
  // is discarded, so an unmatched uid passes silently.
  @Override
  public void updateMessageStatus(final int hasReaction, final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMyReactionByUid.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, hasReaction);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    // The write is committed only if executeUpdateDelete returns without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetMyReactionByUid.release(_stmt);
    }
  }

  // Returns outgoing-queue rows: status 'sending', file_transfer equal to 0, and a non-null body,
  // ordered oldest first. Rows with any other file_transfer value are left out, even while still
  // 'sending'.
  @Override
  public List<ChatMessage2> getSendingMessages() {
    final String _sql = "SELECT *FROM message WHERE status = 'sending' AND file_transfer = 0 AND body IS NOT NULL ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfIsMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMessage2 _item;
        _item = new ChatMessage2();
        _item.id = _cursor.getLong(_cursorIndexOfId);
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
        _item.isOutgoing = _tmp != 0;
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
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _item.localFilePath = null;
        } else {
          _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        _item.fileTransferState = _cursor.getInt(_cursorIndexOfFileTransferState);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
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
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsMentioned);
        _item.isMentioned = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.fileName = null;
        } else {
          _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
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
        _item.isThreadRoot = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every message of type 'file' in no set order. Failed and deleted rows are included,
  // since only type is filtered.
  @Override
  public List<ChatMessage2> getFileMessages() {
    final String _sql = "SELECT * FROM message WHERE type = 'file'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfIsMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMessage2 _item;
        _item = new ChatMessage2();
        _item.id = _cursor.getLong(_cursorIndexOfId);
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
        _item.isOutgoing = _tmp != 0;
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
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _item.localFilePath = null;
        } else {
          _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        _item.fileTransferState = _cursor.getInt(_cursorIndexOfFileTransferState);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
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
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsMentioned);
        _item.isMentioned = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.fileName = null;
        } else {
          _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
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
        _item.isThreadRoot = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the inherited multi-step update inside one transaction, so its writes commit together or
  // not at all. If super throws, setTransactionSuccessful is skipped and endTransaction rolls
  // everything back. Statements that super runs in their own transactions nest inside this one.
  @Override
  public void updateMessageData(final int fileTransferState, final ReactionType reactionType,
      final String uid) {
    // Unlike the single-statement methods, this wrapper makes no assertNotSuspendingTransaction
    // call before opening its transaction.
    __db.beginTransaction();
    try {
      super.updateMessageData(fileTransferState, reactionType, uid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Counts messages in chatId whose timestamp is strictly below sentAt. With timestamps 100, 200
  // and 300 and sentAt 200, the result is 1, because the message at exactly sentAt is excluded.
  // Messages with equal timestamps are therefore never counted as before each other.
  @Override
  public int countMessagesBefore(final long chatId, final long sentAt) {
    final String _sql = "SELECT COUNT(*) FROM message WHERE chat_id = ? AND timestamp < ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sentAt);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row. The 0 fallback only matters if the cursor comes back
      // empty.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same transactional wrapper as updateMessageData. Every write the inherited updateMessageRecord
  // makes is committed only if it returns normally. An exception rolls all of them back.
  @Override
  public void updateMessageRecord(final int hasReaction, final ReactionType reactionType,
      final String uid) {
    __db.beginTransaction();
    try {
      super.updateMessageRecord(hasReaction, reactionType, uid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Counts messages in the thread keyed by rootUid that are strictly older than sentAt. A null
  // rootUid binds NULL, and "thread_id = NULL" is never true in SQL, so the result is then 0
  // rather than a count of unthreaded messages.
  @Override
  public int countThreadMessagesBefore(final String rootUid, final long sentAt) {
    final String _sql = "SELECT COUNT(*) FROM message WHERE thread_id = ? AND timestamp < ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (rootUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rootUid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sentAt);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the messages among ids that exist and are not 'failed'. It builds its IN list exactly
  // as getMessagesByIds does, so an empty array gives 0.
  @Override
  public int countMessagesByIds(final long[] ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // A NULL status also fails this test, so such rows are not counted. Duplicate ids count once,
    // since IN matches each row at most once. For ids {3, 3, 7} with row 7 marked 'failed', the
    // result is 1.
    _stringBuilder.append("SELECT COUNT(*) FROM message WHERE status <> 'failed' ");
    _stringBuilder.append(" AND _id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The number of bound arguments must match the "?" count appended above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
