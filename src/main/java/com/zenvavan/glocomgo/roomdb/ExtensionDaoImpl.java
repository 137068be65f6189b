/*
 * Serves the extensions table and the extension_with_presence_view view to the rest of the app as
 * ExtensionDao calls, returning rows as plain lists, Kotlin Flows, LiveData, suspend results or
 * paging factories. Table rows become Extension objects filled through setters, with departments
 * and mobile_phones converted by RoomConverters. View rows become ExtensionWithPresenceView
 * objects built by one 24-argument constructor that keeps those two columns as raw text. The Flow
 * and LiveData readers written out here bind their RoomSQLiteQuery once and keep it until their
 * callable is finalized, because every later re-run reuses it, while the one-shot readers written
 * out here release it as soon as the cursor is closed. All methods share the single RoomDatabase
 * field, and the two widget_selected updates reuse statements compiled on first use.
 */
package com.zenvavan.glocomgo.roomdb;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.presence.ExtensionWithPresenceView;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The class extends ExtensionDao and implements every abstract query against the single database
 * passed to its constructor. The warning suppression applies to the whole class, including the
 * paging factories and the generic casts in the callables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtensionDaoImpl extends ExtensionDao {
  // Every statement, cursor and transaction in this class runs against this database. Its
  // InvalidationTracker is what makes the Flow, LiveData and LimitOffsetDataSource readers run
  // their queries again after a write to the tables they name.
  private final RoomDatabase __db;

  // This holder lets setWidgetSelected reuse one compiled UPDATE through acquire and release.
  // Every acquire must be matched by a release, or the shared statement stays locked and later
  // calls compile fresh statements instead of reusing it.
  private final SharedSQLiteStatement __preparedStmtOfSetWidgetSelected;

  // This holder follows the same acquire and release pattern for clearWidgetSelected. Its SQL has
  // no placeholders, so nothing is bound between acquire and execution, and each use runs the
  // identical statement.
  private final SharedSQLiteStatement __preparedStmtOfClearWidgetSelected;

  // The constructor only stores the database and creates the two shared-statement holders.
  // createQuery is not called here, so no SQL is compiled until a holder is first acquired, and
  // building the DAO does not touch the database file.
  public ExtensionDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__preparedStmtOfSetWidgetSelected = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the 0/1 flag and placeholder 2 is the user_id. setWidgetSelected binds them
        // in that order.
        final String _query = "UPDATE extensions SET widget_selected = ? WHERE user_id = ?";
        return _query;
      }
    };
    // The SQL for this holder is fixed text. Both holders compile against the same database given
    // to the constructor, so they never see a different connection pool from the readers.
    this.__preparedStmtOfClearWidgetSelected = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only rows currently holding exactly 1 are rewritten. A row already at 0 is left
        // untouched, and so is a row holding any other value: such a row still reads back as
        // selected, because the mappers treat every non-zero value as true.
        final String _query = "UPDATE extensions SET widget_selected = 0 WHERE widget_selected = 1";
        return _query;
      }
    };
  }

  // Reports no type-converter classes. The conversions this DAO needs are made by calling
  // RoomConverters statically, both in the row mappers and in insertAll.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Resets the widget selection on every selected row in one transaction. No rows are deleted and
  // no other column changes.
  @Override
  public void clearWidgetSelected() {
    // This blocking write first asserts that it is not being called from inside a coroutine-based
    // (suspending) transaction. That transaction runs on its own context, and a plain blocking
    // update issued from there would not be part of it.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after endTransaction. That way the shared statement goes back to its holder even when the
    // update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearWidgetSelected.acquire();
    __db.beginTransaction();
    try {
      // The returned count of changed rows is not used, so clearing when nothing is selected is an
      // ordinary no-op that still commits an empty transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // If executeUpdateDelete threw, setTransactionSuccessful was never reached and
      // endTransaction rolls the update back. Otherwise the change is committed here.
      __db.endTransaction();
      __preparedStmtOfClearWidgetSelected.release(_stmt);
    }
  }

  // Emits the widget-selected rows sorted by name. It emits again whenever Room reports a write to
  // the extensions table, so one collector receives a complete new list after each insert, update
  // or delete there.
  @Override
  public Flow<List<Extension>> observeVisibleExtensions() {
    final String _sql = "SELECT * FROM extensions WHERE widget_selected = 1 ORDER BY name";
    // The query has zero arguments, so nothing is bound. The same RoomSQLiteQuery object is
    // executed by every later run of the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow takes the database, inTransaction false, the table names to watch and the
    // callable. The callable runs when collection starts and again after each invalidation of
    // extensions; a write to any other table does not trigger a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"extensions"}, new Callable<List<Extension>>() {
      @Override
      public List<Extension> call() throws Exception {
        // A fresh cursor is opened on each run and closed in the finally block. The false argument
        // asks for no copied cursor and null passes no cancellation signal to the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once per run rather than by position, so a
          // different column order in SELECT * still maps correctly. The run throws if any of
          // these 17 columns is missing from the result.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          // The phone-number list is filled from the mobile_phones column. The setter and the
          // local name both say phone numbers, but the stored column is mobile_phones.
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          // The list is given the full row count as its capacity, so it never grows during the
          // loop. An empty result produces an empty list, not null.
          final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // the loop body never runs for an empty result.
          while (_cursor.moveToNext()) {
            final Extension _item;
            // Each Extension is created with its no-argument constructor and then filled through
            // setters. View rows, by contrast, are built with one positional constructor call.
            _item = new Extension();
            final String _tmpUserId;
            // Each text column is tested with isNull before getString. A SQL NULL therefore
            // reaches the setter as Java null, and only non-NULL values are read as text.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            // dnd, show_in_app and suspend are passed on as the stored integers read with getInt.
            // Only archived, widget_selected and is_in_my_departments are turned into booleans.
            _item.setDnd(_cursor.getInt(_cursorIndexOfDnd));
            final String _tmpDepartments;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmpDepartments = null;
            } else {
              _tmpDepartments = _cursor.getString(_cursorIndexOfDepartments);
            }
            // departments is stored as one string and split by RoomConverters.splitSemicolonList.
            // insertAll writes it back with joinSemicolonList, so the two converter calls must
            // keep agreeing on the format.
            _item.setDepartments(RoomConverters.splitSemicolonList(_tmpDepartments));
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            // mobile_phones goes through parseKeyValuePairs, which is the read-side partner of
            // joinKeyValuePairs in insertAll.
            _item.setPhoneNumbers(RoomConverters.parseKeyValuePairs(_tmpPhoneNumbers));
            _item.setShowInApp(_cursor.getInt(_cursorIndexOfShowInApp));
            final boolean _tmpArchived;
            // Stored flags become booleans by comparing with zero. A stored 0 gives false and 1
            // gives true; any other non-zero integer, such as 2, also gives true.
            _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _item.setArchived(_tmpArchived);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item.setSmsDid(_tmpSmsDid);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpSelected = _tmp != 0;
            _item.setWidgetSelected(_tmpSelected);
            _item.setSuspend(_cursor.getInt(_cursorIndexOfSuspend));
            final boolean _tmpVisible;
            final int _tmp_1;
            // is_in_my_departments is read into setVisible. The Java property name differs from
            // the column it is filled from, and a later edit must keep that pairing.
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_1 != 0;
            _item.setVisible(_tmpVisible);
            _result.add(_item);
          }
          // Each run returns a new list object. A Flow collector therefore gets a distinct list
          // after every change to extensions, even if the rows themselves are the same.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is garbage-collected, after the Flow
      // and everything referencing it are gone. Releasing it after the first run would return it
      // to the RoomSQLiteQuery pool while later runs still execute it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of observeVisibleExtensions, with the same SQL and the same row mapping.
  // It runs once on the calling thread, so the statement can be released in the finally block
  // together with the cursor.
  @Override
  public List<Extension> getExtensions() {
    final String _sql = "SELECT * FROM extensions WHERE widget_selected = 1 ORDER BY name";
    // The query is acquired before the suspending-transaction check, and the cursor is opened
    // directly on the calling thread. Nothing here moves the work off that thread.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
      final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
      final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
      final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
      final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
      final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Extension _item;
        _item = new Extension();
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        _item.setExtension(_tmpExtension);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpProtocol;
        if (_cursor.isNull(_cursorIndexOfProtocol)) {
          _tmpProtocol = null;
        } else {
          _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
        }
        _item.setProtocol(_tmpProtocol);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpVoicemail;
        if (_cursor.isNull(_cursorIndexOfVoicemail)) {
          _tmpVoicemail = null;
        } else {
          _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
        }
        _item.setVoicemail(_tmpVoicemail);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        _item.setDnd(_cursor.getInt(_cursorIndexOfDnd));
        final String _tmpDepartments;
        if (_cursor.isNull(_cursorIndexOfDepartments)) {
          _tmpDepartments = null;
        } else {
          _tmpDepartments = _cursor.getString(_cursorIndexOfDepartments);
        }
        // In this blocking path the departments and mobile_phones conversions run on the caller's
        // thread. Their cost therefore grows with the number of selected rows.
        _item.setDepartments(RoomConverters.splitSemicolonList(_tmpDepartments));
        final String _tmpPhoneNumbers;
        if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
          _tmpPhoneNumbers = null;
        } else {
          _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
        }
        _item.setPhoneNumbers(RoomConverters.parseKeyValuePairs(_tmpPhoneNumbers));
        _item.setShowInApp(_cursor.getInt(_cursorIndexOfShowInApp));
        final boolean _tmpArchived;
        _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
        _item.setArchived(_tmpArchived);
        final String _tmpSmsDid;
        if (_cursor.isNull(_cursorIndexOfSmsDid)) {
          _tmpSmsDid = null;
        } else {
          _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
        }
        _item.setSmsDid(_tmpSmsDid);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _tmpSelected = _tmp != 0;
        _item.setWidgetSelected(_tmpSelected);
        _item.setSuspend(_cursor.getInt(_cursorIndexOfSuspend));
        final boolean _tmpVisible;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_1 != 0;
        _item.setVisible(_tmpVisible);
        _result.add(_item);
      }
      // The caller receives and owns the list; this method keeps no reference to it after
      // returning.
      return _result;
    } finally {
      // The cursor is closed before the statement is released. This order keeps the pooled
      // statement from being handed back while a cursor over it is still open.
      _cursor.close();
      _statement.release();
    }
  }

  // Emits every row whose archived value is 0, sorted by name. This includes rows with show_in_app
  // 0, suspended rows and rows not selected for the widget. The Flow emits a new list after any
  // write to extensions.
  @Override
  public Flow<List<Extension>> observeExtensions() {
    // archived = 0 admits only rows stored with exactly 0. Every row that reaches the mapper
    // therefore reads back with archived false.
    final String _sql = "SELECT * FROM extensions WHERE archived = 0 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is the same createFlow wiring as observeVisibleExtensions: the extensions table is
    // watched, inTransaction is false, and one statement is shared across runs.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"extensions"}, new Callable<List<Extension>>() {
      @Override
      public List<Extension> call() throws Exception {
        // The per-run cursor handling matches the widget reader: query, look up the 17 column
        // indexes, map every row, close in finally, and keep the statement for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Extension _item;
            _item = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            _item.setDnd(_cursor.getInt(_cursorIndexOfDnd));
            final String _tmpDepartments;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmpDepartments = null;
            } else {
              _tmpDepartments = _cursor.getString(_cursorIndexOfDepartments);
            }
            // The departments list set here comes from splitting the stored text. If the stored
            // value is NULL, whatever splitSemicolonList returns for null is what the Extension
            // receives.
            _item.setDepartments(RoomConverters.splitSemicolonList(_tmpDepartments));
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _item.setPhoneNumbers(RoomConverters.parseKeyValuePairs(_tmpPhoneNumbers));
            _item.setShowInApp(_cursor.getInt(_cursorIndexOfShowInApp));
            final boolean _tmpArchived;
            _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _item.setArchived(_tmpArchived);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item.setSmsDid(_tmpSmsDid);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpSelected = _tmp != 0;
            _item.setWidgetSelected(_tmpSelected);
            _item.setSuspend(_cursor.getInt(_cursorIndexOfSuspend));
            final boolean _tmpVisible;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_1 != 0;
            _item.setVisible(_tmpVisible);
            _result.add(_item);
          }
          // Because of the WHERE clause, every Extension in this list has archived false. The
          // other flags vary row by row.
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

  // Suspend-style search. The Kotlin Continuation arrives as arg1 and is handed to
  // CoroutinesRoom.execute, and the Object result is either the finished list or the coroutine
  // suspension marker. Only rows that are not archived, have a non-zero show_in_app and have
  // suspend 0 are returned, with no ORDER BY.
  @Override
  public Object loadExtensions(final String query, final Continuation<? super List<? extends Extension>> arg1) {
    // GLOB is case-sensitive and uses * and ? as wildcards, while % is a literal character in it.
    // For example, the pattern *an* matches the name Dana but not DANA, and a LIKE-style pattern
    // such as an% matches only text that really contains a percent sign.
    final String _sql = "SELECT * FROM extensions WHERE archived = 0 AND show_in_app != 0 AND suspend = 0  AND (name GLOB ? OR extension GLOB ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The same query string is bound to both placeholders: position 1 for name and position 2 for
    // extension. A null query binds NULL to both, and GLOB against NULL is never true, so the
    // result is empty.
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The signal is created before execute so that CoroutinesRoom.execute can cancel it if the
    // calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // inTransaction is false, so the callable runs on Room's query dispatcher without opening a
    // transaction. The list it returns resumes the suspended caller.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends Extension>>() {
      @Override
      public List<? extends Extension> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          // A plain ArrayList of Extension is built and returned under the wider List<? extends
          // Extension> type.
          final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Extension _item;
            _item = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            _item.setDnd(_cursor.getInt(_cursorIndexOfDnd));
            final String _tmpDepartments;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmpDepartments = null;
            } else {
              _tmpDepartments = _cursor.getString(_cursorIndexOfDepartments);
            }
            _item.setDepartments(RoomConverters.splitSemicolonList(_tmpDepartments));
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _item.setPhoneNumbers(RoomConverters.parseKeyValuePairs(_tmpPhoneNumbers));
            _item.setShowInApp(_cursor.getInt(_cursorIndexOfShowInApp));
            final boolean _tmpArchived;
            _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _item.setArchived(_tmpArchived);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item.setSmsDid(_tmpSmsDid);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpSelected = _tmp != 0;
            _item.setWidgetSelected(_tmpSelected);
            _item.setSuspend(_cursor.getInt(_cursorIndexOfSuspend));
            final boolean _tmpVisible;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_1 != 0;
            _item.setVisible(_tmpVisible);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Unlike the Flow readers, this one-shot callable releases the statement right after its
          // single run, together with the cursor.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  // search is a LIKE pattern tested against name or
  // extension. Suspended rows are not excluded, and a null search yields an empty list.
  @Override
  public Flow<List<Extension>> observeByNameOrNumber(final String search) {
    // In SQLite, LIKE ignores case for ASCII letters, so the pattern an% matches both Anna and
    // ANDY. No wildcards are added here; the caller supplies any % or _ in the search string.
    final String _sql = "SELECT * FROM extensions WHERE show_in_app != 0 AND archived = 0 AND (name LIKE ? OR extension LIKE ?) ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    // The search string is bound once, when the Flow is created, and every re-emission reuses
    // those bound values. Searching for different text means calling this method again to get a
    // new Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"extensions"}, new Callable<List<Extension>>() {
      @Override
      public List<Extension> call() throws Exception {
        // Each run opens a new cursor over the same two bound search strings. The list therefore
        // reflects the current rows but always the original pattern.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Extension _item;
            _item = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            _item.setDnd(_cursor.getInt(_cursorIndexOfDnd));
            final String _tmpDepartments;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmpDepartments = null;
            } else {
              _tmpDepartments = _cursor.getString(_cursorIndexOfDepartments);
            }
            // The departments conversion here is the same as in the other Extension readers, so an
            // Extension from this search carries the same list shape as one from getAll.
            _item.setDepartments(RoomConverters.splitSemicolonList(_tmpDepartments));
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _item.setPhoneNumbers(RoomConverters.parseKeyValuePairs(_tmpPhoneNumbers));
            _item.setShowInApp(_cursor.getInt(_cursorIndexOfShowInApp));
            final boolean _tmpArchived;
            _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _item.setArchived(_tmpArchived);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item.setSmsDid(_tmpSmsDid);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpSelected = _tmp != 0;
            _item.setWidgetSelected(_tmpSelected);
            _item.setSuspend(_cursor.getInt(_cursorIndexOfSuspend));
            final boolean _tmpVisible;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_1 != 0;
            _item.setVisible(_tmpVisible);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // This is the same deferred release as the other Flow readers. The two bound search strings
      // stay in the statement until this finalizer runs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData counterpart of the widget reader: it uses the same widget_selected = 1 filter but has
  // no ORDER BY, so rows come back in whatever order SQLite produces. The list is recomputed after
  // writes to extensions while the LiveData has active observers.
  @Override
  public LiveData<List<Extension>> liveExtensions() {
    // No arguments are needed, so the acquired query is never bound. It is released only by the
    // finalizer below.
    final String _sql = "SELECT * FROM extensions WHERE widget_selected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The InvalidationTracker's createLiveData receives the table list, inTransaction false and
    // the callable. The callable runs on Room's executor rather than on the thread that called
    // this method.
    return __db.getInvalidationTracker().createLiveData(new String[]{"extensions"}, false, new Callable<List<Extension>>() {
      @Override
      public List<Extension> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
          final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(_cursor, "departments");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_phones");
          final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_app");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_did");
          final int _cursorIndexOfWidgetSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
          final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(_cursor, "suspend");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_my_departments");
          final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
          // Rows are mapped exactly as in the Flow readers, so observers of this LiveData and
          // collectors of observeVisibleExtensions see identical Extension contents for the same
          // row.
          while (_cursor.moveToNext()) {
            final Extension _item;
            _item = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            _item.setDnd(_cursor.getInt(_cursorIndexOfDnd));
            final String _tmpDepartments;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmpDepartments = null;
            } else {
              _tmpDepartments = _cursor.getString(_cursorIndexOfDepartments);
            }
            _item.setDepartments(RoomConverters.splitSemicolonList(_tmpDepartments));
            final String _tmpPhoneNumbers;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmpPhoneNumbers = null;
            } else {
              _tmpPhoneNumbers = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _item.setPhoneNumbers(RoomConverters.parseKeyValuePairs(_tmpPhoneNumbers));
            _item.setShowInApp(_cursor.getInt(_cursorIndexOfShowInApp));
            final boolean _tmpArchived;
            _tmpArchived = _cursor.getInt(_cursorIndexOfArchived) != 0;
            _item.setArchived(_tmpArchived);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item.setSmsDid(_tmpSmsDid);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpSelected = _tmp != 0;
            _item.setWidgetSelected(_tmpSelected);
            _item.setSuspend(_cursor.getInt(_cursorIndexOfSuspend));
            final boolean _tmpVisible;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_1 != 0;
            _item.setVisible(_tmpVisible);
            _result.add(_item);
          }
          // Each computation returns a new list, which the LiveData then posts to its observers.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is held until the callable itself is collected. Re-computations triggered by
      // later writes keep using the same statement until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // This runs the widget_selected statement: the flag goes into widget_selected on rows whose
  // user_id equals id.
  @Override
  public void setWidgetSelected(final String id, final boolean selected) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetWidgetSelected.acquire();
    int _argIndex = 1;
    // The boolean is stored as an integer: true binds 1 and false binds 0. This matches the != 0
    // rule the mappers use to read it back.
    final int _tmp = selected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null id binds NULL, and user_id = NULL matches no row, so the call then changes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Both values are bound before the transaction begins. Only the execution itself sits inside
    // the transaction, and the statement is released after endTransaction whether or not the
    // update succeeded.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetWidgetSelected.release(_stmt);
    }
  }

  // Delegates building the factory to MeetingRepository.DepartmentPaging.byDepartment, passing
  // this DAO followed by the arguments in the same order, and wraps that call in a transaction.
  // The transaction spans only the call that returns the factory.
  @Override
  public DataSource.Factory<Integer, ExtensionWithPresenceView> pagingForDepartment(
      final Context context, final String department, final int sortBy, final String userId) {
    __db.beginTransaction();
    try {
      // ExtensionDaoImpl.this is passed explicitly, so the helper can call this DAO's other query
      // methods.
      DataSource.Factory<Integer, ExtensionWithPresenceView> _result = MeetingRepository.DepartmentPaging.byDepartment(ExtensionDaoImpl.this, context, department, sortBy, userId);
      // If byDepartment throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls back anything written during the call. On success the factory is
      // returned after the finally block has ended the transaction.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction wrapper as pagingForDepartment. Here context, query, department, sortBy and
  // userId are forwarded in that order to byDepartmentAndQuery, preceded by this DAO.
  @Override
  public DataSource.Factory<Integer, ExtensionWithPresenceView> pagingForDepartmentAndQuery(
      final Context context, final String query, final String department, final int sortBy,
      final String userId) {
    __db.beginTransaction();
    try {
      DataSource.Factory<Integer, ExtensionWithPresenceView> _result = MeetingRepository.DepartmentPaging.byDepartmentAndQuery(ExtensionDaoImpl.this, context, query, department, sortBy, userId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Paged search across all departments of the view. Rows that are archived, have show_in_app
  // other than 1, are suspended or belong to userId are excluded, and the remaining rows must have
  // a name or extension matching the LIKE pattern query.
  @Override
  public DataSource.Factory<Integer, ExtensionWithPresenceView> pagingAllDepartmentsAndQuery(
      final String query, final String userId, final int sortBy) {
    // sortBy is used twice as a switch. With sortBy 1 the first key is ep_online_status and the
    // second is NULL for every row, so rows sort by online status and then name. With sortBy 2 the
    // first key is NULL for every row, so rows sort by name. Any other value, such as 0, leaves
    // both CASE keys NULL, and only the final name ASC applies.
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE archived = 0 AND show_in_app = 1  AND suspend = 0 AND user_id != ? AND (name LIKE ? OR extension LIKE ?) ORDER BY  CASE WHEN ? = 1 THEN ep_online_status END ASC,  CASE WHEN ? = 2 THEN name END ASC,  name ASC";
    // The five placeholders, in text order, are userId, query, query, sortBy and sortBy. The binds
    // below must follow that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      // A null userId binds NULL, and user_id != NULL is never true, so no rows are returned.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    // sortBy is bound to both CASE placeholders because each ? is a separate parameter. A
    // parameter left unbound would read as NULL and switch off its branch.
    _statement.bindLong(_argIndex, sortBy);
    _argIndex = 5;
    _statement.bindLong(_argIndex, sortBy);
    // The statement is bound once, here. Every data source this factory creates wraps that same
    // bound statement, including the new one created after each invalidation.
    return new DataSource.Factory<Integer, ExtensionWithPresenceView>() {
      @Override
      public LimitOffsetDataSource<ExtensionWithPresenceView> create() {
        // For each page, LimitOffsetDataSource runs the statement with LIMIT and OFFSET appended,
        // and it counts the total rows with the same query. Passing false means pages are not
        // loaded inside a transaction, and the view name is the table it watches for invalidation.
        return new LimitOffsetDataSource<ExtensionWithPresenceView>(__db, _statement, false, true, "extension_with_presence_view") {
          @Override
          protected List<ExtensionWithPresenceView> convertRows(final Cursor cursor) {
            // There are 24 column indexes, one per constructor argument of
            // ExtensionWithPresenceView. The eight ep_ columns follow the sixteen extension
            // columns, and widget_selected is not read.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfIsRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            // The capacity is the page's row count, and LIMIT bounds that count by the requested
            // page size.
            final List<ExtensionWithPresenceView> _result = new ArrayList<ExtensionWithPresenceView>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionWithPresenceView _item;
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpExtension;
              if (cursor.isNull(_cursorIndexOfExtension)) {
                _tmpExtension = null;
              } else {
                _tmpExtension = cursor.getString(_cursorIndexOfExtension);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpProtocol;
              if (cursor.isNull(_cursorIndexOfProtocol)) {
                _tmpProtocol = null;
              } else {
                _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
              }
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              final String _tmpVoicemail;
              if (cursor.isNull(_cursorIndexOfVoicemail)) {
                _tmpVoicemail = null;
              } else {
                _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
              }
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              // This constructor takes dnd, show_in_app and suspend as plain ints. archived,
              // is_in_my_departments and ep_ringing are turned into booleans with != 0, the same
              // rule used for Extension.
              final int _tmpDnd;
              _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
              final int _tmpShowInApp;
              _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
              final boolean _tmpArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp != 0;
              final String _tmpSmsDid;
              if (cursor.isNull(_cursorIndexOfSmsDid)) {
                _tmpSmsDid = null;
              } else {
                _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
              }
              // departments and mobile_phones are passed as the raw stored strings. No
              // RoomConverters call is made for view rows.
              final String _tmpDepartments;
              if (cursor.isNull(_cursorIndexOfDepartments)) {
                _tmpDepartments = null;
              } else {
                _tmpDepartments = cursor.getString(_cursorIndexOfDepartments);
              }
              final String _tmpPhoneNumbers;
              if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmpPhoneNumbers = null;
              } else {
                _tmpPhoneNumbers = cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              final int _tmpSuspend;
              _tmpSuspend = cursor.getInt(_cursorIndexOfSuspend);
              final boolean _tmpVisible;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfVisible);
              _tmpVisible = _tmp_1 != 0;
              final int _tmpStatusCode;
              _tmpStatusCode = cursor.getInt(_cursorIndexOfStatusCode);
              final String _tmpStatusMessage;
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _tmpStatusMessage = null;
              } else {
                _tmpStatusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              // ep_online_status and ep_desktop_status are read as long, and the remaining status
              // columns as int. The sortBy 1 ordering sorts on this same ep_online_status value.
              final long _tmpOnlineStatus;
              _tmpOnlineStatus = cursor.getLong(_cursorIndexOfOnlineStatus);
              final long _tmpDesktopStatus;
              _tmpDesktopStatus = cursor.getLong(_cursorIndexOfDesktopStatus);
              final int _tmpMobileStatus;
              _tmpMobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              final int _tmpWebStatus;
              _tmpWebStatus = cursor.getInt(_cursorIndexOfWebStatus);
              final int _tmpStatusIcon;
              _tmpStatusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              final boolean _tmpIsRinging;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsRinging);
              _tmpIsRinging = _tmp_2 != 0;
              // This is a positional constructor call, so the 24 values must stay in this order.
              // It is the same order used by every other ExtensionWithPresenceView mapping in this
              // class.
              _item = new ExtensionWithPresenceView(_tmpUserId,_tmpExtension,_tmpName,_tmpEmail,_tmpProtocol,_tmpDescription,_tmpVoicemail,_tmpAvatar,_tmpDnd,_tmpShowInApp,_tmpArchived,_tmpSmsDid,_tmpDepartments,_tmpPhoneNumbers,_tmpSuspend,_tmpVisible,_tmpStatusCode,_tmpStatusMessage,_tmpOnlineStatus,_tmpDesktopStatus,_tmpMobileStatus,_tmpWebStatus,_tmpStatusIcon,_tmpIsRinging);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Paged list, without a text filter, of rows flagged is_in_my_departments = 1 that are not
  // archived, are shown in the app, are not suspended and do not belong to userId. The sortBy
  // switch orders them exactly as in pagingAllDepartmentsAndQuery.
  @Override
  public DataSource.Factory<Integer, ExtensionWithPresenceView> pagingMyDepartments(
      final String userId, final int sortBy) {
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE archived = 0  AND show_in_app = 1  AND is_in_my_departments = 1  AND suspend = 0 AND user_id != ? ORDER BY  CASE WHEN ? = 1 THEN ep_online_status END ASC,  CASE WHEN ? = 2 THEN name END ASC,  name ASC";
    // There are three placeholders: userId, then sortBy once for each CASE. With sortBy 1, a row
    // with a lower ep_online_status comes first, and ties are broken by name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sortBy);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sortBy);
    // Same factory pattern as the other paging methods: one bound statement, a new
    // LimitOffsetDataSource on each create(), and rows mapped page by page.
    return new DataSource.Factory<Integer, ExtensionWithPresenceView>() {
      @Override
      public LimitOffsetDataSource<ExtensionWithPresenceView> create() {
        // The fourth argument, true, registers the invalidation observer as soon as the source is
        // built, before its first page is loaded.
        return new LimitOffsetDataSource<ExtensionWithPresenceView>(__db, _statement, false, true, "extension_with_presence_view") {
          // The column lookups below repeat for every page, because each page arrives in its own
          // cursor.
          @Override
          protected List<ExtensionWithPresenceView> convertRows(final Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfIsRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionWithPresenceView> _result = new ArrayList<ExtensionWithPresenceView>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionWithPresenceView _item;
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpExtension;
              if (cursor.isNull(_cursorIndexOfExtension)) {
                _tmpExtension = null;
              } else {
                _tmpExtension = cursor.getString(_cursorIndexOfExtension);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpProtocol;
              if (cursor.isNull(_cursorIndexOfProtocol)) {
                _tmpProtocol = null;
              } else {
                _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
              }
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              final String _tmpVoicemail;
              if (cursor.isNull(_cursorIndexOfVoicemail)) {
                _tmpVoicemail = null;
              } else {
                _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
              }
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              final int _tmpDnd;
              _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
              // Because of the WHERE clause, every row mapped here has show_in_app 1, archived
              // false, is_in_my_departments true and suspend 0. Only the remaining columns differ
              // between rows.
              final int _tmpShowInApp;
              _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
              final boolean _tmpArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp != 0;
              final String _tmpSmsDid;
              if (cursor.isNull(_cursorIndexOfSmsDid)) {
                _tmpSmsDid = null;
              } else {
                _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
              }
              final String _tmpDepartments;
              if (cursor.isNull(_cursorIndexOfDepartments)) {
                _tmpDepartments = null;
              } else {
                _tmpDepartments = cursor.getString(_cursorIndexOfDepartments);
              }
              final String _tmpPhoneNumbers;
              if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmpPhoneNumbers = null;
              } else {
                _tmpPhoneNumbers = cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              final int _tmpSuspend;
              _tmpSuspend = cursor.getInt(_cursorIndexOfSuspend);
              final boolean _tmpVisible;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfVisible);
              _tmpVisible = _tmp_1 != 0;
              final int _tmpStatusCode;
              _tmpStatusCode = cursor.getInt(_cursorIndexOfStatusCode);
              final String _tmpStatusMessage;
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _tmpStatusMessage = null;
              } else {
                _tmpStatusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              final long _tmpOnlineStatus;
              _tmpOnlineStatus = cursor.getLong(_cursorIndexOfOnlineStatus);
              final long _tmpDesktopStatus;
              _tmpDesktopStatus = cursor.getLong(_cursorIndexOfDesktopStatus);
              final int _tmpMobileStatus;
              _tmpMobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              final int _tmpWebStatus;
              _tmpWebStatus = cursor.getInt(_cursorIndexOfWebStatus);
              final int _tmpStatusIcon;
              _tmpStatusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              final boolean _tmpIsRinging;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsRinging);
              _tmpIsRinging = _tmp_2 != 0;
              // Rows are added in cursor order, which already follows the sortBy ordering of the
              // query.
              _item = new ExtensionWithPresenceView(_tmpUserId,_tmpExtension,_tmpName,_tmpEmail,_tmpProtocol,_tmpDescription,_tmpVoicemail,_tmpAvatar,_tmpDnd,_tmpShowInApp,_tmpArchived,_tmpSmsDid,_tmpDepartments,_tmpPhoneNumbers,_tmpSuspend,_tmpVisible,_tmpStatusCode,_tmpStatusMessage,_tmpOnlineStatus,_tmpDesktopStatus,_tmpMobileStatus,_tmpWebStatus,_tmpStatusIcon,_tmpIsRinging);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Combines the my-departments filter of pagingMyDepartments with the name-or-extension LIKE
  // search. The five placeholders bind in the order userId, query, query, sortBy, sortBy.
  @Override
  public DataSource.Factory<Integer, ExtensionWithPresenceView> pagingMyDepartmentsAndQuery(
      final String query, final String userId, final int sortBy) {
    // In ascending order SQLite sorts NULL before every other value. With sortBy 1, a row whose
    // ep_online_status is NULL therefore appears ahead of rows with any status value.
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE archived = 0 AND show_in_app = 1  AND is_in_my_departments = 1  AND suspend = 0 AND user_id != ? AND (name LIKE ? OR extension LIKE ?) ORDER BY  CASE WHEN ? = 1 THEN ep_online_status END ASC,  CASE WHEN ? = 2 THEN name END ASC,  name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null query binds NULL to both LIKE placeholders. name LIKE NULL is NULL, so the OR is
    // never true and every page is empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sortBy);
    _argIndex = 5;
    _statement.bindLong(_argIndex, sortBy);
    // The bound values are fixed for the lifetime of this factory. A new search text needs a new
    // call and a new factory.
    return new DataSource.Factory<Integer, ExtensionWithPresenceView>() {
      @Override
      public LimitOffsetDataSource<ExtensionWithPresenceView> create() {
        // Each page query here repeats the whole WHERE clause, including both LIKE tests, on the
        // view.
        return new LimitOffsetDataSource<ExtensionWithPresenceView>(__db, _statement, false, true, "extension_with_presence_view") {
          // The mapping below matches the other paging methods field for field. Only the WHERE
          // clause, and with it the set of rows reaching this method, differs.
          @Override
          protected List<ExtensionWithPresenceView> convertRows(final Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfIsRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionWithPresenceView> _result = new ArrayList<ExtensionWithPresenceView>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionWithPresenceView _item;
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpExtension;
              if (cursor.isNull(_cursorIndexOfExtension)) {
                _tmpExtension = null;
              } else {
                _tmpExtension = cursor.getString(_cursorIndexOfExtension);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpProtocol;
              if (cursor.isNull(_cursorIndexOfProtocol)) {
                _tmpProtocol = null;
              } else {
                _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
              }
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              final String _tmpVoicemail;
              if (cursor.isNull(_cursorIndexOfVoicemail)) {
                _tmpVoicemail = null;
              } else {
                _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
              }
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              final int _tmpDnd;
              _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
              final int _tmpShowInApp;
              _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
              final boolean _tmpArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp != 0;
              final String _tmpSmsDid;
              if (cursor.isNull(_cursorIndexOfSmsDid)) {
                _tmpSmsDid = null;
              } else {
                _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
              }
              final String _tmpDepartments;
              if (cursor.isNull(_cursorIndexOfDepartments)) {
                _tmpDepartments = null;
              } else {
                _tmpDepartments = cursor.getString(_cursorIndexOfDepartments);
              }
              final String _tmpPhoneNumbers;
              if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmpPhoneNumbers = null;
              } else {
                _tmpPhoneNumbers = cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              final int _tmpSuspend;
              _tmpSuspend = cursor.getInt(_cursorIndexOfSuspend);
              final boolean _tmpVisible;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfVisible);
              _tmpVisible = _tmp_1 != 0;
              final int _tmpStatusCode;
              _tmpStatusCode = cursor.getInt(_cursorIndexOfStatusCode);
              final String _tmpStatusMessage;
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _tmpStatusMessage = null;
              } else {
                _tmpStatusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              // The online status is carried as a long in the view object. Its sort position,
              // however, is decided by SQLite before this value is read.
              final long _tmpOnlineStatus;
              _tmpOnlineStatus = cursor.getLong(_cursorIndexOfOnlineStatus);
              final long _tmpDesktopStatus;
              _tmpDesktopStatus = cursor.getLong(_cursorIndexOfDesktopStatus);
              final int _tmpMobileStatus;
              _tmpMobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              final int _tmpWebStatus;
              _tmpWebStatus = cursor.getInt(_cursorIndexOfWebStatus);
              final int _tmpStatusIcon;
              _tmpStatusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              final boolean _tmpIsRinging;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsRinging);
              _tmpIsRinging = _tmp_2 != 0;
              // Rows are built with the same 24-argument order used by the other view mappers.
              _item = new ExtensionWithPresenceView(_tmpUserId,_tmpExtension,_tmpName,_tmpEmail,_tmpProtocol,_tmpDescription,_tmpVoicemail,_tmpAvatar,_tmpDnd,_tmpShowInApp,_tmpArchived,_tmpSmsDid,_tmpDepartments,_tmpPhoneNumbers,_tmpSuspend,_tmpVisible,_tmpStatusCode,_tmpStatusMessage,_tmpOnlineStatus,_tmpDesktopStatus,_tmpMobileStatus,_tmpWebStatus,_tmpStatusIcon,_tmpIsRinging);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // The broadest paged list: every row of the view that is not archived, is shown in the app, is
  // not suspended and is not userId's own row, with no department or text filter.
  @Override
  public DataSource.Factory<Integer, ExtensionWithPresenceView> pagingAll(
      final String userId, final int sortBy) {
    // Example with sortBy 2 and three rows named Cy, Al and Bo. The first CASE is NULL for all of
    // them and the second yields their names, so the pages come back as Al, Bo, Cy.
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE archived = 0  AND show_in_app = 1  AND suspend = 0 AND user_id != ? ORDER BY  CASE WHEN ? = 1 THEN ep_online_status END ASC,  CASE WHEN ? = 2 THEN name END ASC,  name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sortBy);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sortBy);
    // The factory carries the statement bound with userId and sortBy. Each data source it creates
    // pages through that same statement.
    return new DataSource.Factory<Integer, ExtensionWithPresenceView>() {
      @Override
      public LimitOffsetDataSource<ExtensionWithPresenceView> create() {
        // Invalidation is tied to the name extension_with_presence_view, the same name used by the
        // other paging sources and by the single-row LiveData readers.
        return new LimitOffsetDataSource<ExtensionWithPresenceView>(__db, _statement, false, true, "extension_with_presence_view") {
          // Each page's rows are mapped independently, so the positions of the column indexes are
          // recomputed from the cursor every time.
          @Override
          protected List<ExtensionWithPresenceView> convertRows(final Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfIsRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionWithPresenceView> _result = new ArrayList<ExtensionWithPresenceView>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionWithPresenceView _item;
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpExtension;
              if (cursor.isNull(_cursorIndexOfExtension)) {
                _tmpExtension = null;
              } else {
                _tmpExtension = cursor.getString(_cursorIndexOfExtension);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpProtocol;
              if (cursor.isNull(_cursorIndexOfProtocol)) {
                _tmpProtocol = null;
              } else {
                _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
              }
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              final String _tmpVoicemail;
              if (cursor.isNull(_cursorIndexOfVoicemail)) {
                _tmpVoicemail = null;
              } else {
                _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
              }
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              // dnd is passed through as the stored integer, and nothing in this DAO interprets
              // its value.
              final int _tmpDnd;
              _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
              final int _tmpShowInApp;
              _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
              final boolean _tmpArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp != 0;
              final String _tmpSmsDid;
              if (cursor.isNull(_cursorIndexOfSmsDid)) {
                _tmpSmsDid = null;
              } else {
                _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
              }
              final String _tmpDepartments;
              if (cursor.isNull(_cursorIndexOfDepartments)) {
                _tmpDepartments = null;
              } else {
                _tmpDepartments = cursor.getString(_cursorIndexOfDepartments);
              }
              final String _tmpPhoneNumbers;
              if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmpPhoneNumbers = null;
              } else {
                _tmpPhoneNumbers = cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              final int _tmpSuspend;
              _tmpSuspend = cursor.getInt(_cursorIndexOfSuspend);
              final boolean _tmpVisible;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfVisible);
              _tmpVisible = _tmp_1 != 0;
              final int _tmpStatusCode;
              _tmpStatusCode = cursor.getInt(_cursorIndexOfStatusCode);
              final String _tmpStatusMessage;
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _tmpStatusMessage = null;
              } else {
                _tmpStatusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              final long _tmpOnlineStatus;
              _tmpOnlineStatus = cursor.getLong(_cursorIndexOfOnlineStatus);
              final long _tmpDesktopStatus;
              _tmpDesktopStatus = cursor.getLong(_cursorIndexOfDesktopStatus);
              final int _tmpMobileStatus;
              _tmpMobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              final int _tmpWebStatus;
              _tmpWebStatus = cursor.getInt(_cursorIndexOfWebStatus);
              final int _tmpStatusIcon;
              _tmpStatusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              final boolean _tmpIsRinging;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsRinging);
              _tmpIsRinging = _tmp_2 != 0;
              // The constructor order here is identical to that of the other view mappers in this
              // class.
              _item = new ExtensionWithPresenceView(_tmpUserId,_tmpExtension,_tmpName,_tmpEmail,_tmpProtocol,_tmpDescription,_tmpVoicemail,_tmpAvatar,_tmpDnd,_tmpShowInApp,_tmpArchived,_tmpSmsDid,_tmpDepartments,_tmpPhoneNumbers,_tmpSuspend,_tmpVisible,_tmpStatusCode,_tmpStatusMessage,_tmpOnlineStatus,_tmpDesktopStatus,_tmpMobileStatus,_tmpWebStatus,_tmpStatusIcon,_tmpIsRinging);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Paged list of rows whose departments text matches the LIKE pattern department, with the same
  // exclusions and the same sortBy ordering as pagingAll.
  @Override
  public DataSource.Factory<Integer, ExtensionWithPresenceView> pagingByDepartment(
      final String department, final String userId, final int sortBy) {
    // departments is matched as text, so the caller must include any wildcards. With a stored
    // value of Sales;Support, the pattern %Sales% matches, but Sales alone does not, because LIKE
    // without a wildcard must match the whole string.
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE archived = 0  AND show_in_app = 1  AND departments LIKE ?  AND suspend = 0 AND user_id != ? ORDER BY  CASE WHEN ? = 1 THEN ep_online_status END ASC,  CASE WHEN ? = 2 THEN name END ASC,  name ASC";
    // The placeholder order here is department, userId, sortBy, sortBy, because departments LIKE ?
    // comes before user_id != ? in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null department binds NULL, and departments LIKE NULL is never true, so the result is
    // empty.
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, sortBy);
    _argIndex = 4;
    _statement.bindLong(_argIndex, sortBy);
    // The factory keeps this four-argument statement, and the bound department pattern stays the
    // same for every data source it creates.
    return new DataSource.Factory<Integer, ExtensionWithPresenceView>() {
      @Override
      public LimitOffsetDataSource<ExtensionWithPresenceView> create() {
        // Pages come from LIMIT and OFFSET over the department-filtered, sorted result, so the
        // page boundaries move if rows are added or removed before invalidation.
        return new LimitOffsetDataSource<ExtensionWithPresenceView>(__db, _statement, false, true, "extension_with_presence_view") {
          @Override
          protected List<ExtensionWithPresenceView> convertRows(final Cursor cursor) {
            // Column lookup and mapping below match pagingAll. The department filter changes only
            // which rows arrive.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfIsRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionWithPresenceView> _result = new ArrayList<ExtensionWithPresenceView>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionWithPresenceView _item;
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpExtension;
              if (cursor.isNull(_cursorIndexOfExtension)) {
                _tmpExtension = null;
              } else {
                _tmpExtension = cursor.getString(_cursorIndexOfExtension);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpProtocol;
              if (cursor.isNull(_cursorIndexOfProtocol)) {
                _tmpProtocol = null;
              } else {
                _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
              }
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              final String _tmpVoicemail;
              if (cursor.isNull(_cursorIndexOfVoicemail)) {
                _tmpVoicemail = null;
              } else {
                _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
              }
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              final int _tmpDnd;
              _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
              final int _tmpShowInApp;
              _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
              final boolean _tmpArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp != 0;
              final String _tmpSmsDid;
              if (cursor.isNull(_cursorIndexOfSmsDid)) {
                _tmpSmsDid = null;
              } else {
                _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
              }
              final String _tmpDepartments;
              if (cursor.isNull(_cursorIndexOfDepartments)) {
                _tmpDepartments = null;
              } else {
                _tmpDepartments = cursor.getString(_cursorIndexOfDepartments);
              }
              final String _tmpPhoneNumbers;
              if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmpPhoneNumbers = null;
              } else {
                _tmpPhoneNumbers = cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              final int _tmpSuspend;
              _tmpSuspend = cursor.getInt(_cursorIndexOfSuspend);
              final boolean _tmpVisible;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfVisible);
              _tmpVisible = _tmp_1 != 0;
              final int _tmpStatusCode;
              _tmpStatusCode = cursor.getInt(_cursorIndexOfStatusCode);
              final String _tmpStatusMessage;
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _tmpStatusMessage = null;
              } else {
                _tmpStatusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              final long _tmpOnlineStatus;
              _tmpOnlineStatus = cursor.getLong(_cursorIndexOfOnlineStatus);
              final long _tmpDesktopStatus;
              _tmpDesktopStatus = cursor.getLong(_cursorIndexOfDesktopStatus);
              final int _tmpMobileStatus;
              _tmpMobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              final int _tmpWebStatus;
              _tmpWebStatus = cursor.getInt(_cursorIndexOfWebStatus);
              final int _tmpStatusIcon;
              _tmpStatusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              final boolean _tmpIsRinging;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsRinging);
              _tmpIsRinging = _tmp_2 != 0;
              // The departments text passed into the view object is the same raw string that the
              // LIKE test matched.
              _item = new ExtensionWithPresenceView(_tmpUserId,_tmpExtension,_tmpName,_tmpEmail,_tmpProtocol,_tmpDescription,_tmpVoicemail,_tmpAvatar,_tmpDnd,_tmpShowInApp,_tmpArchived,_tmpSmsDid,_tmpDepartments,_tmpPhoneNumbers,_tmpSuspend,_tmpVisible,_tmpStatusCode,_tmpStatusMessage,_tmpOnlineStatus,_tmpDesktopStatus,_tmpMobileStatus,_tmpWebStatus,_tmpStatusIcon,_tmpIsRinging);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Adds a name-or-extension search to the department filter. Here departments LIKE ? comes after
  // the search, so the six placeholders bind as userId, query, query, department, sortBy, sortBy,
  // whereas pagingByDepartment binds department first.
  @Override
  public DataSource.Factory<Integer, ExtensionWithPresenceView> pagingByDepartmentAndQuery(
      final String query, final String department, final String userId, final int sortBy) {
    // Three LIKE tests are applied: one on name or extension with the same pattern, and one on
    // departments with its own pattern. A row must pass the search and the department test to
    // appear.
    final String _sql = "SELECT * FROM extension_with_presence_view WHERE archived = 0  AND show_in_app = 1  AND suspend = 0 AND user_id != ? AND (name LIKE ? OR extension LIKE ?) AND departments LIKE ?  ORDER BY  CASE WHEN ? = 1 THEN ep_online_status END ASC,  CASE WHEN ? = 2 THEN name END ASC,  name ASC";
    // Six parameters are acquired, and each one is bound below. A skipped index would read as NULL
    // and empty the result or disable a sort branch.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    // A null department binds NULL at position 4, which empties the result in the same way a null
    // query does at positions 2 and 3.
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, sortBy);
    _argIndex = 6;
    _statement.bindLong(_argIndex, sortBy);
    // The factory keeps all six bound values for every data source it creates.
    return new DataSource.Factory<Integer, ExtensionWithPresenceView>() {
      @Override
      public LimitOffsetDataSource<ExtensionWithPresenceView> create() {
        // The source watches the view, so any write that Room reports for it invalidates the
        // current pages and leads to a new create() on this factory.
        return new LimitOffsetDataSource<ExtensionWithPresenceView>(__db, _statement, false, true, "extension_with_presence_view") {
          // Mapping is identical to the other paging sources. Only the filtered set of rows
          // differs.
          @Override
          protected List<ExtensionWithPresenceView> convertRows(final Cursor cursor) {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(cursor, "extension");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(cursor, "protocol");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(cursor, "dnd");
            final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            final int _cursorIndexOfSmsDid = CursorUtil.getColumnIndexOrThrow(cursor, "sms_did");
            final int _cursorIndexOfDepartments = CursorUtil.getColumnIndexOrThrow(cursor, "departments");
            final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones");
            final int _cursorIndexOfSuspend = CursorUtil.getColumnIndexOrThrow(cursor, "suspend");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments");
            final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message");
            final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status");
            final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status");
            final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status");
            final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status");
            final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon");
            final int _cursorIndexOfIsRinging = CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing");
            final List<ExtensionWithPresenceView> _result = new ArrayList<ExtensionWithPresenceView>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ExtensionWithPresenceView _item;
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpExtension;
              if (cursor.isNull(_cursorIndexOfExtension)) {
                _tmpExtension = null;
              } else {
                _tmpExtension = cursor.getString(_cursorIndexOfExtension);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpEmail;
              if (cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
              }
              final String _tmpProtocol;
              if (cursor.isNull(_cursorIndexOfProtocol)) {
                _tmpProtocol = null;
              } else {
                _tmpProtocol = cursor.getString(_cursorIndexOfProtocol);
              }
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              final String _tmpVoicemail;
              if (cursor.isNull(_cursorIndexOfVoicemail)) {
                _tmpVoicemail = null;
              } else {
                _tmpVoicemail = cursor.getString(_cursorIndexOfVoicemail);
              }
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              final int _tmpDnd;
              _tmpDnd = cursor.getInt(_cursorIndexOfDnd);
              final int _tmpShowInApp;
              _tmpShowInApp = cursor.getInt(_cursorIndexOfShowInApp);
              final boolean _tmpArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp != 0;
              final String _tmpSmsDid;
              if (cursor.isNull(_cursorIndexOfSmsDid)) {
                _tmpSmsDid = null;
              } else {
                _tmpSmsDid = cursor.getString(_cursorIndexOfSmsDid);
              }
              final String _tmpDepartments;
              if (cursor.isNull(_cursorIndexOfDepartments)) {
                _tmpDepartments = null;
              } else {
                _tmpDepartments = cursor.getString(_cursorIndexOfDepartments);
              }
              final String _tmpPhoneNumbers;
              if (cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmpPhoneNumbers = null;
              } else {
                _tmpPhoneNumbers = cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              final int _tmpSuspend;
              _tmpSuspend = cursor.getInt(_cursorIndexOfSuspend);
              final boolean _tmpVisible;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfVisible);
              _tmpVisible = _tmp_1 != 0;
              final int _tmpStatusCode;
              _tmpStatusCode = cursor.getInt(_cursorIndexOfStatusCode);
              final String _tmpStatusMessage;
              if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                _tmpStatusMessage = null;
              } else {
                _tmpStatusMessage = cursor.getString(_cursorIndexOfStatusMessage);
              }
              final long _tmpOnlineStatus;
              _tmpOnlineStatus = cursor.getLong(_cursorIndexOfOnlineStatus);
              final long _tmpDesktopStatus;
              _tmpDesktopStatus = cursor.getLong(_cursorIndexOfDesktopStatus);
              final int _tmpMobileStatus;
              _tmpMobileStatus = cursor.getInt(_cursorIndexOfMobileStatus);
              final int _tmpWebStatus;
              _tmpWebStatus = cursor.getInt(_cursorIndexOfWebStatus);
              final int _tmpStatusIcon;
              _tmpStatusIcon = cursor.getInt(_cursorIndexOfStatusIcon);
              final boolean _tmpIsRinging;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsRinging);
              _tmpIsRinging = _tmp_2 != 0;
              // Positional construction again, in the same 24-argument order as everywhere else in
              // this class.
              _item = new ExtensionWithPresenceView(_tmpUserId,_tmpExtension,_tmpName,_tmpEmail,_tmpProtocol,_tmpDescription,_tmpVoicemail,_tmpAvatar,_tmpDnd,_tmpShowInApp,_tmpArchived,_tmpSmsDid,_tmpDepartments,_tmpPhoneNumbers,_tmpSuspend,_tmpVisible,_tmpStatusCode,_tmpStatusMessage,_tmpOnlineStatus,_tmpDesktopStatus,_tmpMobileStatus,_tmpWebStatus,_tmpStatusIcon,_tmpIsRinging);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Reads the extensions row under the cursor, its columns found by name.
   */
  private static Extension __entityCursorConverter_Extension(final Cursor cursor) {
    final Extension entity = new Extension();
    // Each column index is looked up again on every call, so mapping 100 rows performs 1,700
    // lookups, where the inline mappers perform 17 per query.
    entity.setUserId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "user_id")));
    entity.setExtension(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "extension")));
    entity.setName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")));
    entity.setEmail(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "email")));
    entity.setProtocol(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "protocol")));
    entity.setDescription(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "description")));
    entity.setVoicemail(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "voicemail")));
    entity.setAvatar(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "avatar")));
    entity.setDnd(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "dnd")));
    // departments and mobile_phones go through the same RoomConverters functions as in the inline
    // mappers. Extension objects built here match those built by the Flow and LiveData readers.
    entity.setDepartments(RoomConverters.splitSemicolonList(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "departments"))));
    entity.setPhoneNumbers(RoomConverters.parseKeyValuePairs(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones"))));
    entity.setShowInApp(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app")));
    entity.setArchived(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "archived")) != 0);
    entity.setSmsDid(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sms_did")));
    // Flags are converted with != 0, the same rule used by every other Extension mapper in this
    // class.
    entity.setWidgetSelected(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "widget_selected")) != 0);
    entity.setSuspend(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "suspend")));
    entity.setVisible(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments")) != 0);
    // A new Extension is returned for each call; nothing here caches or reuses objects between
    // rows.
    return entity;
  }

  // Runs sql once on the calling thread, binds each argument as text in order, and maps every row
  // with __entityCursorConverter_Extension. The number of ? in sql must equal args.length: the
  // statement is acquired with that count, and args[i] goes to parameter i + 1.
  private List<Extension> __queryExtensions(final String sql, final String... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      // A null argument binds SQL NULL. A comparison such as user_id = ? then matches no row.
      if (args[i] == null) {
        _statement.bindNull(i + 1);
      } else {
        _statement.bindString(i + 1, args[i]);
      }
    }
    // The suspending-transaction check runs after binding and before the cursor opens, the same
    // check the blocking writes make.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result gives an empty list. The single-row getters below turn that empty list
      // into null.
      final List<Extension> _result = new ArrayList<Extension>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Extension(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed first and the one-shot statement released second, both in the finally
      // block, so a mapping exception still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the prefix followed by a parenthesised list of count comma-separated placeholders. With
  // the prefix WHERE user_id IN and a count of 3, the result ends in IN (?,?,?).
  private static String __inList(final String prefix, final int count) {
    final StringBuilder _builder = androidx.room.util.StringUtil.newStringBuilder();
    _builder.append(prefix).append("(");
    // The placeholder count must equal the number of arguments later passed to __queryExtensions,
    // which here is the size of the same list.
    androidx.room.util.StringUtil.appendPlaceholders(_builder, count);
    return _builder.append(")").toString();
  }

  /**
   * Inserts or replaces each extension by user_id, all in one transaction.
   */
  @Override
  public void insertAll(final List<Extension> items) {
    __db.assertNotSuspendingTransaction();
    // One statement is compiled per call and reused for every item. The 17 column names and the 17
    // placeholders must stay in the same order as the values array below.
    final SupportSQLiteStatement _stmt = __db.compileStatement("INSERT OR REPLACE INTO `extensions` (`user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`show_in_app`,`archived`,`sms_did`,`widget_selected`,`suspend`,`is_in_my_departments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
    __db.beginTransaction();
    try {
      // Each item rebinds all 17 parameters before executeInsert, so no value from the previous
      // item carries over into the next one.
      for (Extension item : items) {
        // Booleans become the integers 1 or 0 here, and departments and phone numbers become
        // strings. The bind loop therefore sees flags only as Integer values.
        final Object[] values = {item.getUserId(), item.getExtension(), item.getName(), item.getEmail(), item.getProtocol(),
            item.getDescription(), item.getVoicemail(), item.getAvatar(), item.getDnd(),
            RoomConverters.joinSemicolonList(item.getDepartments()), RoomConverters.joinKeyValuePairs(item.getPhoneNumbers()),
            item.getShowInApp(), item.isArchived() ? 1 : 0, item.getSmsDid(), item.isWidgetSelected() ? 1 : 0,
            item.getSuspend(), item.isVisible() ? 1 : 0};
        // Worked example: an archived item puts 1 at index 12, which is bound with bindLong(13,
        // 1), and a null email at index 3 is bound with bindNull(4). The offset of one is needed
        // because SQLite parameters start at 1.
        for (int i = 0; i < values.length; i++) {
          if (values[i] == null) {
            _stmt.bindNull(i + 1);
          } else if (values[i] instanceof Integer) {
            _stmt.bindLong(i + 1, (Integer) values[i]);
          } else {
            _stmt.bindString(i + 1, (String) values[i]);
          }
        }
        // With INSERT OR REPLACE, a row that clashes on a unique key is replaced instead of making
        // the insert fail.
        _stmt.executeInsert();
      }
      // The transaction is marked successful only after every item has been inserted. If any
      // insert throws, endTransaction rolls back every item of this call, including those already
      // inserted.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The compiled statement is handed to RoomQueries.close after the transaction ends, whether
      // or not the inserts succeeded.
      RoomQueries.close(_stmt);
    }
  }

  // Removes every row of extensions inside one transaction. Observers watching the table are then
  // told of the change like any other write.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // This statement is compiled for this call only, unlike the two shared widget_selected
    // statements.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM extensions");
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      RoomQueries.close(_stmt);
    }
  }

  // Loads full rows through getAll and keeps only the user_id of each. The ids therefore come back
  // in name order, one entry per row.
  @Override
  public List<String> getAllUserIds() {
    final List<String> _result = new ArrayList<String>();
    for (Extension extension : getAll()) {
      _result.add(extension.getUserId());
    }
    return _result;
  }

  // Returns every row, archived or not, ordered by name and mapped by
  // __entityCursorConverter_Extension.
  @Override
  public List<Extension> getAll() {
    return __queryExtensions("SELECT * FROM extensions ORDER BY name");
  }

  // LIMIT 1 stops at the first matching row. When nothing matches, the empty list becomes null, so
  // callers must handle a null result.
  @Override
  public Extension getByUserId(final String userId) {
    final List<Extension> _result = __queryExtensions("SELECT * FROM extensions WHERE user_id = ? LIMIT 1", userId);
    // Only the first element is used, and LIMIT 1 ensures the list has at most that one element.
    return _result.isEmpty() ? null : _result.get(0);
  }

  // Looks the row up by the extension column. There is no ORDER BY, so if two rows shared an
  // extension number, this query does not fix which one LIMIT 1 returns.
  @Override
  public Extension getByExtensionNumber(final String extension) {
    final List<Extension> _result = __queryExtensions("SELECT * FROM extensions WHERE extension = ? LIMIT 1", extension);
    return _result.isEmpty() ? null : _result.get(0);
  }

  // Builds an IN list with one placeholder per id and passes the ids as arguments in list order:
  // for ids a and b the SQL ends in IN (?,?), with a at 1 and b at 2. With no ORDER BY the result
  // order is not tied to the order of userIds, and a repeated id still matches its row only once.
  @Override
  public List<Extension> getByUserIds(final ArrayList<String> userIds) {
    return __queryExtensions(__inList("SELECT * FROM extensions WHERE user_id IN ", userIds.size()), userIds.toArray(new String[0]));
  }

  // Uses the same IN-list construction on the extension column. A number with no stored row simply
  // contributes nothing to the result.
  @Override
  public List<Extension> getByExtensionNumbers(final ArrayList<String> extensions) {
    return __queryExtensions(__inList("SELECT * FROM extensions WHERE extension IN ", extensions.size()), extensions.toArray(new String[0]));
  }

  // Matches name exactly with =, unlike the LIKE searches above. Returns the first matching row,
  // or null when there is none.
  @Override
  public Extension getByName(final String name) {
    final List<Extension> _result = __queryExtensions("SELECT * FROM extensions WHERE name = ? LIMIT 1", name);
    return _result.isEmpty() ? null : _result.get(0);
  }

  // Writes departments exactly as given, without passing it through joinSemicolonList. The caller
  // must supply text in the format splitSemicolonList reads back.
  @Override
  public void updateDepartments(final String userId, final String departments) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE extensions SET departments = ? WHERE user_id = ?");
    // Parameter 1 is departments and parameter 2 is userId, following the SET and WHERE order. A
    // null userId updates no row, while a null departments stores NULL.
    if (departments == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, departments);
    }
    if (userId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, userId);
    }
    // Only the execution runs inside the transaction. The statement is closed through RoomQueries
    // after endTransaction, even if the update throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      RoomQueries.close(_stmt);
    }
  }

  /**
   * Emits the extension with its presence, again whenever the extension or its presence changes,
   * and null while the extension number is unknown.
   */
  @Override
  public LiveData<ExtensionWithPresenceView> observeExtension(final String extension) {
    // The extension number is bound once, at creation. Every recomputation reruns this same bound
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM extension_with_presence_view WHERE extension = ? LIMIT 1", 1);
    if (extension == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, extension);
    }
    // createLiveData receives the view name, inTransaction false and the callable. The callable
    // runs on Room's executor, not on the thread that called this method.
    return __db.getInvalidationTracker().createLiveData(new String[] {"extension_with_presence_view"}, false, new Callable<ExtensionWithPresenceView>() {
      @Override
      public ExtensionWithPresenceView call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // moveToFirst returns false on an empty cursor, which produces the null value. Otherwise
          // only the first row is read, and LIMIT 1 means there is no other row.
          if (!cursor.moveToFirst()) {
            return null;
          }
          // Columns are looked up by name inline for the single row, and the argument order
          // matches the paging mappers.
          return new ExtensionWithPresenceView(
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "user_id")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "extension")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "email")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "protocol")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "description")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "voicemail")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "avatar")),
              cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "dnd")),
              cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "show_in_app")),
              cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "archived")) != 0,
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sms_did")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "departments")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "mobile_phones")),
              cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "suspend")),
              cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_in_my_departments")) != 0,
              cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_code")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_message")),
              cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "ep_online_status")),
              cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "ep_desktop_status")),
              cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "ep_mobile_status")),
              cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "ep_web_status")),
              cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "ep_status_icon")),
              cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "ep_ringing")) != 0);
        } finally {
          // The cursor is closed after every computation, while the bound statement stays alive
          // for the next one.
          cursor.close();
        }
      }

      // The statement is released only when this callable is garbage-collected, after the LiveData
      // no longer references it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Single-row LiveData like observeExtension, but keyed on user_id and built through RoomQueries
  // helpers. The lambda maps the row, and userId fills the one placeholder.
  @Override
  public LiveData<ExtensionWithPresenceView> getExtensionWithPresence(final String userId) {
    // Numeric columns come from RoomQueries.number and are narrowed with an (int) cast where the
    // constructor takes an int. ep_online_status and ep_desktop_status are passed without a cast,
    // matching the long parameters used by the other mappers.
    return RoomQueries.liveOne(__db, new String[] {"extension_with_presence_view"}, cursor -> new ExtensionWithPresenceView(
        RoomQueries.string(cursor, "user_id"),
        RoomQueries.string(cursor, "extension"),
        RoomQueries.string(cursor, "name"),
        RoomQueries.string(cursor, "email"),
        RoomQueries.string(cursor, "protocol"),
        RoomQueries.string(cursor, "description"),
        RoomQueries.string(cursor, "voicemail"),
        RoomQueries.string(cursor, "avatar"),
        (int) RoomQueries.number(cursor, "dnd"),
        (int) RoomQueries.number(cursor, "show_in_app"),
        RoomQueries.flag(cursor, "archived"),
        RoomQueries.string(cursor, "sms_did"),
        RoomQueries.string(cursor, "departments"),
        RoomQueries.string(cursor, "mobile_phones"),
        (int) RoomQueries.number(cursor, "suspend"),
        RoomQueries.flag(cursor, "is_in_my_departments"),
        (int) RoomQueries.number(cursor, "ep_status_code"),
        RoomQueries.string(cursor, "ep_status_message"),
        RoomQueries.number(cursor, "ep_online_status"),
        RoomQueries.number(cursor, "ep_desktop_status"),
        (int) RoomQueries.number(cursor, "ep_mobile_status"),
        (int) RoomQueries.number(cursor, "ep_web_status"),
        (int) RoomQueries.number(cursor, "ep_status_icon"),
        RoomQueries.flag(cursor, "ep_ringing")),
        "SELECT * FROM extension_with_presence_view WHERE user_id = ? LIMIT 1", userId);
  }

  // Reads column 0, which is reference_id, from favorites rows whose type equals the integer
  // RoomConverters assigns to the extension favorite type. This query reads favorites, not
  // extensions.
  @Override
  public List<String> getFavoriteIds() {
    // getString(0) relies on reference_id being the only selected column. Adding columns before it
    // in the SELECT would change what is read.
    return RoomQueries.query(__db, cursor -> cursor.getString(0), "SELECT reference_id FROM favorites WHERE type = ?",
        RoomConverters.favoriteTypeToInt(data.favorite.Favorite.FavoriteType.EXTENSION));
  }

  // LiveData of rows matching widget_selected = ?, ordered by name and recomputed on writes to
  // extensions. __entityCursorConverter_Extension is reused as the row mapper through a method
  // reference.
  @Override
  public LiveData<List<Extension>> observeShortcuts() {
    // true is the value supplied for the single placeholder. How it is bound is decided by
    // RoomQueries.liveList.
    return RoomQueries.liveList(__db, new String[] {"extensions"}, ExtensionDaoImpl::__entityCursorConverter_Extension,
        "SELECT * FROM extensions WHERE widget_selected = ? ORDER BY name", true);
  }

  // The arguments follow placeholder order: avatar for SET and userId for WHERE.
  @Override
  public void updateAvatar(final String userId, final String avatar) {
    // Binding, execution and any transaction are left to RoomQueries.update. A null userId matches
    // no row under user_id = ?.
    RoomQueries.update(__db, "UPDATE extensions SET avatar = ? WHERE user_id = ?", avatar, userId);
  }
}
