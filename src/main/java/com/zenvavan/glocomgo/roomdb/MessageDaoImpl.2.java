package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import collection.ArrayMap;
import java.util.Collections;
import java.util.List;
import room.RoomSQLiteQuery;
import room.SharedSQLiteStatement;
import roomutil.CursorUtil;
import roomutil.DBUtil;
import roomutil.StringUtil;
import sqlite.SupportSQLiteStatement;
import app.thread.ThreadWithRelations;

/**
 * DAO for `message` rows and `thread_with_relations` rows. Every cursor is mapped to ChatMessage2
 * or ThreadWithRelations by hand, column by column, and every cursor is closed in a finally block.
 */
public final class MessageDaoImpl extends ChatMessageDao {
  private final RoomDatabase database;

  /**
   * Each shared statement below is reused across calls. Every method that uses one passes it back
   * through f() inside its finally block, so this happens even when execution throws.
   */
  private final SharedSQLiteStatement setLocalfPathById;

  private final SharedSQLiteStatement setIsDirtyById;

  private final SharedSQLiteStatement setLocalfPathByFileName;

  private final SharedSQLiteStatement clearLocalPathByUid;

  private final SharedSQLiteStatement setFileNameById;

  private final SharedSQLiteStatement clearStatement;

  private final SharedSQLiteStatement setBodyOfCreatedThread;

