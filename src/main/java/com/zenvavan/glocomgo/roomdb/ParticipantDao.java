/*
 * Reads and writes rows of the participant table through a RoomDatabase, and joins participants
 * with rows of the extensions table and the participant_extension_view view. Writes go through one
 * reusable insert adapter and three shared delete statements; each is acquired, run inside a
 * transaction and released in a finally block. Reads come as paged DataSource factories and
 * LiveData, which requery when their observed tables change, and as blocking lists that must not
 * run on the main thread. Participant-with-extension reads make two passes over one cursor. The
 * first collects user ids, populateExtensions then loads the matching extensions in batched IN
 * queries, and the second pass pairs each row with its extension.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import androidx.collection.ArrayMap;
import message.MessageEntity;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements the participant queries declared by ChatDao2 against the participant table, the
 * extensions table and participant_extension_view. Its only state is the database and the write
 * statements built in the constructor; each read method builds and binds its own RoomSQLiteQuery.
 */
public final class ParticipantDao extends ChatDao2 {
  /**
   * Database handle shared by every adapter, statement, data source and LiveData here; it also
   * provides the main-thread check, the transactions and the invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once and reused for every insert; because of OR IGNORE, a row that breaks a UNIQUE,
   * NOT NULL or PRIMARY KEY constraint is skipped instead of raising an error.
   */
  private final EntityInsertionAdapter<ChatParticipant> __insertionAdapterOfParticipant;

  private final EntityDeletionOrUpdateAdapter<ChatParticipant> __updateAdapterOfParticipant;

