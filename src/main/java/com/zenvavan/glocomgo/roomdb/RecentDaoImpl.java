/*
 * Stores call-history rows in the SQLite table recent and reads them back, using the RoomDatabase
 * passed to the constructor. The constructor builds insert, update and delete adapters and
 * reusable prepared statements, and the write methods share them. Every write except
 * deleteByNumber runs between beginTransaction and endTransaction, and marks success only after
 * the statement returns, so a thrown error rolls the change back. One-shot reads run a query, copy
 * each cursor row field by field into a Recent, then close the cursor and release the query in
 * finally. Grouped reads fold rows that share group_criteria into one RecentWithCount and return
 * it as a paging factory or a Flow; a LiveData watches the rows for one number, and these
 * observable forms rerun their query whenever the recent table changes. addRecent and addRecents
 * run the base class's logic inside a transaction opened here.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements the abstract RecentDao against the recent table. The SQL text, the placeholder
 * positions and the cursor column positions in each method must match the table's columns: id,
 * uuid, number, name, duration, timestamp, direction, type, avatar, group_criteria and emails.
 * Renaming or reordering a column means changing every query that names it and every fixed cursor
 * index below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentDaoImpl extends RecentDao {
  // Every adapter, shared statement and query in this class runs against this database. Its
  // transaction calls bracket each write here.
  private final RoomDatabase __db;

  // Writes a whole Recent with INSERT OR REPLACE. Both insertRecent and insertRecentsInternal use
  // it, so both share the same rules for the id and for clashes.
  private final EntityInsertionAdapter<Recent> __insertionAdapterOfRecent;

  // Deletes one Recent by matching its row id. Only the id is bound, so the other fields of the
  // passed object do not affect which row goes.
  private final EntityDeletionOrUpdateAdapter<Recent> __deletionAdapterOfRecent;

  // Overwrites every column of the row whose id equals the Recent's row id. updateRecent uses it.
  private final EntityDeletionOrUpdateAdapter<Recent> __updateAdapterOfRecent;

  // Each SharedSQLiteStatement compiles its SQL once and hands the same statement to the next
  // caller. Every acquire therefore needs a matching release, or later calls have to compile a
  // fresh statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNameAvatar;

  // Only builds the adapters and statements; no SQL runs until a method uses them. Each
  // createQuery below supplies the text those objects compile.
  public RecentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecent = new EntityInsertionAdapter<Recent>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a row id of 0 into NULL, so a Recent that was never saved gets its key from
        // SQLite rather than storing 0. OR REPLACE means that when a unique column clashes, SQLite
        // removes the existing row before inserting the new one. For example, inserting a Recent
        // with id 7 when row 7 exists replaces row 7.
        return "INSERT OR REPLACE INTO `recent` (`id`,`uuid`,`number`,`name`,`duration`,`timestamp`,`direction`,`type`,`avatar`,`group_criteria`,`emails`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recent value) {
        // Placeholder 1 feeds nullif in the SQL above, which is why the raw row id is bound even
        // when it is 0.
        stmt.bindLong(1, value.getRowId());
        // Object fields bind NULL when unset, because bindString cannot take a Java null. The
        // placeholder positions follow the column list in the SQL, so number is 3 and name is 4.
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getRemoteNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRemoteNumber());
        }
        if (value.getRemoteName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemoteName());
        }
        // duration, timestamp, direction and type come from primitive getters and are always bound
        // as integers; these columns never receive NULL from this adapter.
        stmt.bindLong(5, value.getDuration());
        stmt.bindLong(6, value.getTimestamp());
        stmt.bindLong(7, value.getDirection());
        stmt.bindLong(8, value.getType());
        if (value.getAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatar());
        }
        if (value.getGroupCriteria() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGroupCriteria());
        }
        if (value.getEmailsJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmailsJson());
        }
      }
    };
    this.__deletionAdapterOfRecent = new EntityDeletionOrUpdateAdapter<Recent>(__db) {
      @Override
      public String createQuery() {
        // Matches only on id, so deleting a Recent whose id is not in the table changes nothing
        // and raises no error.
        return "DELETE FROM `recent` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recent value) {
        stmt.bindLong(1, value.getRowId());
      }
    };
    this.__updateAdapterOfRecent = new EntityDeletionOrUpdateAdapter<Recent>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched. Because placeholder 12 carries the same row id as
        // placeholder 1, the key stays unchanged. OR ABORT makes a constraint clash throw instead
        // of skipping the row.
        return "UPDATE OR ABORT `recent` SET `id` = ?,`uuid` = ?,`number` = ?,`name` = ?,`duration` = ?,`timestamp` = ?,`direction` = ?,`type` = ?,`avatar` = ?,`group_criteria` = ?,`emails` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recent value) {
        // Positions 1 to 11 mirror the insert binding. A change to the column list must be made in
        // both adapters.
        stmt.bindLong(1, value.getRowId());
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getRemoteNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRemoteNumber());
        }
        if (value.getRemoteName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemoteName());
        }
        stmt.bindLong(5, value.getDuration());
        stmt.bindLong(6, value.getTimestamp());
        stmt.bindLong(7, value.getDirection());
        stmt.bindLong(8, value.getType());
        if (value.getAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatar());
        }
        if (value.getGroupCriteria() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGroupCriteria());
        }
        if (value.getEmailsJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmailsJson());
        }
        // The WHERE id placeholder. A Recent whose id matches no row updates nothing.
        stmt.bindLong(12, value.getRowId());
      }
    };
    this.__preparedStmtOfDeleteByNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this number, not just one. Binding a NULL number matches no row,
        // since number = NULL is never true in SQL.
        final String _query = "DELETE FROM recent WHERE number=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table.
        final String _query = "DELETE FROM recent";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recent WHERE timestamp <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNameAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only name and avatar. Every row sharing the number gets the same values, and
        // binding NULL for name or avatar clears those columns.
        final String _query = "UPDATE recent SET name= ? ,avatar= ?  WHERE number = ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // Stops this blocking call from running inside a suspending Room transaction, where it could
    // not share that transaction's connection.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It is handed back only in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the statement is returned even when the delete failed.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteRecentsBySession(final String number) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNumber.acquire();
    int _argIndex = 1;
    // A null number still binds, as NULL. Because number = NULL matches nothing, the call then
    // deletes no rows rather than failing.
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByNumber.release(_stmt);
    }
  }

  // Every row at or before start_timestamp is removed.
  @Override
  public void deleteOlder(final long start_timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlder.acquire();
    int _argIndex = 1;
    // start_timestamp is compared with the stored timestamp values as a plain long, so it must use
    // the same unit as the values written by the insert adapter.
    _stmt.bindLong(_argIndex, start_timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlder.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, RecentWithCount> getRecentsPagingSource() {
    // Groups rows by group_criteria, and COUNT(group_criteria) gives each group's size. For
    // example, rows a@10, a@20 and b@15 give two items: a with 2 and b with 1. In SQLite the
    // other, non-aggregated columns of a group come from one of its rows, and ORDER BY uses that
    // row's timestamp. Rows whose group_criteria is NULL fall into one group whose count is 0,
    // because COUNT skips NULLs.
    final String _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, uuid, name, number, avatar, timestamp, duration, direction, type, group_criteria, emails FROM recent GROUP BY group_criteria ORDER BY timestamp DESC ";
    // The query has no placeholders, so the size is 0. The same query object is captured by every
    // data source this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, RecentWithCount>() {
      @Override
      public LimitOffsetDataSource<RecentWithCount> create() {
        // Pages the query by limit and offset and is invalidated whenever the recent table
        // changes. A new data source then comes from create() with the same SQL.
        return new LimitOffsetDataSource<RecentWithCount>(__db, _statement, false, true, "recent") {
          @Override
          protected List<RecentWithCount> convertRows(Cursor cursor) {
            // These positions follow the SELECT list, not column names. items_grouped is 0 and
            // emails is 11, so reordering that SELECT means renumbering this block.
            final int _cursorIndexOfUnreadCount = 0;
            final int _cursorIndexOfRowId = 1;
            final int _cursorIndexOfUuid = 2;
            // In this SELECT, name comes before number, the reverse of the table order used by the
            // insert adapter.
            final int _cursorIndexOfRemoteName = 3;
            final int _cursorIndexOfRemoteNumber = 4;
            final int _cursorIndexOfAvatar = 5;
            final int _cursorIndexOfTimestamp = 6;
            final int _cursorIndexOfDuration = 7;
            final int _cursorIndexOfDirection = 8;
            final int _cursorIndexOfType = 9;
            final int _cursorIndexOfGroupCriteria = 10;
            final int _cursorIndexOfEmailsJson = 11;
            // Sizes the list to the page's row count so adding rows does not make it grow and
            // copy.
            final List<RecentWithCount> _result = new ArrayList<RecentWithCount>(cursor.getCount());
            while(cursor.moveToNext()) {
              final RecentWithCount _item;
              _item = new RecentWithCount();
              final int _tmpUnreadCount;
              // The per-group count from items_grouped is stored through setUnreadCount.
              _tmpUnreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              _item.setUnreadCount(_tmpUnreadCount);
              final long _tmpRowId;
              _tmpRowId = cursor.getLong(_cursorIndexOfRowId);
              _item.setRowId(_tmpRowId);
              final String _tmpUuid;
              // String columns are checked with isNull first, so a NULL in the database becomes a
              // Java null rather than whatever getString would return.
              if (cursor.isNull(_cursorIndexOfUuid)) {
                _tmpUuid = null;
              } else {
                _tmpUuid = cursor.getString(_cursorIndexOfUuid);
              }
              _item.setUuid(_tmpUuid);
              final String _tmpRemoteName;
              if (cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpRemoteName = null;
              } else {
                _tmpRemoteName = cursor.getString(_cursorIndexOfRemoteName);
              }
              _item.setRemoteName(_tmpRemoteName);
              final String _tmpRemoteNumber;
              if (cursor.isNull(_cursorIndexOfRemoteNumber)) {
                _tmpRemoteNumber = null;
              } else {
                _tmpRemoteNumber = cursor.getString(_cursorIndexOfRemoteNumber);
              }
              _item.setRemoteNumber(_tmpRemoteNumber);
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              _item.setAvatar(_tmpAvatar);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              _item.setTimestamp(_tmpTimestamp);
              final long _tmpDuration;
              _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
              _item.setDuration(_tmpDuration);
              final int _tmpDirection;
              _tmpDirection = cursor.getInt(_cursorIndexOfDirection);
              _item.setDirection(_tmpDirection);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              _item.setType(_tmpType);
              final String _tmpGroupCriteria;
              if (cursor.isNull(_cursorIndexOfGroupCriteria)) {
                _tmpGroupCriteria = null;
              } else {
                _tmpGroupCriteria = cursor.getString(_cursorIndexOfGroupCriteria);
              }
              _item.setGroupCriteria(_tmpGroupCriteria);
              final String _tmpEmailsJson;
              if (cursor.isNull(_cursorIndexOfEmailsJson)) {
                _tmpEmailsJson = null;
              } else {
                _tmpEmailsJson = cursor.getString(_cursorIndexOfEmailsJson);
              }
              _item.setEmailsJson(_tmpEmailsJson);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, RecentWithCount> getRecentsPagingSourceByFilter(
      final String filter) {
    // Uses the same grouping and ordering as getRecentsPagingSource, but keeps only rows whose
    // name or number matches the LIKE pattern before grouping. The caller supplies any wildcards:
    // the pattern "%55%" matches the number 0155123, while "55" matches only the exact text 55.
    // SQLite's LIKE ignores ASCII case by default.
    final String _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, uuid, name, number, avatar, timestamp, duration, direction, type, group_criteria, emails FROM recent WHERE name LIKE ? OR number LIKE ? GROUP BY group_criteria ORDER BY timestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null filter binds NULL to both placeholders. LIKE NULL is never true, so the result is
    // then empty.
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    // The same filter text goes to the name test and the number test, so a row matching either one
    // is kept.
    _argIndex = 2;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    return new DataSource.Factory<Integer, RecentWithCount>() {
      @Override
      public LimitOffsetDataSource<RecentWithCount> create() {
        // Each data source from this factory reuses the statement bound above, so every page
        // applies the filter given when the factory was made.
        return new LimitOffsetDataSource<RecentWithCount>(__db, _statement, false, true, "recent") {
          @Override
          protected List<RecentWithCount> convertRows(Cursor cursor) {
            // This column-to-index mapping must stay identical to the SELECT list in this method,
            // which matches the unfiltered paging query.
            final int _cursorIndexOfUnreadCount = 0;
            final int _cursorIndexOfRowId = 1;
            final int _cursorIndexOfUuid = 2;
            final int _cursorIndexOfRemoteName = 3;
            final int _cursorIndexOfRemoteNumber = 4;
            final int _cursorIndexOfAvatar = 5;
            final int _cursorIndexOfTimestamp = 6;
            final int _cursorIndexOfDuration = 7;
            final int _cursorIndexOfDirection = 8;
            final int _cursorIndexOfType = 9;
            final int _cursorIndexOfGroupCriteria = 10;
            final int _cursorIndexOfEmailsJson = 11;
            final List<RecentWithCount> _result = new ArrayList<RecentWithCount>(cursor.getCount());
            while(cursor.moveToNext()) {
              final RecentWithCount _item;
              _item = new RecentWithCount();
              final int _tmpUnreadCount;
              _tmpUnreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              _item.setUnreadCount(_tmpUnreadCount);
              final long _tmpRowId;
              _tmpRowId = cursor.getLong(_cursorIndexOfRowId);
              _item.setRowId(_tmpRowId);
              final String _tmpUuid;
              if (cursor.isNull(_cursorIndexOfUuid)) {
                _tmpUuid = null;
              } else {
                _tmpUuid = cursor.getString(_cursorIndexOfUuid);
              }
              _item.setUuid(_tmpUuid);
              final String _tmpRemoteName;
              if (cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpRemoteName = null;
              } else {
                _tmpRemoteName = cursor.getString(_cursorIndexOfRemoteName);
              }
              _item.setRemoteName(_tmpRemoteName);
              final String _tmpRemoteNumber;
              if (cursor.isNull(_cursorIndexOfRemoteNumber)) {
                _tmpRemoteNumber = null;
              } else {
                _tmpRemoteNumber = cursor.getString(_cursorIndexOfRemoteNumber);
              }
              _item.setRemoteNumber(_tmpRemoteNumber);
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              _item.setAvatar(_tmpAvatar);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              _item.setTimestamp(_tmpTimestamp);
              final long _tmpDuration;
              _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
              _item.setDuration(_tmpDuration);
              final int _tmpDirection;
              _tmpDirection = cursor.getInt(_cursorIndexOfDirection);
              _item.setDirection(_tmpDirection);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              _item.setType(_tmpType);
              final String _tmpGroupCriteria;
              if (cursor.isNull(_cursorIndexOfGroupCriteria)) {
                _tmpGroupCriteria = null;
              } else {
                _tmpGroupCriteria = cursor.getString(_cursorIndexOfGroupCriteria);
              }
              _item.setGroupCriteria(_tmpGroupCriteria);
              final String _tmpEmailsJson;
              if (cursor.isNull(_cursorIndexOfEmailsJson)) {
                _tmpEmailsJson = null;
              } else {
                _tmpEmailsJson = cursor.getString(_cursorIndexOfEmailsJson);
              }
              _item.setEmailsJson(_tmpEmailsJson);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<Recent> getAllRecents() {
    // The parentheses group the emails test, so this reads as type = 0 AND (emails IS NULL OR emails = '').
    // Rows with an empty emails string are returned only when their type is 0.
    final String _sql = "SELECT * FROM recent WHERE type = 0 AND (emails IS NULL OR emails = '')";
    // The statement is held only for this call and is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and returns all matching rows at once, not page by page.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * leaves the column order to the table, so indices are found by name. A missing
      // column throws before any row is read.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
      final int _cursorIndexOfEmailsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
      final List<Recent> _result = new ArrayList<Recent>(_cursor.getCount());
      // An empty result skips the loop and returns an empty list, never null.
      while(_cursor.moveToNext()) {
        final Recent _item;
        _item = new Recent();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpRemoteNumber;
        if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
          _tmpRemoteNumber = null;
        } else {
          _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
        }
        _item.setRemoteNumber(_tmpRemoteNumber);
        final String _tmpRemoteName;
        if (_cursor.isNull(_cursorIndexOfRemoteName)) {
          _tmpRemoteName = null;
        } else {
          _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
        }
        _item.setRemoteName(_tmpRemoteName);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        _item.setDirection(_tmpDirection);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpGroupCriteria;
        if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
          _tmpGroupCriteria = null;
        } else {
          _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
        }
        _item.setGroupCriteria(_tmpGroupCriteria);
        final String _tmpEmailsJson;
        if (_cursor.isNull(_cursorIndexOfEmailsJson)) {
          _tmpEmailsJson = null;
        } else {
          _tmpEmailsJson = _cursor.getString(_cursorIndexOfEmailsJson);
        }
        _item.setEmailsJson(_tmpEmailsJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement also happens when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Recent> getRecentsList() {
    // Keeps every row whose type is nonzero, whatever its emails value. A row with type 0 never
    // appears here.
    final String _sql = "SELECT * FROM recent WHERE type != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
      final int _cursorIndexOfEmailsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
      final List<Recent> _result = new ArrayList<Recent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Recent _item;
        _item = new Recent();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpRemoteNumber;
        if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
          _tmpRemoteNumber = null;
        } else {
          _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
        }
        _item.setRemoteNumber(_tmpRemoteNumber);
        final String _tmpRemoteName;
        if (_cursor.isNull(_cursorIndexOfRemoteName)) {
          _tmpRemoteName = null;
        } else {
          _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
        }
        _item.setRemoteName(_tmpRemoteName);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        _item.setDirection(_tmpDirection);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpGroupCriteria;
        if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
          _tmpGroupCriteria = null;
        } else {
          _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
        }
        _item.setGroupCriteria(_tmpGroupCriteria);
        final String _tmpEmailsJson;
        if (_cursor.isNull(_cursorIndexOfEmailsJson)) {
          _tmpEmailsJson = null;
        } else {
          _tmpEmailsJson = _cursor.getString(_cursorIndexOfEmailsJson);
        }
        _item.setEmailsJson(_tmpEmailsJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Recent> getRecentsSorted() {
    // Selects only rows with no avatar stored. An empty-string avatar is not NULL and is left out.
    final String _sql = "SELECT * FROM recent WHERE avatar IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
      final int _cursorIndexOfEmailsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
      final List<Recent> _result = new ArrayList<Recent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Recent _item;
        _item = new Recent();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpRemoteNumber;
        if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
          _tmpRemoteNumber = null;
        } else {
          _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
        }
        _item.setRemoteNumber(_tmpRemoteNumber);
        final String _tmpRemoteName;
        if (_cursor.isNull(_cursorIndexOfRemoteName)) {
          _tmpRemoteName = null;
        } else {
          _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
        }
        _item.setRemoteName(_tmpRemoteName);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        _item.setDirection(_tmpDirection);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpGroupCriteria;
        if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
          _tmpGroupCriteria = null;
        } else {
          _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
        }
        _item.setGroupCriteria(_tmpGroupCriteria);
        final String _tmpEmailsJson;
        if (_cursor.isNull(_cursorIndexOfEmailsJson)) {
          _tmpEmailsJson = null;
        } else {
          _tmpEmailsJson = _cursor.getString(_cursorIndexOfEmailsJson);
        }
        _item.setEmailsJson(_tmpEmailsJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Recent> getRecentsUnfiltered() {
    // Applies no type test. Rows qualify when emails is NULL or the empty string; for example, a
    // row with emails "[]" is left out.
    final String _sql = "SELECT * FROM recent WHERE emails IS NULL OR emails = ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
      final int _cursorIndexOfEmailsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
      final List<Recent> _result = new ArrayList<Recent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Recent _item;
        _item = new Recent();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpRemoteNumber;
        if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
          _tmpRemoteNumber = null;
        } else {
          _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
        }
        _item.setRemoteNumber(_tmpRemoteNumber);
        final String _tmpRemoteName;
        if (_cursor.isNull(_cursorIndexOfRemoteName)) {
          _tmpRemoteName = null;
        } else {
          _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
        }
        _item.setRemoteName(_tmpRemoteName);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        _item.setDirection(_tmpDirection);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpGroupCriteria;
        if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
          _tmpGroupCriteria = null;
        } else {
          _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
        }
        _item.setGroupCriteria(_tmpGroupCriteria);
        final String _tmpEmailsJson;
        if (_cursor.isNull(_cursorIndexOfEmailsJson)) {
          _tmpEmailsJson = null;
        } else {
          _tmpEmailsJson = _cursor.getString(_cursorIndexOfEmailsJson);
        }
        _item.setEmailsJson(_tmpEmailsJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<RecentWithCount>> observeRecents(final Integer limit) {
    // Same grouping as the paging queries, but capped at limit groups. The cap counts grouped
    // items, not raw rows, so a limit of 2 returns at most two group_criteria values.
    final String _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, uuid, name, number, avatar, timestamp, duration, direction, type, group_criteria, emails FROM recent GROUP BY group_criteria ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null limit is bound as SQL NULL, not omitted.
    if (limit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, limit);
    }
    // The Flow emits the query result and runs the Callable again each time the recent table is
    // invalidated. The bound statement therefore has to outlive a single call.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"recent"}, new Callable<List<RecentWithCount>>() {
      @Override
      public List<RecentWithCount> call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, but keeps the statement for the
        // next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These fixed indices follow the SELECT list above, with the same order as the paging
          // mapping.
          final int _cursorIndexOfUnreadCount = 0;
          final int _cursorIndexOfRowId = 1;
          final int _cursorIndexOfUuid = 2;
          final int _cursorIndexOfRemoteName = 3;
          final int _cursorIndexOfRemoteNumber = 4;
          final int _cursorIndexOfAvatar = 5;
          final int _cursorIndexOfTimestamp = 6;
          final int _cursorIndexOfDuration = 7;
          final int _cursorIndexOfDirection = 8;
          final int _cursorIndexOfType = 9;
          final int _cursorIndexOfGroupCriteria = 10;
          final int _cursorIndexOfEmailsJson = 11;
          final List<RecentWithCount> _result = new ArrayList<RecentWithCount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentWithCount _item;
            _item = new RecentWithCount();
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.setUnreadCount(_tmpUnreadCount);
            final long _tmpRowId;
            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            _item.setRowId(_tmpRowId);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final String _tmpRemoteName;
            if (_cursor.isNull(_cursorIndexOfRemoteName)) {
              _tmpRemoteName = null;
            } else {
              _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
            }
            _item.setRemoteName(_tmpRemoteName);
            final String _tmpRemoteNumber;
            if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
              _tmpRemoteNumber = null;
            } else {
              _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
            }
            _item.setRemoteNumber(_tmpRemoteNumber);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _item.setDirection(_tmpDirection);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpGroupCriteria;
            if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
              _tmpGroupCriteria = null;
            } else {
              _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
            }
            _item.setGroupCriteria(_tmpGroupCriteria);
            final String _tmpEmailsJson;
            if (_cursor.isNull(_cursorIndexOfEmailsJson)) {
              _tmpEmailsJson = null;
            } else {
              _tmpEmailsJson = _cursor.getString(_cursorIndexOfEmailsJson);
            }
            _item.setEmailsJson(_tmpEmailsJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the Callable is garbage-collected, because the Flow
      // may run it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Recent>> observeRecentsByFilter(final String number) {
    // Returns every row for one number, newest timestamp first, with no grouping. A null number
    // binds NULL and yields an empty list.
    final String _sql = "SELECT * FROM recent WHERE number =? ORDER BY timestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // The LiveData reruns the Callable whenever the recent table changes while it has observers,
    // and emits the new list each time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent"}, false, new Callable<List<Recent>>() {
      @Override
      public List<Recent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
          final int _cursorIndexOfEmailsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
          final List<Recent> _result = new ArrayList<Recent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Recent _item;
            _item = new Recent();
            final long _tmpRowId;
            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            _item.setRowId(_tmpRowId);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item.setUuid(_tmpUuid);
            final String _tmpRemoteNumber;
            if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
              _tmpRemoteNumber = null;
            } else {
              _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
            }
            _item.setRemoteNumber(_tmpRemoteNumber);
            final String _tmpRemoteName;
            if (_cursor.isNull(_cursorIndexOfRemoteName)) {
              _tmpRemoteName = null;
            } else {
              _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
            }
            _item.setRemoteName(_tmpRemoteName);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _item.setDirection(_tmpDirection);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final String _tmpGroupCriteria;
            if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
              _tmpGroupCriteria = null;
            } else {
              _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
            }
            _item.setGroupCriteria(_tmpGroupCriteria);
            final String _tmpEmailsJson;
            if (_cursor.isNull(_cursorIndexOfEmailsJson)) {
              _tmpEmailsJson = null;
            } else {
              _tmpEmailsJson = _cursor.getString(_cursorIndexOfEmailsJson);
            }
            _item.setEmailsJson(_tmpEmailsJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same reason as in observeRecents: the bound statement must survive repeated reruns, so it
      // is released only when the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long insertRecent(final Recent recent) {
    // A single insert still opens its own transaction, so if binding or execution throws nothing
    // is committed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned or kept; executeInsert reports -1 when no row was
      // inserted. With the nullif rule, a Recent with id 0 gets a new id here.
      long _result = __insertionAdapterOfRecent.insertAndReturnId(recent);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void insertRecentsInternal(final List<Recent> allRecents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction. If any insert throws, none of the earlier rows in
      // the list are committed. An empty list commits nothing.
      __insertionAdapterOfRecent.insert(allRecents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long addRecent(final Recent recent) {
    // Wraps the inherited addRecent so that all the statements it runs commit or roll back
    // together. This method itself does not call assertNotSuspendingTransaction.
    __db.beginTransaction();
    try {
      // The base class's result is returned only after the transaction is marked successful. An
      // exception skips that and rolls back everything the call wrote.
      long _result = super.addRecent(recent);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addRecents(final List<Recent> allRecents) {
    // Same wrapping as addRecent, applied to the inherited list version. Everything it writes for
    // the list is committed as one unit.
    __db.beginTransaction();
    try {
      super.addRecents(allRecents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Recent getLastRecent() {
    // Picks the row with the largest id, not the newest timestamp. For ids 3, 7 and 5 it returns
    // row 7.
    final String _sql = "SELECT * FROM recent ORDER BY id DESC  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
      final int _cursorIndexOfEmailsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
      final Recent _result;
      // moveToFirst fails on an empty table, and the method then returns null instead of throwing.
      if (_cursor.moveToFirst()) {
        _result = new Recent();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _result.setRowId(_tmpRowId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final String _tmpRemoteNumber;
        if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
          _tmpRemoteNumber = null;
        } else {
          _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
        }
        _result.setRemoteNumber(_tmpRemoteNumber);
        final String _tmpRemoteName;
        if (_cursor.isNull(_cursorIndexOfRemoteName)) {
          _tmpRemoteName = null;
        } else {
          _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
        }
        _result.setRemoteName(_tmpRemoteName);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        _result.setDirection(_tmpDirection);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final String _tmpGroupCriteria;
        if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
          _tmpGroupCriteria = null;
        } else {
          _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
        }
        _result.setGroupCriteria(_tmpGroupCriteria);
        final String _tmpEmailsJson;
        if (_cursor.isNull(_cursorIndexOfEmailsJson)) {
          _tmpEmailsJson = null;
        } else {
          _tmpEmailsJson = _cursor.getString(_cursorIndexOfEmailsJson);
        }
        _result.setEmailsJson(_tmpEmailsJson);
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
  public void updateRecent(final Recent recent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the Recent into the UPDATE above and executes it. A clash that triggers OR
      // ABORT throws, which skips setTransactionSuccessful so nothing is committed.
      __updateAdapterOfRecent.handle(recent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecentFields(final String name, final String avatar, final String number) {
    __db.assertNotSuspendingTransaction();
    // Arguments bind in SQL order: name at 1, avatar at 2, and the matched number at 3.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNameAvatar.acquire();
    int _argIndex = 1;
    // A null name, avatar or number is bound as SQL NULL. For number that means no row matches, so
    // the call then changes nothing.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (avatar == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, avatar);
    }
    _argIndex = 3;
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNameAvatar.release(_stmt);
    }
  }

  // Returns an empty list because every column maps to a primitive or a String, so no type
  // converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByNumber(final String number) {
    // Passes the same delete-by-number SQL as deleteRecentsBySession, with number as the single
    // argument, to RoomQueries.update instead of using the shared statement.
    RoomQueries.update(__db, "DELETE FROM recent WHERE number = ?", number);
  }
}
