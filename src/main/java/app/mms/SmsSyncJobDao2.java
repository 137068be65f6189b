/*
 * Stores SMS sync jobs in the sms_sync_job table through Room; each job holds a session ID, a
 * timestamp and an optional next page. Jobs can be inserted in bulk, listed, moved to a new page,
 * deleted per session or cleared. Message batches go through the interface's bulkInsertMessages
 * inside one transaction. Each write statement is compiled once in the constructor and shared, so
 * every use acquires it, binds its arguments and releases it in a finally block. The suspending
 * methods hand their work to CoroutinesRoom.execute, while clearJobs blocks its caller.
 */
package app.mms;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;

public final class SmsSyncJobDao2 implements SmsSyncJobDao {
  private final RoomDatabase database;

  private final androidx.room.EntityInsertionAdapter<SmsSyncJob> insertionAdapter;

  private final SharedSQLiteStatement updateStatement;

  private final SharedSQLiteStatement deleteStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public SmsSyncJobDao2(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<SmsSyncJob>(database) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a job that would break a unique or primary key constraint is skipped and
        // the stored row stays unchanged. The rest of the batch still goes in.
        return "INSERT OR IGNORE INTO `sms_sync_job` (`session_id`,`timestamp`,`next_page`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
          final SmsSyncJob entity) {
        // Positions are 1-based and follow the column list in the query. A null session ID or next
        // page is stored as NULL.
        if (entity.getSessionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSessionId());
        }
        statement.bindLong(2, entity.getTimestamp());
        if (entity.getNextPage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getNextPage());
        }
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The page is the first placeholder and the session the second, which is why
        // updateNextPage binds them in that order.
        return "UPDATE sms_sync_job SET next_page = ? WHERE session_id = ? ";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM sms_sync_job WHERE session_id = ?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sms_sync_job";
        return _query;
      }
    };
  }

  @Override
  public void clearJobs() {
    // Throws when called from inside a suspending Room transaction, because this method blocks its
    // own thread.
    database.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Releasing in finally returns the shared statement even if the delete throws, so later
      // calls can acquire it again.
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public Object insertJobs(final List<SmsSyncJob> jobs,
      final Continuation<? super Unit> $completion) {
    // The true flag runs this as a write inside a transaction. Each job is inserted within that
    // one transaction, so the whole batch commits together or not at all.
    return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(jobs);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPendingJobs(final Continuation<? super List<SmsSyncJob>> $completion) {
    final String _sql = "SELECT * FROM sms_sync_job";
    // The query has no placeholders, so it is acquired with 0 arguments and released after the
    // cursor closes.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the coroutine stop the running query.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // The false flag runs this read without a transaction.
    return androidx.room.CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<SmsSyncJob>>() {
      @Override
      public List<SmsSyncJob> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfNextPage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "next_page");
          // The list is sized to the row count, so an empty table gives an empty list rather than
          // null.
          final List<SmsSyncJob> _result = new ArrayList<SmsSyncJob>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SmsSyncJob _item;
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            // A NULL next_page stays null in the job, so "no next page" survives the round trip.
            final Integer _tmpNextPage;
            if (_cursor.isNull(_cursorIndexOfNextPage)) {
              _tmpNextPage = null;
            } else {
              _tmpNextPage = _cursor.getInt(_cursorIndexOfNextPage);
            }
            _item = new SmsSyncJob(_tmpSessionId,_tmpTimestamp,_tmpNextPage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object bulkInsertMessages(final List<SmsMessage> messages, final List<MmsSlide> slides,
      final String sessionId, final Integer nextPage, final Continuation<? super Unit> $completion) {
    // bulkInsertMessages runs inside withTransaction, so all its writes commit together or none do.
    return RoomDatabaseKt.withTransaction(database, (__cont) -> SmsSyncJobDao.DefaultImpls.bulkInsertMessages(SmsSyncJobDao2.this, messages, slides, sessionId, nextPage, __cont), $completion);
  }

  @Override
  public Object updateNextPage(final String sessionId, final int nextPage,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateStatement.acquire();
        _stmt.bindLong(1, nextPage);
        // A null sessionId binds NULL, and since session_id = NULL is never true in SQL, no row
        // changes.
        if (sessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, sessionId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteJob(final String sessionId, final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteStatement.acquire();
        // As in updateNextPage, a null sessionId matches and deletes no rows.
        if (sessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, sessionId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters.
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Removes every job as clearJobs does, but through RoomQueries.update rather than the shared
    // statement.
    com.zenvavan.glocomgo.roomdb.RoomQueries.update(database, "DELETE FROM sms_sync_job");
  }
}
