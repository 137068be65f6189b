package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;
import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.Set;

/**
 * Reads and writes the message table for ChatMessageDao. Each SharedSQLiteStatement below holds
 * one SQL string whose compiled form is reused across calls, so read the query in createQuery
 * before calling one.
 */
@SuppressWarnings("unchecked")
public final class MessageDaoImpl extends ChatMessageDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Message2> insertIgnoreAdapter;

    private final EntityInsertionAdapter<Message2> insertReplaceAdapter;

    private final EntityDeletionOrUpdateAdapter<Message2> deletionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement deleteAllInThreadStatement;

    private final SharedSQLiteStatement deleteByUidStatement;

    private final SharedSQLiteStatement deleteByUidStatement2;

    private final SharedSQLiteStatement deleteByUidStatement3;

    private final SharedSQLiteStatement deleteByMessageIdStatement;

    private final SharedSQLiteStatement clearContentByUid;

    private final SharedSQLiteStatement countUnreadStatement;

    private final SharedSQLiteStatement deleteByUidStmt;

    private final SharedSQLiteStatement updateDirtyStatement;

    private final SharedSQLiteStatement deleteByFromUserStatement;

    private final SharedSQLiteStatement updateSubtypeStatement;

    private final SharedSQLiteStatement updateMentionedStatement;

    private final SharedSQLiteStatement updateFileNameStatement;

    private final SharedSQLiteStatement updateReactionCountStatement;

    private final SharedSQLiteStatement deleteRangeStatement;

    private final SharedSQLiteStatement clearThreadStatement;

    private final SharedSQLiteStatement deleteByChat;

    private final SharedSQLiteStatement deleteBySession;

    private final SharedSQLiteStatement deleteAllStatement2;

    private final SharedSQLiteStatement clearThreadStatement2;

    private final SharedSQLiteStatement selectLatestIncomingStatement;

    private final SharedSQLiteStatement selectLatestMessageIdInChatStatement;

    private final SharedSQLiteStatement clearLocalPathByUid;

    private final SharedSQLiteStatement markDeliveredByChatUpTo;

    private final SharedSQLiteStatement markDeletedUpToStatement;

    private final SharedSQLiteStatement setFileNameById;

    private final SharedSQLiteStatement setMyReactionByUid;

    private final SharedSQLiteStatement setLastReactionByUid;

    private final SharedSQLiteStatement addReactionCountByUid;

    private final SharedSQLiteStatement deleteByMessageUidStatement;

    private final SharedSQLiteStatement setThreadIdByUid;

    private final SharedSQLiteStatement clearThreadIdByUid;

    private final SharedSQLiteStatement deleteAllInSessionStatement;

    private final SharedSQLiteStatement clearStatement;

    private final SharedSQLiteStatement markDeliveredByThreadUpTo;

    private final SharedSQLiteStatement countSendingStatement;

    private final SharedSQLiteStatement setBodyOfCreatedThread;

    public MessageDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertIgnoreAdapter = new EntityInsertionAdapter<Message2>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is turned into NULL by nullif, so a message that was never saved is
                // inserted without a key of its own; if _id is an integer primary key, SQLite then
                // picks the next rowid. A row that clashes with a stored one on a key or unique
                // column is skipped, and the stored row stays as it was.
                return "INSERT OR IGNORE INTO `message` (`_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`is_dirty`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message2 value) {
                // Parameter indexes are 1-based and follow the column list in createQuery; adding
                // or reordering a column means renumbering every bind below.
                stmt.bindLong(1, value.id);
                if (value.uid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.uid);
                }
                stmt.bindLong(3, value.chatId);
                if (value.sessionId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.sessionId);
                }
                if (value.body == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.body);
                }
                final int _tmp;
                // Booleans are stored as 1 or 0.
                _tmp = value.outgoing ? 1 : 0;
                stmt.bindLong(6, _tmp);
                if (value.status == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.status);
                }
                final int _tmp_1;
                _tmp_1 = value.deleted ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                stmt.bindLong(9, value.timestamp);
                if (value.fromUser == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.fromUser);
                }
                if (value.type == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.type);
                }
                if (value.messageInfo == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.messageInfo);
                }
                if (value.localfPath == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.localfPath);
                }
                stmt.bindLong(14, value.fileTransfer);
                final int _tmp_2;
                _tmp_2 = value.isDirty ? 1 : 0;
                stmt.bindLong(15, _tmp_2);
                if (value.replyMessageId == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.replyMessageId);
                }
                if (value.subtype == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.subtype);
                }
                final int _tmp_3;
                _tmp_3 = value.mentioned ? 1 : 0;
                stmt.bindLong(18, _tmp_3);
                if (value.fileName == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.fileName);
                }
                stmt.bindLong(20, value.reactionCount);
                stmt.bindLong(21, value.lastReaction);
                stmt.bindLong(22, value.myReaction);
                if (value.threadId == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.threadId);
                }
                final int _tmp_4;
                _tmp_4 = value.isThreadRoot ? 1 : 0;
                stmt.bindLong(24, _tmp_4);
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter<Message2>(__db) {
            @Override
            public String createQuery() {
                // Same column list and binding as the ignore variant, but a clashing row is
                // deleted and this one inserted in its place, so every column of the stored row
                // ends up with the bound values.
                return "INSERT OR REPLACE INTO `message` (`_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`is_dirty`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message2 value) {
                stmt.bindLong(1, value.id);
                if (value.uid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.uid);
                }
                stmt.bindLong(3, value.chatId);
                if (value.sessionId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.sessionId);
                }
                if (value.body == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.body);
                }
                final int _tmp;
                _tmp = value.outgoing ? 1 : 0;
                stmt.bindLong(6, _tmp);
                if (value.status == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.status);
                }
                final int _tmp_1;
                _tmp_1 = value.deleted ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                stmt.bindLong(9, value.timestamp);
                if (value.fromUser == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.fromUser);
                }
                if (value.type == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.type);
                }
                if (value.messageInfo == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.messageInfo);
                }
                if (value.localfPath == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.localfPath);
                }
                stmt.bindLong(14, value.fileTransfer);
                final int _tmp_2;
                _tmp_2 = value.isDirty ? 1 : 0;
                stmt.bindLong(15, _tmp_2);
                if (value.replyMessageId == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.replyMessageId);
                }
                if (value.subtype == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.subtype);
                }
                final int _tmp_3;
                _tmp_3 = value.mentioned ? 1 : 0;
                stmt.bindLong(18, _tmp_3);
                if (value.fileName == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.fileName);
                }
                stmt.bindLong(20, value.reactionCount);
                stmt.bindLong(21, value.lastReaction);
                stmt.bindLong(22, value.myReaction);
                if (value.threadId == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.threadId);
                }
                final int _tmp_4;
                _tmp_4 = value.isThreadRoot ? 1 : 0;
                stmt.bindLong(24, _tmp_4);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Message2>(__db) {
            @Override
            public String createQuery() {
                // Writes all 24 columns of the row whose _id matches. OR ABORT makes a constraint
                // clash fail this statement with an exception and leave the row unchanged.
                return "UPDATE OR ABORT `message` SET `_id` = ?,`uid` = ?,`chat_id` = ?,`session_id` = ?,`body` = ?,`is_outgoing` = ?,`status` = ?,`deleted` = ?,`timestamp` = ?,`from_user` = ?,`type` = ?,`message_info` = ?,`localf_path` = ?,`file_transfer` = ?,`is_dirty` = ?,`reply_message_id` = ?,`subtype` = ?,`mentioned` = ?,`file_name` = ?,`reaction_count` = ?,`last_reaction` = ?,`my_reaction` = ?,`thread_id` = ?,`is_thread_root` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message2 value) {
                stmt.bindLong(1, value.id);
                if (value.uid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.uid);
                }
                stmt.bindLong(3, value.chatId);
                if (value.sessionId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.sessionId);
                }
                if (value.body == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.body);
                }
                final int _tmp;
                _tmp = value.outgoing ? 1 : 0;
                stmt.bindLong(6, _tmp);
                if (value.status == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.status);
                }
                final int _tmp_1;
                _tmp_1 = value.deleted ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                stmt.bindLong(9, value.timestamp);
                if (value.fromUser == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.fromUser);
                }
                if (value.type == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.type);
                }
                if (value.messageInfo == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.messageInfo);
                }
                if (value.localfPath == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.localfPath);
                }
                stmt.bindLong(14, value.fileTransfer);
                final int _tmp_2;
                _tmp_2 = value.isDirty ? 1 : 0;
                stmt.bindLong(15, _tmp_2);
                if (value.replyMessageId == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.replyMessageId);
                }
                if (value.subtype == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.subtype);
                }
                final int _tmp_3;
                _tmp_3 = value.mentioned ? 1 : 0;
                stmt.bindLong(18, _tmp_3);
                if (value.fileName == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.fileName);
                }
                stmt.bindLong(20, value.reactionCount);
                stmt.bindLong(21, value.lastReaction);
                stmt.bindLong(22, value.myReaction);
                if (value.threadId == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.threadId);
                }
                final int _tmp_4;
                _tmp_4 = value.isThreadRoot ? 1 : 0;
                stmt.bindLong(24, _tmp_4);
                // The 25th parameter is the WHERE key and takes value.id again, the same value as
                // parameter 1, so this statement never moves a row to a different _id.
                stmt.bindLong(25, value.id);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET status = ? WHERE uid = ?";
            }
        };
        this.deleteAllInThreadStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Replaces the body and resets file_transfer to 0 in one step.
                return "UPDATE message SET body = ?, file_transfer = 0 WHERE uid = ?";
            }
        };
        this.deleteByUidStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A message already at seen keeps that status; any other status, including sending
                // or failed, becomes delivered.
                return "UPDATE message SET status = 'delivered' WHERE status != 'seen' AND uid = ?";
            }
        };

        this.deleteByUidStatement2 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Marks the message failed and sets file_transfer to 2 whatever its current status
                // is.
                return "UPDATE message SET status = 'failed', file_transfer = 2 WHERE uid = ?";
            }
        };

        this.deleteByUidStatement3 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Also forgets the local file path, so the row no longer points at a stored file.
                return "UPDATE message SET file_transfer = 2, localf_path = NULL WHERE uid = ?";
            }
        };

        this.deleteByMessageIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only flags the row; its body and message info stay stored.
                return "UPDATE message SET deleted = 1 WHERE uid = ?";
            }
        };
        this.clearContentByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Flags the row as deleted and also drops its body and message info, so the
                // content cannot be read back from this row.
                return "UPDATE message SET deleted = 1, body = NULL, message_info = NULL WHERE uid = ?";
            }
        };
        this.countUnreadStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows not yet delivered or seen are moved to sent, so a send confirmation
                // cannot override a delivery or read status. The timestamp and dirty flag change
                // only on rows that pass this guard.
                return "UPDATE message SET status = 'sent', timestamp = ?, is_dirty = ?  WHERE status NOT IN ('delivered', 'seen') AND uid = ?";
            }
        };
        this.deleteByUidStmt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The NOT IN guard keeps a message that already reached sent, delivered or seen
                // from being set back to sending; for such a row this statement changes nothing.
                return "UPDATE message SET status = 'sending' WHERE status NOT IN ('sent', 'delivered', 'seen') AND uid = ?";
            }
        };
        this.updateDirtyStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same guard as the plain sending update. Only rows that pass it also get
                // file_transfer set to 1.
                return "UPDATE message SET status = 'sending', file_transfer = 1 WHERE status NOT IN ('sent', 'delivered', 'seen') AND uid = ?";
            }
        };
        this.deleteByFromUserStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same guard again: only messages not yet sent, delivered or seen move to
                // scheduled, with file_transfer reset to 0.
                return "UPDATE message SET status = 'scheduled', file_transfer = 0 WHERE status NOT IN ('sent', 'delivered', 'seen') AND uid = ?";
            }
        };
        this.updateSubtypeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET message_info = ? WHERE uid = ?";
            }
        };
        this.updateMentionedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET message_info = ? ,from_user = ? WHERE uid = ?";
            }
        };
        this.updateFileNameStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET file_transfer = ? WHERE uid = ?";
            }
        };
        this.updateReactionCountStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Stores the local file path and resets file_transfer to 0 together.
                return "UPDATE message SET localf_path = ?, file_transfer = 0 WHERE uid = ?";
            }
        };
        this.deleteRangeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Moves delivered or sent messages of one chat to seen, up to and including the
                // given timestamp. Rows in any other status are not touched.
                return "UPDATE message SET status = 'seen' WHERE chat_id = ? AND status IN ('delivered', 'sent') AND timestamp <= ?";
            }
        };
        this.clearThreadStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same seen rule as the chat-wide update, keyed by thread_id instead of chat_id.
                return "UPDATE message SET status = 'seen' WHERE thread_id = ? AND status IN ('delivered', 'sent') AND timestamp <= ?";
            }
        };
        this.deleteByChat = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every message of the chat, not just flags it.
                return "DELETE FROM message WHERE chat_id = ?";
            }
        };
        this.deleteBySession = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every message whose session_id matches.
                return "DELETE FROM message WHERE session_id = ?";
            }
        };
        this.deleteAllStatement2 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the single message with this uid from the table.
                return "DELETE FROM message WHERE uid = ?";
            }
        };
        this.clearThreadStatement2 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of the message table.
                return "DELETE FROM message";
            }
        };
        this.selectLatestIncomingStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET timestamp = ? WHERE uid = ?";
            }
        };
        this.selectLatestMessageIdInChatStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET reply_message_id = ? WHERE uid = ?";
            }
        };
        this.clearLocalPathByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET localf_path = NULL WHERE uid = ?";
            }
        };
        this.markDeliveredByChatUpTo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only sent messages become delivered; delivered and seen rows are left alone. The
                // time bound is inclusive, so a message stamped exactly at the given time is
                // included. SQLite reads == as =.
                return "UPDATE message SET status = 'delivered' WHERE chat_id =? AND status == 'sent' AND timestamp <= ?";
            }
        };
        this.markDeletedUpToStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same rule as the chat-wide seen update above: delivered or sent rows of the chat
                // up to the timestamp become seen.
                return "UPDATE message SET status = 'seen' WHERE chat_id =? AND status IN ('delivered', 'sent')  AND timestamp <= ?";
            }
        };
        this.setFileNameById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on the _id row key, not on uid like the other single-row statements.
                return "UPDATE message SET file_name = ? WHERE _id = ? ";
            }
        };
        this.setMyReactionByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET my_reaction = ? WHERE uid = ? ";
            }
        };
        this.setLastReactionByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET last_reaction = ? WHERE uid = ? ";
            }
        };
        this.addReactionCountByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The parentheses let a negative argument subtract, so a count of 3 with -1
                // becomes 2. Rows whose count is already below zero are left as they are.
                return "UPDATE message SET reaction_count = reaction_count + (?) WHERE uid = ? AND reaction_count >= 0";
            }
        };
        this.deleteByMessageUidStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Resets all reaction state of one message to zero in a single statement.
                return "UPDATE message SET reaction_count = 0, my_reaction = 0, last_reaction = 0  WHERE uid = ?";
            }
        };
        this.setThreadIdByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET thread_id = ?  WHERE uid = ?";
            }
        };
        this.clearThreadIdByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET thread_id = NULL  WHERE uid = ?";
            }
        };
        this.deleteAllInSessionStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every message of the thread, including a row marked as its root.
                return "DELETE FROM message WHERE thread_id = ?";
            }
        };
        this.clearStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET is_thread_root = ?  WHERE uid = ?";
            }
        };
        this.markDeliveredByThreadUpTo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Thread counterpart of the chat-wide delivered update: only sent rows up to the
                // inclusive timestamp change.
                return "UPDATE message SET status = 'delivered' WHERE thread_id =? AND status == 'sent' AND timestamp <= ?";
            }
        };
        this.countSendingStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Thread counterpart of the chat-wide seen update.
                return "UPDATE message SET status = 'seen' WHERE thread_id =? AND status IN ('delivered', 'sent')  AND timestamp <= ?";
            }
        };
        this.setBodyOfCreatedThread = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only the row of type created_thread in the given thread changes; other messages
                // of that thread keep their body.
                return "UPDATE message SET body = ?  WHERE type = 'created_thread' AND thread_id = ?";
            }
        };
    }

    /**
     * Replaces each key's value in map with the Extension row whose user_id equals that key. Keys
     * with no matching row, or a null key, keep their current value. An empty map runs no query.
     */
    private void fillExtensions(ArrayMap<String, Extension> map) {
        final Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // 999 matches SQLite's default cap on bound parameters in one statement, and this query
        // needs one parameter per key.
        if (map.size() > 999) {
            // Split large key sets into batches of 999 and load each batch recursively
            ArrayMap<String, Extension> tmpMap = new ArrayMap<>(999);
            int tmpIndex = 0;
            int mapIndex = 0;
            final int limit = map.size();
            while (mapIndex < limit) {
                // The key goes in with a null value. containsKey below still finds it, and a
                // loaded row replaces the null.
                tmpMap.put(map.keyAt(mapIndex), null);
                tmpIndex++;
                mapIndex++;
                if (tmpIndex == 999) {
                    fillExtensions(tmpMap);
                    // Copies the values loaded for this batch back into the caller's map.
                    map.putAll(tmpMap);
                    tmpMap = new ArrayMap<>(999);
                    tmpIndex = 0;
                }
            }
            // Loads the last partial batch; for 2500 keys the batches are 999, 999 and 502.
            if (tmpIndex > 0) {
                fillExtensions(tmpMap);
                map.putAll(tmpMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`show_in_app`,`archived`,`sms_did`,`widget_selected`,`suspend`,`is_in_my_departments` FROM `extensions` WHERE `user_id` IN (");
        final int _inputSize = keys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One placeholder per key and no other arguments.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Bind positions start at 1.
        int _argIndex = 1;
        for (String _item : keys) {
            // A NULL parameter never equals anything under IN, so a null key gets no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The cursor is read as returned, without copying it first, and no cancellation signal is
        // passed.
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
            // Without a user_id column no row can be matched to a key, so the map is left
            // unchanged; the finally block still closes the cursor.
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey;
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                    // Rows whose user_id is not a key of this map are skipped. If two rows share a
                    // user_id, the later one wins.
                    if (map.containsKey(_tmpKey)) {
                        final Extension _item_1;
                        _item_1 = new Extension();
                        final String _tmp;
                        // Columns are read by position in SELECT list order: 0 is user_id, through
                        // 16 for is_in_my_departments.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _item_1.setUserId(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(1)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(1);
                        }
                        _item_1.setExtension(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(2)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(2);
                        }
                        _item_1.setName(_tmp_2);
                        final String _tmp_3;
                        if (_cursor.isNull(3)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(3);
                        }
                        _item_1.setEmail(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(4)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(4);
                        }
                        _item_1.setProtocol(_tmp_4);
                        final String _tmp_5;
                        if (_cursor.isNull(5)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(5);
                        }
                        _item_1.setDescription(_tmp_5);
                        final String _tmp_6;
                        if (_cursor.isNull(6)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(6);
                        }
                        _item_1.setVoicemail(_tmp_6);
                        final String _tmp_7;
                        if (_cursor.isNull(7)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(7);
                        }
                        _item_1.setAvatar(_tmp_7);
                        final int _tmp_8;
                        // Integer columns are read without a null check; a NULL reads as 0 on
                        // Android's SQLite cursor.
                        _tmp_8 = _cursor.getInt(8);
                        _item_1.setDnd(_tmp_8);
                        final String _tmp_9;
                        if (_cursor.isNull(9)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(9);
                        }
                        _item_1.setDepartments(RoomConverters.toDepartments(_tmp_9));
                        final String _tmp_10;
                        if (_cursor.isNull(10)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(10);
                        }
                        _item_1.setPhoneNumbers(RoomConverters.toPhoneNumbers(_tmp_10));
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(11);
                        _item_1.setShowInApp(_tmp_11);
                        final boolean _tmp_12;
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(12);
                        // Any nonzero value counts as true.
                        _tmp_12 = _tmp_13 != 0;
                        _item_1.setArchived(_tmp_12);
                        final String _tmp_14;
                        if (_cursor.isNull(13)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(13);
                        }
                        _item_1.setSmsDid(_tmp_14);
                        final boolean _tmp_15;
                        final int _tmp_16;
                        _tmp_16 = _cursor.getInt(14);
                        _tmp_15 = _tmp_16 != 0;
                        _item_1.setWidgetSelected(_tmp_15);
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(15);
                        _item_1.setSuspend(_tmp_17);
                        final boolean _tmp_18;
                        final int _tmp_19;
                        _tmp_19 = _cursor.getInt(16);
                        _tmp_18 = _tmp_19 != 0;
                        // Column 16, is_in_my_departments, is stored through setVisible.
                        _item_1.setVisible(_tmp_18);
                        map.put(_tmpKey, _item_1);
                    }
                }
            }
        } finally {
            // Closes the cursor on every path, including the early return above.
            _cursor.close();
        }
    }

}
