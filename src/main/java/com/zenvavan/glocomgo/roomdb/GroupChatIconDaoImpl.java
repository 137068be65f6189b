/*
 * Stores and reads group chat icon state on a Room database: one icon row per session with dirty
 * and reload flags, the participant rows linked by session id, and lookups of a chat row and of
 * participant avatars. The constructor builds each write statement once; every write method binds
 * its arguments, runs inside its own transaction and hands a shared statement back when done.
 * Flags are raised by markDirtyForUser or set by updateDirtyFlags, and getDirtyIcons lists the
 * icons that still carry the dirty flag. Reads take pooled queries and map each cursor row by hand
 * into entity objects. insertIconWithParticipants and replaceParticipants run the interface's
 * default logic inside one outer transaction.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupChatIconDaoImpl implements ChatMessageStore {
  // Database that owns every statement and transaction below; all the adapters and shared
  // statements are bound to it in the constructor.
  private final RoomDatabase __db;

  // Inserts one icon entity or a batch of them using the INSERT statement built in the
  // constructor.
  private final androidx.room.EntityInsertionAdapter<GroupChatIcon> __insertionAdapterOfGroupChatIcon;

  private final androidx.room.EntityInsertionAdapter<GroupChatIconParticipant> __insertionAdapterOfGroupChatIconParticipant;

  // Rewrites every column of an existing icon row, matched by its _id.
  private final androidx.room.EntityDeletionOrUpdateAdapter<GroupChatIcon> __updateAdapterOfGroupChatIcon;

  // Shared compiled statements. acquire hands out a statement to bind and run, and release returns
  // it for the next caller, so each method releases in its finally block.
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteParticipants;

  private final androidx.room.SharedSQLiteStatement __preparedStmtOfMarkDirtyForUser;

  private final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateDirtyFlags;

  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAllIcons;

  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteIcon;

  public GroupChatIconDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Columns bind in the order of the VALUES list: session, dirty, reload, id. nullif(?, 0) turns
    // an id of 0 into NULL, which an INTEGER PRIMARY KEY column fills with a fresh rowid. OR ABORT
    // makes a constraint conflict throw, and the caller's transaction then ends unsuccessful.
    this.__insertionAdapterOfGroupChatIcon = new androidx.room.EntityInsertionAdapter<GroupChatIcon>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `group_chat_icon` (`session_id`,`is_dirty`,`reload_participants`,`_id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, GroupChatIcon value) {
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        // SQLite has no boolean type, so the flags are stored as 1 or 0; the readers below map any
        // nonzero value back to true.
        final int _tmp = value.isDirty() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1 = value.getReloadParticipants() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getId());
      }
    };
    // Same pattern for participant rows: session id, user id, then an id where 0 becomes NULL.
    // Null strings bind as SQL NULL rather than throwing.
    this.__insertionAdapterOfGroupChatIconParticipant = new androidx.room.EntityInsertionAdapter<GroupChatIconParticipant>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `group_chat_icon_participant` (`session_id`,`user_id`,`_id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, GroupChatIconParticipant value) {
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        stmt.bindLong(3, value.getId());
      }
    };
    // The id is bound twice, as the new _id value and in the WHERE clause, so the row keeps its
    // key and is found by it. An entity whose id matches no row updates nothing, and no error is
    // raised.
    this.__updateAdapterOfGroupChatIcon = new androidx.room.EntityDeletionOrUpdateAdapter<GroupChatIcon>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `group_chat_icon` SET `session_id` = ?,`is_dirty` = ?,`reload_participants` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, GroupChatIcon value) {
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        final int _tmp = value.isDirty() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1 = value.getReloadParticipants() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteParticipants = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_chat_icon_participant WHERE group_chat_icon_participant.session_id = ?";
        return _query;
      }
    };
    // The subquery collects the sessions whose participant list holds the given user, and every
    // icon of those sessions gets is_dirty set to 1. Example: user u listed in sessions A and B
    // marks both icons dirty, and icons of other sessions keep their flags.
    this.__preparedStmtOfMarkDirtyForUser = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_chat_icon SET is_dirty = 1 WHERE group_chat_icon.session_id IN (SELECT group_chat_icon.session_id FROM group_chat_icon INNER JOIN group_chat_icon_participant ON group_chat_icon.session_id = group_chat_icon_participant.session_id WHERE group_chat_icon_participant.user_id = ?)";
        return _query;
      }
    };
    // Sets both flags of one session at once; binding order is dirty, reload, session, following
    // the placeholders.
    this.__preparedStmtOfUpdateDirtyFlags = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE group_chat_icon SET is_dirty = ?, reload_participants = ? WHERE session_id = ?";
        return _query;
      }
    };
    // Clears only the icon table; participant rows stay until they are deleted on their own.
    this.__preparedStmtOfDeleteAllIcons = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_chat_icon";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteIcon = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_chat_icon WHERE group_chat_icon.session_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertIcon(final GroupChatIcon icon) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // rather than risk blocking the coroutine's connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Any exception, such as the OR ABORT conflict, skips setTransactionSuccessful, so
      // endTransaction rolls the insert back before the exception reaches the caller.
      __insertionAdapterOfGroupChatIcon.insert(icon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertParticipants(final List<GroupChatIconParticipant> participants) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a conflict on any element rolls back the
      // elements already inserted from this call.
      __insertionAdapterOfGroupChatIconParticipant.insert(participants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteParticipants(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens. A null session binds NULL, and because =
    // never matches NULL, no rows are deleted then.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteParticipants.acquire();
    int _argIndex = 1;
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
      // Released only after the transaction ends, so the statement is not handed to another caller
      // while this one is still running.
      __preparedStmtOfDeleteParticipants.release(_stmt);
    }
  }

  @Override
  public void updateIcon(final GroupChatIcon icon) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows returned by handle is not used; a missing row is not reported.
      __updateAdapterOfGroupChatIcon.handle(icon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markDirtyForUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfMarkDirtyForUser.acquire();
    int _argIndex = 1;
    // A null user binds NULL, which the = comparison in the subquery never matches, so no icon is
    // marked.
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
      __preparedStmtOfMarkDirtyForUser.release(_stmt);
    }
  }

  // Returns the number of icon rows changed: 1 when the session has an icon, 0 when it has none or
  // sessionId is null.
  @Override
  public int updateDirtyFlags(final boolean isDirty, final String sessionId,
      final boolean reloadParticipants) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDirtyFlags.acquire();
    int _argIndex = 1;
    final int _tmp = isDirty ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = reloadParticipants ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    __db.beginTransaction();
    try {
      // The result is captured before the commit is marked, and it is still returned after finally
      // has ended the transaction and released the statement.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDirtyFlags.release(_stmt);
    }
  }

  @Override
  public void deleteAllIcons() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllIcons.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllIcons.release(_stmt);
    }
  }

  @Override
  public void deleteIcon(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIcon.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteIcon.release(_stmt);
    }
  }

  // Returns the chat whose _id equals chatId, filled from every mapped column, or null when no row
  // matches.
  @Override
  public Chat getChatById(final long chatId) {
    final String _sql = "SELECT chat.* FROM chat WHERE chat._id = ?";
    // Borrows a pooled query with room for one argument; release in the finally block returns it
    // to the pool.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is, without copying it; null means the query has no
    // cancellation signal.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the code does not depend on column order; a column missing
      // from the chat table makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfRemoteUser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAdmin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfGroupName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfIsMuted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_muted");
      final int _cursorIndexOfUnreadCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastMsgId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
      final int _cursorIndexOfLastDeliveredMsgId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
      final int _cursorIndexOfGroupActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "group_active");
      final int _cursorIndexOfParticipantCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "participant_count");
      final int _cursorIndexOfTypingTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "typing_timestamp");
      final int _cursorIndexOfPinnedTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_timestamp");
      final int _cursorIndexOfPinnedMsgEventUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_msg_event_uid");
      final int _cursorIndexOfDraft = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
      final int _cursorIndexOfDraftMessageType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message_type");
      final int _cursorIndexOfReplyDraftMessageUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_message_uid");
      final int _cursorIndexOfMarkedUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "marked_unread");
      final int _cursorIndexOfGroupType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfWidgetSelected = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "widget_selected");
      final int _cursorIndexOfChatIcon = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_icon");
      final int _cursorIndexOfParticipantsHash = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "participants_hash");
      final Chat _result;
      // Only the first row is read; _id is matched exactly, so it is the only one.
      if (_cursor.moveToFirst()) {
        _result = new Chat();
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfId);
        _result.chatId = _tmpChatId;
        final String _tmpSessionId;
        // Text columns are checked with isNull so that SQL NULL stays null in the object and does
        // not turn into a string.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.sessionId = _tmpSessionId;
        final String _tmpRemoteUser;
        if (_cursor.isNull(_cursorIndexOfRemoteUser)) {
          _tmpRemoteUser = null;
        } else {
          _tmpRemoteUser = _cursor.getString(_cursorIndexOfRemoteUser);
        }
        _result.remoteUser = _tmpRemoteUser;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.type = _tmpType;
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _result.admin = _tmpAdmin;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.groupName = _tmpGroupName;
        final boolean _tmpIsMuted;
        final int _tmp;
        // Integer flag columns become booleans by testing for nonzero, so 2 would read as true
        // just as 1 does.
        _tmp = _cursor.getInt(_cursorIndexOfIsMuted);
        _tmpIsMuted = _tmp != 0;
        _result.muted = _tmpIsMuted;
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.unreadCount = _tmpUnreadCount;
        final String _tmpLastMsgId;
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _tmpLastMsgId = null;
        } else {
          _tmpLastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        _result.lastMsgId = _tmpLastMsgId;
        final String _tmpLastDeliveredMsgId;
        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
          _tmpLastDeliveredMsgId = null;
        } else {
          _tmpLastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
        }
        _result.lastDeliveredMsgId = _tmpLastDeliveredMsgId;
        final boolean _tmpGroupActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGroupActive);
        _tmpGroupActive = _tmp_1 != 0;
        _result.groupActive = _tmpGroupActive;
        final int _tmpParticipantCount;
        _tmpParticipantCount = _cursor.getInt(_cursorIndexOfParticipantCount);
        _result.participantCount = _tmpParticipantCount;
        final long _tmpTypingTimestamp;
        _tmpTypingTimestamp = _cursor.getLong(_cursorIndexOfTypingTimestamp);
        _result.typingTimestamp = _tmpTypingTimestamp;
        final long _tmpPinnedTimestamp;
        _tmpPinnedTimestamp = _cursor.getLong(_cursorIndexOfPinnedTimestamp);
        _result.pinnedTimestamp = _tmpPinnedTimestamp;
        final String _tmpPinnedMsgEventUid;
        if (_cursor.isNull(_cursorIndexOfPinnedMsgEventUid)) {
          _tmpPinnedMsgEventUid = null;
        } else {
          _tmpPinnedMsgEventUid = _cursor.getString(_cursorIndexOfPinnedMsgEventUid);
        }
        _result.pinnedMsgEventUid = _tmpPinnedMsgEventUid;
        final String _tmpDraft;
        if (_cursor.isNull(_cursorIndexOfDraft)) {
          _tmpDraft = null;
        } else {
          _tmpDraft = _cursor.getString(_cursorIndexOfDraft);
        }
        _result.draft = _tmpDraft;
        final String _tmpDraftMessageType;
        if (_cursor.isNull(_cursorIndexOfDraftMessageType)) {
          _tmpDraftMessageType = null;
        } else {
          _tmpDraftMessageType = _cursor.getString(_cursorIndexOfDraftMessageType);
        }
        _result.draftMessageType = _tmpDraftMessageType;
        final String _tmpReplyDraftMessageUid;
        if (_cursor.isNull(_cursorIndexOfReplyDraftMessageUid)) {
          _tmpReplyDraftMessageUid = null;
        } else {
          _tmpReplyDraftMessageUid = _cursor.getString(_cursorIndexOfReplyDraftMessageUid);
        }
        _result.replyDraftMessageUid = _tmpReplyDraftMessageUid;
        final boolean _tmpMarkedUnread;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMarkedUnread);
        _tmpMarkedUnread = _tmp_2 != 0;
        _result.markedUnread = _tmpMarkedUnread;
        final String _tmpGroupType;
        if (_cursor.isNull(_cursorIndexOfGroupType)) {
          _tmpGroupType = null;
        } else {
          _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
        }
        _result.groupType = _tmpGroupType;
        final boolean _tmpWidgetSelected;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
        _tmpWidgetSelected = _tmp_3 != 0;
        _result.widgetSelected = _tmpWidgetSelected;
        final String _tmpChatIcon;
        if (_cursor.isNull(_cursorIndexOfChatIcon)) {
          _tmpChatIcon = null;
        } else {
          _tmpChatIcon = _cursor.getString(_cursorIndexOfChatIcon);
        }
        _result.chatIcon = _tmpChatIcon;
        final String _tmpParticipantsHash;
        if (_cursor.isNull(_cursorIndexOfParticipantsHash)) {
          _tmpParticipantsHash = null;
        } else {
          _tmpParticipantsHash = _cursor.getString(_cursorIndexOfParticipantsHash);
        }
        _result.participantsHash = _tmpParticipantsHash;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists one user and avatar pair for each participant of the session. The LEFT JOIN keeps
  // participants with no extensions row and gives them a null avatar.
  @Override
  public List<app.util2.GroupChatIconParticipant> getParticipantAvatars(final String sessionId) {
    final String _sql = "SELECT group_chat_icon_participant.user_id, extensions.avatar FROM group_chat_icon_participant LEFT JOIN extensions ON group_chat_icon_participant.user_id = extensions.user_id WHERE group_chat_icon_participant.session_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count so it need not grow while filling.
      final List<app.util2.GroupChatIconParticipant> _result = new ArrayList<app.util2.GroupChatIconParticipant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final app.util2.GroupChatIconParticipant _item;
        final String _tmpUserId;
        // The columns are read by position: 0 is user_id and 1 is avatar, the order of the SELECT
        // list.
        if (_cursor.isNull(0)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(0);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(1)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(1);
        }
        _item = new app.util2.GroupChatIconParticipant(_tmpUserId, _tmpAvatar);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the IN list at run time with one placeholder per id. Example: three ids give IN
  // (?,?,?), bound to positions 1, 2 and 3 in list order. userIds must not be null, because size()
  // is called on it first.
  @Override
  public List<app.util2.GroupChatIconParticipant> getAvatarsForUsers(final List<String> userIds) {
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT user_id, avatar FROM extensions WHERE extensions.user_id IN (");
    final int _inputSize = userIds.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Null ids bind as NULL and never match in the IN test; ids with no extensions row produce no
    // result row.
    for (String _item : userIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Result rows follow the order SQLite returns, not the order of userIds.
      final List<app.util2.GroupChatIconParticipant> _result = new ArrayList<app.util2.GroupChatIconParticipant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final app.util2.GroupChatIconParticipant _item_1;
        final String _tmpUserId;
        if (_cursor.isNull(0)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(0);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(1)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(1);
        }
        _item_1 = new app.util2.GroupChatIconParticipant(_tmpUserId, _tmpAvatar);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the icon of the session, or null when none exists; if several rows shared the session,
  // only the first would be read.
  @Override
  public GroupChatIcon getIconBySession(final String sessionId) {
    final String _sql = "SELECT * FROM group_chat_icon WHERE session_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReloadParticipants = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reload_participants");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final GroupChatIcon _result;
      if (_cursor.moveToFirst()) {
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final boolean _tmpDirty;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirty);
        _tmpDirty = _tmp != 0;
        final boolean _tmpReloadParticipants;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReloadParticipants);
        _tmpReloadParticipants = _tmp_1 != 0;
        // The constructor takes the session and flags only; the row id is set afterwards so later
        // updates through updateIcon can find the row.
        _result = new GroupChatIcon(_tmpSessionId, _tmpDirty, _tmpReloadParticipants);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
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
  public List<GroupChatIcon> getDirtyIcons() {
    // A bare is_dirty in WHERE is true for any nonzero value, so rows stored with 1 by the
    // adapters or by markDirtyForUser are listed.
    final String _sql = "SELECT * FROM group_chat_icon WHERE is_dirty";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReloadParticipants = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reload_participants");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // An empty table gives an empty list, never null.
      final List<GroupChatIcon> _result = new ArrayList<GroupChatIcon>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupChatIcon _item;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final boolean _tmpDirty;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirty);
        _tmpDirty = _tmp != 0;
        final boolean _tmpReloadParticipants;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReloadParticipants);
        _tmpReloadParticipants = _tmp_1 != 0;
        _item = new GroupChatIcon(_tmpSessionId, _tmpDirty, _tmpReloadParticipants);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the interface's default insert logic inside one transaction, so whatever writes it makes
  // commit together or roll back together.
  @Override
  public void insertIconWithParticipants(final GroupChatIcon icon,
      final List<GroupChatIconParticipant> participants) {
    __db.beginTransaction();
    try {
      // The insert methods called from here open their own transactions, which nest inside this
      // outer one; only its final commit makes the writes visible.
      ChatMessageStore.super.insertIconWithParticipants(icon, participants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceParticipants(final String sessionId,
      final List<GroupChatIconParticipant> participants) {
    // Same wrapping for replacing a session's participants, so readers never see a session with
    // its old rows deleted and its new rows still missing.
    __db.beginTransaction();
    try {
      ChatMessageStore.super.replaceParticipants(sessionId, participants);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, since every mapped field is a string, a number or a boolean
  // stored as an integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteParticipant(final String userId) {
    // Removes the user from the participant list of every session in one statement; the icons of
    // those sessions keep their dirty flags as they are.
    RoomQueries.update(__db, "DELETE FROM group_chat_icon_participant WHERE user_id = ?", userId);
  }
}
