package app.mms;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import vp.a0_2;

import z6.n;

import zp.d_2;

/**
 * DAO for sms_sync_job. Every write runs inside a database transaction, and each prepared
 * statement is handed back for reuse in a finally block.
 */
public final class SmsSyncJobDao2 implements SmsSyncJobDao {
  private final RoomDatabase database;

  private final z6.h_2<SmsSyncJob> insertionAdapter;

  private final n updateStatement;

  private final n deleteStatement;

  private final n deleteAllStatement;

  public SmsSyncJobDao2(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new z6.h_2<SmsSyncJob>(database) {
      @Override
      public String d() {
        // OR IGNORE skips any row that would violate a table constraint, instead of replacing the
        // existing row or failing the batch.
        return "INSERT OR IGNORE INTO `sms_sync_job` (`session_id`,`timestamp`,`next_page`) VALUES (?,?,?)";
      }

      @Override
      public void g(final e7.k_2 statement,
          final SmsSyncJob entity) {
        // Bind indexes are 1-based and follow the ? order of the INSERT: 1 is session_id, 2 is
        // timestamp, 3 is next_page. Null values are bound as SQL NULL.
        if (entity.getSessionId() == null) {
          statement.b1(1);
        } else {
          statement.w0(1, entity.getSessionId());
        }
        statement.K0(2, entity.getTimestamp());
        if (entity.getNextPage() == null) {
          statement.b1(3);
        } else {
          statement.K0(3, entity.getNextPage());
        }
      }
    };
    this.updateStatement = new n(database) {
      @Override
      public String d() {
        return "UPDATE sms_sync_job SET next_page = ? WHERE session_id = ? ";
      }
    };
    this.deleteStatement = new n(database) {
      @Override
      public String d() {
        return "DELETE FROM sms_sync_job WHERE session_id = ?";
      }
    };
    this.deleteAllStatement = new n(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM sms_sync_job";
        return _query;
      }
    };
  }

  @Override
  public void clearJobs() {
    // Runs on the calling thread, unlike the suspending methods below.
    database.d();
    final e7.k_2 _stmt = deleteAllStatement.a();
    database.e();
    try {
      _stmt.y();
      database.E();
    } finally {
      database.i();
      deleteAllStatement.f(_stmt);
    }
  }

  @Override
  public Object insertJobs(final List<SmsSyncJob> jobs,
      final d_2<? super a0_2> $completion) {
    return z6.f_2.c(database, true, new Callable<a0_2>() {
      @Override
      public a0_2 call() throws Exception {
        database.e();
        try {
          insertionAdapter.h(jobs);
          database.E();
          return a0_2.a;
        } finally {
          database.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPendingJobs(final d_2<? super List<SmsSyncJob>> $completion) {
    final String _sql = "SELECT * FROM sms_sync_job";
    final z6.m_2 _statement = z6.m_2.e(_sql, 0);
    final CancellationSignal _cancellationSignal = c7.c_2.a();
    return z6.f_2.b(database, false, _cancellationSignal, new Callable<List<SmsSyncJob>>() {
      @Override
      public List<SmsSyncJob> call() throws Exception {
        final Cursor _cursor = c7.c_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfSessionId = c7.b_2.e(_cursor, "session_id");
          final int _cursorIndexOfTimestamp = c7.b_2.e(_cursor, "timestamp");
          final int _cursorIndexOfNextPage = c7.b_2.e(_cursor, "next_page");
          // Presized to the row count, and filled in cursor order.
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
            final Integer _tmpNextPage;
            // A NULL next_page stays null instead of becoming the number getInt would return.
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
          // The cursor and statement are released even if mapping a row throws.
          _cursor.close();
          _statement.K();
        }
      }
    }, $completion);
  }

  @Override
  public Object bulkInsertMessages(final List<SmsMessage> messages, final List<MmsSlide> slides,
      final String sessionId, final Integer nextPage, final d_2<? super a0_2> $completion) {
    // insertAndDelete runs inside withTransaction, so all its writes commit together or none do.
    return RoomDatabaseKt.withTransaction(database, (__cont) -> SmsSyncJobDao.DefaultImpls.insertAndDelete(SmsSyncJobDao2.this, messages, slides, sessionId, nextPage, __cont), $completion);
  }

  @Override
  public Object updateNextPage(final String sessionId, final int nextPage,
      final d_2<? super a0_2> $completion) {
    return z6.f_2.c(database, true, new Callable<a0_2>() {
      @Override
      public a0_2 call() throws Exception {
        final e7.k_2 _stmt = updateStatement.a();
        _stmt.K0(1, nextPage);
        // A null sessionId binds NULL. "session_id = NULL" is never true in SQL, so no row is
        // updated.
        if (sessionId == null) {
          _stmt.b1(2);
        } else {
          _stmt.w0(2, sessionId);
        }
        database.e();
        try {
          _stmt.y();
          database.E();
          return a0_2.a;
        } finally {
          database.i();
          updateStatement.f(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteJob(final String sessionId, final d_2<? super a0_2> $completion) {
    return z6.f_2.c(database, true, new Callable<a0_2>() {
      @Override
      public a0_2 call() throws Exception {
        final e7.k_2 _stmt = deleteStatement.a();
        // As with the update, a null sessionId matches no row and deletes nothing.
        if (sessionId == null) {
          _stmt.b1(1);
        } else {
          _stmt.w0(1, sessionId);
        }
        database.e();
        try {
          _stmt.y();
          database.E();
          return a0_2.a;
        } finally {
          database.i();
          deleteStatement.f(_stmt);
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to a plain text or integer type.
    return Collections.emptyList();
  }
}
