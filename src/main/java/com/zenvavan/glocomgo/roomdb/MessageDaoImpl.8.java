package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import java.util.List;
import room.RoomSQLiteQuery;
import room.SharedSQLiteStatement;
import roomutil.CursorUtil;
import roomutil.DBUtil;
import roomutil.StringUtil;
import sqlite.SupportSQLiteStatement;

/**
 * Message lookup queries (first non-dirty and first unseen incoming message of a chat or thread)
 * and the statements that update, delete or mark messages as delivered.
 */
public final class MessageDaoImpl extends MessageDao {
  /**
   * Every query and write below runs on this database. Writes open and close their own transaction
   * on it.
   */
  private final RoomDatabase __db;

  /**
   * Shared statements are acquired for a single call and released in that call's finally block, so
   * their compiled SQL is reused between calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSubtype;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMentioned;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReactionCount;

  private final SharedSQLiteStatement __preparedStmtOfClearThread;

  private final SharedSQLiteStatement __preparedStmtOfMarkDeliveredByChatUpTo;

  private final SharedSQLiteStatement __preparedStmtOfMarkDeletedUpTo;

  private final SharedSQLiteStatement __preparedStmtOfLocalFilePath;

  @Override
  public ChatMessage2 findFirstNotDirtyByChatId(final long chatId) {
    // Returns the oldest message of the chat whose is_dirty is 0. Example: rows at 100 (dirty),
    // 200 and 300 return the row at 200. When several rows share the earliest timestamp, SQL does
    // not fix which one is returned.
    final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_dirty = 0 ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    // This is Room's check that a blocking call is not made while a suspending (coroutine)
    // transaction is open on this database.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // All column indices are looked up before moveToFirst. A column missing from the table
      // therefore throws even when no row matches.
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
      final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage2 _result;
      // Only the first row is read, and LIMIT 1 guarantees there is no other. No match returns
      // null, so callers must check for it.
      if (_cursor.moveToFirst()) {
        final ChatMessage2 _tmpEntity;
        _tmpEntity = new ChatMessage2();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmpEntity.id = _tmpId;
        final String _tmpUid;
        // Nullable text columns keep SQL NULL as Java null instead of turning it into an empty
        // string.
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _tmpEntity.uid = _tmpUid;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        _tmpEntity.chatId = _tmpChatId;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _tmpEntity.sessionId = _tmpSessionId;
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _tmpEntity.body = _tmpBody;
        final boolean _tmpIsOutgoing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        // Flags are stored as integers. Any nonzero value reads as true, not only 1.
        _tmpIsOutgoing = _tmp != 0;
        _tmpEntity.isOutgoing = _tmpIsOutgoing;
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpEntity.status = _tmpStatus;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _tmpEntity.deleted = _tmpDeleted;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpEntity.timestamp = _tmpTimestamp;
        final String _tmpFromUser;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmpFromUser = null;
        } else {
          _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpEntity.fromUser = _tmpFromUser;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _tmpEntity.type = _tmpType;
        final String _tmpMessageInfo;
        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
          _tmpMessageInfo = null;
        } else {
          _tmpMessageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        }
        _tmpEntity.messageInfo = _tmpMessageInfo;
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
        }
        _tmpEntity.localFilePath = _tmpLocalFilePath;
        final int _tmpFileTransfer;
        // Integer columns are read without a NULL check, so a NULL in the table is not told apart
        // from the value getInt returns for it.
        _tmpFileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        _tmpEntity.fileTransfer = _tmpFileTransfer;
        final boolean _tmpIsDirty;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _tmpIsDirty = _tmp_2 != 0;
        _tmpEntity.isDirty = _tmpIsDirty;
        final String _tmpReplyMessageId;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _tmpReplyMessageId = null;
        } else {
          _tmpReplyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        _tmpEntity.replyMessageId = _tmpReplyMessageId;
        final String _tmpSubtype;
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _tmpSubtype = null;
        } else {
          _tmpSubtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _tmpEntity.subtype = _tmpSubtype;
        final boolean _tmpMentioned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
        _tmpMentioned = _tmp_3 != 0;
        _tmpEntity.mentioned = _tmpMentioned;
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _tmpEntity.fileName = _tmpFileName;
        final int _tmpReactionCount;
        _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _tmpEntity.reactionCount = _tmpReactionCount;
        final int _tmpLastReaction;
        _tmpLastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _tmpEntity.lastReaction = _tmpLastReaction;
        final int _tmpMyReaction;
        _tmpMyReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        _tmpEntity.myReaction = _tmpMyReaction;
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _tmpEntity.threadId = _tmpThreadId;
        final boolean _tmpIsThreadRoot;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
        _tmpIsThreadRoot = _tmp_4 != 0;
        _tmpEntity.isThreadRoot = _tmpIsThreadRoot;
        _result = _tmpEntity;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before its query is released, and both run in finally so they also
      // happen when mapping a row throws.
      _cursor.close();
      // Releasing hands the query object back for reuse, so it must not be touched after this
      // line.
      _statement.release();
    }
  }

  @Override
  public int deleteByUid4(final String uid) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
    // A null uid is bound as SQL NULL instead of being rejected.
    if (uid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, uid);
    }
    // The write runs in its own transaction. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    this.__db.beginTransaction();
    try {
      // Returns the number of rows deleted. 0 means no row matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The shared statement is released in finally, even after a failed update, so a later call
      // can acquire it again.
      __preparedStmtOfDeleteByUid.release(_stmt);
    }
  }

  @Override
  public ChatMessage2 findFirstNotDirtyByThreadId(final String threadId) {
    // Same rule as findFirstNotDirtyByChatId, keyed by thread_id instead of chat_id.
    final String _sql = "SELECT * FROM message WHERE thread_id = ? AND is_dirty = 0 ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null threadId is bound as NULL, and thread_id = NULL matches no row. The method then
    // returns null instead of finding messages that have no thread.
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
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
      final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage2 _result;
      if (_cursor.moveToFirst()) {
        final ChatMessage2 _tmpEntity;
        _tmpEntity = new ChatMessage2();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmpEntity.id = _tmpId;
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _tmpEntity.uid = _tmpUid;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        _tmpEntity.chatId = _tmpChatId;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _tmpEntity.sessionId = _tmpSessionId;
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _tmpEntity.body = _tmpBody;
        final boolean _tmpIsOutgoing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _tmpIsOutgoing = _tmp != 0;
        _tmpEntity.isOutgoing = _tmpIsOutgoing;
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpEntity.status = _tmpStatus;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _tmpEntity.deleted = _tmpDeleted;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpEntity.timestamp = _tmpTimestamp;
        final String _tmpFromUser;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmpFromUser = null;
        } else {
          _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpEntity.fromUser = _tmpFromUser;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _tmpEntity.type = _tmpType;
        final String _tmpMessageInfo;
        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
          _tmpMessageInfo = null;
        } else {
          _tmpMessageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        }
        _tmpEntity.messageInfo = _tmpMessageInfo;
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
        }
        _tmpEntity.localFilePath = _tmpLocalFilePath;
        final int _tmpFileTransfer;
        _tmpFileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        _tmpEntity.fileTransfer = _tmpFileTransfer;
        final boolean _tmpIsDirty;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _tmpIsDirty = _tmp_2 != 0;
        _tmpEntity.isDirty = _tmpIsDirty;
        final String _tmpReplyMessageId;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _tmpReplyMessageId = null;
        } else {
          _tmpReplyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        _tmpEntity.replyMessageId = _tmpReplyMessageId;
        final String _tmpSubtype;
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _tmpSubtype = null;
        } else {
          _tmpSubtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _tmpEntity.subtype = _tmpSubtype;
        final boolean _tmpMentioned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
        _tmpMentioned = _tmp_3 != 0;
        _tmpEntity.mentioned = _tmpMentioned;
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _tmpEntity.fileName = _tmpFileName;
        final int _tmpReactionCount;
        _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _tmpEntity.reactionCount = _tmpReactionCount;
        final int _tmpLastReaction;
        _tmpLastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _tmpEntity.lastReaction = _tmpLastReaction;
        final int _tmpMyReaction;
        _tmpMyReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        _tmpEntity.myReaction = _tmpMyReaction;
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _tmpEntity.threadId = _tmpThreadId;
        final boolean _tmpIsThreadRoot;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
        _tmpIsThreadRoot = _tmp_4 != 0;
        _tmpEntity.isThreadRoot = _tmpIsThreadRoot;
        _result = _tmpEntity;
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
  public int updateStatus(final String msgUid, final int subtype) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    // The int argument fills placeholder 1 and msgUid fills placeholder 2. This order must match
    // the placeholders in the shared statement's SQL.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, subtype);
    _argIndex = 2;
    // A null msgUid is bound as NULL instead of being rejected.
    if (msgUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgUid);
    }
    this.__db.beginTransaction();
    try {
      // Returns the number of rows updated. 0 means no row matched msgUid.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public ChatMessage2 findFirstUnseenIncomingByChatId(final long chatId) {
    // Picks the oldest incoming message that is not 'seen'. The status != 'seen' test also skips
    // rows with a NULL status, so such a row is never reported as unseen. Example: incoming rows
    // at 100 'seen', 120 NULL and 150 'delivered' return the row at 150.
    final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status != 'seen' ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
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
      final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage2 _result;
      if (_cursor.moveToFirst()) {
        final ChatMessage2 _tmpEntity;
        _tmpEntity = new ChatMessage2();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmpEntity.id = _tmpId;
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _tmpEntity.uid = _tmpUid;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        _tmpEntity.chatId = _tmpChatId;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _tmpEntity.sessionId = _tmpSessionId;
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _tmpEntity.body = _tmpBody;
        final boolean _tmpIsOutgoing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _tmpIsOutgoing = _tmp != 0;
        _tmpEntity.isOutgoing = _tmpIsOutgoing;
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpEntity.status = _tmpStatus;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _tmpEntity.deleted = _tmpDeleted;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpEntity.timestamp = _tmpTimestamp;
        final String _tmpFromUser;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmpFromUser = null;
        } else {
          _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpEntity.fromUser = _tmpFromUser;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _tmpEntity.type = _tmpType;
        final String _tmpMessageInfo;
        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
          _tmpMessageInfo = null;
        } else {
          _tmpMessageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        }
        _tmpEntity.messageInfo = _tmpMessageInfo;
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
        }
        _tmpEntity.localFilePath = _tmpLocalFilePath;
        final int _tmpFileTransfer;
        _tmpFileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        _tmpEntity.fileTransfer = _tmpFileTransfer;
        final boolean _tmpIsDirty;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _tmpIsDirty = _tmp_2 != 0;
        _tmpEntity.isDirty = _tmpIsDirty;
        final String _tmpReplyMessageId;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _tmpReplyMessageId = null;
        } else {
          _tmpReplyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        _tmpEntity.replyMessageId = _tmpReplyMessageId;
        final String _tmpSubtype;
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _tmpSubtype = null;
        } else {
          _tmpSubtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _tmpEntity.subtype = _tmpSubtype;
        final boolean _tmpMentioned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
        _tmpMentioned = _tmp_3 != 0;
        _tmpEntity.mentioned = _tmpMentioned;
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _tmpEntity.fileName = _tmpFileName;
        final int _tmpReactionCount;
        _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _tmpEntity.reactionCount = _tmpReactionCount;
        final int _tmpLastReaction;
        _tmpLastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _tmpEntity.lastReaction = _tmpLastReaction;
        final int _tmpMyReaction;
        _tmpMyReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        _tmpEntity.myReaction = _tmpMyReaction;
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _tmpEntity.threadId = _tmpThreadId;
        final boolean _tmpIsThreadRoot;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
        _tmpIsThreadRoot = _tmp_4 != 0;
        _tmpEntity.isThreadRoot = _tmpIsThreadRoot;
        _result = _tmpEntity;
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
  public int markReadUpTo(final long chatId, final long beforeTs) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeliveredByChatUpTo.acquire();
    // chatId fills placeholder 1 and beforeTs fills placeholder 2. Swapping them silently targets
    // the wrong rows, because both are longs.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, chatId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, beforeTs);
    this.__db.beginTransaction();
    try {
      // Returns how many rows the shared statement changed for this chat.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeliveredByChatUpTo.release(_stmt);
    }
  }

  @Override
  public ChatMessage2 findFirstUnseenIncomingByThreadId(final String threadId) {
    // Same rule as the chat lookup, scoped to a thread. Rows with a NULL status are skipped, and
    // outgoing rows are excluded by is_outgoing = 0.
    final String _sql = "SELECT * FROM message WHERE thread_id = ? AND is_outgoing = 0 AND status != 'seen' ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null threadId is bound as NULL. thread_id = NULL is never true in SQL, so a null argument
    // always yields null, even for rows whose thread_id is NULL.
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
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
      final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage2 _result;
      if (_cursor.moveToFirst()) {
        final ChatMessage2 _tmpEntity;
        _tmpEntity = new ChatMessage2();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmpEntity.id = _tmpId;
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _tmpEntity.uid = _tmpUid;
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
        _tmpEntity.chatId = _tmpChatId;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _tmpEntity.sessionId = _tmpSessionId;
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _tmpEntity.body = _tmpBody;
        final boolean _tmpIsOutgoing;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _tmpIsOutgoing = _tmp != 0;
        _tmpEntity.isOutgoing = _tmpIsOutgoing;
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpEntity.status = _tmpStatus;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _tmpEntity.deleted = _tmpDeleted;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpEntity.timestamp = _tmpTimestamp;
        final String _tmpFromUser;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmpFromUser = null;
        } else {
          _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        _tmpEntity.fromUser = _tmpFromUser;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _tmpEntity.type = _tmpType;
        final String _tmpMessageInfo;
        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
          _tmpMessageInfo = null;
        } else {
          _tmpMessageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        }
        _tmpEntity.messageInfo = _tmpMessageInfo;
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
        }
        _tmpEntity.localFilePath = _tmpLocalFilePath;
        final int _tmpFileTransfer;
        _tmpFileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        _tmpEntity.fileTransfer = _tmpFileTransfer;
        final boolean _tmpIsDirty;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _tmpIsDirty = _tmp_2 != 0;
        _tmpEntity.isDirty = _tmpIsDirty;
        final String _tmpReplyMessageId;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _tmpReplyMessageId = null;
        } else {
          _tmpReplyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        _tmpEntity.replyMessageId = _tmpReplyMessageId;
        final String _tmpSubtype;
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _tmpSubtype = null;
        } else {
          _tmpSubtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _tmpEntity.subtype = _tmpSubtype;
        final boolean _tmpMentioned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
        _tmpMentioned = _tmp_3 != 0;
        _tmpEntity.mentioned = _tmpMentioned;
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _tmpEntity.fileName = _tmpFileName;
        final int _tmpReactionCount;
        _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _tmpEntity.reactionCount = _tmpReactionCount;
        final int _tmpLastReaction;
        _tmpLastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _tmpEntity.lastReaction = _tmpLastReaction;
        final int _tmpMyReaction;
        _tmpMyReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        _tmpEntity.myReaction = _tmpMyReaction;
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _tmpEntity.threadId = _tmpThreadId;
        final boolean _tmpIsThreadRoot;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
        _tmpIsThreadRoot = _tmp_4 != 0;
        _tmpEntity.isThreadRoot = _tmpIsThreadRoot;
        _result = _tmpEntity;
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
  public int markDeletedUpTo(final long chatId, final long beforeTs) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeletedUpTo.acquire();
    // chatId goes to position 1 and beforeTs to position 2. The compiler cannot catch a swap,
    // because both arguments are longs.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, chatId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, beforeTs);
    this.__db.beginTransaction();
    try {
      // Returns how many rows were changed for the chat.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeletedUpTo.release(_stmt);
    }
  }

  @Override
  public int findFirstUnseenIncomingIdByChatId(final long chatId) {
    // Only _id is selected, so no entity is built. The filter and ordering match
    // findFirstUnseenIncomingByChatId, and the two must be kept in step to agree on which message
    // comes first.
    final String _sql = "SELECT _id FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status != 'seen' ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // _id is read with getInt, unlike the getLong used when mapping the full entity.
        _result = _cursor.getInt(0);
      } else {
        // 0 signals that no incoming message in the chat is unseen.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int markDeliveredByUids(final List<String> uids) {
    this.__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only rows not yet 'seen' are moved to 'delivered', so a seen message is never set back. A
    // row whose status is NULL is also left unchanged, because in SQL NULL != 'seen' is not true.
    _stringBuilder.append("UPDATE message SET status = 'delivered' WHERE status != 'seen' AND uid IN (");
    // A null list throws here before any SQL is built. An empty list produces "IN ()", which
    // SQLite accepts and which matches no row, so the call then returns 0.
    final int _inputSize = uids.size();
    // There is one placeholder per uid, so the SQL text depends on the list size. The statement is
    // therefore compiled on every call and cannot come from a shared statement. SQLite caps the
    // number of host parameters per statement, so a very long list can fail to compile. Example:
    // three uids give "uid IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A statement compiled here is not one of the shared statements, so nothing is released in the
    // finally block below.
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    int _argIndex = 1;
    // Parameters are 1-based and bound in list order. Three uids fill positions 1 to 3.
    for (String _item : uids) {
      // A null uid is bound as NULL, and NULL never matches under IN. Duplicate uids do no harm,
      // because each row is updated at most once.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The update commits only if executeUpdateDelete returns normally. An exception leaves the
    // transaction unmarked, and endTransaction rolls it back.
    this.__db.beginTransaction();
    try {
      // The count is the number of rows actually changed. It can be smaller than the list size
      // when uids are unknown, already seen, null or repeated.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int findFirstUnseenIncomingIdByThreadId(final String threadId) {
    final String _sql = "SELECT _id FROM message WHERE thread_id = ? AND is_outgoing = 0 AND status != 'seen' ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null threadId no row can match, so the method returns 0.
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // 0 signals that nothing in the thread is unseen, or that threadId was null.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateLocalFilePath(final String path, final long msgId) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfLocalFilePath.acquire();
    // path fills placeholder 1 and msgId fills placeholder 2, in the order the shared statement
    // expects.
    int _argIndex = 1;
    // A null path is bound as NULL, so the stored path can be cleared with this same call.
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, msgId);
    this.__db.beginTransaction();
    try {
      // Returns the number of rows updated. 0 means no message had that id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfLocalFilePath.release(_stmt);
    }
  }
}