  /**
   * The delete statements are held as SharedSQLiteStatement so one compiled statement is reused
   * across calls; every use must acquire it and then release it, or later calls compile a fresh
   * copy instead.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySessionAndUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySessionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every write adapter and shared statement up front from the given database; no SQL is
   * compiled yet, since createQuery is only called when a statement is first acquired.
   */
  public ParticipantDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParticipant = new EntityInsertionAdapter<ChatParticipant>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a participantId of 0 into NULL, so an entity whose id was never set is
        // written with a NULL _id rather than 0; any other id is stored as given.
        return "INSERT OR IGNORE INTO `participant` (`_id`,`chat_id`,`session_id`,`user_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatParticipant value) {
        // Placeholders are bound in column order: 1 _id, 2 chat_id, 3 session_id, 4 user_id; the
        // two strings are bound as NULL when null because bindString does not accept null.
        stmt.bindLong(1, value.participantId);
        stmt.bindLong(2, value.chatId);
        if (value.sessionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sessionId);
        }
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
      }
    };
    this.__updateAdapterOfParticipant = new EntityDeletionOrUpdateAdapter<ChatParticipant>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `participant` SET `_id` = ?,`chat_id` = ?,`session_id` = ?,`user_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatParticipant value) {
        stmt.bindLong(1, value.participantId);
        stmt.bindLong(2, value.chatId);
        if (value.sessionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sessionId);
        }
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
        // participantId is bound a second time for the WHERE clause, so the row whose _id equals
        // the entity's id is the one rewritten.
        stmt.bindLong(5, value.participantId);
      }
    };
    this.__preparedStmtOfDeleteBySessionAndUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bound as session_id first and user_id second by deleteBySessionAndUser.
        final String _query = "DELETE FROM participant WHERE session_id = ? AND user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM participant WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unconditional delete that empties the participant table; the extensions table is not
        // touched.
        final String _query = "DELETE FROM participant";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries.
    __db.assertNotMainThread();
    // Acquired before the transaction and released in finally, so the shared statement is handed
    // back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes every participant row whose session_id equals sessionId, in one transaction.
   */
  @Override
  public void deleteBySessionId(String sessionId) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySessionId.acquire();
    int _argIndex = 1;
    // A null sessionId is bound as SQL NULL; session_id = NULL is never true in SQL, so that call
    // deletes nothing, not even rows whose session_id is NULL.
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
      __preparedStmtOfDeleteBySessionId.release(_stmt);
    }
  }

  /**
   * Both columns must match; if either argument is null, nothing is deleted, for the same
   * NULL-comparison reason as in deleteBySessionId.
   */
  @Override
  public void deleteBySessionAndUser(String sessionId, String userId) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySessionAndUser.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySessionAndUser.release(_stmt);
    }
  }

  /**
   * Returns a factory of paged view rows for one chat, leaving out rows whose user_id equals
   * username and rows whose e_archived is not 0. The statement is bound once here and shared by
   * every data source the factory creates, so each new data source reruns the same query.
   */
  @Override
  public DataSource.Factory<Integer, MessageEntity> getMessagesPaged(long chatId, String username) {
    final String _sql = "SELECT * FROM participant_extension_view WHERE chat_id=? AND user_id !=? AND e_archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    _argIndex = 2;
    // A null username makes user_id != NULL evaluate to NULL for every row, so the paged list is
    // empty.
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    return new DataSource.Factory<Integer, MessageEntity>() {
      @Override
      public LimitOffsetDataSource<MessageEntity> create() {
        // The data source pages with LIMIT and OFFSET over this statement and registers with the
        // invalidation tracker for participant_extension_view; when that data changes, the source
        // is invalidated and the pager takes a fresh one from the factory.
        return new LimitOffsetDataSource<MessageEntity>(__db, _statement, false, true, "participant_extension_view") {
          @Override
          protected List<MessageEntity> convertRows(Cursor cursor) {
            // Column positions are looked up by name for each page converted; a missing column
            // throws IllegalArgumentException rather than reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfEName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfEExtension = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfEAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfEArchived = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final List<MessageEntity> _result = new ArrayList<MessageEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              // _id and chat_id are read as Long, so a NULL column reaches MessageEntity as null
              // instead of 0.
              Long _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getLong(_cursorIndexOfId);
              }
              Long _tmpChatId;
              if (cursor.isNull(_cursorIndexOfChatId)) {
                _tmpChatId = null;
              } else {
                _tmpChatId = cursor.getLong(_cursorIndexOfChatId);
              }
              String _tmpSessionId;
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              String _tmpEName;
              if (cursor.isNull(_cursorIndexOfEName)) {
                _tmpEName = null;
              } else {
                _tmpEName = cursor.getString(_cursorIndexOfEName);
              }
              String _tmpEExtension;
              if (cursor.isNull(_cursorIndexOfEExtension)) {
                _tmpEExtension = null;
              } else {
                _tmpEExtension = cursor.getString(_cursorIndexOfEExtension);
              }
              String _tmpEAvatar;
              if (cursor.isNull(_cursorIndexOfEAvatar)) {
                _tmpEAvatar = null;
              } else {
                _tmpEAvatar = cursor.getString(_cursorIndexOfEAvatar);
              }
              final boolean _tmpEArchived;
              final int _tmp;
              // e_archived is turned into a boolean where nonzero means true; the WHERE clause
              // already keeps only rows equal to 0, so this is false for every row returned.
              _tmp = cursor.getInt(_cursorIndexOfEArchived);
              _tmpEArchived = _tmp != 0;
              _result.add(new MessageEntity(_tmpId,_tmpChatId,_tmpSessionId,_tmpUserId,_tmpEName,_tmpEExtension,_tmpEAvatar,_tmpEArchived));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Same as getMessagesPaged plus the condition e_name LIKE ?, where the query is bound unchanged.
   * The caller supplies any wildcards: '%ann%' matches 'Joanne', while 'ann' alone matches only a
   * name equal to it, ignoring ASCII case under SQLite's default LIKE.
   */
  @Override
  public DataSource.Factory<Integer, MessageEntity> getMessagesPagedFiltered(long chatId,
      String username, String query) {
    final String _sql = "SELECT * FROM participant_extension_view WHERE chat_id=? AND user_id !=? AND e_archived = 0 AND e_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    _argIndex = 2;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 3;
    // A null query makes e_name LIKE NULL evaluate to NULL, so no row matches.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return new DataSource.Factory<Integer, MessageEntity>() {
      @Override
      public LimitOffsetDataSource<MessageEntity> create() {
        return new LimitOffsetDataSource<MessageEntity>(__db, _statement, false, true, "participant_extension_view") {
          @Override
          protected List<MessageEntity> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfEName = CursorUtil.getColumnIndexOrThrow(cursor, "e_name");
            final int _cursorIndexOfEExtension = CursorUtil.getColumnIndexOrThrow(cursor, "e_extension");
            final int _cursorIndexOfEAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "e_avatar");
            final int _cursorIndexOfEArchived = CursorUtil.getColumnIndexOrThrow(cursor, "e_archived");
            final List<MessageEntity> _result = new ArrayList<MessageEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              Long _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getLong(_cursorIndexOfId);
              }
              Long _tmpChatId;
              if (cursor.isNull(_cursorIndexOfChatId)) {
                _tmpChatId = null;
              } else {
                _tmpChatId = cursor.getLong(_cursorIndexOfChatId);
              }
              String _tmpSessionId;
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              String _tmpEName;
              if (cursor.isNull(_cursorIndexOfEName)) {
                _tmpEName = null;
              } else {
                _tmpEName = cursor.getString(_cursorIndexOfEName);
              }
              String _tmpEExtension;
              if (cursor.isNull(_cursorIndexOfEExtension)) {
                _tmpEExtension = null;
              } else {
                _tmpEExtension = cursor.getString(_cursorIndexOfEExtension);
              }
              String _tmpEAvatar;
              if (cursor.isNull(_cursorIndexOfEAvatar)) {
                _tmpEAvatar = null;
              } else {
                _tmpEAvatar = cursor.getString(_cursorIndexOfEAvatar);
              }
              final boolean _tmpEArchived;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfEArchived);
              _tmpEArchived = _tmp != 0;
              _result.add(new MessageEntity(_tmpId,_tmpChatId,_tmpSessionId,_tmpUserId,_tmpEName,_tmpEExtension,_tmpEAvatar,_tmpEArchived));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Live list of the chat's non-archived view rows, other than username's, whose lower-cased
   * e_name equals query exactly. query is compared as given, so it must already be lower case:
   * 'ann' matches a name 'Ann', but 'Ann' matches nothing.
   */
  @Override
  public LiveData<List<MessageEntity>> observeMessages(long chatId, String username, String query) {
    final String _sql = "SELECT * FROM participant_extension_view WHERE chat_id=? AND user_id !=? AND e_archived = 0 AND LOWER(e_name) = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    _argIndex = 2;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The callable reruns the same bound statement each time participant_extension_view is
    // invalidated while the LiveData is active; false means the query runs without a transaction
    // around it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"participant_extension_view"}, false, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        // The cursor is closed in finally so each recompute frees it, even when reading a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfEName = CursorUtil.getColumnIndexOrThrow(_cursor, "e_name");
          final int _cursorIndexOfEExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "e_extension");
          final int _cursorIndexOfEAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "e_avatar");
          final int _cursorIndexOfEArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "e_archived");
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpChatId;
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmpChatId = null;
            } else {
              _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
            }
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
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
            _tmpEArchived = _tmp != 0;
            _item = new MessageEntity(_tmpId,_tmpChatId,_tmpSessionId,_tmpUserId,_tmpEName,_tmpEExtension,_tmpEAvatar,_tmpEArchived);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused by every recompute, so it cannot be released after a call; it is
      // released only when the garbage collector finalizes this callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list pairing each participant row of chatId with the extension whose user_id equals the
   * participant's user_id.
   */
  @Override
  public LiveData<List<ParticipantWithExtension>> observeParticipantRows(long chatId) {
    final String _sql = "SELECT p.*FROM participant p WHERE p.chat_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    // Observing both extensions and participant means a change to either table recomputes the
    // list; true runs the computation inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"extensions","participant"}, true, new Callable<List<ParticipantWithExtension>>() {
      @Override
      public List<ParticipantWithExtension> call() throws Exception {
        // The transaction spans the participant cursor and the extension lookup, so both queries
        // read the same database state; if anything throws, endTransaction runs without the
        // success mark.
        __db.beginTransaction();
        try {
          // true lets DBUtil copy a large result into memory, so the rewind and second pass below
          // can walk every row.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            // First pass: each non-null user_id becomes a key with a null value; ArrayMap keeps
            // one entry per distinct id, so two participants with the same user cause a single
            // lookup.
            final ArrayMap<String, Extension> _collectionChat = new ArrayMap<String, Extension>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfUserId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfUserId);
                _collectionChat.put(_tmpKey, null);
              }
            }
            // Rewinds to before the first row so the second loop starts again at row 0.
            _cursor.moveToPosition(-1);
            // Replaces the null values with Extension objects read from the extensions table; ids
            // that have no extension row keep null.
            ParticipantDao.this.populateExtensions(_collectionChat);
            final List<ParticipantWithExtension> _result = new ArrayList<ParticipantWithExtension>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ParticipantWithExtension _item;
              final ChatParticipant _tmpParticipant;
              // A ChatParticipant is left null only when all four columns are NULL.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChatId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfUserId)) {
                _tmpParticipant = null;
              } else {
                _tmpParticipant = new ChatParticipant();
                // Reached when at least one of the four columns is non-null; _id and chat_id are
                // read with getLong without a null check.
                _tmpParticipant.participantId = _cursor.getLong(_cursorIndexOfId);
                _tmpParticipant.chatId = _cursor.getLong(_cursorIndexOfChatId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                  _tmpParticipant.sessionId = null;
                } else {
                  _tmpParticipant.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpParticipant.userId = null;
                } else {
                  _tmpParticipant.userId = _cursor.getString(_cursorIndexOfUserId);
                }
              }
              final Extension _tmpChatExtension;
              final String _tmpKey_1;
              // A participant with a NULL user_id, or with no matching extension, gets chat set to
              // null.
              if (!_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfUserId);
                _tmpChatExtension = _collectionChat.get(_tmpKey_1);
              } else {
                _tmpChatExtension = null;
              }
              _item = new ParticipantWithExtension();
              _item.participant = _tmpParticipant;
              _item.chat = _tmpChatExtension;
              _result.add(_item);
            }
            // Marked successful only after both passes finish, so an exception before this point
            // ends the transaction unsuccessfully.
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

  /**
   * Blocking version of observeParticipantRows with the same two-pass pairing; it must run off the
   * main thread.
   */
  @Override
  public List<ParticipantWithExtension> getParticipants(long chatId) {
    final String _sql = "SELECT p.*FROM participant p WHERE p.chat_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final ArrayMap<String, Extension> _collectionChat = new ArrayMap<String, Extension>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfUserId);
            _collectionChat.put(_tmpKey, null);
          }
        }
        _cursor.moveToPosition(-1);
        ParticipantDao.this.populateExtensions(_collectionChat);
        final List<ParticipantWithExtension> _result = new ArrayList<ParticipantWithExtension>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ParticipantWithExtension _item;
          final ChatParticipant _tmpParticipant;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChatId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfUserId)) {
            _tmpParticipant = null;
          } else {
            _tmpParticipant = new ChatParticipant();
            _tmpParticipant.participantId = _cursor.getLong(_cursorIndexOfId);
            _tmpParticipant.chatId = _cursor.getLong(_cursorIndexOfChatId);
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpParticipant.sessionId = null;
            } else {
              _tmpParticipant.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpParticipant.userId = null;
            } else {
              _tmpParticipant.userId = _cursor.getString(_cursorIndexOfUserId);
            }
          }
          final Extension _tmpChatExtension;
          final String _tmpKey_1;
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfUserId);
            _tmpChatExtension = _collectionChat.get(_tmpKey_1);
          } else {
            _tmpChatExtension = null;
          }
          _item = new ParticipantWithExtension();
          _item.participant = _tmpParticipant;
          _item.chat = _tmpChatExtension;
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Unlike the LiveData variant, the statement belongs to this one call and is released as
        // soon as the cursor is done.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the same query and pairing as getParticipants and builds the same list for the same
   * chatId.
   */
  @Override
  public List<ParticipantWithExtension> getChatsWithParticipants(long chatId) {
    final String _sql = "SELECT p.*FROM participant p WHERE p.chat_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final ArrayMap<String, Extension> _collectionChat = new ArrayMap<String, Extension>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfUserId);
            _collectionChat.put(_tmpKey, null);
          }
        }
        _cursor.moveToPosition(-1);
        ParticipantDao.this.populateExtensions(_collectionChat);
        final List<ParticipantWithExtension> _result = new ArrayList<ParticipantWithExtension>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ParticipantWithExtension _item;
          final ChatParticipant _tmpParticipant;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChatId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfUserId)) {
            _tmpParticipant = null;
          } else {
            _tmpParticipant = new ChatParticipant();
            _tmpParticipant.participantId = _cursor.getLong(_cursorIndexOfId);
            _tmpParticipant.chatId = _cursor.getLong(_cursorIndexOfChatId);
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpParticipant.sessionId = null;
            } else {
              _tmpParticipant.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpParticipant.userId = null;
            } else {
              _tmpParticipant.userId = _cursor.getString(_cursorIndexOfUserId);
            }
          }
          final Extension _tmpChatExtension;
          final String _tmpKey_1;
          if (!_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfUserId);
            _tmpChatExtension = _collectionChat.get(_tmpKey_1);
          } else {
            _tmpChatExtension = null;
          }
          _item = new ParticipantWithExtension();
          _item.participant = _tmpParticipant;
          _item.chat = _tmpChatExtension;
          _result.add(_item);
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

  /**
   * User ids of every participant row in chatId, in cursor order; duplicates are kept, and a NULL
   * user_id becomes a null entry.
   */
  @Override
  public List<String> getUserIds(long chatId) {
    final String _sql = "SELECT user_id FROM participant WHERE chat_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotMainThread();
    // The query selects a single column, so each value is read from index 0.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the _id of one participant row with this sessionId, picked by LIMIT 1, or 0 when no
   * row matches; a null sessionId matches nothing and so yields 0.
   */
  @Override
  public long countBySessionId(String sessionId) {
    final String _sql = "SELECT _id FROM participant WHERE session_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // moveToFirst returns false on an empty result, which is what selects the 0 fallback.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts within its own transaction and returns the id reported by insertAndReturnId; OR IGNORE
   * may skip the row.
   */
  @Override
  public long insertParticipant(ChatParticipant participant) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The adapter acquires its own statement, binds participant through the bind method above
      // and releases the statement again.
      long _result = __insertionAdapterOfParticipant.insertAndReturnId(participant);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up, without writing anything, the _id of one row whose session_id and user_id both equal
   * the arguments, or 0 when none matches; a null argument matches nothing.
   */
  @Override
  public long insertChat(String sessionId, String userIds) {
    final String _sql = "SELECT _id FROM participant WHERE session_id = ? AND user_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    if (userIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userIds);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills map in place. On entry its keys are user ids with null values; on return each key whose
   * user_id exists in extensions maps to a new Extension built from that row, and the other keys
   * stay null. It runs inside the caller's transaction.
   */
  private void populateExtensions(final ArrayMap<String, Extension> map) {
    final Set<String> __mapKeySet = map.keySet();
    // No keys would mean an IN () list with nothing to bind, so the method returns at once.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: load them in batches below the bind-parameter limit
    if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example with 2100 keys and a limit of 999: keys 0 to 998 fill the first batch, which is
      // queried recursively and copied back into map. Keys 999 to 1997 form the second batch, and
      // the last 102 are flushed after the loop.
      ArrayMap<String, Extension> __tmpInnerMap = new ArrayMap<String, Extension>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int __tmpIndex = 0;
      final int __limit = map.size();
      int __remainingKeys = 0;
      for (;__remainingKeys < __limit; ) {
        __tmpInnerMap.put(map.keyAt(__remainingKeys), null);
        __remainingKeys++;
        __tmpIndex++;
        if (__tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          populateExtensions(__tmpInnerMap);
          // putAll copies the batch's filled values back into map under the same keys.
          map.putAll((java.util.Map) __tmpInnerMap);
          __tmpInnerMap = new ArrayMap<String, Extension>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          __tmpIndex = 0;
        }
      }
      // Flushes the last partial batch; skipped when the key count is an exact multiple of the
      // limit, since the loop has already sent every key.
      if (__tmpIndex > 0) {
        populateExtensions(__tmpInnerMap);
        map.putAll((java.util.Map) __tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are named explicitly in this fixed order, which is why the cursor positions
    // below can be hard-coded as 0 to 16.
    _stringBuilder.append("SELECT `user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`show_in_app`,`archived`,`sms_did`,`widget_selected`,`suspend`,`is_in_my_departments` FROM `extensions` WHERE `user_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one comma-separated ? per key; for example, three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order starting at 1; the order does not matter, because rows are
    // matched back to keys by user_id.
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
      // _cursorIndexOfUserId - to be used as a key for map model entity
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
      // If user_id is absent from the result, the map is left as it was, with every value still
      // null.
      if (_cursorIndexOfUserId == -1) {
        return;
      }
      // A second index for user_id: position 0 fills Extension.userId, while the index looked up
      // by name supplies the map key; both point to the same column.
      final int _cursorIndexOfUserId_1 = 0;
      final int _cursorIndexOfExtension = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfEmail = 3;
      final int _cursorIndexOfProtocol = 4;
      final int _cursorIndexOfDescription = 5;
      final int _cursorIndexOfVoicemail = 6;
      final int _cursorIndexOfAvatarUri = 7;
      final int _cursorIndexOfDnd = 8;
      final int _cursorIndexOfDepartments = 9;
      final int _cursorIndexOfPhoneNumbers = 10;
      final int _cursorIndexOfShowInApp = 11;
      final int _cursorIndexOfArchived = 12;
      final int _cursorIndexOfSmsDID = 13;
      final int _cursorIndexOfWidgetSelected = 14;
      final int _cursorIndexOfSuspend = 15;
      final int _cursorIndexOfIsInMyDepartments = 16;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfUserId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfUserId);
          // Only rows for requested keys become objects; if two extension rows share a user_id,
          // the one read later replaces the earlier one in map.
          if (map.containsKey(_tmpKey)) {
            final Extension _item_1;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUserId_1)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUserId_1);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExtension);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfProtocol);
            }
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfVoicemail);
            }
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfAvatarUri)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfAvatarUri);
            }
            final int _tmp_8;
            // dnd, show_in_app and suspend are kept as ints, while archived, widget_selected and
            // is_in_my_departments become booleans where nonzero is true.
            _tmp_8 = _cursor.getInt(_cursorIndexOfDnd);
            final List<String> _tmpDepartments;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDepartments);
            }
            // departments and mobile_phones are stored as text and converted with RoomConverters;
            // a NULL column passes null to the converter.
            _tmpDepartments = RoomConverters.splitSemicolonList(_tmp_9);
            final List<app.profile.PhoneNumber> _tmpPhoneNumbers;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _tmpPhoneNumbers = RoomConverters.parseKeyValuePairs(_tmp_10);
            final int _tmpShowInApp;
            _tmpShowInApp = (int)(_cursor.getInt(_cursorIndexOfShowInApp));
            final boolean _tmpArchived;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_11 != 0;
            final String _tmpSmsDID;
            if (_cursor.isNull(_cursorIndexOfSmsDID)) {
              _tmpSmsDID = null;
            } else {
              _tmpSmsDID = _cursor.getString(_cursorIndexOfSmsDID);
            }
            final boolean _tmpWidgetSelected;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpWidgetSelected = _tmp_12 != 0;
            final int _tmpSuspend;
            _tmpSuspend = (int)(_cursor.getInt(_cursorIndexOfSuspend));
            final boolean _tmpVisible;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsInMyDepartments);
            _tmpVisible = _tmp_13 != 0;
            _item_1 = new Extension();
            _item_1.setUserId(_tmp);
            _item_1.setExtension(_tmp_1);
            _item_1.setName(_tmp_2);
            _item_1.setEmail(_tmp_3);
            _item_1.setProtocol(_tmp_4);
            _item_1.setDescription(_tmp_5);
            _item_1.setVoicemail(_tmp_6);
            _item_1.setAvatar(_tmp_7);
            _item_1.setDnd(_tmp_8);
            _item_1.setDepartments(_tmpDepartments);
            _item_1.setPhoneNumbers(_tmpPhoneNumbers);
            _item_1.setShowInApp(_tmpShowInApp);
            _item_1.setArchived(_tmpArchived);
            _item_1.setSmsDid(_tmpSmsDID);
            _item_1.setWidgetSelected(_tmpWidgetSelected);
            _item_1.setSuspend(_tmpSuspend);
            // The is_in_my_departments column is stored on the Extension through setVisible.
            _item_1.setVisible(_tmpVisible);
            map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * This class declares no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Same session_id and user_id match as insertChat but without LIMIT; running the query and
   * reading its result are delegated to RoomQueries.queryLong, with the two arguments in
   * placeholder order.
   */
  @Override
  public long findId(final String sessionId, final String userId) {
    return RoomQueries.queryLong(__db, "SELECT _id FROM participant WHERE session_id = ? AND user_id = ?", sessionId, userId);
  }
}