  // Fills the map with the messages whose uid is a key of it, in batches of at most 999 keys.
  private void fillMessagesByUids(final ArrayMap<String, ChatMessage2> _map) {
    final java.util.Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns before any SQL is built, so an empty `IN ()` list never reaches the
    // database.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // 999 matches SQLite's long-standing default cap on bound parameters per statement, and each
    // key needs one. For example, 2500 keys run as three queries of 999, 999 and 502 keys.
    if (_map.size() > 999) {
      ArrayMap<String, ChatMessage2> _tmpInnerMap = new ArrayMap<String, ChatMessage2>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // A batch entry starts with a null value. After putAll copies the batch back, any key that
        // matched no row is mapped to null in _map, whatever value it held before.
        _tmpInnerMap.put(_map.n(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          // The batch never holds more than 999 keys, so this recursive call takes the direct
          // query path below and recursion is only one level deep.
          fillMessagesByUids(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ChatMessage2>(999);
          _tmpIndex = 0;
        }
      }
      // This flushes the last partial batch. With 2500 keys it holds the remaining 502.
      if (_tmpIndex > 0) {
        fillMessagesByUids(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.b();
    // The column order in this SELECT is the contract for the fixed indices 0 to 23 below. Adding,
    // removing or reordering a column here means renumbering them.
    _stringBuilder.append("SELECT `_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`is_dirty`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root` FROM `message` WHERE `uid` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // _argCount must equal the number of keys bound in the loop below, one parameter per key, in
    // key-set order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.e(_stringBuilder.toString(), _argCount);
    // SQLite numbers bound parameters from 1, not 0.
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      // A null key can never match through IN, because comparisons with NULL are never true in
      // SQL. It therefore stays mapped to null.
      if (_item == null) {
        _stmt.b1(_argIndex);
      } else {
        _stmt.w0(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.c(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.d(_cursor, "uid");
      // When _itemKeyIndex is -1, no row is read and the map keeps every value it had on entry.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These indices mirror the SELECT list above, not a name lookup, so they are only valid for
      // that exact column order.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfUid = 1;
      final int _cursorIndexOfChatId = 2;
      final int _cursorIndexOfSessionId = 3;
      final int _cursorIndexOfBody = 4;
      final int _cursorIndexOfIsOutgoing = 5;
      final int _cursorIndexOfStatus = 6;
      final int _cursorIndexOfDeleted = 7;
      final int _cursorIndexOfTimestamp = 8;
      final int _cursorIndexOfFromUser = 9;
      final int _cursorIndexOfType = 10;
      final int _cursorIndexOfMessageInfo = 11;
      final int _cursorIndexOfLocalfPath = 12;
      final int _cursorIndexOfFileTransfer = 13;
      final int _cursorIndexOfIsDirty = 14;
      final int _cursorIndexOfReplyMessageId = 15;
      final int _cursorIndexOfSubtype = 16;
      final int _cursorIndexOfMentioned = 17;
      final int _cursorIndexOfFileName = 18;
      final int _cursorIndexOfReactionCount = 19;
      final int _cursorIndexOfLastReaction = 20;
      final int _cursorIndexOfMyReaction = 21;
      final int _cursorIndexOfThreadId = 22;
      final int _cursorIndexOfIsThreadRoot = 23;
      while (_cursor.moveToNext()) {
        // Rows with a NULL uid cannot be matched to a key and are skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only keys already present in _map get a value, so rows for keys that were not requested
        // are never added.
        if (!_map.containsKey(_tmpKey)) {
          continue;
        }
        // A new object is built for every row. If two rows share a uid, the later row replaces the
        // earlier one.
        final ChatMessage2 _item_1;
        _item_1 = new ChatMessage2();
        _item_1.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item_1.uid = null;
        } else {
          _item_1.uid = _cursor.getString(_cursorIndexOfUid);
        }
        _item_1.chatId = _cursor.getLong(_cursorIndexOfChatId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item_1.sessionId = null;
        } else {
          _item_1.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _item_1.body = null;
        } else {
          _item_1.body = _cursor.getString(_cursorIndexOfBody);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        // Boolean columns are stored as integers: any nonzero value reads as true and 0 reads as
        // false.
        _item_1.isOutgoing = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item_1.status = null;
        } else {
          _item_1.status = _cursor.getString(_cursorIndexOfStatus);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item_1.deleted = _tmp_1 != 0;
        _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _item_1.fromUser = null;
        } else {
          _item_1.fromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item_1.type = null;
        } else {
          _item_1.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
          _item_1.messageInfo = null;
        } else {
          _item_1.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        }
        if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
          _item_1.localfPath = null;
        } else {
          _item_1.localfPath = _cursor.getString(_cursorIndexOfLocalfPath);
        }
        _item_1.fileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _item_1.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _item_1.replyMessageId = null;
        } else {
          _item_1.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _item_1.subtype = null;
        } else {
          _item_1.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
        _item_1.mentioned = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_1.fileName = null;
        } else {
          _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item_1.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _item_1.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _item_1.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _item_1.threadId = null;
        } else {
          _item_1.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
        _item_1.isThreadRoot = _tmp_4 != 0;
        // This replaces the key's null placeholder with the loaded message.
        _map.put(_tmpKey, _item_1);
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills the map with the threads whose id is a key of it, in batches of at most 999 keys.
  private void fillThreadsById(final ArrayMap<String, ThreadWithRelations> _map) {
    final java.util.Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Batching works the same way as in fillMessagesByUids: at most 999 ids per query, with
    // unmatched ids left mapped to null.
    if (_map.size() > 999) {
      ArrayMap<String, ThreadWithRelations> _tmpInnerMap = new ArrayMap<String, ThreadWithRelations>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.n(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          fillThreadsById(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ThreadWithRelations>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fillThreadsById(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.b();
    // The column order here fixes the indices 0 to 22 below. `id` (index 0) and `_id` (index 11)
    // are different columns, as are `name` (1) and `lme_name` (19).
    _stringBuilder.append("SELECT `id`,`name`,`muted`,`unread`,`session_id`,`origin`,`last_msg_id`,`draft_msg`,`draft_msg_type`,`reply_draft_msg_uid`,`group_name`,`_id`,`chat_icon`,`lm_uid`,`lm_body`,`lm_is_outgoing`,`lm_status`,`lm_timestamp`,`lm_from_user`,`lme_name`,`lm_type`,`lm_message_info`,`lm_deleted` FROM `thread_with_relations` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.e(_stringBuilder.toString(), _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.b1(_argIndex);
      } else {
        _stmt.w0(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.c(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.d(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These indices mirror the SELECT list above and must be renumbered with it.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfMuted = 2;
      final int _cursorIndexOfUnread = 3;
      final int _cursorIndexOfSessionId = 4;
      final int _cursorIndexOfOrigin = 5;
      final int _cursorIndexOfLastMsgId = 6;
      final int _cursorIndexOfDraftMsg = 7;
      final int _cursorIndexOfDraftMsgType = 8;
      final int _cursorIndexOfReplyDraftMsgUid = 9;
      final int _cursorIndexOfGroupName = 10;
      // `_id` is read as a long and is kept apart from the String `id` used as the map key.
      final int _cursorIndexOfId_1 = 11;
      final int _cursorIndexOfIcon = 12;
      final int _cursorIndexOfUid = 13;
      final int _cursorIndexOfBody = 14;
      final int _cursorIndexOfIsOutgoing = 15;
      final int _cursorIndexOfStatus = 16;
      final int _cursorIndexOfTimestamp = 17;
      final int _cursorIndexOfFromUser = 18;
      final int _cursorIndexOfName_1 = 19;
      final int _cursorIndexOfType = 20;
      final int _cursorIndexOfMessageInfo = 21;
      final int _cursorIndexOfDeleted = 22;
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (!_map.containsKey(_tmpKey)) {
          continue;
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpMuted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMuted);
        _tmpMuted = _tmp != 0;
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        final String _tmpSession_id;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSession_id = null;
        } else {
          _tmpSession_id = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpLast_msg_id;
        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
          _tmpLast_msg_id = null;
        } else {
          _tmpLast_msg_id = _cursor.getString(_cursorIndexOfLastMsgId);
        }
        final String _tmpDraft_msg;
        if (_cursor.isNull(_cursorIndexOfDraftMsg)) {
          _tmpDraft_msg = null;
        } else {
          _tmpDraft_msg = _cursor.getString(_cursorIndexOfDraftMsg);
        }
        final String _tmpDraft_msg_type;
        if (_cursor.isNull(_cursorIndexOfDraftMsgType)) {
          _tmpDraft_msg_type = null;
        } else {
          _tmpDraft_msg_type = _cursor.getString(_cursorIndexOfDraftMsgType);
        }
        final String _tmpReply_draft_msg_uid;
        if (_cursor.isNull(_cursorIndexOfReplyDraftMsgUid)) {
          _tmpReply_draft_msg_uid = null;
        } else {
          _tmpReply_draft_msg_uid = _cursor.getString(_cursorIndexOfReplyDraftMsgUid);
        }
        final String _tmpGroup_name;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroup_name = null;
        } else {
          _tmpGroup_name = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final boolean _tmpIsOutgoing;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _tmpIsOutgoing = _tmp_1 != 0;
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpFrom_user;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmpFrom_user = null;
        } else {
          _tmpFrom_user = _cursor.getString(_cursorIndexOfFromUser);
        }
        final String _tmpName_1;
        if (_cursor.isNull(_cursorIndexOfName_1)) {
          _tmpName_1 = null;
        } else {
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpMessage_info;
        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
          _tmpMessage_info = null;
        } else {
          _tmpMessage_info = _cursor.getString(_cursorIndexOfMessageInfo);
        }
        final boolean _tmpDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_2 != 0;
        // The constructor arguments follow the SELECT column order, so a change to either must be
        // matched in the other. Each row gets a new object, and a later row with the same id
        // replaces an earlier one.
        _map.put(_tmpKey, new ThreadWithRelations(_tmpId,_tmpName,_tmpMuted,_tmpUnread,_tmpSession_id,_tmpOrigin,_tmpLast_msg_id,_tmpDraft_msg,_tmpDraft_msg_type,_tmpReply_draft_msg_uid,_tmpGroup_name,_tmpId_1,_tmpIcon,_tmpUid,_tmpBody,_tmpIsOutgoing,_tmpStatus,_tmpTimestamp,_tmpFrom_user,_tmpName_1,_tmpType,_tmpMessage_info,_tmpDeleted));
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * This list is empty because every column here maps directly to a String, long, int or boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public ChatMessage2 findLatestIncomingMessage(final String threadId) {
    // Outgoing and deleted messages are excluded. When several messages share the newest
    // timestamp, SQL does not fix which of them is returned.
    final String _sql = "SELECT * FROM message WHERE thread_id = ? AND is_outgoing = 0 AND deleted = 0 ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    // A null threadId makes `thread_id = ?` never true, so the query finds no row and the method
    // returns null.
    if (threadId == null) {
      _statement.b1(_argIndex);
    } else {
      _statement.w0(_argIndex, threadId);
    }
    database.d();
    final Cursor _cursor = DBUtil.c(database, _statement, false, null);
    try {
      // Columns here are looked up by name, so the column order of `SELECT *` does not matter,
      // unlike the fixed indices in fillMessagesByUids.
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
      final int _cursorIndexOfLocalfPath = CursorUtil.e(_cursor, "localf_path");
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
      final ChatMessage2 _result;
      // LIMIT 1 means at most one row exists, so only the first row is read.
      if (_cursor.moveToFirst()) {
        _result = new ChatMessage2();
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
        if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
          _result.localfPath = null;
        } else {
          _result.localfPath = _cursor.getString(_cursorIndexOfLocalfPath);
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
        // With no matching message, the result is null rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      // Both cleanup calls sit in finally, so they run even when mapping a row throws.
      _cursor.close();
      _statement.K();
    }
  }

  @Override
  public void updateDraft(final String message, final String threadId) {
    database.d();
    final SupportSQLiteStatement _stmt = setBodyOfCreatedThread.a();
    int _argIndex = 1;
    // message is bound to parameter 1 and threadId to parameter 2.
    if (message == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, message);
    }
    _argIndex = 2;
    if (threadId == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, threadId);
    }
    database.e();
    try {
      // E() is reached only when y() returns without throwing. The finally block still runs i()
      // and f() in either case.
      _stmt.y();
      database.E();
    } finally {
      database.i();
      setBodyOfCreatedThread.f(_stmt);
    }
  }

  @Override
  public int getLatestMessageIdInChat(final long chatId) {
    // Unlike findLatestMessageInChat, this query does not filter on deleted, so a deleted message
    // can be the one returned.
    final String _sql = "SELECT _id FROM message WHERE chat_id = ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    _statement.K0(_argIndex, chatId);
    database.d();
    final Cursor _cursor = DBUtil.c(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // 0 stands for "no message in this chat". A caller cannot tell it apart from a row whose
        // _id is 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.K();
    }
  }

  @Override
  public void deleteThread(final String threadId) {
    // Everything the inherited deleteThread does runs between e() and i(). E() is reached only if
    // it completes without throwing.
    database.e();
    try {
      super.deleteThread(threadId);
      database.E();
    } finally {
      database.i();
    }
  }

  @Override
  public int getLatestMessageIdInThread(final String threadId) {
    // A null threadId never matches `thread_id = ?`, so the method returns 0.
    final String _sql = "SELECT _id FROM message WHERE thread_id = ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.b1(_argIndex);
    } else {
      _statement.w0(_argIndex, threadId);
    }
    database.d();
    final Cursor _cursor = DBUtil.c(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.K();
    }
  }

  @Override
  public void updateLastMessageId(final String threadId, final long lastMsgId) {
    database.d();
    final SupportSQLiteStatement _stmt = setFileNameById.a();
    int _argIndex = 1;
    // Here threadId is parameter 1 and lastMsgId parameter 2, the opposite of updateDraft, where
    // threadId is parameter 2.
    if (threadId == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, threadId);
    }
    _argIndex = 2;
    _stmt.K0(_argIndex, lastMsgId);
    database.e();
    try {
      _stmt.y();
      database.E();
    } finally {
      database.i();
      setFileNameById.f(_stmt);
    }
  }

  @Override
  public ChatMessage2 findLatestMessageInChat(final long chatId) {
    // Deleted messages are excluded, but outgoing ones are not, unlike findLatestIncomingMessage.
    // It returns null when the chat has no such message.
    final String _sql = "SELECT * FROM message WHERE chat_id = ? AND deleted = 0 ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    _statement.K0(_argIndex, chatId);
    database.d();
    final Cursor _cursor = DBUtil.c(database, _statement, false, null);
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
      final int _cursorIndexOfLocalfPath = CursorUtil.e(_cursor, "localf_path");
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
      final ChatMessage2 _result;
      if (_cursor.moveToFirst()) {
        _result = new ChatMessage2();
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
        if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
          _result.localfPath = null;
        } else {
          _result.localfPath = _cursor.getString(_cursorIndexOfLocalfPath);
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

  @Override
  public void updateMutedFlag(final boolean muted, final String threadId) {
    database.d();
    final SupportSQLiteStatement _stmt = clearStatement.a();
    int _argIndex = 1;
    // The boolean is stored as 1 or 0, the same form the readers above treat as true or false.
    final int _tmp = muted ? 1 : 0;
    _stmt.K0(_argIndex, _tmp);
    _argIndex = 2;
    if (threadId == null) {
      _stmt.b1(_argIndex);
    } else {
      _stmt.w0(_argIndex, threadId);
    }
    database.e();
    try {
      _stmt.y();
      database.E();
    } finally {
      database.i();
      clearStatement.f(_stmt);
    }
  }
}
