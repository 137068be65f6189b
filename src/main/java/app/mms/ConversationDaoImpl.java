package app.mms;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.RoomConverters;
import com.zenvavan.glocomgo.ui.sms.SmsSessionHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-backed SmsRepository over the sms_conversation table, the sms_conversation_with_last_msg
 * view, and the extensions table for linked users. Blocking methods must not run inside a
 * suspending transaction. Methods taking a Continuation run through CoroutinesRoom.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDaoImpl implements SmsRepository {
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE.
  private final EntityInsertionAdapter<SmsConversation> __insertionAdapterOfSmsConversation;

  // Uses INSERT OR IGNORE. It differs from the adapter above only in its conflict strategy.
  private final EntityInsertionAdapter<SmsConversation> __insertionAdapterOfSmsConversation_1;

  private final EntityDeletionOrUpdateAdapter<SmsConversation> __deletionAdapterOfSmsConversation;

  // UPDATE OR ABORT keyed on _id.
  private final EntityDeletionOrUpdateAdapter<SmsConversation> __updateAdapterOfSmsConversation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessageUid;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContact;

  public ConversationDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSmsConversation = new EntityInsertionAdapter<SmsConversation>(__db) {
      @Override
      public String createQuery() {
        // Binding 0 as the id turns into NULL through nullif, so SQLite picks a fresh rowid; any
        // other id is kept. Under OR REPLACE, a row that clashes on that id or on any unique
        // column is deleted first, and then the new row is written.
        return "INSERT OR REPLACE INTO `sms_conversation` (`_id`,`number`,`session_id`,`contact_id`,`extension_user_id`,`name`,`avatar`,`unread_count`,`last_message_uid`,`draft_message`,`draft_mms_files`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final SmsConversation entity) {
        // Binding positions must follow the column order in the INSERT list. unread_count is a
        // primitive, so it is never bound as NULL.
        statement.bindLong(1, entity.getId());
        if (entity.number == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.number);
        }
        if (entity.getSessionId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSessionId());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getContactId());
        }
        if (entity.getExtensionUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getExtensionUserId());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAvatar());
        }
        statement.bindLong(8, entity.getUnreadCount());
        if (entity.getLastMessageUid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLastMessageUid());
        }
        if (entity.getDraftMessage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDraftMessage());
        }
        if (entity.getDraftMmsFiles() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDraftMmsFiles());
        }
      }
    };
    this.__insertionAdapterOfSmsConversation_1 = new EntityInsertionAdapter<SmsConversation>(__db) {
      @Override
      public String createQuery() {
        // Same column list and bindings as the REPLACE adapter above. Under OR IGNORE a clashing
        // row is left as it is, and insertAndReturnId then reports -1 instead of a rowid.
        return "INSERT OR IGNORE INTO `sms_conversation` (`_id`,`number`,`session_id`,`contact_id`,`extension_user_id`,`name`,`avatar`,`unread_count`,`last_message_uid`,`draft_message`,`draft_mms_files`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final SmsConversation entity) {
        // Same binding order as the REPLACE adapter. Any change to the column list must be made in
        // both.
        statement.bindLong(1, entity.getId());
        if (entity.number == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.number);
        }
        if (entity.getSessionId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSessionId());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getContactId());
        }
        if (entity.getExtensionUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getExtensionUserId());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAvatar());
        }
        statement.bindLong(8, entity.getUnreadCount());
        if (entity.getLastMessageUid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLastMessageUid());
        }
        if (entity.getDraftMessage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDraftMessage());
        }
        if (entity.getDraftMmsFiles() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDraftMmsFiles());
        }
      }
    };
    this.__deletionAdapterOfSmsConversation = new EntityDeletionOrUpdateAdapter<SmsConversation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sms_conversation` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final SmsConversation entity) {
        // Only the id is used, so the other fields of the entity play no part in the delete.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfSmsConversation = new EntityDeletionOrUpdateAdapter<SmsConversation>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on _id, bound a second time as the last parameter. An entity whose id
        // has no row changes nothing and raises no error. A constraint clash aborts the statement
        // and throws.
        return "UPDATE OR ABORT `sms_conversation` SET `_id` = ?,`number` = ?,`session_id` = ?,`contact_id` = ?,`extension_user_id` = ?,`name` = ?,`avatar` = ?,`unread_count` = ?,`last_message_uid` = ?,`draft_message` = ?,`draft_mms_files` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final SmsConversation entity) {
        // Position 1 sets _id to the value it is already matched on, so the update never moves a
        // row to another id.
        statement.bindLong(1, entity.getId());
        if (entity.number == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.number);
        }
        if (entity.getSessionId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSessionId());
        }
        if (entity.getContactId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getContactId());
        }
        if (entity.getExtensionUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getExtensionUserId());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAvatar());
        }
        statement.bindLong(8, entity.getUnreadCount());
        if (entity.getLastMessageUid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLastMessageUid());
        }
        if (entity.getDraftMessage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDraftMessage());
        }
        if (entity.getDraftMmsFiles() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDraftMmsFiles());
        }
        // The WHERE parameter reuses the entity's current id.
        statement.bindLong(12, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateLastMessageUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Updates every row that shares the session id, not just one.
        final String _query = "UPDATE sms_conversation SET last_message_uid = ? WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sms_conversation";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE sms_conversation SET unread_count = ? WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContact = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets contact_id, name and avatar together for all rows with the given session id.
        final String _query = "UPDATE sms_conversation SET contact_id= ?, name= ?, avatar= ?  WHERE session_id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces the conversation and returns its rowid. For an id of 0 this is the newly
  // assigned id.
  @Override
  public long getConversationId(final SmsConversation conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For a new row with id 0 this is the id SQLite assigned. The entity object itself is not
      // updated with it here.
      final long _result = __insertionAdapterOfSmsConversation.insertAndReturnId(conversation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the new rowid, or -1 when a clashing row already existed and the insert was skipped.
  @Override
  public long insertOrIgnore(final SmsConversation conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSmsConversation_1.insertAndReturnId(conversation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with the entity's _id. If no row has that id, nothing changes.
  @Override
  public void deleteConversation(final SmsConversation conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSmsConversation.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets last_message_uid on every row with this session id and returns how many rows changed. The
  // result is 0 when none match, including when sessionId is null, since "= NULL" never matches.
  @Override
  public int updateLastMessage(final String sessionId, final String lastMessageUid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls, so it is bound fresh each time and handed back
    // in the finally block even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessageUid.acquire();
    int _argIndex = 1;
    if (lastMessageUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMessageUid);
    }
    _argIndex = 2;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessageUid.release(_stmt);
    }
  }

  // Writes every column of the conversation onto the row with the same _id. Fields left null in
  // the object overwrite stored values with NULL.
  @Override
  public void saveConversation(final SmsConversation conv) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSmsConversation.handle(conv);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking read by session id. Returns the first matching row, or null when there is none or
  // sessionId is null.
  @Override
  public SmsConversation getConversation(final String sessionId) {
    final String _sql = "SELECT * FROM sms_conversation WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    // Throws if called from inside a suspending transaction, where a blocking call here could
    // deadlock the transaction thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_uid");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfDraftMmsFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_mms_files");
      final SmsConversation _result;
      // Only the first row is read. Further rows with the same session id are ignored.
      if (_cursor.moveToFirst()) {
        _result = new SmsConversation();
        // _id is read as an int even though inserts bind it as a long.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _result.number = null;
        } else {
          _result.number = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.setSessionId(_tmpSessionId);
        final Integer _tmpContactId;
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
        }
        _result.setContactId(_tmpContactId);
        final String _tmpExtensionUserId;
        if (_cursor.isNull(_cursorIndexOfExtensionUserId)) {
          _tmpExtensionUserId = null;
        } else {
          _tmpExtensionUserId = _cursor.getString(_cursorIndexOfExtensionUserId);
        }
        _result.setExtensionUserId(_tmpExtensionUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        _result.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
        final String _tmpLastMessageUid;
        if (_cursor.isNull(_cursorIndexOfLastMessageUid)) {
          _tmpLastMessageUid = null;
        } else {
          _tmpLastMessageUid = _cursor.getString(_cursorIndexOfLastMessageUid);
        }
        _result.setLastMessageUid(_tmpLastMessageUid);
        final String _tmpDraftMessage;
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _tmpDraftMessage = null;
        } else {
          _tmpDraftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        _result.setDraftMessage(_tmpDraftMessage);
        final String _tmpDraftMmsFiles;
        if (_cursor.isNull(_cursorIndexOfDraftMmsFiles)) {
          _tmpDraftMmsFiles = null;
        } else {
          _tmpDraftMmsFiles = _cursor.getString(_cursorIndexOfDraftMmsFiles);
        }
        _result.setDraftMmsFiles(_tmpDraftMmsFiles);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The statement goes back to Room's pool only after the cursor is closed, on every path.
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending lookup by number. It resumes with the first matching row, or null when there is
  // none or number is null.
  @Override
  public Object loadConversation(final String number,
      final Continuation<? super SmsConversation> continuation) {
    final String _sql = "SELECT * FROM sms_conversation WHERE number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // The signal lets cancelling the calling coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SmsConversation>() {
      @Override
      public SmsConversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
          final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
          final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_uid");
          final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
          final int _cursorIndexOfDraftMmsFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_mms_files");
          final SmsConversation _result;
          if (_cursor.moveToFirst()) {
            _result = new SmsConversation();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _result.number = null;
            } else {
              _result.number = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _result.setSessionId(_tmpSessionId);
            final Integer _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
            }
            _result.setContactId(_tmpContactId);
            final String _tmpExtensionUserId;
            if (_cursor.isNull(_cursorIndexOfExtensionUserId)) {
              _tmpExtensionUserId = null;
            } else {
              _tmpExtensionUserId = _cursor.getString(_cursorIndexOfExtensionUserId);
            }
            _result.setExtensionUserId(_tmpExtensionUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _result.setAvatar(_tmpAvatar);
            _result.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
            final String _tmpLastMessageUid;
            if (_cursor.isNull(_cursorIndexOfLastMessageUid)) {
              _tmpLastMessageUid = null;
            } else {
              _tmpLastMessageUid = _cursor.getString(_cursorIndexOfLastMessageUid);
            }
            _result.setLastMessageUid(_tmpLastMessageUid);
            final String _tmpDraftMessage;
            if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
              _tmpDraftMessage = null;
            } else {
              _tmpDraftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
            }
            _result.setDraftMessage(_tmpDraftMessage);
            final String _tmpDraftMmsFiles;
            if (_cursor.isNull(_cursorIndexOfDraftMmsFiles)) {
              _tmpDraftMmsFiles = null;
            } else {
              _tmpDraftMmsFiles = _cursor.getString(_cursorIndexOfDraftMmsFiles);
            }
            _result.setDraftMmsFiles(_tmpDraftMmsFiles);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Total unread count across all conversations, updated as the table changes.
  @Override
  public LiveData<Integer> getUnreadCount() {
    // SUM over an empty table gives NULL rather than 0, so observers can receive null when there
    // are no conversations.
    final String _sql = "SELECT SUM(unread_count) FROM sms_conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query re-runs every time sms_conversation changes. The same acquired statement is reused
    // for each run, so it is only released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sms_conversation"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the only column, the SUM result.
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Removes every conversation row. Rows in other tables are not touched by this statement.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  // Reads the first row of the sms_conversation_with_last_msg view for this session id, or null if
  // there is none.
  @Override
  public ConversationWithLastMessage findBySessionId(final String sessionId) {
    final String _sql = "SELECT * FROM sms_conversation_with_last_msg WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction. Because setTransactionSuccessful is reached only after
    // mapping, an exception while mapping ends the transaction without marking it successful.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
        final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_uid");
        final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
        final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_user_id");
        final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
        final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
        final int _cursorIndexOfEName = CursorUtil.getColumnIndexOrThrow(_cursor, "e_name");
        final int _cursorIndexOfEExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "e_extension");
        final int _cursorIndexOfEAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "e_avatar");
        final int _cursorIndexOfEArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "e_archived");
        final int _cursorIndexOfLmUid = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_uid");
        final int _cursorIndexOfLmMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_message");
        final int _cursorIndexOfLmSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_sent_timestamp");
        final int _cursorIndexOfLmStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_status");
        final int _cursorIndexOfLmType = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_type");
        final int _cursorIndexOfLmDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_direction");
        final int _cursorIndexOfLmSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lm_sender_user_id");
        final ConversationWithLastMessage _result;
        if (_cursor.moveToFirst()) {
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpNumber;
          if (_cursor.isNull(_cursorIndexOfNumber)) {
            _tmpNumber = null;
          } else {
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
          }
          final String _tmpSessionId;
          if (_cursor.isNull(_cursorIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpAvatar;
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          final String _tmpLastMessageUid;
          if (_cursor.isNull(_cursorIndexOfLastMessageUid)) {
            _tmpLastMessageUid = null;
          } else {
            _tmpLastMessageUid = _cursor.getString(_cursorIndexOfLastMessageUid);
          }
          final Integer _tmpContactId;
          if (_cursor.isNull(_cursorIndexOfContactId)) {
            _tmpContactId = null;
          } else {
            _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
          }
          final String _tmpExtensionUserId;
          if (_cursor.isNull(_cursorIndexOfExtensionUserId)) {
            _tmpExtensionUserId = null;
          } else {
            _tmpExtensionUserId = _cursor.getString(_cursorIndexOfExtensionUserId);
          }
          final int _tmpUnreadCount;
          _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
          final String _tmpDraftMessage;
          if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
            _tmpDraftMessage = null;
          } else {
            _tmpDraftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
          }
          final String _tmpEName;
          if (_cursor.isNull(_cursorIndexOfEName)) {
            _tmpEName = null;
          } else {
            _tmpEName = _cursor.getString(_cursorIndexOfEName);
          }
          final String _tmpEExtension;
          if (_cursor.isNull(_cursorIndexOfEExtension)) {
            _tmpEExtension = null;
          } else {
            _tmpEExtension = _cursor.getString(_cursorIndexOfEExtension);
          }
          final String _tmpEAvatar;
          if (_cursor.isNull(_cursorIndexOfEAvatar)) {
            _tmpEAvatar = null;
          } else {
            _tmpEAvatar = _cursor.getString(_cursorIndexOfEAvatar);
          }
          final boolean _tmpEArchived;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEArchived);
          // A NULL e_archived reads as 0 and so maps to false, the same as an explicit 0.
          _tmpEArchived = _tmp != 0;
          // The lm_ columns may be NULL in the view, and each such value is kept as null rather
          // than turned into 0.
          final String _tmpLmUid;
          if (_cursor.isNull(_cursorIndexOfLmUid)) {
            _tmpLmUid = null;
          } else {
            _tmpLmUid = _cursor.getString(_cursorIndexOfLmUid);
          }
          final String _tmpLmMessage;
          if (_cursor.isNull(_cursorIndexOfLmMessage)) {
            _tmpLmMessage = null;
          } else {
            _tmpLmMessage = _cursor.getString(_cursorIndexOfLmMessage);
          }
          final Long _tmpLmSentTimestamp;
          if (_cursor.isNull(_cursorIndexOfLmSentTimestamp)) {
            _tmpLmSentTimestamp = null;
          } else {
            _tmpLmSentTimestamp = _cursor.getLong(_cursorIndexOfLmSentTimestamp);
          }
          final Integer _tmpLmStatus;
          if (_cursor.isNull(_cursorIndexOfLmStatus)) {
            _tmpLmStatus = null;
          } else {
            _tmpLmStatus = _cursor.getInt(_cursorIndexOfLmStatus);
          }
          final Integer _tmpLmType;
          if (_cursor.isNull(_cursorIndexOfLmType)) {
            _tmpLmType = null;
          } else {
            _tmpLmType = _cursor.getInt(_cursorIndexOfLmType);
          }
          final Integer _tmpLmDirection;
          if (_cursor.isNull(_cursorIndexOfLmDirection)) {
            _tmpLmDirection = null;
          } else {
            _tmpLmDirection = _cursor.getInt(_cursorIndexOfLmDirection);
          }
          final String _tmpLmSenderUserId;
          if (_cursor.isNull(_cursorIndexOfLmSenderUserId)) {
            _tmpLmSenderUserId = null;
          } else {
            _tmpLmSenderUserId = _cursor.getString(_cursorIndexOfLmSenderUserId);
          }
          // Arguments follow the constructor's parameter order, not the column order. lm_status
          // comes before lm_message here.
          _result = new ConversationWithLastMessage(_tmpId,_tmpNumber,_tmpSessionId,_tmpContactId,_tmpExtensionUserId,_tmpName,_tmpAvatar,_tmpUnreadCount,_tmpLastMessageUid,_tmpDraftMessage,_tmpEName,_tmpEExtension,_tmpEAvatar,_tmpEArchived,_tmpLmUid,_tmpLmStatus,_tmpLmMessage,_tmpLmSentTimestamp,_tmpLmType,_tmpLmDirection,_tmpLmSenderUserId);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Pages through the whole view. Each page is one LIMIT/OFFSET query over the same statement, and
  // the data source is invalidated when the view's tables change.
  @Override
  public DataSource.Factory<Integer, ConversationWithLastMessage> getPagedConversations() {
    final String _sql = "SELECT * FROM sms_conversation_with_last_msg";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ConversationWithLastMessage>() {
      @Override
      public LimitOffsetDataSource<ConversationWithLastMessage> create() {
        return new LimitOffsetDataSource<ConversationWithLastMessage>(__db, _statement, false, true, "sms_conversation_with_last_msg") {
          @Override
          protected List<ConversationWithLastMessage> convertRows(final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(cursor, "last_message_uid");
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(cursor, "contact_id");
            final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(cursor, "extension_user_id");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread_count");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(cursor, "draft_message");
            final int _cursorIndexOfEName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfEExtension = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfEAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfEArchived = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final int _cursorIndexOfLmUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLmMessage = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message");
            final int _cursorIndexOfLmSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_sent_timestamp");
            final int _cursorIndexOfLmStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLmType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLmDirection = CursorUtil.getColumnIndexOrThrow(cursor, "lm_direction");
            final int _cursorIndexOfLmSenderUserId = CursorUtil.getColumnIndexOrThrow(cursor, "lm_sender_user_id");
            // The list is pre-sized to the rows in this page's cursor.
            final List<ConversationWithLastMessage> _result = new ArrayList<ConversationWithLastMessage>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ConversationWithLastMessage _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpNumber;
              if (cursor.isNull(_cursorIndexOfNumber)) {
                _tmpNumber = null;
              } else {
                _tmpNumber = cursor.getString(_cursorIndexOfNumber);
              }
              final String _tmpSessionId;
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              final String _tmpLastMessageUid;
              if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                _tmpLastMessageUid = null;
              } else {
                _tmpLastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
              }
              final Integer _tmpContactId;
              if (cursor.isNull(_cursorIndexOfContactId)) {
                _tmpContactId = null;
              } else {
                _tmpContactId = cursor.getInt(_cursorIndexOfContactId);
              }
              final String _tmpExtensionUserId;
              if (cursor.isNull(_cursorIndexOfExtensionUserId)) {
                _tmpExtensionUserId = null;
              } else {
                _tmpExtensionUserId = cursor.getString(_cursorIndexOfExtensionUserId);
              }
              final int _tmpUnreadCount;
              _tmpUnreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              final String _tmpDraftMessage;
              if (cursor.isNull(_cursorIndexOfDraftMessage)) {
                _tmpDraftMessage = null;
              } else {
                _tmpDraftMessage = cursor.getString(_cursorIndexOfDraftMessage);
              }
              final String _tmpEName;
              if (cursor.isNull(_cursorIndexOfEName)) {
                _tmpEName = null;
              } else {
                _tmpEName = cursor.getString(_cursorIndexOfEName);
              }
              final String _tmpEExtension;
              if (cursor.isNull(_cursorIndexOfEExtension)) {
                _tmpEExtension = null;
              } else {
                _tmpEExtension = cursor.getString(_cursorIndexOfEExtension);
              }
              final String _tmpEAvatar;
              if (cursor.isNull(_cursorIndexOfEAvatar)) {
                _tmpEAvatar = null;
              } else {
                _tmpEAvatar = cursor.getString(_cursorIndexOfEAvatar);
              }
              final boolean _tmpEArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfEArchived);
              // NULL reads as 0 here as well, so a missing archived flag shows as false.
              _tmpEArchived = _tmp != 0;
              final String _tmpLmUid;
              if (cursor.isNull(_cursorIndexOfLmUid)) {
                _tmpLmUid = null;
              } else {
                _tmpLmUid = cursor.getString(_cursorIndexOfLmUid);
              }
              final String _tmpLmMessage;
              if (cursor.isNull(_cursorIndexOfLmMessage)) {
                _tmpLmMessage = null;
              } else {
                _tmpLmMessage = cursor.getString(_cursorIndexOfLmMessage);
              }
              final Long _tmpLmSentTimestamp;
              if (cursor.isNull(_cursorIndexOfLmSentTimestamp)) {
                _tmpLmSentTimestamp = null;
              } else {
                _tmpLmSentTimestamp = cursor.getLong(_cursorIndexOfLmSentTimestamp);
              }
              final Integer _tmpLmStatus;
              if (cursor.isNull(_cursorIndexOfLmStatus)) {
                _tmpLmStatus = null;
              } else {
                _tmpLmStatus = cursor.getInt(_cursorIndexOfLmStatus);
              }
              final Integer _tmpLmType;
              if (cursor.isNull(_cursorIndexOfLmType)) {
                _tmpLmType = null;
              } else {
                _tmpLmType = cursor.getInt(_cursorIndexOfLmType);
              }
              final Integer _tmpLmDirection;
              if (cursor.isNull(_cursorIndexOfLmDirection)) {
                _tmpLmDirection = null;
              } else {
                _tmpLmDirection = cursor.getInt(_cursorIndexOfLmDirection);
              }
              final String _tmpLmSenderUserId;
              if (cursor.isNull(_cursorIndexOfLmSenderUserId)) {
                _tmpLmSenderUserId = null;
              } else {
                _tmpLmSenderUserId = cursor.getString(_cursorIndexOfLmSenderUserId);
              }
              // Same argument order as in findBySessionId. lm_status is passed before lm_message.
              _item = new ConversationWithLastMessage(_tmpId,_tmpNumber,_tmpSessionId,_tmpContactId,_tmpExtensionUserId,_tmpName,_tmpAvatar,_tmpUnreadCount,_tmpLastMessageUid,_tmpDraftMessage,_tmpEName,_tmpEExtension,_tmpEAvatar,_tmpEArchived,_tmpLmUid,_tmpLmStatus,_tmpLmMessage,_tmpLmSentTimestamp,_tmpLmType,_tmpLmDirection,_tmpLmSenderUserId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // The count is written to unread_count for every row with this session id. A null
  // sessionId matches no row.
  @Override
  public void updateUnreadCount(final String sessionId, final int unreadCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, unreadCount);
    _argIndex = 2;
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
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  // Suspending lookup by session id. It resumes with the first matching row, or null.
  @Override
  public Object fetchConversation(final String sessionId,
      final Continuation<? super SmsConversation> continuation) {
    final String _sql = "SELECT * FROM sms_conversation WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SmsConversation>() {
      @Override
      public SmsConversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
          final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
          final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_uid");
          final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
          final int _cursorIndexOfDraftMmsFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_mms_files");
          final SmsConversation _result;
          if (_cursor.moveToFirst()) {
            _result = new SmsConversation();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _result.number = null;
            } else {
              _result.number = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _result.setSessionId(_tmpSessionId);
            final Integer _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
            }
            _result.setContactId(_tmpContactId);
            final String _tmpExtensionUserId;
            if (_cursor.isNull(_cursorIndexOfExtensionUserId)) {
              _tmpExtensionUserId = null;
            } else {
              _tmpExtensionUserId = _cursor.getString(_cursorIndexOfExtensionUserId);
            }
            _result.setExtensionUserId(_tmpExtensionUserId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _result.setAvatar(_tmpAvatar);
            _result.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
            final String _tmpLastMessageUid;
            if (_cursor.isNull(_cursorIndexOfLastMessageUid)) {
              _tmpLastMessageUid = null;
            } else {
              _tmpLastMessageUid = _cursor.getString(_cursorIndexOfLastMessageUid);
            }
            _result.setLastMessageUid(_tmpLastMessageUid);
            final String _tmpDraftMessage;
            if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
              _tmpDraftMessage = null;
            } else {
              _tmpDraftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
            }
            _result.setDraftMessage(_tmpDraftMessage);
            final String _tmpDraftMmsFiles;
            if (_cursor.isNull(_cursorIndexOfDraftMmsFiles)) {
              _tmpDraftMmsFiles = null;
            } else {
              _tmpDraftMmsFiles = _cursor.getString(_cursorIndexOfDraftMmsFiles);
            }
            _result.setDraftMmsFiles(_tmpDraftMmsFiles);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Observes one conversation together with the extension named by its extension_user_id. It emits
  // null when no row has this session id.
  @Override
  public LiveData<SmsSessionHolder> observeConversation(final String sessionId) {
    final String _sql = "SELECT * FROM sms_conversation WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    // Both tables are listed so that a change to the matching extension also triggers a new
    // emission, not only a change to the conversation.
    return __db.getInvalidationTracker().createLiveData(new String[] {"extensions","sms_conversation"}, true, new Callable<SmsSessionHolder>() {
      @Override
      public SmsSessionHolder call() throws Exception {
        // A read transaction makes the conversation row and the extension rows it points to come
        // from the same state of the database. The LiveData re-runs this whenever extensions or
        // sms_conversation change.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
            final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "extension_user_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_uid");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
            final int _cursorIndexOfDraftMmsFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_mms_files");
            // Collect the extension user ids first so their extensions are loaded in one pass
            final ArrayMap<String, Extension> _collectionExtension = new ArrayMap<String, Extension>();
            // Only non-null extension user ids are collected. Duplicates collapse into one map
            // key.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfExtensionUserId)) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfExtensionUserId);
                _collectionExtension.put(_tmpKey, null);
              }
            }
            // Rewinds the cursor after the key scan. The row is then read again from moveToFirst,
            // so only the first matching conversation ends up in the holder.
            _cursor.moveToPosition(-1);
            populateExtensions(_collectionExtension);
            final SmsSessionHolder _result;
            if (_cursor.moveToFirst()) {
              final SmsConversation _tmpSmsSession;
              // The session object is null only when every column of the first row is NULL. A row
              // with any value set always yields a session.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfExtensionUserId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfUnreadCount) && _cursor.isNull(_cursorIndexOfLastMessageUid) && _cursor.isNull(_cursorIndexOfDraftMessage) && _cursor.isNull(_cursorIndexOfDraftMmsFiles)) {
                _tmpSmsSession = null;
              } else {
                _tmpSmsSession = new SmsConversation();
                _tmpSmsSession.setId(_cursor.getInt(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                  _tmpSmsSession.number = null;
                } else {
                  _tmpSmsSession.number = _cursor.getString(_cursorIndexOfNumber);
                }
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                  _tmpSessionId = null;
                } else {
                  _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                _tmpSmsSession.setSessionId(_tmpSessionId);
                final Integer _tmpContactId;
                if (_cursor.isNull(_cursorIndexOfContactId)) {
                  _tmpContactId = null;
                } else {
                  _tmpContactId = _cursor.getInt(_cursorIndexOfContactId);
                }
                _tmpSmsSession.setContactId(_tmpContactId);
                final String _tmpExtensionUserId;
                if (_cursor.isNull(_cursorIndexOfExtensionUserId)) {
                  _tmpExtensionUserId = null;
                } else {
                  _tmpExtensionUserId = _cursor.getString(_cursorIndexOfExtensionUserId);
                }
                _tmpSmsSession.setExtensionUserId(_tmpExtensionUserId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpSmsSession.setName(_tmpName);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                  _tmpAvatar = null;
                } else {
                  _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _tmpSmsSession.setAvatar(_tmpAvatar);
                _tmpSmsSession.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
                final String _tmpLastMessageUid;
                if (_cursor.isNull(_cursorIndexOfLastMessageUid)) {
                  _tmpLastMessageUid = null;
                } else {
                  _tmpLastMessageUid = _cursor.getString(_cursorIndexOfLastMessageUid);
                }
                _tmpSmsSession.setLastMessageUid(_tmpLastMessageUid);
                final String _tmpDraftMessage;
                if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
                  _tmpDraftMessage = null;
                } else {
                  _tmpDraftMessage = _cursor.getString(_cursorIndexOfDraftMessage);
                }
                _tmpSmsSession.setDraftMessage(_tmpDraftMessage);
                final String _tmpDraftMmsFiles;
                if (_cursor.isNull(_cursorIndexOfDraftMmsFiles)) {
                  _tmpDraftMmsFiles = null;
                } else {
                  _tmpDraftMmsFiles = _cursor.getString(_cursorIndexOfDraftMmsFiles);
                }
                _tmpSmsSession.setDraftMmsFiles(_tmpDraftMmsFiles);
              }
              final Extension _tmpSmsRecord;
              // The extension stays null when extension_user_id is NULL. It also stays null when
              // no extensions row has that user_id, because populateExtensions leaves unmatched
              // keys mapped to null.
              if (!_cursor.isNull(_cursorIndexOfExtensionUserId)) {
                _tmpSmsRecord = _collectionExtension.get(_cursor.getString(_cursorIndexOfExtensionUserId));
              } else {
                _tmpSmsRecord = null;
              }
              _result = new SmsSessionHolder();
              _result.setSmsSession(_tmpSmsSession);
              _result.setSmsRecord(_tmpSmsRecord);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object insertMessage(final long sentTimestamp, final String uid, final String message,
      final String sessionId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContact.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sentTimestamp);
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        _argIndex = 3;
        if (message == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, message);
        }
        _argIndex = 4;
        if (sessionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, sessionId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateContact.release(_stmt);
        }
      }
    }, continuation);
  }

  // Runs the helper inside one transaction, so the changes it makes commit together or not at all.
  @Override
  public void addMessage(final SmsMessage newMessage, final SmsConversation conversation) {
    __db.beginTransaction();
    try {
      // The helper receives this repository and works through it.
      SmsRepository.LastMessageHelper.updateLastMessage(ConversationDaoImpl.this, newMessage, conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertConversations(final List<SmsConversation> conversations,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSmsConversation.insert(conversations);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns last_message_uid of the first row with this session id. It returns null when no row
  // matches or when the column is NULL.
  @Override
  public String normalizeAddress(final String sessionId) {
    final String _sql = "SELECT last_message_uid FROM sms_conversation WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Each list element is matched against session_id. The SQL carries one placeholder per element,
  // so it is compiled anew on every call instead of using a shared statement.
  @Override
  public Object deleteAddresses(final List<String> numbers, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM sms_conversation WHERE session_id IN (");
        final int _inputSize = numbers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Bind positions start at 1 and follow the list order.
        for (String _item : numbers) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The argument is used as the LIKE pattern exactly as given against name, number, e_name and
  // e_extension. It only finds partial matches if it contains % or _ itself, and a null argument
  // matches nothing.
  @Override
  public DataSource.Factory<Integer, ConversationWithLastMessage> getPagedMessages(final String msisdn) {
    final String _sql = "SELECT * FROM sms_conversation_with_last_msg WHERE name LIKE ?  OR number LIKE ?  OR e_name LIKE ?  OR e_extension LIKE ? ";
    // Four placeholders, all bound to the same value.
    final int _argCount = 4;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (msisdn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msisdn);
    }
    _argIndex = 2;
    if (msisdn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msisdn);
    }
    _argIndex = 3;
    if (msisdn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msisdn);
    }
    _argIndex = 4;
    if (msisdn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msisdn);
    }
    return new DataSource.Factory<Integer, ConversationWithLastMessage>() {
      @Override
      public LimitOffsetDataSource<ConversationWithLastMessage> create() {
        // Same paging behaviour as getPagedConversations, applied to the filtered query.
        return new LimitOffsetDataSource<ConversationWithLastMessage>(__db, _statement, false, true, "sms_conversation_with_last_msg") {
          @Override
          protected List<ConversationWithLastMessage> convertRows(final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfLastMessageUid = CursorUtil.getColumnIndexOrThrow(cursor, "last_message_uid");
            final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(cursor, "contact_id");
            final int _cursorIndexOfExtensionUserId = CursorUtil.getColumnIndexOrThrow(cursor, "extension_user_id");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread_count");
            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(cursor, "draft_message");
            final int _cursorIndexOfEName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfEExtension = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfEAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfEArchived = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final int _cursorIndexOfLmUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
            final int _cursorIndexOfLmMessage = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message");
            final int _cursorIndexOfLmSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_sent_timestamp");
            final int _cursorIndexOfLmStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
            final int _cursorIndexOfLmType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
            final int _cursorIndexOfLmDirection = CursorUtil.getColumnIndexOrThrow(cursor, "lm_direction");
            final int _cursorIndexOfLmSenderUserId = CursorUtil.getColumnIndexOrThrow(cursor, "lm_sender_user_id");
            final List<ConversationWithLastMessage> _result = new ArrayList<ConversationWithLastMessage>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ConversationWithLastMessage _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpNumber;
              if (cursor.isNull(_cursorIndexOfNumber)) {
                _tmpNumber = null;
              } else {
                _tmpNumber = cursor.getString(_cursorIndexOfNumber);
              }
              final String _tmpSessionId;
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpAvatar;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              }
              final String _tmpLastMessageUid;
              if (cursor.isNull(_cursorIndexOfLastMessageUid)) {
                _tmpLastMessageUid = null;
              } else {
                _tmpLastMessageUid = cursor.getString(_cursorIndexOfLastMessageUid);
              }
              final Integer _tmpContactId;
              if (cursor.isNull(_cursorIndexOfContactId)) {
                _tmpContactId = null;
              } else {
                _tmpContactId = cursor.getInt(_cursorIndexOfContactId);
              }
              final String _tmpExtensionUserId;
              if (cursor.isNull(_cursorIndexOfExtensionUserId)) {
                _tmpExtensionUserId = null;
              } else {
                _tmpExtensionUserId = cursor.getString(_cursorIndexOfExtensionUserId);
              }
              final int _tmpUnreadCount;
              _tmpUnreadCount = cursor.getInt(_cursorIndexOfUnreadCount);
              final String _tmpDraftMessage;
              if (cursor.isNull(_cursorIndexOfDraftMessage)) {
                _tmpDraftMessage = null;
              } else {
                _tmpDraftMessage = cursor.getString(_cursorIndexOfDraftMessage);
              }
              final String _tmpEName;
              if (cursor.isNull(_cursorIndexOfEName)) {
                _tmpEName = null;
              } else {
                _tmpEName = cursor.getString(_cursorIndexOfEName);
              }
              final String _tmpEExtension;
              if (cursor.isNull(_cursorIndexOfEExtension)) {
                _tmpEExtension = null;
              } else {
                _tmpEExtension = cursor.getString(_cursorIndexOfEExtension);
              }
              final String _tmpEAvatar;
              if (cursor.isNull(_cursorIndexOfEAvatar)) {
                _tmpEAvatar = null;
              } else {
                _tmpEAvatar = cursor.getString(_cursorIndexOfEAvatar);
              }
              final boolean _tmpEArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfEArchived);
              _tmpEArchived = _tmp != 0;
              final String _tmpLmUid;
              if (cursor.isNull(_cursorIndexOfLmUid)) {
                _tmpLmUid = null;
              } else {
                _tmpLmUid = cursor.getString(_cursorIndexOfLmUid);
              }
              final String _tmpLmMessage;
              if (cursor.isNull(_cursorIndexOfLmMessage)) {
                _tmpLmMessage = null;
              } else {
                _tmpLmMessage = cursor.getString(_cursorIndexOfLmMessage);
              }
              final Long _tmpLmSentTimestamp;
              if (cursor.isNull(_cursorIndexOfLmSentTimestamp)) {
                _tmpLmSentTimestamp = null;
              } else {
                _tmpLmSentTimestamp = cursor.getLong(_cursorIndexOfLmSentTimestamp);
              }
              final Integer _tmpLmStatus;
              if (cursor.isNull(_cursorIndexOfLmStatus)) {
                _tmpLmStatus = null;
              } else {
                _tmpLmStatus = cursor.getInt(_cursorIndexOfLmStatus);
              }
              final Integer _tmpLmType;
              if (cursor.isNull(_cursorIndexOfLmType)) {
                _tmpLmType = null;
              } else {
                _tmpLmType = cursor.getInt(_cursorIndexOfLmType);
              }
              final Integer _tmpLmDirection;
              if (cursor.isNull(_cursorIndexOfLmDirection)) {
                _tmpLmDirection = null;
              } else {
                _tmpLmDirection = cursor.getInt(_cursorIndexOfLmDirection);
              }
              final String _tmpLmSenderUserId;
              if (cursor.isNull(_cursorIndexOfLmSenderUserId)) {
                _tmpLmSenderUserId = null;
              } else {
                _tmpLmSenderUserId = cursor.getString(_cursorIndexOfLmSenderUserId);
              }
              // Same argument order as the other view mappings. lm_status is passed before
              // lm_message.
              _item = new ConversationWithLastMessage(_tmpId,_tmpNumber,_tmpSessionId,_tmpContactId,_tmpExtensionUserId,_tmpName,_tmpAvatar,_tmpUnreadCount,_tmpLastMessageUid,_tmpDraftMessage,_tmpEName,_tmpEExtension,_tmpEAvatar,_tmpEArchived,_tmpLmUid,_tmpLmStatus,_tmpLmMessage,_tmpLmSentTimestamp,_tmpLmType,_tmpLmDirection,_tmpLmSenderUserId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Fills the map's values in place with Extension rows whose user_id equals a key. Keys with no
  // matching row keep a null value, and an empty map returns at once without querying.
  private void populateExtensions(final ArrayMap<String, Extension> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Query in chunks so a single statement stays under the bind parameter limit
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, Extension> _tmpInnerMap = new ArrayMap<String, Extension>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int __tmpIndex = 0;
      final int __limit = _map.size();
      int __tmp_fetchBulkCount = 0;
      while(__tmpIndex < __limit) {
        _tmpInnerMap.put(_map.keyAt(__tmpIndex), null);
        __tmp_fetchBulkCount++;
        __tmpIndex++;
        if(__tmp_fetchBulkCount == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          populateExtensions(_tmpInnerMap);
          _map.putAll((java.util.Map<String, Extension>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, Extension>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          __tmp_fetchBulkCount = 0;
        }
      }
      // Flushes the last, partly filled batch. Without it, the keys past the last full multiple of
      // the limit would never be looked up.
      if(__tmp_fetchBulkCount > 0) {
        populateExtensions(_tmpInnerMap);
        _map.putAll((java.util.Map<String, Extension>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`show_in_app`,`archived`,`sms_did`,`widget_selected`,`suspend`,`is_in_my_departments` FROM `extensions` WHERE `user_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
      // Without a user_id column no row can be matched back to a key, so every value is left null.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the order of the SELECT list above. Reordering that column
      // list means renumbering these to match.
      final int _cursorIndexOfUserId = 0;
      final int _cursorIndexOfExtension = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfEmail = 3;
      final int _cursorIndexOfProtocol = 4;
      final int _cursorIndexOfDescription = 5;
      final int _cursorIndexOfVoicemail = 6;
      final int _cursorIndexOfAvatar = 7;
      final int _cursorIndexOfDnd = 8;
      final int _cursorIndexOfDepartments = 9;
      final int _cursorIndexOfPhoneNumbers = 10;
      final int _cursorIndexOfShowInApp = 11;
      final int _cursorIndexOfArchived = 12;
      final int _cursorIndexOfSmsDid = 13;
      final int _cursorIndexOfWidgetSelected = 14;
      final int _cursorIndexOfSuspend = 15;
      final int _cursorIndexOfIsInMyDepartments = 16;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // Rows whose user_id was not asked for are skipped, so the map never gains keys it
          // didn't already have.
          if (_map.containsKey(_tmpKey)) {
            final Extension _item_1;
            _item_1 = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item_1.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item_1.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item_1.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item_1.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item_1.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item_1.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item_1.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item_1.setAvatar(_tmpAvatar);
            _item_1.setDnd(_cursor.getInt(_cursorIndexOfDnd));
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDepartments);
            }
            // departments is stored as one text value and split into a list by the converter. A
            // NULL column is passed to the converter as null.
            _item_1.setDepartments(RoomConverters.splitSemicolonList(_tmp));
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            // mobile_phones is stored as one text value and turned into the phone numbers by the
            // converter.
            _item_1.setPhoneNumbers(RoomConverters.parseKeyValuePairs(_tmp_1));
            _item_1.setShowInApp(_cursor.getInt(_cursorIndexOfShowInApp));
            final boolean _tmpArchived;
            final int _tmp_2;
            // A NULL archived value reads as 0, so it maps to false.
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _item_1.setArchived(_tmpArchived);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item_1.setSmsDid(_tmpSmsDid);
            final boolean _tmpWidgetSelected;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpWidgetSelected = _tmp_3 != 0;
            _item_1.setWidgetSelected(_tmpWidgetSelected);
            _item_1.setSuspend(_cursor.getInt(_cursorIndexOfSuspend));
            final boolean _tmpIsInMyDepartments;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsInMyDepartments);
            _tmpIsInMyDepartments = _tmp_4 != 0;
            // The is_in_my_departments column is stored through setVisible.
            _item_1.setVisible(_tmpIsInMyDepartments);
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // No type converter instances are needed. The list and key-value conversions are called as
  // static methods on RoomConverters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object deleteSessions(final List<String> sessionIds, final Continuation<? super Unit> continuation) {
    return com.zenvavan.glocomgo.roomdb.RoomQueries.suspending(__db, () -> {
      com.zenvavan.glocomgo.roomdb.RoomQueries.update(__db,
          com.zenvavan.glocomgo.roomdb.RoomQueries.inList("DELETE FROM sms_message WHERE session_id IN ", sessionIds.size(), ""),
          sessionIds.toArray());
      com.zenvavan.glocomgo.roomdb.RoomQueries.update(__db,
          com.zenvavan.glocomgo.roomdb.RoomQueries.inList("DELETE FROM sms_conversation WHERE session_id IN ", sessionIds.size(), ""),
          sessionIds.toArray());
      return Unit.INSTANCE;
    }, continuation);
  }
}
