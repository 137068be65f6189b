/*
 * Stores MMS slide rows in the SQLite table mms_slide_old through Room and turns each row into an
 * Attachment. The constructor creates one insertion adapter and several update statements that
 * later calls borrow and hand back; their SQL text is built only when a statement is first
 * prepared. The four row-reading queries share one row-to-Attachment mapping and differ only in
 * their WHERE clause and in returning a list or a single row. The transfer-status methods each
 * write file_transfer_status on one row picked by id. deleteAll and countAttachmentsBefore pass
 * raw SQL to RoomQueries instead of using a compiled statement.
 */
package app.sms;

import android.database.Cursor;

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

/**
 * Each write runs between __db.beginTransaction() and __db.endTransaction(). setTransactionSuccessful() is reached only when nothing before it
 * throws, and endTransaction() runs on both paths.
 */
public final class MmsSlideDaoImpl extends MmsSlideDao {
  /**
   * Every query, statement and transaction goes through this database, and it is also handed to
   * each adapter and shared statement below.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE used by both insertSlide and insertSlides. It is
   * created once and reused on every call.
   */
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  /**
   * Each SharedSQLiteStatement holds one compiled statement. acquire() lends it out and release()
   * returns it, so every method that acquires must release, as the finally blocks below do.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkPending;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContent;

  private final SharedSQLiteStatement __preparedStmtOfMarkFailed;

  private final SharedSQLiteStatement __preparedStmtOfResetTransferStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileInfo;

  /**
   * No SQL runs here. Only the helpers are created, and each createQuery() is called when its
   * statement is first prepared.
   */
  public MmsSlideDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflicting row be replaced instead of failing the insert. The last
        // placeholder goes through nullif(?, 0), so a bound 0 is stored as NULL; for an integer
        // primary key, that lets SQLite choose the id.
        return "INSERT OR REPLACE INTO `mms_slide_old` (`msg_id`,`type`,`content`,`file_transfer_status`,`is_deleted`,`local_file_path`,`content_type`,`file_name`,`file_size`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Parameter positions follow the column list in createQuery(): msg_id is 1, file_size is 9
        // and id is 10. Values from int and long getters are bound with bindLong and are never
        // NULL in the row.
        stmt.bindLong(1, value.getAttachmentId());
        stmt.bindLong(2, value.getType());
        // Each nullable String is checked first, because bindString does not accept null; a null
        // value is stored as SQL NULL.
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        stmt.bindLong(4, value.getWidth());
        stmt.bindLong(5, value.getHeight());
        if (value.getLocalFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocalFilePath());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContentType());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        stmt.bindLong(9, value.getSize());
        // Position 10 feeds nullif(?, 0). An Attachment whose getUploadProgress() is 0 is
        // therefore inserted as a new row, not written over an existing id.
        stmt.bindLong(10, value.getUploadProgress());
      }
    };
    // The statements below contain only fixed SQL and ? placeholders, so argument values never
    // enter the SQL text; each method binds them by position before executing.
    this.__preparedStmtOfMarkPending = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mms_slide_old SET file_transfer_status = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mms_slide_old SET content = ?, file_transfer_status = 2 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mms_slide_old SET file_transfer_status = 3 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetTransferStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mms_slide_old SET file_transfer_status = 0 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mms_slide_old";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mms_slide_old SET is_deleted = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // updateFileInfo binds in this placeholder order: path, content type, file name, size,
        // then the id of the WHERE clause. Reordering either side breaks the other.
        final String _query = "UPDATE mms_slide_old SET file_transfer_status = 2, local_file_path = ?, content_type = ?, file_name = ?, file_size = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Room asks each DAO which type converters it depends on. Every value bound or read here is an
   * int, long or String, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Attachment> getInProgressSlides(final int messageId) {
    // Status 2 is the value that updateContent and updateFileInfo write. Rows with any other
    // status, or belonging to other messages, are left out.
    final String _sql = "SELECT * FROM mms_slide_old WHERE file_transfer_status = 2 AND msg_id = ?";
    // acquire(sql, 1) takes a pooled query object with room for one argument. The finally block
    // hands it back with release(), so it must not be used after the method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    // Room's guard against making this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor not to be copied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if any of these ten columns is missing, so a schema mismatch fails here instead of
      // yielding partial rows.
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized from getCount(). A message with no matching rows gives an empty list,
      // never null.
      final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext() reads every row, the first
      // included, exactly once.
      while (_cursor.moveToNext()) {
        final Attachment _item;
        final int _tmpMsgId;
        _tmpMsgId = _cursor.getInt(_cursorIndexOfMsgId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpContent;
        // Text columns are tested with isNull so that a SQL NULL reaches the Attachment as a Java
        // null.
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
        final long _tmpSize;
        // file_size is read with getLong, matching the long that updateFileInfo binds.
        _tmpSize = _cursor.getLong(_cursorIndexOfFileSize);
        // The constructor takes nine values in column order. id is not among them and is applied
        // to the built object afterwards.
        _item = new Attachment(_tmpMsgId,_tmpType,_tmpContent,_tmpFileTransferStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpContentType,_tmpFileName,_tmpSize);
        final int _tmpId;
        // The id column is handed to setUploadProgress. Together with the insert binding at
        // position 10, this carries the id through the uploadProgress property in both directions.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setUploadProgress(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Attachment> getTypeTwoSlides(final int messageId) {
    // Uses the same mapping as getInProgressSlides. Only the filter differs: any status, and type
    // 2 only.
    final String _sql = "SELECT * FROM mms_slide_old WHERE msg_id = ? AND type = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Attachment _item;
        final int _tmpMsgId;
        _tmpMsgId = _cursor.getInt(_cursorIndexOfMsgId);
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
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item = new Attachment(_tmpMsgId,_tmpType,_tmpContent,_tmpFileTransferStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpContentType,_tmpFileName,_tmpSize);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setUploadProgress(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Attachment> getSlidesForMessage(final int messageId) {
    // There is no status, type or is_deleted filter, so every row of the message is returned,
    // including rows marked deleted. Without ORDER BY, the row order is not defined.
    final String _sql = "SELECT * FROM mms_slide_old WHERE msg_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Attachment _item;
        final int _tmpMsgId;
        _tmpMsgId = _cursor.getInt(_cursorIndexOfMsgId);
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
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item = new Attachment(_tmpMsgId,_tmpType,_tmpContent,_tmpFileTransferStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpContentType,_tmpFileName,_tmpSize);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setUploadProgress(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Attachment findSlideById(final String slideId) {
    // The id is compared with a value bound from a String. With a null slideId the test becomes id
    // = NULL, which SQL never treats as true, so the method returns null.
    final String _sql = "SELECT * FROM mms_slide_old WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (slideId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, slideId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_path");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Attachment _result;
      // Only the first row is read. When nothing matches, the result is null rather than an
      // exception.
      if (_cursor.moveToFirst()) {
        final Attachment _item;
        final int _tmpMsgId;
        _tmpMsgId = _cursor.getInt(_cursorIndexOfMsgId);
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
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfFileSize);
        // Same nine-value construction as the three list queries. All four copies must change
        // together when a column is added or moved.
        _item = new Attachment(_tmpMsgId,_tmpType,_tmpContent,_tmpFileTransferStatus,_tmpIsDeleted,_tmpLocalFilePath,_tmpContentType,_tmpFileName,_tmpSize);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setUploadProgress(_tmpId);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * If the adapter throws, setTransactionSuccessful() is skipped and endTransaction() still runs.
   */
  @Override
  public void insertSlide(final Attachment slide) {
    // Uses the same adapter as insertSlides, but the row id it produces is dropped.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachment.insert(slide);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertSlides(final List<Attachment> slides) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The statement runs once per element, and the row ids come back in input order. An empty
      // list gives an empty result and writes nothing.
      final List<Long> _result = __insertionAdapterOfAttachment.insertAndReturnIdsList(slides);
      __db.setTransactionSuccessful();
      // The ids are returned only after setTransactionSuccessful() has run. An exception skips both.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markDeleted(final int slideId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeleted.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, slideId);
    // Arguments are bound before beginTransaction(). release(_stmt) runs in finally after endTransaction(), so it also runs on the
    // error path.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of changed rows, which is dropped. An id with no row
      // leaves the table untouched and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeleted.release(_stmt);
    }
  }

  @Override
  public void updateFileInfo(final int slideId, final String local, final String contentType,
      final String filename, final long size) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileInfo.acquire();
    int _argIndex = 1;
    // The three text arguments may be null; each is then bound as SQL NULL and clears its column.
    if (local == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, local);
    }
    _argIndex = 2;
    if (contentType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contentType);
    }
    _argIndex = 3;
    if (filename == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filename);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, size);
    _argIndex = 5;
    // Position 5 is the id of the WHERE clause. Positions 1 to 4 follow the order of the SET list.
    _stmt.bindLong(_argIndex, slideId);
    __db.beginTransaction();
    try {
      // A single UPDATE sets status 2 and all four file columns together, so no reader sees status
      // 2 paired with the old path.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileInfo.release(_stmt);
    }
  }

  @Override
  public void markFailed(final int slideId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkFailed.acquire();
    int _argIndex = 1;
    // markFailed, markPending and resetTransferStatus differ only in the constant written by their
    // SQL. None of them touches any column other than file_transfer_status.
    _stmt.bindLong(_argIndex, slideId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkFailed.release(_stmt);
    }
  }

  @Override
  public void updateContent(final int slideId, final String content) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContent.acquire();
    int _argIndex = 1;
    // A null content clears the column but still sets status 2.
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 2;
    // The id is position 2 because content comes first in the SET clause.
    _stmt.bindLong(_argIndex, slideId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContent.release(_stmt);
    }
  }

  @Override
  public void markPending(final int slideId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkPending.acquire();
    int _argIndex = 1;
    // The current status is not checked, so calling this on a row with status 2 moves it back to
    // 1.
    _stmt.bindLong(_argIndex, slideId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkPending.release(_stmt);
    }
  }

  @Override
  public void resetTransferStatus(final int slideId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetTransferStatus.acquire();
    int _argIndex = 1;
    // There is no condition on the previous status, so a row in any state, including 3, goes back
    // to 0.
    _stmt.bindLong(_argIndex, slideId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetTransferStatus.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Deletes every row of the table, whatever its message or is_deleted value.
    com.zenvavan.glocomgo.roomdb.RoomQueries.update(__db, "DELETE FROM mms_slide_old");
  }

  @Override
  public int countAttachmentsBefore(int messageId) {
    // Only rows with a strictly smaller msg_id count, so the given message's own slides are
    // excluded. For example, with rows for msg_id 3, 5, 5 and 9 and messageId 6, the result is 3.
    // The long from queryLong is narrowed to int.
    return (int) com.zenvavan.glocomgo.roomdb.RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM mms_slide_old WHERE msg_id < ?", messageId);
  }
}
