/*
 * Implementation of FetchJobDao on the RoomDatabase passed in. Each write runs in its own
 * transaction, which endTransaction commits only after setTransactionSuccessful; the prepared
 * delete statements are acquired before the write and released after it. Both reads map at most
 * one fetch_job row to a FetchJob, through the five-argument constructor plus setToMsgUid, and
 * return null when no row matches.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
public final class FetchJobDaoImpl implements FetchJobDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FetchJob> __insertionAdapterOfFetchJob;

  // Rewrites all six columns of the row whose _id equals the job's id.
  private final EntityDeletionOrUpdateAdapter<FetchJob> __updateAdapterOfFetchJob;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySessionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByThreadId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the insertion and update adapters and the four shared delete statements once; the
  // delete methods reuse them across calls through acquire and release.
  public FetchJobDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFetchJob = new EntityInsertionAdapter<FetchJob>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif binds an id of 0 as SQL NULL, so a job whose id is 0 does not insert 0 as its
        // key. OR IGNORE makes a conflicting insert a no-op instead of an error.
        return "INSERT OR IGNORE INTO `fetch_job` (`_id`,`session_id`,`thread_id`,`direction`,`from_msg_uid`,`to_msg_uid`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FetchJob entity) {
        // Parameters follow the column list: id, session id, thread id, direction, from uid and to
        // uid, with each null string bound as SQL NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getSessionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionId());
        }
        if (entity.getThreadId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getThreadId());
        }
        statement.bindLong(4, entity.getDirection());
        if (entity.getFromMsgUid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFromMsgUid());
        }
        if (entity.getToMsgUid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getToMsgUid());
        }
      }
    };
    this.__updateAdapterOfFetchJob = new EntityDeletionOrUpdateAdapter<FetchJob>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and undo this statement. The seventh
        // parameter repeats the id for the WHERE clause, so the id is rewritten to the same value,
        // and a job whose id has no row updates nothing.
        return "UPDATE OR ABORT `fetch_job` SET `_id` = ?,`session_id` = ?,`thread_id` = ?,`direction` = ?,`from_msg_uid` = ?,`to_msg_uid` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FetchJob entity) {
        // Binding mirrors the insert, except that the id at parameter 1 is bound as a plain value
        // rather than going through nullif.
        statement.bindLong(1, entity.getId());
        if (entity.getSessionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSessionId());
        }
        if (entity.getThreadId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getThreadId());
        }
        statement.bindLong(4, entity.getDirection());
        if (entity.getFromMsgUid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFromMsgUid());
        }
        if (entity.getToMsgUid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getToMsgUid());
        }
        statement.bindLong(7, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM fetch_job WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM fetch_job WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByThreadId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM fetch_job WHERE thread_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM fetch_job";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Removes every queued job with one statement inside a transaction.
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

  @Override
  public FetchJob getNextJob() {
    // direction DESC puts the highest direction first, and _id ASC picks the lowest id among
    // equals. For example, jobs (id 5, direction 0), (7, 1) and (9, 1) give job 7.
    final String _sql = "SELECT * FROM fetch_job ORDER BY direction DESC, _id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, and a missing column throws rather than reading
      // the wrong slot.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfFromMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "from_msg_uid");
      final int _cursorIndexOfToMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_msg_uid");
      final FetchJob _result;
      // moveToFirst fails on an empty result, which gives null instead of a job.
      if (_cursor.moveToFirst()) {
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final String _tmpFromMsgId;
        if (_cursor.isNull(_cursorIndexOfFromMsgUid)) {
          _tmpFromMsgId = null;
        } else {
          _tmpFromMsgId = _cursor.getString(_cursorIndexOfFromMsgUid);
        }
        // The constructor takes id, session, thread, direction and from uid; the to uid is set
        // afterwards through setToMsgUid.
        _result = new FetchJob(_cursor.getLong(_cursorIndexOfId), _tmpSessionId, _tmpThreadId, _cursor.getInt(_cursorIndexOfDirection), _tmpFromMsgId);
        final String _tmpToMsgId;
        if (_cursor.isNull(_cursorIndexOfToMsgUid)) {
          _tmpToMsgId = null;
        } else {
          _tmpToMsgId = _cursor.getString(_cursorIndexOfToMsgUid);
        }
        _result.setToMsgUid(_tmpToMsgId);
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
  public void deleteByThreadId(final String threadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByThreadId.acquire();
    int _argIndex = 1;
    // A null thread id is bound as SQL NULL, and since "thread_id = NULL" is never true, no rows
    // are deleted.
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
      __preparedStmtOfDeleteByThreadId.release(_stmt);
    }
  }

  @Override
  public void deleteBySessionId(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySessionId.acquire();
    int _argIndex = 1;
    // A null session id likewise deletes nothing, so rows whose session_id is NULL cannot be
    // removed this way.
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
  public void deleteById(final long jobId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // _id is the key the update adapter matches on, so this removes at most one row.
    _stmt.bindLong(_argIndex, jobId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public long insertJob(final FetchJob job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the new row id, or -1 when OR IGNORE skipped the row. The id is
      // returned from inside the try, so the finally block still ends the transaction.
      final long _result = __insertionAdapterOfFetchJob.insertAndReturnId(job);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FetchJob getJobById(final long jobId) {
    // Matches on the job key with LIMIT 1; an id with no row yields null, not an exception.
    final String _sql = "SELECT * FROM fetch_job WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, jobId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfFromMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "from_msg_uid");
      final int _cursorIndexOfToMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_msg_uid");
      final FetchJob _result;
      if (_cursor.moveToFirst()) {
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final String _tmpFromMsgId;
        if (_cursor.isNull(_cursorIndexOfFromMsgUid)) {
          _tmpFromMsgId = null;
        } else {
          _tmpFromMsgId = _cursor.getString(_cursorIndexOfFromMsgUid);
        }
        _result = new FetchJob(_cursor.getLong(_cursorIndexOfId), _tmpSessionId, _tmpThreadId, _cursor.getInt(_cursorIndexOfDirection), _tmpFromMsgId);
        final String _tmpToMsgId;
        if (_cursor.isNull(_cursorIndexOfToMsgUid)) {
          _tmpToMsgId = null;
        } else {
          _tmpToMsgId = _cursor.getString(_cursorIndexOfToMsgUid);
        }
        _result.setToMsgUid(_tmpToMsgId);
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
  public int updateJob(final FetchJob job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when a row with the job's id exists, 0
      // otherwise.
      final int _total = __updateAdapterOfFetchJob.handle(job);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
