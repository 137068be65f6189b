/*
 * Implements the chat_last_seen DAO on a RoomDatabase, where each row is a session id and a
 * timestamp. Each write runs in its own transaction. Each read binds its arguments into a pooled
 * RoomSQLiteQuery and maps the first cursor row to a ChatLastSeen. Inserts and updates go through
 * entity adapters built once in the constructor. The two delete statements are
 * SharedSQLiteStatements, acquired and released on every call so the compiled statement can be
 * reused. recordSeen runs the inherited read-then-write logic inside one outer transaction, so the
 * lookup and the write commit together.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatLastSeenDaoImpl extends ChatLastSeenDao {
  // The database that every statement and transaction in this class goes through.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatLastSeen> __insertionAdapterOfChatLastSeen;

  private final EntityDeletionOrUpdateAdapter<ChatLastSeen> __updateAdapterOfChatLastSeen;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySession;

  public ChatLastSeenDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a conflict on a unique key, such as a second row for a stored
    // session_id, replaces the stored row instead of failing the insert.
    this.__insertionAdapterOfChatLastSeen = new EntityInsertionAdapter<ChatLastSeen>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chat_last_seen` (`session_id`,`timestamp`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatLastSeen entity) {
        // A null session id is bound as SQL NULL, because bindString rejects null.
        if (entity.getSessionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSessionId());
        }
        statement.bindLong(2, entity.getTimestamp());
      }
    };
    // Binds the session id twice, as the new value and as the WHERE key, so the row changed is the
    // one whose session_id equals the entity's. If no stored row has that session id, nothing
    // changes and handle counts 0.
    this.__updateAdapterOfChatLastSeen = new EntityDeletionOrUpdateAdapter<ChatLastSeen>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `chat_last_seen` SET `session_id` = ?,`timestamp` = ? WHERE `session_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatLastSeen entity) {
        if (entity.getSessionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSessionId());
        }
        statement.bindLong(2, entity.getTimestamp());
        if (entity.getSessionId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSessionId());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_last_seen";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_last_seen WHERE session_id = ?";
        return _query;
      }
    };
  }

  // No type converters are needed, because both columns map directly to a String and a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released in finally, after
    // endTransaction, so it goes back to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void deleteBySession(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySession.acquire();
    int _argIndex = 1;
    // A null sessionId binds NULL. In SQL, "session_id = NULL" is never true, so a call with null
    // deletes no rows.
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
  public ChatLastSeen getBySession(final String sessionId) {
    final String _sql = "SELECT * FROM chat_last_seen WHERE session_id = ?";
    // Takes a pooled query with one argument slot. The release in finally returns it to the pool
    // after the cursor is closed.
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
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final ChatLastSeen _result;
      // Only the first row is read. If no row matches, the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result = new ChatLastSeen(_tmpSessionId,_tmpTimestamp);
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
  public ChatLastSeen getNewerThan(final String sessionId, final long timestamp) {
    // Returns the session's row only if its stored timestamp is strictly greater than the
    // argument. For example, with 100 stored, timestamp 99 returns the row, while 100 or 150
    // returns null.
    final String _sql = "SELECT * FROM chat_last_seen WHERE session_id = ? AND timestamp > ? LIMIT 1";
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
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final ChatLastSeen _result;
      if (_cursor.moveToFirst()) {
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result = new ChatLastSeen(_tmpSessionId,_tmpTimestamp);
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
  public long insert(final ChatLastSeen lastSeen) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the SQLite row id of the row just written, which recordSeen passes
      // back to its caller.
      final long _result = __insertionAdapterOfChatLastSeen.insertAndReturnId(lastSeen);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ChatLastSeen lastSeen) {
    __db.assertNotSuspendingTransaction();
    // The count starts at 0 and becomes the number of rows that matched the entity's session id,
    // so 0 means nothing was stored for it.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfChatLastSeen.handle(lastSeen);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long recordSeen(final String sessionId, final long timestamp) {
    // The inner getBySession, insert and update calls each begin and end their own transaction,
    // and these nest inside this one. Everything commits only once setTransactionSuccessful here
    // is reached. For example, with 100 stored, recordSeen(s, 150) updates the row and returns 1,
    // while recordSeen(s, 90) writes nothing and returns 0.
    __db.beginTransaction();
    try {
      long _result = ChatLastSeenDaoImpl.super.recordSeen(sessionId, timestamp);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
