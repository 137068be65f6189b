/*
 * Implements PinnedMessageDao over the pinned_message table. Reads turn one row into a
 * ChatPinnedMessage. Each write runs in its own transaction, using either the insert adapter or a
 * reused delete statement. saveEvent instead passes an UPDATE to RoomQueries that changes two
 * columns of every row matching an event uid. Every method here except saveEvent first checks that
 * it is not running inside a suspending transaction.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Each write here follows the same shape: beginTransaction(), execute, setTransactionSuccessful(), and endTransaction() in finally, so endTransaction() runs on
 * every path.
 */
@SuppressWarnings("unchecked")
public final class PinnedMessageDaoImpl implements PinnedMessageDao {
  /**
   * Database that all queries and transactions go through.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE adapter used by insert().
   */
  private final EntityInsertionAdapter<ChatPinnedMessage> __insertionAdapterOfChatPinnedMessage;

  /**
   * UPDATE adapter that rewrites every column of the row with the same _id.
   */
  private final EntityDeletionOrUpdateAdapter<ChatPinnedMessage> __updateAdapterOfChatPinnedMessage;

  /**
   * Reused statements: each acquire() is paired with a release() in finally so the compiled
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySessionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PinnedMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatPinnedMessage = new EntityInsertionAdapter<ChatPinnedMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL for a messageId of 0, so a new pin does not take key 0. A
        // nonzero id replaces any existing row with that key. Bind positions must follow this
        // column list.
        return "INSERT OR REPLACE INTO `pinned_message` (`_id`,`event_uid`,`session_id`,`msg_uid`,`msg_type`,`pin_content`,`deleted`,`event_timestamp`,`user_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ChatPinnedMessage value) {
        stmt.bindLong(1, value.messageId);
        if (value.eventUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eventUid);
        }
        if (value.sessionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sessionId);
        }
        if (value.msgUid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.msgUid);
        }
        if (value.msgType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.msgType);
        }
        if (value.pinContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pinContent);
        }
        final int _tmp;
        // deleted is stored as 1 or 0, and reads turn any nonzero value back into true.
        _tmp = value.deleted ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.eventTimestamp);
        if (value.userId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userId);
        }
      }
    };
    this.__updateAdapterOfChatPinnedMessage = new EntityDeletionOrUpdateAdapter<ChatPinnedMessage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint failure stops this statement with an error. Placeholder 10
        // is the WHERE _id and is bound to the same messageId as placeholder 1, so the key itself
        // never changes.
        return "UPDATE OR ABORT `pinned_message` SET `_id` = ?,`event_uid` = ?,`session_id` = ?,`msg_uid` = ?,`msg_type` = ?,`pin_content` = ?,`deleted` = ?,`event_timestamp` = ?,`user_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ChatPinnedMessage value) {
        stmt.bindLong(1, value.messageId);
        if (value.eventUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eventUid);
        }
        if (value.sessionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sessionId);
        }
        if (value.msgUid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.msgUid);
        }
        if (value.msgType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.msgType);
        }
        if (value.pinContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pinContent);
        }
        final int _tmp;
        _tmp = value.deleted ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.eventTimestamp);
        if (value.userId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userId);
        }
        stmt.bindLong(10, value.messageId);
      }
    };
    this.__preparedStmtOfDeleteBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pinned_message WHERE session_id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pinned_message";
      }
    };
  }

  @Override
  public ChatPinnedMessage getBySessionId(final String sessionId) {
    // When several pins share a session, only the first row SQLite returns is mapped, and no row
    // gives null. A null sessionId binds NULL, which matches no row.
    final String _sql = "SELECT * FROM pinned_message WHERE session_id = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing, so the table and ChatPinnedMessage
      // must stay in step.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfPinContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_content");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final ChatPinnedMessage _result;
      if(_cursor.moveToFirst()) {
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        final String _tmpPinContent;
        if (_cursor.isNull(_cursorIndexOfPinContent)) {
          _tmpPinContent = null;
        } else {
          _tmpPinContent = _cursor.getString(_cursorIndexOfPinContent);
        }
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final long _tmpEventTimestamp;
        _tmpEventTimestamp = _cursor.getLong(_cursorIndexOfEventTimestamp);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        // The constructor takes every column except _id. The key is written to messageId
        // afterwards and is read with getInt.
        _result = new ChatPinnedMessage(_tmpEventUid,_tmpSessionId,_tmpMsgUid,_tmpMsgType,_tmpPinContent,_tmpDeleted,_tmpEventTimestamp,_tmpUserId);
        _result.messageId = _cursor.getInt(_cursorIndexOfMessageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed in finally, even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatPinnedMessage getByEventUid(final String sessionId, final String eventUid) {
    // Both the session and the event uid must match. A null in either argument binds NULL and
    // matches no row.
    final String _sql = "SELECT * FROM pinned_message WHERE session_id = ? AND event_uid = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (eventUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfPinContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_content");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final ChatPinnedMessage _result;
      if(_cursor.moveToFirst()) {
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        final String _tmpPinContent;
        if (_cursor.isNull(_cursorIndexOfPinContent)) {
          _tmpPinContent = null;
        } else {
          _tmpPinContent = _cursor.getString(_cursorIndexOfPinContent);
        }
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final long _tmpEventTimestamp;
        _tmpEventTimestamp = _cursor.getLong(_cursorIndexOfEventTimestamp);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result = new ChatPinnedMessage(_tmpEventUid,_tmpSessionId,_tmpMsgUid,_tmpMsgType,_tmpPinContent,_tmpDeleted,_tmpEventTimestamp,_tmpUserId);
        _result.messageId = _cursor.getInt(_cursorIndexOfMessageId);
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
  public long insert(final ChatPinnedMessage pinnedMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row; with REPLACE, any row conflicting on a key is
      // deleted first. If the insert throws, setTransactionSuccessful is skipped and the
      // transaction rolls back.
      long _result = __insertionAdapterOfChatPinnedMessage.insertAndReturnId(pinnedMessage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySessionId(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before beginTransaction(), and release(_stmt) in finally pairs with acquire() even when executeUpdateDelete()
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySessionId.acquire();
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
      __preparedStmtOfDeleteBySessionId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // There is no WHERE clause, so every pin in every session is removed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns an empty list because no type converters are needed: the boolean is stored as 0 or 1,
   * and every other column is text or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveEvent(final String eventUid, final String json, final String userId) {
    // The arguments are given in placeholder order: json, then userId, then eventUid. Every row
    // with that event_uid is updated, whatever its session. If no row matches, nothing changes and
    // no row is inserted.
    RoomQueries.update(__db, "UPDATE pinned_message SET pin_content = ?, user_id = ? WHERE event_uid = ?", json, userId, eventUid);
  }
}
