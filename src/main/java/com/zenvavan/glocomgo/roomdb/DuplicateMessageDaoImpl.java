/*
 * Implementation of DuplicateMessageDao that runs each statement on the RoomDatabase given to the
 * constructor. Writes run inside a transaction, and endTransaction in a finally block commits only
 * when setTransactionSuccessful was reached; shared delete statements are released afterwards for
 * reuse. Reads bind the argument into a pooled RoomSQLiteQuery and copy the single message_id
 * column into a long array. In every case they then close the cursor and release the query.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DuplicateMessageDaoImpl extends DuplicateMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DuplicateMessage> __insertionAdapterOfDuplicateMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMessageId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DuplicateMessageDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDuplicateMessage = new EntityInsertionAdapter<DuplicateMessage>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR ABORT, a constraint conflict aborts the insert and throws instead of skipping
        // the row.
        return "INSERT OR ABORT INTO `duplicate_message_table` (`duplicate_key`,`message_id`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DuplicateMessage entity) {
        // Parameter 1 is duplicate_key, bound as SQL NULL when the key is null; parameter 2 is the
        // message id.
        if (entity.duplicateKey == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.duplicateKey);
        }
        statement.bindLong(2, entity.messageUid);
      }
    };
    this.__preparedStmtOfDeleteByMessageId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM duplicate_message_table WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM duplicate_message_table";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
   * Returns list of ids related to given messageId
   */
  @Override
  @NonNull
  public long[] getDuplicatesByMessageId(final long messageId) {
    // The scalar subquery yields the group key of the given id. With no such row it yields NULL,
    // and since "= NULL" is never true the result is an empty array. Example: with rows (k1,10),
    // (k1,11) and (k2,12), id 10 gives [10, 11].
    final String _sql = "SELECT message_id FROM duplicate_message_table WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id =?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The array is sized from the cursor's row count before iteration, so each row fills exactly
      // one slot, in cursor order.
      final long[] _result = new long[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final long _item;
        _item = _cursor.getLong(0);
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns list of ids related to the message with given uid
   */
  @Override
  @NonNull
  public long[] getDuplicatesByUid(final String uid) {
    final String _sql = "SELECT message_id FROM duplicate_message_table WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id = (SELECT _id FROM message WHERE uid = ?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid is bound as SQL NULL, which matches no message, so the result is empty.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long[] _result = new long[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final long _item;
        _item = _cursor.getLong(0);
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertDuplicate(@NonNull final DuplicateMessage duplicate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the insert in its own transaction; a thrown conflict skips setTransactionSuccessful,
      // so endTransaction rolls it back.
      __insertionAdapterOfDuplicateMessage.insert(duplicate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMessageId(final long messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMessageId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageId);
    __db.beginTransaction();
    try {
      // Removes the whole group of the given id, not only its own row: with rows (k1,10) and
      // (k1,11), deleting by 10 removes both.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMessageId.release(_stmt);
    }
  }
}
