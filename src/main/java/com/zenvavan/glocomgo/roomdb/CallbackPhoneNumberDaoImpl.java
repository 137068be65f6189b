/*
 * Stores and reads callback phone numbers in the callback_phone_number table, turning each row
 * into an Attachment and back. Writes come in two forms. Suspending methods take a Continuation
 * and run one statement through CoroutinesRoom.execute inside a transaction. Methods that return a
 * Job hand off to the interface's DefaultImpls, passing this instance. Reads are either blocking
 * (getAll, findByNumber) or LiveData that Room's invalidation tracker queries again whenever
 * callback_phone_number is written. The selected flag has two writers that do separate jobs:
 * resetSelection clears every set flag, and changeCallbackPhoneNumber sets the flag of one id. The
 * order in which callers use them decides how many rows end up selected.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import app.country.Attachment;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.Job;

import kotlin.Unit;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each write here follows the same shape: beginTransaction(), execute the statement, setTransactionSuccessful(), and endTransaction() in finally.
 * That way endTransaction() runs even when execution throws and setTransactionSuccessful() is skipped.
 */
@SuppressWarnings("unchecked")
public final class CallbackPhoneNumberDaoImpl implements CallbackPhoneNumberDao {
  /**
   * Database that every statement and transaction below runs against.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter used only by replaceCallbackPhoneNumbers; its bind step writes Attachment
   * values into columns by placeholder position.
   */
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  /**
   * Shared statements are compiled once and reused: acquire() hands out the statement and
   * release() returns it, so every acquire below is matched by a release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeselectAll;

  private final SharedSQLiteStatement __preparedStmtOfSelectById;

  public CallbackPhoneNumberDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any existing row that conflicts on a key and inserts the new
        // one, so re-inserting a known id overwrites that row. nullif(?, 0) writes NULL instead of
        // 0 for id, so a position of 0 is not stored as key 0.
        return "INSERT OR REPLACE INTO `callback_phone_number` (`id`,`phone_number`,`label`,`country_flag_res`,`selected`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Placeholder order follows the column list: getPosition goes to id, getName to
        // phone_number, getNumber to label, getSize to country_flag_res and isRead to selected.
        // The reads in getAll, getAllLive and findByNumber use the same columns, so a change here
        // must be made there too, or fields swap on a round trip.
        stmt.bindLong(1, value.getPosition());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        stmt.bindLong(4, value.getSize());
        final int _tmp;
        // selected is stored as an integer: true becomes 1 and false becomes 0. Readers treat any
        // nonzero value as true.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed.
        return "DELETE FROM callback_phone_number ";
      }
    };
    this.__preparedStmtOfDeselectAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose flag is exactly 1 are updated. The insert adapter writes only 0 or 1.
        return "UPDATE callback_phone_number SET selected = 0 WHERE selected == 1 ";
      }
    };
    this.__preparedStmtOfSelectById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag on the row with the bound id and leaves all other rows unchanged. An id
        // with no row changes nothing.
        return "UPDATE callback_phone_number SET selected = 1 WHERE id = ? ";
      }
    };
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    // Passing true makes Room run the Callable inside a transaction context away from the caller's
    // thread. The returned Object is either the result or Kotlin's suspension marker, which the
    // calling coroutine resumes from.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // release(_stmt) in finally pairs with acquire() on every path, including when executeUpdateDelete() throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Runs the interface's default implementation inside a transaction.
  @Override
  public Job changeCallbackPhoneNumberAsync(final int id) {
    // The transaction covers only the DefaultImpls call that creates the Job. If that call throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
    __db.beginTransaction();
    try {
      Job _result = CallbackPhoneNumberDao.DefaultImpls.changeCallbackPhoneNumberAsync(this, id);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object changeCallbackPhoneNumber(final int id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The id is bound before the transaction starts. Because the statement is reused, this
        // bind replaces whatever id was bound on the previous call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSelectById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSelectById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Job deleteAllAsync() {
    // Delegates straight to the interface's default body. Unlike changeCallbackPhoneNumberAsync,
    // it is not wrapped in a transaction here.
    return CallbackPhoneNumberDao.DefaultImpls.deleteAllAsync(this);
  }

  @Override
  public Object resetSelection(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeselectAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeselectAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Job replaceCallbackPhoneNumbersAsync(final List<? extends Attachment> list) {
    // Delegates to the interface's default body with this DAO and the same list.
    return CallbackPhoneNumberDao.DefaultImpls.replaceCallbackPhoneNumbersAsync(this, list);
  }

  @Override
  public Object replaceCallbackPhoneNumbers(final List<? extends Attachment> list,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds and runs the insert once for each element inside a single transaction, so a
          // failure partway rolls back every row from the list. Rows not in the list are kept;
          // only rows with a conflicting key are replaced. An empty list commits with nothing
          // changed.
          __insertionAdapterOfAttachment.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<Integer> getCount() {
    final String _sql = "SELECT COUNT(*) FROM callback_phone_number WHERE selected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's invalidation tracker runs the Callable again while the LiveData is observed and
    // callback_phone_number changes; false means the query runs outside a transaction. The value
    // is the number of rows flagged selected: for example, flags 1, 0, 1 give 2.
    return __db.getInvalidationTracker().createLiveData(new String[] {"callback_phone_number"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same RoomSQLiteQuery is reused on every rerun, so it is released only when the
      // Callable is garbage-collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Attachment> getAll() {
    final String _sql = "SELECT * FROM callback_phone_number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's check that this blocking read is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once per query. getColumnIndexOrThrow throws if a
      // column is missing, so the table schema and this mapping must agree.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "country_flag_res");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      // The list is sized to the row count. An empty table gives an empty list, not null.
      final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Attachment _item;
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        // Only phone_number, label and country_flag_res go through the constructor, in that order.
        // id and selected are set afterwards with setters, and selected becomes true for any
        // nonzero value.
        _item = new Attachment(_tmpNumber,_tmpName,_tmpSize);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfId);
        _item.setPosition(_tmpPosition);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the query both happen in finally, so an exception while
      // mapping rows still frees them.
      _statement.release();
    }
  }

  @Override
  public Job removePwProxyCallbackNumber(final Attachment src, final org.greenrobot.eventbus.EventBus bus) {
    // Delegates to the interface's default body, passing the source Attachment and the EventBus
    // through unchanged.
    return CallbackPhoneNumberDao.DefaultImpls.removePwProxyCallbackNumber(this, src, bus);
  }

  @Override
  public LiveData<List<Attachment>> getAllLive() {
    final String _sql = "SELECT * FROM callback_phone_number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Uses the same row mapping as getAll, but the tracker runs it again after each write to the
    // table, and each run produces a new list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"callback_phone_number"}, false, new Callable<List<Attachment>>() {
      @Override
      public List<Attachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "country_flag_res");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Attachment _item;
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item = new Attachment(_tmpNumber,_tmpName,_tmpSize);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfId);
            _item.setPosition(_tmpPosition);
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            _item.setRead(_tmpRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Attachment findByNumber(final String number) {
    final String _sql = "SELECT * FROM callback_phone_number WHERE phone_number = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL. Because phone_number = NULL matches no row in SQL, the result is
    // then null.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "country_flag_res");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final Attachment _result;
      // With LIMIT 1, only the first matching row is read. If several rows share the number,
      // SQLite decides which one comes back. No match returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result = new Attachment(_tmpNumber,_tmpName,_tmpSize);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfId);
        _result.setPosition(_tmpPosition);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _result.setRead(_tmpRead);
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
   * Returns an empty list because no type converters are needed: every column maps to a string, an
   * int or a boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
