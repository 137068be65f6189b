package app.presence;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.s_2;

import c7.b_2;
import c7.c_2;

import e7.k_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import z6.g_2;
import z6.h_2;
import z6.m_2;
import z6.n;

@SuppressWarnings("unchecked")
public final class PresenceDaoImpl implements PresenceDao {
  private final s_2 db;

  private final h_2<ExtensionPresence> insertionAdapter;

  private final g_2<ExtensionPresence> updateAdapter;

  private final n deleteStatement;

  public PresenceDaoImpl(s_2 db) {
    this.db = db;
    this.insertionAdapter = new h_2<ExtensionPresence>(db) {
      @Override
      public String d() {
        // OR REPLACE means a row that conflicts on a unique key is replaced instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `extension_presence` (`extension`,`status_code`,`status_message`,`online_status`,`desktop_status`,`mobile_status`,`web_status`,`status_icon`,`ringing`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(k_2 stmt, ExtensionPresence value) {
        if (value.getExtension() == null) {
          stmt.b1(1);
        } else {
          stmt.w0(1, value.getExtension());
        }
        stmt.K0(2, value.getStatusCode());
        if (value.getStatusMessage() == null) {
          stmt.b1(3);
        } else {
          stmt.w0(3, value.getStatusMessage());
        }
        stmt.K0(4, value.getOnlineStatus());
        stmt.K0(5, value.getDesktopStatus());
        stmt.K0(6, value.getMobileStatus());
        stmt.K0(7, value.getWebStatus());
        // getStatusIcon is -1 while ringing, so that value is what gets stored, not the raw icon.
        stmt.K0(8, value.getStatusIcon());
        // Booleans are stored as 0 or 1. The reader treats any nonzero value as true.
        final int tmp = value.isRinging() ? 1 : 0;
        stmt.K0(9, tmp);
      }
    };
    this.updateAdapter = new g_2<ExtensionPresence>(db) {
      @Override
      public String d() {
        // Parameter 10 repeats the extension for the WHERE clause. OR ABORT stops the statement on
        // a constraint conflict.
        return "UPDATE OR ABORT `extension_presence` SET `extension` = ?,`status_code` = ?,`status_message` = ?,`online_status` = ?,`desktop_status` = ?,`mobile_status` = ?,`web_status` = ?,`status_icon` = ?,`ringing` = ? WHERE `extension` = ?";
      }

      @Override
      public void g(k_2 stmt, ExtensionPresence value) {
        if (value.getExtension() == null) {
          stmt.b1(1);
        } else {
          stmt.w0(1, value.getExtension());
        }
        stmt.K0(2, value.getStatusCode());
        if (value.getStatusMessage() == null) {
          stmt.b1(3);
        } else {
          stmt.w0(3, value.getStatusMessage());
        }
        stmt.K0(4, value.getOnlineStatus());
        stmt.K0(5, value.getDesktopStatus());
        stmt.K0(6, value.getMobileStatus());
        stmt.K0(7, value.getWebStatus());
        stmt.K0(8, value.getStatusIcon());
        final int tmp = value.isRinging() ? 1 : 0;
        stmt.K0(9, tmp);
        if (value.getExtension() == null) {
          stmt.b1(10);
        } else {
          stmt.w0(10, value.getExtension());
        }
      }
    };
    this.deleteStatement = new n(db) {
      @Override
      public String d() {
        final String query = "DELETE FROM extension_presence";
        return query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<ExtensionPresence> queryByExtension(String extension) {
    // LIMIT 1 returns at most one row. A null extension binds NULL, and `= NULL` never matches in
    // SQL, so the result is then null.
    final String _sql = "SELECT * FROM extension_presence WHERE extension = ? LIMIT 1";
    final m_2 _statement = m_2.e(_sql, 1);
    int _argIndex = 1;
    if (extension == null) {
      _statement.b1(_argIndex);
    } else {
      _statement.w0(_argIndex, extension);
    }
    // The Callable reuses _statement, which is released only in finalize, so its bound argument
    // stays set across calls.
    return db.m().e(new String[] {"extension_presence"}, false, new Callable<ExtensionPresence>() {
      @Override
      public ExtensionPresence call() throws Exception {
        // The cursor is closed in finally, even if mapping a column throws.
        final Cursor _cursor = c_2.c(db, _statement, false, null);
        try {
          final int _cursorIndexOfExtension = b_2.e(_cursor, "extension");
          final int _cursorIndexOfStatusCode = b_2.e(_cursor, "status_code");
          final int _cursorIndexOfStatusMessage = b_2.e(_cursor, "status_message");
          final int _cursorIndexOfOnlineStatus = b_2.e(_cursor, "online_status");
          final int _cursorIndexOfDesktopStatus = b_2.e(_cursor, "desktop_status");
          final int _cursorIndexOfMobileStatus = b_2.e(_cursor, "mobile_status");
          final int _cursorIndexOfWebStatus = b_2.e(_cursor, "web_status");
          final int _cursorIndexOfStatusIcon = b_2.e(_cursor, "status_icon");
          final int _cursorIndexOfRinging = b_2.e(_cursor, "ringing");
          final ExtensionPresence _result;
          // No matching row yields null instead of an empty object.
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.K();
      }
    });
  }

  @Override
  public void insertAll(List<? extends ExtensionPresence> presences) {
    // The insert runs between db.e() and db.i(). db.E() runs only if the insert did not throw, and
    // db.i() runs either way.
    db.d();
    db.e();
    try {
      insertionAdapter.h(presences);
      db.E();
    } finally {
      db.i();
    }
  }

  @Override
  public void insert(ExtensionPresence presence) {
    // Same sequence as insertAll, for a single row.
    db.d();
    db.e();
    try {
      insertionAdapter.i(presence);
      db.E();
    } finally {
      db.i();
    }
  }
}
