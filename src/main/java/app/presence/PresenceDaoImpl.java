/*
 * Room-style PresenceDao over the extension_presence table. The constructor prepares an
 * insert-or-replace adapter, an update adapter keyed by extension and a shared delete statement.
 * Each write method wraps its statement in a transaction that commits only if the statement did
 * not throw. queryByExtension returns LiveData whose Callable runs the select again when the
 * invalidation tracker reports a change to extension_presence. Values move through
 * ExtensionPresence's getters and setters, with ringing stored as 0 or 1.
 */
package app.presence;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("unchecked")
public final class PresenceDaoImpl implements PresenceDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ExtensionPresence> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ExtensionPresence> updateAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public PresenceDaoImpl(RoomDatabase db) {
    this.db = db;
    // INSERT OR REPLACE: a row whose unique key conflicts with the new one is removed and
    // replaced, so the insert does not fail.
    this.insertionAdapter = new EntityInsertionAdapter<ExtensionPresence>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `extension_presence` (`extension`,`status_code`,`status_message`,`online_status`,`desktop_status`,`mobile_status`,`web_status`,`status_icon`,`ringing`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Parameter indices follow the column list in createQuery, and nullable strings bind NULL
      // explicitly. status_icon takes getStatusIcon(), so a ringing entry stores -1.
      @Override
      public void bind(SupportSQLiteStatement stmt, ExtensionPresence value) {
        if (value.getExtension() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExtension());
        }
        stmt.bindLong(2, value.getStatusCode());
        if (value.getStatusMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatusMessage());
        }
        stmt.bindLong(4, value.getOnlineStatus());
        stmt.bindLong(5, value.getDesktopStatus());
        stmt.bindLong(6, value.getMobileStatus());
        stmt.bindLong(7, value.getWebStatus());
        stmt.bindLong(8, value.getStatusIcon());
        // SQLite has no boolean type, so ringing is stored as 1 or 0 and read back as nonzero.
        final int tmp = value.isRinging() ? 1 : 0;
        stmt.bindLong(9, tmp);
      }
    };
    // UPDATE OR ABORT matches rows on extension; a constraint violation aborts the statement and
    // undoes its changes.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ExtensionPresence>(db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `extension_presence` SET `extension` = ?,`status_code` = ?,`status_message` = ?,`online_status` = ?,`desktop_status` = ?,`mobile_status` = ?,`web_status` = ?,`status_icon` = ?,`ringing` = ? WHERE `extension` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExtensionPresence value) {
        if (value.getExtension() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExtension());
        }
        stmt.bindLong(2, value.getStatusCode());
        if (value.getStatusMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatusMessage());
        }
        stmt.bindLong(4, value.getOnlineStatus());
        stmt.bindLong(5, value.getDesktopStatus());
        stmt.bindLong(6, value.getMobileStatus());
        stmt.bindLong(7, value.getWebStatus());
        stmt.bindLong(8, value.getStatusIcon());
        final int tmp = value.isRinging() ? 1 : 0;
        stmt.bindLong(9, tmp);
        // The tenth parameter is the WHERE key, the same extension as the first, so a row keeps
        // its own key. A null extension binds NULL, which no row matches.
        if (value.getExtension() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtension());
        }
      }
    };
    // Built once and reused: deleteAll borrows the compiled DELETE through acquire and release.
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM extension_presence";
        return query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a string, an integer or a boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<ExtensionPresence> queryByExtension(String extension) {
    // LIMIT 1 keeps at most one row. A null extension binds NULL, and 'extension = NULL' is never
    // true in SQL, so the LiveData then yields null.
    final String _sql = "SELECT * FROM extension_presence WHERE extension = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (extension == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, extension);
    }
    // false marks the query as not run inside a transaction; the Callable runs again when
    // extension_presence is invalidated.
    return db.getInvalidationTracker().createLiveData(new String[] {"extension_presence"}, false, new Callable<ExtensionPresence>() {
      @Override
      public ExtensionPresence call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are looked up by name, so their order in the table does not matter; a missing
          // column throws.
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "status_code");
          final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "status_message");
          final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "online_status");
          final int _cursorIndexOfDesktopStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "desktop_status");
          final int _cursorIndexOfMobileStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_status");
          final int _cursorIndexOfWebStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "web_status");
          final int _cursorIndexOfStatusIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "status_icon");
          final int _cursorIndexOfRinging = CursorUtil.getColumnIndexOrThrow(_cursor, "ringing");
          final ExtensionPresence _result;
          // When no row matches, the value is null, not an empty object.
          if(_cursor.moveToFirst()) {
            _result = new ExtensionPresence();
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _result.setExtension(_tmpExtension);
            final int _tmpStatusCode;
            _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
            _result.setStatusCode(_tmpStatusCode);
            final String _tmpStatusMessage;
            if (_cursor.isNull(_cursorIndexOfStatusMessage)) {
              _tmpStatusMessage = null;
            } else {
              _tmpStatusMessage = _cursor.getString(_cursorIndexOfStatusMessage);
            }
            _result.setStatusMessage(_tmpStatusMessage);
            final long _tmpOnlineStatus;
            _tmpOnlineStatus = _cursor.getLong(_cursorIndexOfOnlineStatus);
            _result.setOnlineStatus(_tmpOnlineStatus);
            final long _tmpDesktopStatus;
            _tmpDesktopStatus = _cursor.getLong(_cursorIndexOfDesktopStatus);
            _result.setDesktopStatus(_tmpDesktopStatus);
            final int _tmpMobileStatus;
            _tmpMobileStatus = _cursor.getInt(_cursorIndexOfMobileStatus);
            _result.setMobileStatus(_tmpMobileStatus);
            final int _tmpWebStatus;
            _tmpWebStatus = _cursor.getInt(_cursorIndexOfWebStatus);
            _result.setWebStatus(_tmpWebStatus);
            final int _tmpStatusIcon;
            _tmpStatusIcon = _cursor.getInt(_cursorIndexOfStatusIcon);
            _result.setStatusIcon(_tmpStatusIcon);
            final boolean _tmpRinging;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRinging);
            _tmpRinging = _tmp != 0;
            _result.setRinging(_tmpRinging);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so a failed read does not leak the cursor.
          _cursor.close();
        }
      }

      // Every rerun of call() shares the pooled RoomSQLiteQuery, so it is released only when the
      // Callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertAll(List<? extends ExtensionPresence> presences) {
    // The insert runs between db.beginTransaction() and db.endTransaction(). db.setTransactionSuccessful() runs only if the insert did not throw, and
    // db.endTransaction() runs either way.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(presences);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(ExtensionPresence presence) {
    db.assertNotSuspendingTransaction();
    // Same transaction pattern as insertAll, for a single row.
    db.beginTransaction();
    try {
      insertionAdapter.insert(presence);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // Borrowed before the transaction and returned in finally after endTransaction, so the shared
    // statement comes back even if the delete throws.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }
}
