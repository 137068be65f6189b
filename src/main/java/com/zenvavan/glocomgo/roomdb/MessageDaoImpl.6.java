package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.paging.DataSource;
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

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl extends ChatMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Message2> __insertionAdapterOfMessage;

  private final EntityInsertionAdapter<Message2> __insertionAdapterOfMessage_1;

  private final EntityDeletionOrUpdateAdapter<Message2> __deletionOrUpdateAdapterOfMessage;

  private final SharedSQLiteStatement __firstPreparedStmt;

  private final SharedSQLiteStatement __secondPreparedStmt;

  private final SharedSQLiteStatement __preparedStmtOfHardDelete2;

  private final SharedSQLiteStatement __preparedStmtOfHardDelete22;

  private final SharedSQLiteStatement __fifthPreparedStmt;

  private final SharedSQLiteStatement __sixthPreparedStmt;

  private final SharedSQLiteStatement __seventhPreparedStmt;

  private final SharedSQLiteStatement __eighthPreparedStmt;

  private final SharedSQLiteStatement __ninthPreparedStmt;

  private final SharedSQLiteStatement __tenthPreparedStmt;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFromUser;

  private final SharedSQLiteStatement __twelfthPreparedStmt;

  private final SharedSQLiteStatement __thirteenthPreparedStmt;

  private final SharedSQLiteStatement __fourteenthPreparedStmt;

  private final SharedSQLiteStatement __fifteenthPreparedStmt;

  private final SharedSQLiteStatement __sixteenthPreparedStmt;

  private final SharedSQLiteStatement __seventeenthPreparedStmt;

  private final SharedSQLiteStatement __eighteenthPreparedStmt;

  private final SharedSQLiteStatement __nineteenthPreparedStmt;

  @Override
  public DataSource.Factory<Integer, Message2> findFileMessagesPaged(String session_id,
      String query) {
    // Only file messages that are not soft-deleted and not failed are listed, newest first. The
    // second argument is a LIKE pattern used as given, so any '%' or '_' wildcards must already be
    // in it, and the same characters typed by a user also act as wildcards. SQLite's LIKE ignores
    // case for ASCII letters by default.
    final String _sql = "SELECT * FROM message WHERE session_id = ? AND type = 'file' AND deleted = 0  AND status != 'failed' AND file_name LIKE ?  ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 2);
    // Bind positions start at 1 and follow the order of the '?' marks: session_id first, then the
    // file_name pattern. Reordering the WHERE clause means reordering these.
    int _argIndex = 1;
    if (session_id == null) {
      _statement.b1(_argIndex);
    } else {
      _statement.w0(_argIndex, session_id);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.b1(_argIndex);
    } else {
      _statement.w0(_argIndex, query);
    }
    // The query and its bound arguments are built once and captured here, so every DataSource made
    // by this factory reruns the same search. A new search term needs a new factory.
    return new DataSource.Factory<Integer, Message2>() {
      @Override
      public LimitOffsetDataSource<Message2> create() {
        // The "message" table name is what the paging source watches for changes. A write to that
        // table invalidates the current source, and the factory is asked for a fresh one.
        return new LimitOffsetDataSource<Message2>(__db, _statement, false, true, "message") {
          @Override
          protected List<Message2> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page, not once per row. That keeps
            // the mapping right even if SELECT * returns columns in a different order.
            final int _cursorIndexOfId = CursorUtil.e(cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.e(cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.e(cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.e(cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.e(cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.e(cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.e(cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.e(cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.e(cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.e(cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.e(cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.e(cursor, "message_info");
            // The column is spelled "localf_path" while the field is localFilePath. Renaming
            // either side without the other leaves this lookup pointing at the wrong name.
            final int _cursorIndexOfLocalFPath = CursorUtil.e(cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.e(cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.e(cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.e(cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.e(cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.e(cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.e(cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.e(cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.e(cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.e(cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.e(cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.e(cursor, "is_thread_root");
            // Presized to the page's row count. An empty page gives an empty list, never null.
            final List<Message2> _result = new ArrayList<Message2>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Message2 _item;
              _item = new Message2();
              _item.id = cursor.getLong(_cursorIndexOfId);
              // Text columns are checked for SQL NULL first, so a missing value shows up as a Java
              // null field.
              if (cursor.isNull(_cursorIndexOfUid)) {
                _item.uid = null;
              } else {
                _item.uid = cursor.getString(_cursorIndexOfUid);
              }
              _item.chatId = cursor.getLong(_cursorIndexOfChatId);
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _item.sessionId = null;
              } else {
                _item.sessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              if (cursor.isNull(_cursorIndexOfBody)) {
                _item.body = null;
              } else {
                _item.body = cursor.getString(_cursorIndexOfBody);
              }
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfIsOutgoing);
              // Flags are stored as integers. Any nonzero value reads as true, not just 1.
              _item.isOutgoing = _tmp != 0;
              if (cursor.isNull(_cursorIndexOfStatus)) {
                _item.status = null;
              } else {
                _item.status = cursor.getString(_cursorIndexOfStatus);
              }
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfDeleted);
              _item.deleted = _tmp_1 != 0;
              _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
              if (cursor.isNull(_cursorIndexOfFromUser)) {
                _item.fromUser = null;
              } else {
                _item.fromUser = cursor.getString(_cursorIndexOfFromUser);
              }
              if (cursor.isNull(_cursorIndexOfType)) {
                _item.type = null;
              } else {
                _item.type = cursor.getString(_cursorIndexOfType);
              }
              if (cursor.isNull(_cursorIndexOfMessageInfo)) {
                _item.messageInfo = null;
              } else {
                _item.messageInfo = cursor.getString(_cursorIndexOfMessageInfo);
              }
              if (cursor.isNull(_cursorIndexOfLocalFPath)) {
                _item.localFilePath = null;
              } else {
                _item.localFilePath = cursor.getString(_cursorIndexOfLocalFPath);
              }
              // Numeric columns such as file_transfer and the reaction counts are read without a
              // null check.
              _item.fileTransfer = cursor.getInt(_cursorIndexOfFileTransfer);
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsDirty);
              _item.isDirty = _tmp_2 != 0;
              if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                _item.replyMessageId = null;
              } else {
                _item.replyMessageId = cursor.getString(_cursorIndexOfReplyMessageId);
              }
              if (cursor.isNull(_cursorIndexOfSubtype)) {
                _item.subtype = null;
              } else {
                _item.subtype = cursor.getString(_cursorIndexOfSubtype);
              }
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfMentioned);
              _item.mentioned = _tmp_3 != 0;
              if (cursor.isNull(_cursorIndexOfFileName)) {
                _item.fileName = null;
              } else {
                _item.fileName = cursor.getString(_cursorIndexOfFileName);
              }
              _item.reactionCount = cursor.getInt(_cursorIndexOfReactionCount);
              _item.lastReaction = cursor.getInt(_cursorIndexOfLastReaction);
              _item.myReaction = cursor.getInt(_cursorIndexOfMyReaction);
              if (cursor.isNull(_cursorIndexOfThreadId)) {
                _item.threadId = null;
              } else {
                _item.threadId = cursor.getString(_cursorIndexOfThreadId);
              }
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsThreadRoot);
              _item.isThreadRoot = _tmp_4 != 0;
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Looks up one message by its uid. If several rows share the uid, only the first row the cursor
  // returns is mapped, and the rest are ignored. With no match the result is null.
  @Override
  public Message2 findByUid(String uid) {
    final String _sql = "SELECT * FROM message WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.b1(_argIndex);
    } else {
      _statement.w0(_argIndex, uid);
    }
    __db.d();
    // The cursor has to be closed on every path, so everything after the query runs inside the
    // try.
    final Cursor _cursor = DBUtil.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.e(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.e(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.e(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.e(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.e(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.e(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = CursorUtil.e(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = CursorUtil.e(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.e(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.e(_cursor, "message_info");
      final int _cursorIndexOfLocalFPath = CursorUtil.e(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = CursorUtil.e(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.e(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.e(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.e(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.e(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.e(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.e(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.e(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.e(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.e(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.e(_cursor, "is_thread_root");
      final Message2 _result;
      // Only the first row is read. There is no check that the uid is unique.
      if(_cursor.moveToFirst()) {
        _result = new Message2();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _result.uid = null;
        } else {
          _result.uid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _result.body = null;
        } else {
          _result.body = _cursor.getString(_cursorIndexOfBody);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _result.isOutgoing = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _result.fromUser = null;
        } else {
          _result.fromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
          _result.messageInfo = null;
        } else {
          _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFPath)) {
          _result.localFilePath = null;
        } else {
          _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFPath);
        }
        _result.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _result.replyMessageId = null;
        } else {
          _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _result.subtype = null;
        } else {
          _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
        _result.mentioned = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _result.threadId = null;
        } else {
          _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
        _result.isThreadRoot = _tmp_4 != 0;
      } else {
        // No matching row gives null rather than an empty Message2, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.K();
    }
  }

  // Executes a shared prepared statement held in a field, with uid as its only argument. The int
  // returned is whatever the statement execution returns.
  @Override
  public int deleteByUid2(String uid) {
    __db.d();
    // The statement object is shared across calls. It is bound fresh on every call and handed back
    // in the finally block, so no binding carries over from one call to the next.
    final SupportSQLiteStatement _stmt = __preparedStmtOfHardDelete2.a();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, uid);
    }
    // The transaction starts only after binding. A failure while binding therefore never leaves a
    // transaction open.
    __db.e();
    try {
      final int _result = _stmt.y();
      // This is reached only when execution did not throw. An exception skips it and goes straight
      // to the finally block.
      __db.E();
      return _result;
    } finally {
      __db.i();
      __preparedStmtOfHardDelete2.f(_stmt);
    }
  }

  // Looks up a message by its primary key _id. Because a long cannot be null, there is no null
  // branch when binding. With no match the result is null.
  @Override
  public Message2 findById(long id) {
    final String _sql = "SELECT * FROM message WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    // The single argument sits at position 1, matching the one '?' in the query.
    _statement.K0(_argIndex, id);
    __db.d();
    final Cursor _cursor = DBUtil.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.e(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.e(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.e(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.e(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.e(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.e(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = CursorUtil.e(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = CursorUtil.e(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.e(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.e(_cursor, "message_info");
      final int _cursorIndexOfLocalFPath = CursorUtil.e(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = CursorUtil.e(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.e(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.e(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.e(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.e(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.e(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.e(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.e(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.e(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.e(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.e(_cursor, "is_thread_root");
      final Message2 _result;
      if(_cursor.moveToFirst()) {
        _result = new Message2();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _result.uid = null;
        } else {
          _result.uid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _result.body = null;
        } else {
          _result.body = _cursor.getString(_cursorIndexOfBody);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _result.isOutgoing = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _result.fromUser = null;
        } else {
          _result.fromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
          _result.messageInfo = null;
        } else {
          _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFPath)) {
          _result.localFilePath = null;
        } else {
          _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFPath);
        }
        _result.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _result.replyMessageId = null;
        } else {
          _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _result.subtype = null;
        } else {
          _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
        _result.mentioned = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _result.threadId = null;
        } else {
          _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
        _result.isThreadRoot = _tmp_4 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.K();
    }
  }

  // Same flow as deleteByUid2, but it uses its own shared statement. The two methods do not share
  // state, and a call to one has no effect on the bound values of the other.
  @Override
  public int deleteByUid22(String uid) {
    __db.d();
    final SupportSQLiteStatement _stmt = __preparedStmtOfHardDelete22.a();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, uid);
    }
    __db.e();
    try {
      final int _result = _stmt.y();
      __db.E();
      return _result;
    } finally {
      __db.i();
      __preparedStmtOfHardDelete22.f(_stmt);
    }
  }

  // Loads every message whose _id is in ids. A null array throws on ids.length. Ids that match no
  // row simply do not appear in the result. A duplicated id still yields its row only once,
  // because IN is a set test. Row order is not tied to the order of ids.
  @Override
  public List<Message2> findByIds(long[] ids) {
    final StringBuilder _stringBuilder = StringUtil.b();
    _stringBuilder.append("SELECT * FROM message WHERE _id IN (");
    final int _inputSize = ids.length;
    // One bind placeholder per requested id
    StringUtil.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // SQLite limits how many bind parameters one statement may have, so a very large ids array can
    // make this query fail. Callers may need to split large arrays into chunks.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, _argCount);
    int _argIndex = 1;
    // Binding walks ids in array order, starting at position 1. The index must be incremented
    // after each bind, or every id would land in the same slot.
    for (long _item : ids) {
      _statement.K0(_argIndex, _item);
      _argIndex++;
    }
    __db.d();
    final Cursor _cursor = DBUtil.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.e(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.e(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.e(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.e(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.e(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.e(_cursor, "deleted");
      final int _cursorIndexOfTimestamp = CursorUtil.e(_cursor, "timestamp");
      final int _cursorIndexOfFromUser = CursorUtil.e(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.e(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.e(_cursor, "message_info");
      final int _cursorIndexOfLocalFPath = CursorUtil.e(_cursor, "localf_path");
      final int _cursorIndexOfFileTransfer = CursorUtil.e(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.e(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.e(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.e(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.e(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.e(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.e(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.e(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.e(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.e(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.e(_cursor, "is_thread_root");
      // Uses the same row mapping as the paged file search. A column added to Message2 has to be
      // added to each of these mapping blocks.
      final List<Message2> _result = new ArrayList<Message2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message2 _item;
        _item = new Message2();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item.uid = null;
        } else {
          _item.uid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.chatId = _cursor.getLong(_cursorIndexOfChatId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _item.body = null;
        } else {
          _item.body = _cursor.getString(_cursorIndexOfBody);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _item.isOutgoing = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_1 != 0;
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _item.fromUser = null;
        } else {
          _item.fromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
          _item.messageInfo = null;
        } else {
          _item.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFPath)) {
          _item.localFilePath = null;
        } else {
          _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFPath);
        }
        _item.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _item.replyMessageId = null;
        } else {
          _item.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _item.subtype = null;
        } else {
          _item.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
        _item.mentioned = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.fileName = null;
        } else {
          _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _item.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _item.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _item.threadId = null;
        } else {
          _item.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
        _item.isThreadRoot = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.K();
    }
  }

  // Runs a shared prepared statement with fromUser as its only argument. It uses the same
  // transaction and statement-release order as deleteByUid2.
  @Override
  public int deleteByFromUser(String fromUser) {
    __db.d();
    // The statement is taken from the shared holder before binding and returned in the finally
    // block. Skipping that return would leave the shared statement held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFromUser.a();
    int _argIndex = 1;
    if (fromUser == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, fromUser);
    }
    // Binding happens before the transaction opens, so only the execution itself runs inside the
    // transaction.
    __db.e();
    try {
      final int _result = _stmt.y();
      __db.E();
      return _result;
    } finally {
      __db.i();
      __preparedStmtOfDeleteByFromUser.f(_stmt);
    }
  }
}
