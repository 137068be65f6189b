/*
 * Implements the slide DAO on the mms_slide table with Room's runtime helpers. Reads build a
 * RoomSQLiteQuery, run it through DBUtil.query and map each cursor row into an MmsSlide. Writes
 * reuse prepared SharedSQLiteStatement objects or the shared insertion adapter inside a
 * transaction. Blocking methods first assert they are not inside a suspending transaction, while
 * the Continuation-taking methods wrap the same work in a Callable for CoroutinesRoom.execute.
 * Every acquired query or statement is released, and every cursor closed, in a finally block so
 * Room can reuse them. The transfer-status updates store fixed file_transfer_status values of 0,
 * 1, 2 or 3, depending on the method.
 */
package app.mms;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds one prepared statement for each fixed-shape update, so repeated calls skip rebuilding the
 * SQL. Queries whose results vary are built anew on each call instead.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MmsSlideDaoImpl extends MmsSlideDao {
  // Every query, statement and transaction in this class runs against this instance.
  private final RoomDatabase database;

  // Shared by insertSlides, insertSlidesAndGetIds and upsertSlides, so all three use the same
  // INSERT OR REPLACE statement and the same column binding.
  private final EntityInsertionAdapter<MmsSlide> insertionAdapter;

  // Each SharedSQLiteStatement wraps one fixed UPDATE or DELETE. acquire hands out the compiled
  // statement and release returns it, so each caller binds, executes and then releases in a
  // finally block.
  private final SharedSQLiteStatement setTransferPendingStatement;

  private final SharedSQLiteStatement setContentStatement;

  private final SharedSQLiteStatement setTransferFailedStatement;

  private final SharedSQLiteStatement resetTransferStatusStatement;

  // Backs deleteAll; it has no placeholders, so nothing is bound before it runs.
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement markDeletedStatement;

  // updateFileInfo binds its five placeholders in this order: path, content type, file name, size,
  // id.
  private final SharedSQLiteStatement updateFileInfoStatement;

  // Builds the insertion adapter and all seven shared statements up front. Each only supplies its
  // SQL text through createQuery, for Room to compile when the statement is used.
  @SuppressLint("NewApi")
  public MmsSlideDaoImpl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<MmsSlide>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The ten placeholders follow the column list, with id last. nullif(?, 0) inserts an id of
        // 0 as NULL instead of 0. OR REPLACE makes a row that conflicts on a unique key be
        // replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `mms_slide` (`msg_uid`,`type`,`content`,`file_transfer_status`,`is_deleted`,`local_file_path`,`content_type`,`file_name`,`file_size`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MmsSlide entity) {
        // Indexes 1 to 10 must stay aligned with the column list in createQuery. Nullable text
        // fields get bindNull, and the primitive fields are always bound as longs.
        if (entity.getMsgUid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMsgUid());
        }
        statement.bindLong(2, entity.getType());
        if (entity.getContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContent());
        }
        statement.bindLong(4, entity.getFileTransferStatus());
        statement.bindLong(5, entity.isDeleted());
        if (entity.getLocalFilePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLocalFilePath());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getContentType());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFileName());
        }
        statement.bindLong(9, entity.getFileSize());
        // The raw id goes to the tenth placeholder, and the SQL, not this code, maps 0 to NULL.
        // Example: id 0 binds 0 and is stored as NULL; id 7 binds 7 and stays 7.
        statement.bindLong(10, entity.getId());
      }
    };
    this.setTransferPendingStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Writes status 1 for one slide id; an id with no row changes nothing.
        return "UPDATE mms_slide SET file_transfer_status = 1 WHERE id = ?";
      }
    };
    this.setContentStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Stores the content and status 2 in one statement, so both columns change together or not
        // at all.
        return "UPDATE mms_slide SET content = ?, file_transfer_status = 2 WHERE id = ?";
      }
    };
    this.setTransferFailedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Writes status 3 and leaves every other column as it was.
        return "UPDATE mms_slide SET file_transfer_status = 3 WHERE id = ?";
      }
    };
    this.resetTransferStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Puts the slide back at status 0 without touching content or file columns.
        return "UPDATE mms_slide SET file_transfer_status = 0 WHERE id = ?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause: every slide is removed, whatever its is_deleted flag or status.
        return "DELETE FROM mms_slide";
      }
    };
    this.markDeletedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only sets is_deleted to 1 and keeps the row. None of the queries in this class filter on
        // is_deleted, so flagged slides still come back from them.
        return "UPDATE mms_slide SET is_deleted = 1 WHERE id = ?";
      }
    };
    this.updateFileInfoStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets status 2 along with the file columns, the same status value setContent writes.
        return "UPDATE mms_slide SET file_transfer_status = 2, local_file_path = ?, content_type = ?, file_name = ?, file_size = ? WHERE id = ?";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int countSlides(final String msgUid) {
    // Counts only the type 2 rows of a message, the same rows getSlidesForMessage returns, not
    // every slide of the message.
    final String _sql = "SELECT COUNT(*) FROM mms_slide WHERE msg_uid = ? AND type = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, msgUid);
    // Room's guard that throws if this blocking call is made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null passes no cancellation
    // signal; the cursor stays live until it is closed below.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so this branch reads it; the 0 fallback runs only if the
      // cursor has no row at all. Example: three type 2 slides and one other slide for the message
      // give 3.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Runs even when reading throws, so neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    // The delete runs in a transaction: if executeUpdateDelete throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back, leaving the table untouched. If the caller already
    // holds a transaction, this nests inside it.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after endTransaction, in finally, so the shared statement returns to the pool
      // even on failure.
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<MmsSlide> getSlidesForMessage(final String msgUid) {
    // Only type 2 rows; getAllSlidesForMessage is the same query without the type filter.
    final String _sql = "SELECT * FROM mms_slide WHERE msg_uid = ? AND type = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null msgUid binds NULL, and msg_uid = NULL is never true in SQL, so the result is an empty
    // list, not the rows whose msg_uid is null.
    if (msgUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgUid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized from the row count so the list does not grow while it fills; no matching rows give
      // an empty list, never null.
      final List<MmsSlide> _result = new ArrayList<MmsSlide>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MmsSlide _item;
        final String _tmpMsgUid;
        // Text columns check isNull first, so a SQL NULL becomes a Java null rather than a string.
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpFileTransferStatus;
        _tmpFileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        // The constructor takes nine fields but not the id, so the id is read separately and
        // applied with setId after construction.
        _item = new MmsSlide(_tmpMsgUid,_tmpType,_tmpContent,_tmpFileTransferStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpContentType,_tmpFileName,_tmpFileSize);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MmsSlide> getAllSlidesForMessage(final String msgUid) {
    // Returns every slide of the message, whatever its type or is_deleted flag. Without ORDER BY,
    // the rows come in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM mms_slide WHERE msg_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgUid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The row mapping here repeats that of getSlidesForMessage; a change to the MmsSlide columns
      // must be made in every copy of it in this class.
      final List<MmsSlide> _result = new ArrayList<MmsSlide>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MmsSlide _item;
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpFileTransferStatus;
        _tmpFileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item = new MmsSlide(_tmpMsgUid,_tmpType,_tmpContent,_tmpFileTransferStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpContentType,_tmpFileName,_tmpFileSize);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object loadSlidesForMessage(final String msgUid,
      final Continuation<? super List<MmsSlide>> $completion) {
    // Suspend counterpart of getAllSlidesForMessage, with the same SQL and mapping but run through
    // CoroutinesRoom.execute.
    final String _sql = "SELECT * FROM mms_slide WHERE msg_uid = ?";
    // The query is acquired and bound before the coroutine work starts, and it is released only in
    // the Callable's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgUid);
    }
    // The signal lets cancelling the coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: this read opens no transaction around itself.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<MmsSlide>>() {
      @Override
      @NonNull
      public List<MmsSlide> call() throws Exception {
        // Runs inside call(), so the cursor is opened, read and closed on whatever thread
        // CoroutinesRoom chooses, not the caller's.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<MmsSlide> _result = new ArrayList<MmsSlide>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MmsSlide _item;
            final String _tmpMsgUid;
            if (_cursor.isNull(_cursorIndexOfMsgUid)) {
              _tmpMsgUid = null;
            } else {
              _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final int _tmpFileTransferStatus;
            _tmpFileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final String _tmpLocalFilePath;
            if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
              _tmpLocalFilePath = null;
            } else {
              _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
            }
            final String _tmpContentType;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item = new MmsSlide(_tmpMsgUid,_tmpType,_tmpContent,_tmpFileTransferStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpContentType,_tmpFileName,_tmpFileSize);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          // The list becomes the coroutine's result, delivered through $completion.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public MmsSlide getSlideById(final String id) {
    // The id arrives as a String and is bound as text, unlike the int ids the update methods take.
    final String _sql = "SELECT * FROM mms_slide WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MmsSlide _result;
      // Only the first row is read. With no row the result is null, so callers must handle a
      // missing slide.
      if (_cursor.moveToFirst()) {
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpFileTransferStatus;
        _tmpFileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result = new MmsSlide(_tmpMsgUid,_tmpType,_tmpContent,_tmpFileTransferStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpContentType,_tmpFileName,_tmpFileSize);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public MmsSlide getFirstSlideForMessage(final String msgUid) {
    // LIMIT 1 without ORDER BY returns whichever matching row SQLite reads first, of any type, or
    // null if the message has none.
    final String _sql = "SELECT * FROM mms_slide WHERE msg_uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgUid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MmsSlide _result;
      if (_cursor.moveToFirst()) {
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpFileTransferStatus;
        _tmpFileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final String _tmpLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _tmpLocalFilePath = null;
        } else {
          _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result = new MmsSlide(_tmpMsgUid,_tmpType,_tmpContent,_tmpFileTransferStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpContentType,_tmpFileName,_tmpFileSize);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public Object loadFirstSlideForMessage(final String msgUid,
      final Continuation<? super MmsSlide> $completion) {
    // Suspend version of getFirstSlideForMessage with the same SQL; the Callable may return null,
    // as its @Nullable marks.
    final String _sql = "SELECT * FROM mms_slide WHERE msg_uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgUid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Read-only, so execute is told not to open a transaction; the cancellation signal ties the
    // query to the coroutine.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<MmsSlide>() {
      @Override
      @Nullable
      public MmsSlide call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final MmsSlide _result;
          if (_cursor.moveToFirst()) {
            final String _tmpMsgUid;
            if (_cursor.isNull(_cursorIndexOfMsgUid)) {
              _tmpMsgUid = null;
            } else {
              _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final int _tmpFileTransferStatus;
            _tmpFileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final String _tmpLocalFilePath;
            if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
              _tmpLocalFilePath = null;
            } else {
              _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
            }
            final String _tmpContentType;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _result = new MmsSlide(_tmpMsgUid,_tmpType,_tmpContent,_tmpFileTransferStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpContentType,_tmpFileName,_tmpFileSize);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            // No matching row completes the coroutine with null.
            _result = null;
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
  public void insertSlides(final List<MmsSlide> slides) {
    database.assertNotSuspendingTransaction();
    // All slides go in under one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the whole list. An empty list inserts nothing.
    database.beginTransaction();
    try {
      // Each slide runs through the INSERT OR REPLACE adapter, so a slide that conflicts with an
      // existing row replaces it.
      insertionAdapter.insert(slides);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Long> insertSlidesAndGetIds(final List<MmsSlide> slides) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // One row id per slide, in input order. The list is built before the finally block, but the
      // method returns it only after endTransaction has committed.
      final List<Long> _result = insertionAdapter.insertAndReturnIdsList(slides);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object upsertSlides(final List<MmsSlide> slides,
      final Continuation<? super Unit> $completion) {
    // true routes the Callable to Room's transaction executor; the begin and end calls inside
    // call() form the transaction itself.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Uses the same INSERT OR REPLACE adapter as insertSlides, so a conflicting row is
          // deleted and inserted again rather than updated in place.
          insertionAdapter.insert(slides);
          database.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin unit value that the suspend signature expects as its
          // result.
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void markDeleted(final int id) {
    database.assertNotSuspendingTransaction();
    // Acquire, bind, execute in a transaction, release in finally: the pattern that each
    // single-row update below repeats.
    final SupportSQLiteStatement _stmt = markDeletedStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markDeletedStatement.release(_stmt);
    }
  }

  @Override
  public void updateFileInfo(final int id, final String localFilePath, final String contentType,
      final String fileName, final long fileSize) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateFileInfoStatement.acquire();
    // Placeholder numbers follow the SQL text: path 1, content type 2, file name 3, size 4, id 5.
    // Reordering the SQL means renumbering these, and a null string binds NULL and clears that
    // column.
    int _argIndex = 1;
    if (localFilePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localFilePath);
    }
    _argIndex = 2;
    if (contentType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contentType);
    }
    _argIndex = 3;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, fileSize);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      // Also moves the status to 2. An id that matches no row updates nothing and raises no error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateFileInfoStatement.release(_stmt);
    }
  }

  @Override
  public void setTransferFailed(final int id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setTransferFailedStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      // Only file_transfer_status changes; content and file fields from earlier writes stay.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setTransferFailedStatement.release(_stmt);
    }
  }

  @Override
  public void setContent(final int id, final String content) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setContentStatement.acquire();
    int _argIndex = 1;
    // A null content stores SQL NULL, and the status still becomes 2.
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 2;
    // The id is the second placeholder because it follows content in the SQL.
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setContentStatement.release(_stmt);
    }
  }

  @Override
  public void setTransferPending(final int id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setTransferPendingStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      // Status 1 is written whatever the current value is; the prior status is not checked.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setTransferPendingStatement.release(_stmt);
    }
  }

  @Override
  public void resetTransferStatus(final int id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = resetTransferStatusStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      // Writes 0, so a reset slide keeps any content or file data it already stored.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      resetTransferStatusStatement.release(_stmt);
    }
  }

  @Override
  public void deleteSlide(int id) {
    // Unlike markDeleted, this removes the row. Unlike the other writes, it passes raw SQL and the
    // id to a helper instead of using a prepared statement held by this class.
    com.zenvavan.glocomgo.roomdb.RoomQueries.update(database, "DELETE FROM mms_slide WHERE id = ?", id);
  }
}
