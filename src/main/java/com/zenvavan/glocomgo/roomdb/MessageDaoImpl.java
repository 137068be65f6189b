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
import androidx.paging.DataSource;
import androidx.room.paging.LimitOffsetDataSource;
import app.thread.ThreadWithRelations;
import app.util.ChatMessageReaction.ReactionType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes the message table for ChatMessageDao. Each SharedSQLiteStatement below holds
 * one SQL string whose compiled form is reused across calls, so read the query in createQuery
 * before calling one.
 */
@SuppressWarnings("unchecked")
public final class MessageDaoImpl extends ChatMessageDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<ChatMessage2> insertIgnoreAdapter;

    private final EntityInsertionAdapter<ChatMessage2> insertReplaceAdapter;

    private final EntityDeletionOrUpdateAdapter<ChatMessage2> deletionAdapter;

    private final SharedSQLiteStatement setStatusStatement;

    private final SharedSQLiteStatement updateBodyStatement;

    private final SharedSQLiteStatement markDeliveredStatement;

    private final SharedSQLiteStatement markFailedStatement;

    private final SharedSQLiteStatement markTransferFailedStatement;

    private final SharedSQLiteStatement deleteByMessageIdStatement;

    private final SharedSQLiteStatement clearContentByUid;

    private final SharedSQLiteStatement markSentStatement;

    private final SharedSQLiteStatement markSendingStatement;

    private final SharedSQLiteStatement markFileSendingStatement;

    private final SharedSQLiteStatement markScheduledStatement;

    private final SharedSQLiteStatement updateMessageInfoStatement;

    private final SharedSQLiteStatement updateMessageInfoAndSenderStatement;

    private final SharedSQLiteStatement updateFileTransferStatusStatement;

    private final SharedSQLiteStatement setLocalFilePathByUid;

    private final SharedSQLiteStatement markChatSeenUpToStatement;

    private final SharedSQLiteStatement markThreadSeenUpToStatement;

    private final SharedSQLiteStatement deleteByChat;

    private final SharedSQLiteStatement deleteBySession;

    private final SharedSQLiteStatement deleteByUidStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement updateSentTimestampStatement;

    private final SharedSQLiteStatement updateReplyMessageIdStatement;

    private final SharedSQLiteStatement clearLocalPathByUid;

    private final SharedSQLiteStatement markDeliveredByChatUpTo;

    private final SharedSQLiteStatement markSeenBeforeStatement;

    private final SharedSQLiteStatement setFileNameById;

    private final SharedSQLiteStatement setMyReactionByUid;

    private final SharedSQLiteStatement setLastReactionByUid;

    private final SharedSQLiteStatement addReactionCountByUid;

    private final SharedSQLiteStatement clearReactionsStatement;

    private final SharedSQLiteStatement setThreadIdByUid;

    private final SharedSQLiteStatement clearThreadIdByUid;

    private final SharedSQLiteStatement deleteByThreadIdStatement;

    private final SharedSQLiteStatement setHasThreadStatement;

    private final SharedSQLiteStatement markDeliveredByThreadUpTo;

    private final SharedSQLiteStatement updateThreadSeenStatement;

    private final SharedSQLiteStatement setBodyOfCreatedThread;

    private final SharedSQLiteStatement setDirtyBySessionStatement;

    private final SharedSQLiteStatement updateUidAndStatusStatement;

    private final SharedSQLiteStatement updateChatIdByUidStatement;

    private final SharedSQLiteStatement markSessionDeletedStatement;

    private final SharedSQLiteStatement markDirtyBySessionStatement;

    private final SharedSQLiteStatement markSessionReadStatement;

    private final SharedSQLiteStatement markThreadReadStatement;

    private final SharedSQLiteStatement updateSessionChatStatement;

    private final SharedSQLiteStatement markThreadDeletedStatement;

    private final SharedSQLiteStatement setLocalFilePathById;

    public MessageDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertIgnoreAdapter = new EntityInsertionAdapter<ChatMessage2>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is turned into NULL by nullif, so a message that was never saved is
                // inserted without a key of its own; if _id is an integer primary key, SQLite then
                // picks the next rowid. A row that clashes with a stored one on a key or unique
                // column is skipped, and the stored row stays as it was.
                return "INSERT OR IGNORE INTO `message` (`_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`is_dirty`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage2 value) {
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
                stmt.bindLong(9, value.sentTimestamp);
                if (value.sender == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.sender);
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
                if (value.localFilePath == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.localFilePath);
                }
                stmt.bindLong(14, value.fileTransferStatus);
                final int _tmp_2;
                _tmp_2 = value.dirty ? 1 : 0;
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
        this.insertReplaceAdapter = new EntityInsertionAdapter<ChatMessage2>(__db) {
            @Override
            public String createQuery() {
                // Same column list and binding as the ignore variant, but a clashing row is
                // deleted and this one inserted in its place, so every column of the stored row
                // ends up with the bound values.
                return "INSERT OR REPLACE INTO `message` (`_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`is_dirty`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage2 value) {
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
                stmt.bindLong(9, value.sentTimestamp);
                if (value.sender == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.sender);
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
                if (value.localFilePath == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.localFilePath);
                }
                stmt.bindLong(14, value.fileTransferStatus);
                final int _tmp_2;
                _tmp_2 = value.dirty ? 1 : 0;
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
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ChatMessage2>(__db) {
            @Override
            public String createQuery() {
                // Writes all 24 columns of the row whose _id matches. OR ABORT makes a constraint
                // clash fail this statement with an exception and leave the row unchanged.
                return "UPDATE OR ABORT `message` SET `_id` = ?,`uid` = ?,`chat_id` = ?,`session_id` = ?,`body` = ?,`is_outgoing` = ?,`status` = ?,`deleted` = ?,`timestamp` = ?,`from_user` = ?,`type` = ?,`message_info` = ?,`localf_path` = ?,`file_transfer` = ?,`is_dirty` = ?,`reply_message_id` = ?,`subtype` = ?,`mentioned` = ?,`file_name` = ?,`reaction_count` = ?,`last_reaction` = ?,`my_reaction` = ?,`thread_id` = ?,`is_thread_root` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage2 value) {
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
                stmt.bindLong(9, value.sentTimestamp);
                if (value.sender == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.sender);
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
                if (value.localFilePath == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.localFilePath);
                }
                stmt.bindLong(14, value.fileTransferStatus);
                final int _tmp_2;
                _tmp_2 = value.dirty ? 1 : 0;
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
        this.setStatusStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET status = ? WHERE uid = ?";
            }
        };
        this.updateBodyStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Replaces the body and resets file_transfer to 0 in one step.
                return "UPDATE message SET body = ?, file_transfer = 0 WHERE uid = ?";
            }
        };
        this.markDeliveredStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A message already at seen keeps that status; any other status, including sending
                // or failed, becomes delivered.
                return "UPDATE message SET status = 'delivered' WHERE status != 'seen' AND uid = ?";
            }
        };

        this.markFailedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Marks the message failed and sets file_transfer to 2 whatever its current status
                // is.
                return "UPDATE message SET status = 'failed', file_transfer = 2 WHERE uid = ?";
            }
        };

        this.markTransferFailedStatement = new SharedSQLiteStatement(__db) {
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
        this.markSentStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows not yet delivered or seen are moved to sent, so a send confirmation
                // cannot override a delivery or read status. The timestamp and dirty flag change
                // only on rows that pass this guard.
                return "UPDATE message SET status = 'sent', timestamp = ?, is_dirty = ?  WHERE status NOT IN ('delivered', 'seen') AND uid = ?";
            }
        };
        this.markSendingStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The NOT IN guard keeps a message that already reached sent, delivered or seen
                // from being set back to sending; for such a row this statement changes nothing.
                return "UPDATE message SET status = 'sending' WHERE status NOT IN ('sent', 'delivered', 'seen') AND uid = ?";
            }
        };
        this.markFileSendingStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same guard as the plain sending update. Only rows that pass it also get
                // file_transfer set to 1.
                return "UPDATE message SET status = 'sending', file_transfer = 1 WHERE status NOT IN ('sent', 'delivered', 'seen') AND uid = ?";
            }
        };
        this.markScheduledStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same guard again: only messages not yet sent, delivered or seen move to
                // scheduled, with file_transfer reset to 0.
                return "UPDATE message SET status = 'scheduled', file_transfer = 0 WHERE status NOT IN ('sent', 'delivered', 'seen') AND uid = ?";
            }
        };
        this.updateMessageInfoStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET message_info = ? WHERE uid = ?";
            }
        };
        this.updateMessageInfoAndSenderStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET message_info = ? ,from_user = ? WHERE uid = ?";
            }
        };
        this.updateFileTransferStatusStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET file_transfer = ? WHERE uid = ?";
            }
        };
        this.setLocalFilePathByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Stores the local file path and resets file_transfer to 0 together.
                return "UPDATE message SET localf_path = ?, file_transfer = 0 WHERE uid = ?";
            }
        };
        this.markChatSeenUpToStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Moves delivered or sent messages of one chat to seen, up to and including the
                // given timestamp. Rows in any other status are not touched.
                return "UPDATE message SET status = 'seen' WHERE chat_id = ? AND status IN ('delivered', 'sent') AND timestamp <= ?";
            }
        };
        this.markThreadSeenUpToStatement = new SharedSQLiteStatement(__db) {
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
        this.deleteByUidStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the single message with this uid from the table.
                return "DELETE FROM message WHERE uid = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of the message table.
                return "DELETE FROM message";
            }
        };
        this.updateSentTimestampStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET timestamp = ? WHERE uid = ?";
            }
        };
        this.updateReplyMessageIdStatement = new SharedSQLiteStatement(__db) {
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
        this.markSeenBeforeStatement = new SharedSQLiteStatement(__db) {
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
        this.clearReactionsStatement = new SharedSQLiteStatement(__db) {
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
        this.deleteByThreadIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every message of the thread, including a row marked as its root.
                return "DELETE FROM message WHERE thread_id = ?";
            }
        };
        this.setHasThreadStatement = new SharedSQLiteStatement(__db) {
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
        this.updateThreadSeenStatement = new SharedSQLiteStatement(__db) {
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
        this.setDirtyBySessionStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET is_dirty = ? WHERE session_id = ?";
            }
        };
        this.updateUidAndStatusStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET uid = ?, status = ? WHERE uid = ?";
            }
        };
        this.updateChatIdByUidStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET chat_id = ? WHERE uid = ?";
            }
        };
        this.markSessionDeletedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET deleted = 1 WHERE session_id = ?";
            }
        };
        this.markDirtyBySessionStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET is_dirty = 1 WHERE session_id = ?";
            }
        };
        this.markSessionReadStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET status = 'seen' WHERE session_id = ? AND is_outgoing = 0 AND status != 'seen'";
            }
        };
        this.markThreadReadStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET status = 'seen' WHERE thread_id = ? AND is_outgoing = 0 AND status != 'seen'";
            }
        };
        this.updateSessionChatStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET chat_id = ?, is_dirty = ? WHERE session_id = ?";
            }
        };
        this.markThreadDeletedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET deleted = 1 WHERE thread_id = ?";
            }
        };
        this.setLocalFilePathById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE message SET localf_path = ? WHERE _id = ?";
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
                    map.putAll((java.util.Map) tmpMap);
                    tmpMap = new ArrayMap<>(999);
                    tmpIndex = 0;
                }
            }
            // Loads the last partial batch; for 2500 keys the batches are 999, 999 and 502.
            if (tmpIndex > 0) {
                fillExtensions(tmpMap);
                map.putAll((java.util.Map) tmpMap);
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
                        _item_1.setDepartments(RoomConverters.splitSemicolonList(_tmp_9));
                        final String _tmp_10;
                        if (_cursor.isNull(10)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(10);
                        }
                        _item_1.setPhoneNumbers(RoomConverters.parseKeyValuePairs(_tmp_10));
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
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    // The batch never holds more than 999 keys, so this recursive call takes the direct
                    // query path below and recursion is only one level deep.
                    fillMessagesByUids(_tmpInnerMap);
                    _map.putAll((java.util.Map) _tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ChatMessage2>(999);
                    _tmpIndex = 0;
                }
            }
            // This flushes the last partial batch. With 2500 keys it holds the remaining 502.
            if (_tmpIndex > 0) {
                fillMessagesByUids(_tmpInnerMap);
                _map.putAll((java.util.Map) _tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The column order in this SELECT is the contract for the fixed indices 0 to 23 below. Adding,
        // removing or reordering a column here means renumbering them.
        _stringBuilder.append("SELECT `_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`is_dirty`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root` FROM `message` WHERE `uid` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // _argCount must equal the number of keys bound in the loop below, one parameter per key, in
        // key-set order.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _argCount);
        // SQLite numbers bound parameters from 1, not 0.
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            // A null key can never match through IN, because comparisons with NULL are never true in
            // SQL. It therefore stays mapped to null.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "uid");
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
                _item_1.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _item_1.status = null;
                } else {
                    _item_1.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item_1.deleted = _tmp_1 != 0;
                _item_1.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _item_1.sender = null;
                } else {
                    _item_1.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                    _item_1.localFilePath = null;
                } else {
                    _item_1.localFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _item_1.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _item_1.dirty = _tmp_2 != 0;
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
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    fillThreadsById(_tmpInnerMap);
                    _map.putAll((java.util.Map) _tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ThreadWithRelations>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                fillThreadsById(_tmpInnerMap);
                _map.putAll((java.util.Map) _tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The column order here fixes the indices 0 to 22 below. `id` (index 0) and `_id` (index 11)
        // are different columns, as are `name` (1) and `lme_name` (19).
        _stringBuilder.append("SELECT `id`,`name`,`muted`,`unread`,`session_id`,`origin`,`last_msg_id`,`draft_msg`,`draft_msg_type`,`reply_draft_msg_uid`,`group_name`,`_id`,`chat_icon`,`lm_uid`,`lm_body`,`lm_is_outgoing`,`lm_status`,`lm_timestamp`,`lm_from_user`,`lme_name`,`lm_type`,`lm_message_info`,`lm_deleted` FROM `thread_with_relations` WHERE `id` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _argCount);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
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
    public ChatMessage2 findLastIncomingInThread(final String threadId) {
        // Outgoing and deleted messages are excluded. When several messages share the newest
        // timestamp, SQL does not fix which of them is returned.
        final String _sql = "SELECT * FROM message WHERE thread_id = ? AND is_outgoing = 0 AND deleted = 0 ORDER BY timestamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null threadId makes `thread_id = ?` never true, so the query finds no row and the method
        // returns null.
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns here are looked up by name, so the column order of `SELECT *` does not matter,
            // unlike the fixed indices in fillMessagesByUids.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    @Override
    public void updateDraft(final String message, final String threadId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = setBodyOfCreatedThread.acquire();
        int _argIndex = 1;
        // message is bound to parameter 1 and threadId to parameter 2.
        if (message == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, message);
        }
        _argIndex = 2;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        database.beginTransaction();
        try {
            // setTransactionSuccessful() is reached only when executeUpdateDelete() returns without throwing. The finally block still runs endTransaction()
            // and release() in either case.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            setBodyOfCreatedThread.release(_stmt);
        }
    }

    @Override
    public int getLatestMessageIdInChat(final long chatId) {
        // Unlike findLatestMessageInChat, this query does not filter on deleted, so a deleted message
        // can be the one returned.
        final String _sql = "SELECT _id FROM message WHERE chat_id = ? ORDER BY timestamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
            _statement.release();
        }
    }

    @Override
    public void readMessage(final String threadId) {
        // Everything the inherited deleteThread does runs between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached only if
        // it completes without throwing.
        database.beginTransaction();
        try {
            super.readMessage(threadId);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int getLatestMessageIdInThread(final String threadId) {
        // A null threadId never matches `thread_id = ?`, so the method returns 0.
        final String _sql = "SELECT _id FROM message WHERE thread_id = ? ORDER BY timestamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
            _statement.release();
        }
    }

    @Override
    public void updateFileName(final String threadId, final long lastMsgId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = setFileNameById.acquire();
        int _argIndex = 1;
        // Here threadId is parameter 1 and lastMsgId parameter 2, the opposite of updateDraft, where
        // threadId is parameter 2.
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, lastMsgId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            setFileNameById.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findLastByChat(final long chatId) {
        // Deleted messages are excluded, but outgoing ones are not, unlike findLatestIncomingMessage.
        // It returns null when the chat has no such message.
        final String _sql = "SELECT * FROM message WHERE chat_id = ? AND deleted = 0 ORDER BY timestamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    @Override
    public void setFlagBySession(final boolean muted, final String threadId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = setDirtyBySessionStatement.acquire();
        int _argIndex = 1;
        // The boolean is stored as 1 or 0, the same form the readers above treat as true or false.
        final int _tmp = muted ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            setDirtyBySessionStatement.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findLastInThread(String threadId) {
        // Soft-deleted rows are excluded. When several rows share the newest timestamp, SQL leaves
        // it unspecified which of them LIMIT 1 returns.
        final String _sql = "SELECT * FROM message WHERE thread_id = ? AND deleted = 0 ORDER BY timestamp DESC LIMIT 1";
        // The second argument is the number of bind slots and must match the count of '?' in the
        // SQL. Here that is one.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        // A null threadId binds SQL NULL. Because "thread_id = NULL" is never true in SQL, that
        // call always returns null rather than matching rows whose thread_id is NULL.
        if (threadId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, threadId);
        }
        // Blocking DAO call. Room rejects it when the caller is already inside a suspending
        // (coroutine) transaction, where a blocking query on that connection could deadlock.
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal. The cursor therefore stays live until it is closed in the finally block.
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are resolved once by name, not by position, so this code does not
            // depend on the column order of SELECT *. Any missing column throws before a row is
            // read.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // An empty result is not an error. The method returns null, and callers must handle
            // that.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage2();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                // Text columns are checked with isNull so that SQL NULL becomes Java null instead
                // of a string.
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _result.uid = null;
                } else {
                    _result.uid = _cursor.getString(_cursorIndexOfUid);
                }
                // Integer columns are read without an isNull check. A NULL stored there reads back
                // as 0.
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
                // Flags are stored as integers. Any nonzero value maps to true, so 2 or -1 also
                // read as true.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            // The finally block runs after the row is mapped. Because the result holds only copied
            // values, it stays valid after the cursor closes.
            return _result;
        } finally {
            // The cursor is closed before the query is released. Releasing first would return a
            // query object to the pool that the open cursor may still refer to.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void setLastReaction(int lastReaction, String uid) {
        database.assertNotSuspendingTransaction();
        // Slot 1 takes lastReaction and slot 2 takes uid. Slots follow the placeholder order of
        // the shared statement, not the Java parameter list.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = setLastReactionByUid.acquire();
        _stmt.bindLong(1, lastReaction);
        if (uid == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, uid);
        }
        // The update runs in its own transaction. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        database.beginTransaction();
        try {
            // The affected-row count is discarded here. Callers cannot tell whether any row
            // matched the uid.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // release() comes after endTransaction so the statement is handed back only once the
            // transaction it ran in has finished.
            setLastReactionByUid.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findLastSentBeforeInChat(long chatId, long cutoff) {
        // Only rows whose status is exactly 'sent', 'delivered' or 'seen' and whose is_dirty is 0
        // qualify. A NULL status never matches the IN list. The cutoff is inclusive: with cutoff
        // 1000, a row at timestamp 1000 qualifies. Unlike findLastDeliveredInChat, this query has
        // no deleted = 0 condition, so a row with the deleted flag set can be returned.
        final String _sql = "SELECT * FROM message WHERE chat_id = ?  AND status IN('sent', 'delivered', 'seen')  AND is_dirty = 0  AND timestamp <= ? ORDER BY timestamp DESC LIMIT 1";
        // Two bind slots: chat_id first, then the cutoff timestamp.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        // Both values are bound as longs. The cutoff must use the same unit as the stored
        // timestamp column for the comparison to mean anything.
        _statement.bindLong(1, chatId);
        _statement.bindLong(2, cutoff);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Returns null when no row in the chat qualifies, for example when every message is
            // dirty or still has a status outside the three listed values.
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    @Override
    public int updateLocalFilePath(String uid, String localPath) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = setLocalFilePathByUid.acquire();
        // Slot 1 is localPath and slot 2 is uid, which reverses the Java parameter order. Binding
        // follows the placeholder order in the shared statement's SQL. A null localPath writes SQL
        // NULL, it does not skip the column.
        if (localPath == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, localPath);
        }
        if (uid == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, uid);
        }
        // setTransactionSuccessful must run before endTransaction, otherwise the update is rolled
        // back. The row count is captured before commit and returned after it.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            setLocalFilePathByUid.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findLastOutgoingInChat(long chatId) {
        // Same status and is_dirty filter as findLastSentBeforeInChat, plus deleted = 0, with no
        // time bound. The tab and run of spaces are ordinary whitespace inside the SQL and do not
        // affect the match.
        final String _sql = "SELECT * FROM message WHERE chat_id = ? \tAND status IN('sent', 'delivered', 'seen')    AND is_dirty = 0    AND deleted = 0  ORDER BY timestamp DESC LIMIT 1";
        // One bind slot, for chat_id.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, chatId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Null here means the chat has no non-deleted, non-dirty message in one of the three
            // statuses.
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    @Override
    public int updateUidAndStatus(String uid, String fileName, String localPath) {
        database.assertNotSuspendingTransaction();
        // Bind order is fileName, localPath, then uid. This differs from the parameter list and
        // must stay aligned with the placeholders of updateUidAndStatusStatement.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateUidAndStatusStatement.acquire();
        // Null fileName or localPath binds SQL NULL, so passing null clears that column rather
        // than leaving it unchanged.
        if (fileName == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, fileName);
        }
        if (localPath == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, localPath);
        }
        if (uid == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, uid);
        }
        // Both columns change in one statement inside one transaction, so a failure cannot leave
        // one updated and the other not.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateUidAndStatusStatement.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findLastOutgoingInThread(String threadId) {
        // Thread counterpart of findLastDeliveredInChat, with the same status, is_dirty and
        // deleted filters, keyed by thread_id.
        final String _sql = "SELECT * FROM message WHERE thread_id = ? \tAND status IN('sent', 'delivered', 'seen')    AND is_dirty = 0    AND deleted = 0  ORDER BY timestamp DESC LIMIT 1";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        // A null threadId binds SQL NULL. "thread_id = NULL" never matches, so the method returns
        // null for it.
        if (threadId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, threadId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Ties on the newest timestamp are resolved in an order SQL leaves unspecified.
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    @Override
    public int updateMessageInfo(String messageInfo, String uid) {
        database.assertNotSuspendingTransaction();
        // Slot 1 is bound from uid and slot 2 from messageInfo, in that order.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateMessageInfoStatement.acquire();
        if (uid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, uid);
        }
        if (messageInfo == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, messageInfo);
        }
        // The statement runs in its own transaction. On an exception, endTransaction rolls it back
        // and the statement is still released.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateMessageInfoStatement.release(_stmt);
        }
    }

    // Loads the messages whose _id is in ids, skipping those marked 'failed'. There is no ORDER BY,
    // so the result order need not follow ids, and duplicate ids do not produce duplicate rows.
    @Override
    public List<ChatMessage2> getMessagesByIds(final long[] ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Rows whose status is NULL are also dropped, because "status <> 'failed'" is NULL rather than
        // true for them. So the result can hold fewer rows than ids has entries, even when every id
        // exists.
        _stringBuilder.append("SELECT * FROM message WHERE status <> 'failed' ");
        _stringBuilder.append(" AND _id IN (");
        // One "?" is emitted per id. For ids {5, 9, 12} the SQL ends "_id IN (?,?,?)" and the three
        // values bind to parameters 1 to 3. An empty array yields "IN ()", which SQLite accepts and
        // which matches nothing. Very large arrays can exceed SQLite's host-parameter limit.
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the number of placeholders appended above, or binding runs
        // past the acquired slots.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Blocking queries must not run inside a suspending transaction; Room throws here if they do.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws if the
            // table lacks any of these columns, so a schema change must keep every name listed here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransferState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfIsMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            // Pre-sizing to the row count avoids regrowth while the list fills.
            final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessage2 _item_1;
                _item_1 = new ChatMessage2();
                _item_1.id = _cursor.getLong(_cursorIndexOfId);
                // Nullable text columns are checked with isNull first, so a SQL NULL becomes a Java null
                // rather than whatever getString would return.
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
                // Booleans are stored as integers. Any nonzero value reads as true, not only 1.
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _item_1.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _item_1.status = null;
                } else {
                    _item_1.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item_1.deleted = _tmp_1 != 0;
                _item_1.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _item_1.sender = null;
                } else {
                    _item_1.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
                    _item_1.localFilePath = null;
                } else {
                    _item_1.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
                }
                // file_transfer is read as a plain int without a NULL check. The getSendingMessages filter
                // compares this same column against 0.
                _item_1.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferState);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _item_1.dirty = _tmp_2 != 0;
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
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsMentioned);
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
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Writes messageInfo into the row(s) matched by uid and returns how many rows changed, which is
    // 0 when nothing matched. The shared statement is named DeleteAll, but it is bound here as
    // (messageInfo, uid). Its SQL must take exactly those two parameters in that order.
    @Override
    public int setStatus(final String uid, final String messageInfo) {
        database.assertNotSuspendingTransaction();
        // SharedSQLiteStatement hands out one reusable compiled statement. Every acquire must be
        // paired with the release in the finally block, or later callers compile a fresh statement
        // each time.
        final SupportSQLiteStatement _stmt = setStatusStatement.acquire();
        int _argIndex = 1;
        // Parameters are 1-based and positional. A null argument is bound as SQL NULL rather than
        // skipped, so the indexes never shift.
        if (messageInfo == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageInfo);
        }
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        // The update runs in its own transaction. A throw from executeUpdateDelete skips
        // setTransactionSuccessful, so endTransaction rolls the change back.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            setStatusStatement.release(_stmt);
        }
    }

    // Returns 'scheduled' messages that have a body, oldest timestamp first. Messages with equal
    // timestamps come back in no guaranteed order.
    @Override
    public List<ChatMessage2> getPending() {
        // The body IS NOT NULL filter means a scheduled row without text is never returned here,
        // whatever its status.
        final String _sql = "SELECT *FROM message WHERE status = 'scheduled' AND body IS NOT NULL ORDER BY timestamp ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransferState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfIsMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessage2 _item;
                _item = new ChatMessage2();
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
                _item.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _item.status = null;
                } else {
                    _item.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.deleted = _tmp_1 != 0;
                _item.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _item.sender = null;
                } else {
                    _item.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
                    _item.localFilePath = null;
                } else {
                    _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
                }
                _item.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferState);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _item.dirty = _tmp_2 != 0;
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
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsMentioned);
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
            _statement.release();
        }
    }

    // Binds hasReaction as the first parameter and uid as the second on the SetMyReactionByUid
    // statement. The SQL behind that statement must expect them in this order. The changed-row count
    // is discarded, so an unmatched uid passes silently.
    @Override
    public void setMyReaction(final int hasReaction, final String uid) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = setMyReactionByUid.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, hasReaction);
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        // The write is committed only if executeUpdateDelete returns without throwing.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            setMyReactionByUid.release(_stmt);
        }
    }

    // Returns outgoing-queue rows: status 'sending', file_transfer equal to 0, and a non-null body,
    // ordered oldest first. Rows with any other file_transfer value are left out, even while still
    // 'sending'.
    @Override
    public List<ChatMessage2> getUnsent() {
        final String _sql = "SELECT *FROM message WHERE status = 'sending' AND file_transfer = 0 AND body IS NOT NULL ORDER BY timestamp ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransferState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfIsMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessage2 _item;
                _item = new ChatMessage2();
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
                _item.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _item.status = null;
                } else {
                    _item.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.deleted = _tmp_1 != 0;
                _item.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _item.sender = null;
                } else {
                    _item.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
                    _item.localFilePath = null;
                } else {
                    _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
                }
                _item.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferState);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _item.dirty = _tmp_2 != 0;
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
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsMentioned);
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
            _statement.release();
        }
    }

    // Returns every message of type 'file' in no set order. Failed and deleted rows are included,
    // since only type is filtered.
    @Override
    public List<ChatMessage2> getFileMessages() {
        final String _sql = "SELECT * FROM message WHERE type = 'file'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransferState = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfIsMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessage2 _item;
                _item = new ChatMessage2();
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
                _item.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _item.status = null;
                } else {
                    _item.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.deleted = _tmp_1 != 0;
                _item.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _item.sender = null;
                } else {
                    _item.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
                    _item.localFilePath = null;
                } else {
                    _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
                }
                _item.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferState);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDirty);
                _item.dirty = _tmp_2 != 0;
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
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsMentioned);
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
            _statement.release();
        }
    }

    // Runs the inherited multi-step update inside one transaction, so its writes commit together or
    // not at all. If super throws, setTransactionSuccessful is skipped and endTransaction rolls
    // everything back. Statements that super runs in their own transactions nest inside this one.
    @Override
    public void applyReaction(final int fileTransferState, final ReactionType reactionType,
            final String uid) {
        // Unlike the single-statement methods, this wrapper makes no assertNotSuspendingTransaction
        // call before opening its transaction.
        database.beginTransaction();
        try {
            super.applyReaction(fileTransferState, reactionType, uid);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Counts messages in chatId whose timestamp is strictly below sentAt. With timestamps 100, 200
    // and 300 and sentAt 200, the result is 1, because the message at exactly sentAt is excluded.
    // Messages with equal timestamps are therefore never counted as before each other.
    @Override
    public int countUnreadBefore(final long chatId, final long sentAt) {
        final String _sql = "SELECT COUNT(*) FROM message WHERE chat_id = ? AND timestamp < ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, sentAt);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields one row. The 0 fallback only matters if the cursor comes back
            // empty.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same transactional wrapper as updateMessageData. Every write the inherited updateMessageRecord
    // makes is committed only if it returns normally. An exception rolls all of them back.
    @Override
    public void applyMyReaction(final int hasReaction, final ReactionType reactionType,
            final String uid) {
        database.beginTransaction();
        try {
            super.applyMyReaction(hasReaction, reactionType, uid);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Counts messages in the thread keyed by rootUid that are strictly older than sentAt. A null
    // rootUid binds NULL, and "thread_id = NULL" is never true in SQL, so the result is then 0
    // rather than a count of unthreaded messages.
    @Override
    public int countUnreadThreadBefore(final String rootUid, final long sentAt) {
        final String _sql = "SELECT COUNT(*) FROM message WHERE thread_id = ? AND timestamp < ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (rootUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, rootUid);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, sentAt);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Counts the messages among ids that exist and are not 'failed'. It builds its IN list exactly
    // as getMessagesByIds does, so an empty array gives 0.
    @Override
    public int countMessagesByIds(final long[] ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // A NULL status also fails this test, so such rows are not counted. Duplicate ids count once,
        // since IN matches each row at most once. For ids {3, 3, 7} with row 7 marked 'failed', the
        // result is 1.
        _stringBuilder.append("SELECT COUNT(*) FROM message WHERE status <> 'failed' ");
        _stringBuilder.append(" AND _id IN (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The number of bound arguments must match the "?" count appended above.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countSendingByIds(final long[] messageIds) {
        // An IN list cannot take a bound array, so one placeholder is appended per id. For example,
        // {4, 9} gives "... AND _id IN (?,?)" with 4 bound to index 1 and 9 to index 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT COUNT(*) FROM message WHERE status = 'sending' ");
        _stringBuilder.append(" AND _id IN (");
        final int _inputSize = messageIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // No fixed parameters come before the list, so the argument count equals the array length. An
        // empty array leaves "IN ()", which SQLite treats as matching nothing, so the count is 0. An
        // array longer than SQLite's bound-parameter limit fails when the statement is prepared.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Indexes are 1-based and follow array order, so duplicate ids just bind the same value twice.
        for (long _item : messageIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Room throws here if the calling thread is inside a suspending transaction, so blocking
        // queries cannot run in that context.
        database.assertNotSuspendingTransaction();
        // Passing false leaves the cursor as returned and does not copy it into memory. Passing null
        // means the query has no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) without GROUP BY always returns exactly one row, so this branch is always taken.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen in finally, so both run on every exit
            // path. The release returns the query object to Room's pool for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countBySessionSince(final String sessionId, final long timestamp) {
        final String _sql = "SELECT 1 "
                + " FROM message WHERE thread_id IS NULL AND session_id = ? AND timestamp > ? ORDER BY timestamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, timestamp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
            _statement.release();
        }
    }

    @Override
    public int countByThreadSince(final String threadUid, final long timestamp) {
        final String _sql = "SELECT 1 "
                + " FROM message WHERE thread_id = ? AND timestamp > ? ORDER BY timestamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (threadUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadUid);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, timestamp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
            _statement.release();
        }
    }

    @Override
    public int upsertAll(final List<ChatMessage2> messages) {
        // Everything super.insertAll writes commits together. If it throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every row it inserted.
        database.beginTransaction();
        try {
            int _result = super.upsertAll(messages);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertIgnore(final ChatMessage2 message) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertIgnoreAdapter.insertAndReturnId(message);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insert(final ChatMessage2 message) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The only difference from insertMessage is that this uses the second insertion adapter.
            long _result = insertReplaceAdapter.insertAndReturnId(message);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected void markChatSeenUpTo(final long chatId, final long beforeTimestamp) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markChatSeenUpToStatement.acquire();
        int _argIndex = 1;
        // Bindings follow placeholder order: chatId goes to 1 and beforeTimestamp to 2.
        _stmt.bindLong(_argIndex, chatId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, beforeTimestamp);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markChatSeenUpToStatement.release(_stmt);
        }
    }

    @Override
    protected void markThreadSeenUpTo(final String sessionId, final long beforeTimestamp) {
        database.assertNotSuspendingTransaction();
        // Uses the same shared statement as deleteSessionBefore, so both methods run identical SQL
        // with the same two bindings.
        final SupportSQLiteStatement _stmt = markThreadSeenUpToStatement.acquire();
        int _argIndex = 1;
        if (sessionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sessionId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, beforeTimestamp);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markThreadSeenUpToStatement.release(_stmt);
        }
    }

    @Override
    public void adjustReactionCount(final int reactionCount, final String uid) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = addReactionCountByUid.acquire();
        int _argIndex = 1;
        // The count fills placeholder 1 and the uid fills placeholder 2. Swapping them would put each
        // value into the wrong part of the statement. A null uid binds NULL.
        _stmt.bindLong(_argIndex, reactionCount);
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            addReactionCountByUid.release(_stmt);
        }
    }

    @Override
    protected void updateThreadSeen(final String sessionId, final long beforeTimestamp) {
        database.assertNotSuspendingTransaction();
        // Uses the same shared statement as deleteSession. The session goes to placeholder 1 and the
        // timestamp to 2.
        final SupportSQLiteStatement _stmt = updateThreadSeenStatement.acquire();
        int _argIndex = 1;
        if (sessionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sessionId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, beforeTimestamp);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateThreadSeenStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByUid(final String uid) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByUidStatement.acquire();
        int _argIndex = 1;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByUidStatement.release(_stmt);
        }
    }

    @Override
    public int deleteByMessageId(final String messageId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByMessageIdStatement.acquire();
        int _argIndex = 1;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        database.beginTransaction();
        try {
            // Returns the number of rows removed, which is 0 when no row had that message id.
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByMessageIdStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public int deleteByThreadId(final String threadId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByThreadIdStatement.acquire();
        int _argIndex = 1;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        database.beginTransaction();
        try {
            // Returns the number of rows affected, which lets callers tell whether the thread had any
            // rows.
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByThreadIdStatement.release(_stmt);
        }
    }

    @Override
    public void markDeleted(final String uid) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = clearContentByUid.acquire();
        int _argIndex = 1;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearContentByUid.release(_stmt);
        }
    }

    @Override
    public long getFirstTimestampInChat(final long chatId) {
        final String _sql = "SELECT timestamp FROM message WHERE chat_id = ? "
                + " ORDER BY timestamp ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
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

    @Override
    public void deleteByChatId(final long chatId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByChat.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chatId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByChat.release(_stmt);
        }
    }

    @Override
    public long getFirstTimestampInThread(final String threadId) {
        final String _sql = "SELECT timestamp FROM message WHERE thread_id = ? "
                + " ORDER BY timestamp ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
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

    @Override
    public void deleteBySession(final String sessionId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteBySession.acquire();
        int _argIndex = 1;
        if (sessionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sessionId);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteBySession.release(_stmt);
        }
    }

    @Override
    public int updateChatIdByUid(final String uid, final long reactionCount) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateChatIdByUidStatement.acquire();
        int _argIndex = 1;
        // The count fills placeholder 1 and the uid fills placeholder 2, the reverse of the parameter
        // order in this method's signature.
        _stmt.bindLong(_argIndex, reactionCount);
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        database.beginTransaction();
        try {
            // Returns the number of rows changed. A 0 here means no row matched the uid.
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateChatIdByUidStatement.release(_stmt);
        }
    }

    @Override
    public void deleteThread(final String threadId) {
        database.assertNotSuspendingTransaction();
        // A null threadId binds NULL.
        final SupportSQLiteStatement _stmt = deleteByThreadIdStatement.acquire();
        int _argIndex = 1;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByThreadIdStatement.release(_stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, ChatMessage2> getFileMessagesInSession(final String sessionId) {
        // thread_id IS NULL keeps thread replies out of the result. Rows flagged deleted and rows with
        // status 'failed' are excluded, and the newest appear first.
        final String _sql = "SELECT * FROM message WHERE thread_id IS NULL AND session_id = ? AND type = 'file' AND deleted = 0 "
                + " AND status != 'failed' ORDER BY timestamp DESC";
        // The statement is bound once here and shared by every data source this factory creates. Each
        // refresh after invalidation therefore reruns the same session argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        return new DataSource.Factory<Integer, ChatMessage2>() {
            @Override
            public LimitOffsetDataSource<ChatMessage2> create() {
                // Passing false means no transaction is needed, because every column comes from message
                // alone. Only changes to message invalidate this source.
                return new LimitOffsetDataSource<ChatMessage2>(database, _statement, false, true, "message") {
                    @Override
                    protected List<ChatMessage2> convertRows(final Cursor cursor) {
                        // Columns are resolved by name, so their position in SELECT * does not matter. A
                        // missing column throws before any row is read.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                        final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
                        final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                        final int _cursorIndexOfOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "message_info");
                        final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(cursor, "localf_path");
                        final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(cursor, "file_transfer");
                        final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "is_dirty");
                        final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_message_id");
                        final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(cursor, "subtype");
                        final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
                        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
                        final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(cursor, "reaction_count");
                        final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(cursor, "last_reaction");
                        final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(cursor, "my_reaction");
                        final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
                        final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(cursor, "is_thread_root");
                        // The list is sized to the cursor's row count, so filling one page does not trigger
                        // regrowth.
                        final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final ChatMessage2 _item;
                            _item = new ChatMessage2();
                            // Non-null primitive fields are read directly. Only nullable text columns go through
                            // the isNull check.
                            _item.id = cursor.getLong(_cursorIndexOfId);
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
                            _tmp = cursor.getInt(_cursorIndexOfOutgoing);
                            // Boolean columns are stored as integers, and any non-zero value reads as true.
                            _item.outgoing = _tmp != 0;
                            if (cursor.isNull(_cursorIndexOfStatus)) {
                                _item.status = null;
                            } else {
                                _item.status = cursor.getString(_cursorIndexOfStatus);
                            }
                            final int _tmp_1;
                            _tmp_1 = cursor.getInt(_cursorIndexOfDeleted);
                            _item.deleted = _tmp_1 != 0;
                            _item.sentTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
                            if (cursor.isNull(_cursorIndexOfFromUser)) {
                                _item.sender = null;
                            } else {
                                _item.sender = cursor.getString(_cursorIndexOfFromUser);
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
                            if (cursor.isNull(_cursorIndexOfLocalfPath)) {
                                _item.localFilePath = null;
                            } else {
                                _item.localFilePath = cursor.getString(_cursorIndexOfLocalfPath);
                            }
                            _item.fileTransferStatus = cursor.getInt(_cursorIndexOfFileTransfer);
                            final int _tmp_2;
                            _tmp_2 = cursor.getInt(_cursorIndexOfIsDirty);
                            _item.dirty = _tmp_2 != 0;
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

    @Override
    public DataSource.Factory<Integer, ChatMessageAndExtension> getPagedWithExtension(final long chatId) {
        // The second sort key, _id ASC, breaks ties between equal timestamps. LIMIT/OFFSET paging
        // needs a fixed order, or a row could be repeated on two pages or skipped.
        final String _sql = "SELECT *"
                + "FROM message WHERE chat_id = ? ORDER BY timestamp ASC, _id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        return new DataSource.Factory<Integer, ChatMessageAndExtension>() {
            @Override
            public LimitOffsetDataSource<ChatMessageAndExtension> create() {
                // Passing true as the third argument runs the count and page queries inside a transaction.
                // This keeps the relation lookups in convertRows consistent with the page they decorate. A
                // change to any of the three listed tables (extensions, message, thread_with_relations)
                // invalidates the source, and the factory then creates a new one.
                return new LimitOffsetDataSource<ChatMessageAndExtension>(database, _statement, true, true, "extensions","message","thread_with_relations") {
                    @Override
                    protected List<ChatMessageAndExtension> convertRows(final Cursor cursor) {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                        final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
                        final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                        final int _cursorIndexOfOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "message_info");
                        final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(cursor, "localf_path");
                        final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(cursor, "file_transfer");
                        final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "is_dirty");
                        final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_message_id");
                        final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(cursor, "subtype");
                        final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
                        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
                        final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(cursor, "reaction_count");
                        final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(cursor, "last_reaction");
                        final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(cursor, "my_reaction");
                        final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
                        final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(cursor, "is_thread_root");
                        // One map per relation, keyed by the column value that links to it. The three maps are
                        // filled in the first pass and read in the second.
                        final androidx.collection.ArrayMap<java.lang.String, com.zenvavan.glocomgo.roomdb.Extension> _collectionExtensions = new androidx.collection.ArrayMap<java.lang.String, com.zenvavan.glocomgo.roomdb.Extension>();
                        final androidx.collection.ArrayMap<java.lang.String, ChatMessage2> _collectionRepliedMessage = new androidx.collection.ArrayMap<java.lang.String, ChatMessage2>();
                        final androidx.collection.ArrayMap<java.lang.String, ThreadWithRelations> _collectionThread = new androidx.collection.ArrayMap<java.lang.String, ThreadWithRelations>();
                        // First pass: collect the keys of the related rows.
                        while (cursor.moveToNext()) {
                            final java.lang.String _tmpKey;
                            if (cursor.isNull(_cursorIndexOfFromUser)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = cursor.getString(_cursorIndexOfFromUser);
                            }
                            if (_tmpKey != null) {
                                // Keys go in with null values so that repeated keys collapse into one entry. The
                                // fill calls below then load each related table once for the whole page, not once
                                // per row.
                                _collectionExtensions.put(_tmpKey, null);
                            }
                            final java.lang.String _tmpKey_1;
                            if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                                _tmpKey_1 = null;
                            } else {
                                _tmpKey_1 = cursor.getString(_cursorIndexOfReplyMessageId);
                            }
                            if (_tmpKey_1 != null) {
                                _collectionRepliedMessage.put(_tmpKey_1, null);
                            }
                            final java.lang.String _tmpKey_2;
                            if (cursor.isNull(_cursorIndexOfUid)) {
                                _tmpKey_2 = null;
                            } else {
                                _tmpKey_2 = cursor.getString(_cursorIndexOfUid);
                            }
                            if (_tmpKey_2 != null) {
                                // Threads are matched by the message's own uid, not by thread_id. A row with a
                                // null uid gets no thread.
                                _collectionThread.put(_tmpKey_2, null);
                            }
                        }
                        // Rewinds to before the first row so the second loop's moveToNext starts again at row
                        // 0. Without this the cursor is already exhausted from the first pass, and the page
                        // comes back empty.
                        cursor.moveToPosition(-1);
                        // Related rows are loaded only after every key on the page has been collected. Each
                        // call is handed only its own map.
                        fillExtensions(_collectionExtensions);
                        fillMessagesByUids(_collectionRepliedMessage);
                        fillThreadsById(_collectionThread);
                        // The second pass builds one result per cursor row, in the query's order.
                        final List<ChatMessageAndExtension> _result = new ArrayList<ChatMessageAndExtension>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final ChatMessageAndExtension _item;
                            final ChatMessage2 _tmpMessage;
                            // The embedded message is set to null only when every message column is NULL. Any
                            // single non-null column builds an object.
                            if (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfChatId) && cursor.isNull(_cursorIndexOfSessionId) && cursor.isNull(_cursorIndexOfBody) && cursor.isNull(_cursorIndexOfOutgoing) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfTimestamp) && cursor.isNull(_cursorIndexOfFromUser) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfMessageInfo) && cursor.isNull(_cursorIndexOfLocalfPath) && cursor.isNull(_cursorIndexOfFileTransfer) && cursor.isNull(_cursorIndexOfIsDirty) && cursor.isNull(_cursorIndexOfReplyMessageId) && cursor.isNull(_cursorIndexOfSubtype) && cursor.isNull(_cursorIndexOfMentioned) && cursor.isNull(_cursorIndexOfFileName) && cursor.isNull(_cursorIndexOfReactionCount) && cursor.isNull(_cursorIndexOfLastReaction) && cursor.isNull(_cursorIndexOfMyReaction) && cursor.isNull(_cursorIndexOfThreadId) && cursor.isNull(_cursorIndexOfIsThreadRoot)) {
                                _tmpMessage = null;
                            } else {
                                _tmpMessage = new ChatMessage2();
                                _tmpMessage.id = cursor.getLong(_cursorIndexOfId);
                                if (cursor.isNull(_cursorIndexOfUid)) {
                                    _tmpMessage.uid = null;
                                } else {
                                    _tmpMessage.uid = cursor.getString(_cursorIndexOfUid);
                                }
                                _tmpMessage.chatId = cursor.getLong(_cursorIndexOfChatId);
                                if (cursor.isNull(_cursorIndexOfSessionId)) {
                                    _tmpMessage.sessionId = null;
                                } else {
                                    _tmpMessage.sessionId = cursor.getString(_cursorIndexOfSessionId);
                                }
                                if (cursor.isNull(_cursorIndexOfBody)) {
                                    _tmpMessage.body = null;
                                } else {
                                    _tmpMessage.body = cursor.getString(_cursorIndexOfBody);
                                }
                                final int _tmp;
                                _tmp = cursor.getInt(_cursorIndexOfOutgoing);
                                _tmpMessage.outgoing = _tmp != 0;
                                if (cursor.isNull(_cursorIndexOfStatus)) {
                                    _tmpMessage.status = null;
                                } else {
                                    _tmpMessage.status = cursor.getString(_cursorIndexOfStatus);
                                }
                                final int _tmp_1;
                                _tmp_1 = cursor.getInt(_cursorIndexOfDeleted);
                                _tmpMessage.deleted = _tmp_1 != 0;
                                _tmpMessage.sentTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
                                if (cursor.isNull(_cursorIndexOfFromUser)) {
                                    _tmpMessage.sender = null;
                                } else {
                                    _tmpMessage.sender = cursor.getString(_cursorIndexOfFromUser);
                                }
                                if (cursor.isNull(_cursorIndexOfType)) {
                                    _tmpMessage.type = null;
                                } else {
                                    _tmpMessage.type = cursor.getString(_cursorIndexOfType);
                                }
                                if (cursor.isNull(_cursorIndexOfMessageInfo)) {
                                    _tmpMessage.messageInfo = null;
                                } else {
                                    _tmpMessage.messageInfo = cursor.getString(_cursorIndexOfMessageInfo);
                                }
                                if (cursor.isNull(_cursorIndexOfLocalfPath)) {
                                    _tmpMessage.localFilePath = null;
                                } else {
                                    _tmpMessage.localFilePath = cursor.getString(_cursorIndexOfLocalfPath);
                                }
                                _tmpMessage.fileTransferStatus = cursor.getInt(_cursorIndexOfFileTransfer);
                                final int _tmp_2;
                                _tmp_2 = cursor.getInt(_cursorIndexOfIsDirty);
                                _tmpMessage.dirty = _tmp_2 != 0;
                                if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                                    _tmpMessage.replyMessageId = null;
                                } else {
                                    _tmpMessage.replyMessageId = cursor.getString(_cursorIndexOfReplyMessageId);
                                }
                                if (cursor.isNull(_cursorIndexOfSubtype)) {
                                    _tmpMessage.subtype = null;
                                } else {
                                    _tmpMessage.subtype = cursor.getString(_cursorIndexOfSubtype);
                                }
                                final int _tmp_3;
                                _tmp_3 = cursor.getInt(_cursorIndexOfMentioned);
                                _tmpMessage.mentioned = _tmp_3 != 0;
                                if (cursor.isNull(_cursorIndexOfFileName)) {
                                    _tmpMessage.fileName = null;
                                } else {
                                    _tmpMessage.fileName = cursor.getString(_cursorIndexOfFileName);
                                }
                                _tmpMessage.reactionCount = cursor.getInt(_cursorIndexOfReactionCount);
                                _tmpMessage.lastReaction = cursor.getInt(_cursorIndexOfLastReaction);
                                _tmpMessage.myReaction = cursor.getInt(_cursorIndexOfMyReaction);
                                if (cursor.isNull(_cursorIndexOfThreadId)) {
                                    _tmpMessage.threadId = null;
                                } else {
                                    _tmpMessage.threadId = cursor.getString(_cursorIndexOfThreadId);
                                }
                                final int _tmp_4;
                                _tmp_4 = cursor.getInt(_cursorIndexOfIsThreadRoot);
                                _tmpMessage.isThreadRoot = _tmp_4 != 0;
                            }
                            final Extension _extensionTmpExtension;
                            final java.lang.String _tmpKey_3;
                            if (cursor.isNull(_cursorIndexOfFromUser)) {
                                _tmpKey_3 = null;
                            } else {
                                _tmpKey_3 = cursor.getString(_cursorIndexOfFromUser);
                            }
                            // A null from_user skips the lookup. ArrayMap.get also yields null for a key that
                            // holds no loaded value.
                            if (_tmpKey_3 != null) {
                                _extensionTmpExtension = _collectionExtensions.get(_tmpKey_3);
                            } else {
                                _extensionTmpExtension = null;
                            }
                            final ChatMessage2 _repliedmessageTmpRepliedMessage;
                            final java.lang.String _tmpKey_4;
                            if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                                _tmpKey_4 = null;
                            } else {
                                _tmpKey_4 = cursor.getString(_cursorIndexOfReplyMessageId);
                            }
                            // A null reply_message_id means no replied message is attached.
                            if (_tmpKey_4 != null) {
                                _repliedmessageTmpRepliedMessage = _collectionRepliedMessage.get(_tmpKey_4);
                            } else {
                                _repliedmessageTmpRepliedMessage = null;
                            }
                            final ThreadWithRelations _threadTmpThread;
                            final java.lang.String _tmpKey_5;
                            if (cursor.isNull(_cursorIndexOfUid)) {
                                _tmpKey_5 = null;
                            } else {
                                _tmpKey_5 = cursor.getString(_cursorIndexOfUid);
                            }
                            // A null uid means no thread is attached.
                            if (_tmpKey_5 != null) {
                                _threadTmpThread = _collectionThread.get(_tmpKey_5);
                            } else {
                                _threadTmpThread = null;
                            }
                            // Each result bundles the message, the sender's extension, the replied message and
                            // the thread. Any of these may be null.
                            _item = new ChatMessageAndExtension();
                            _item.message = _tmpMessage;
                            _item.extension = _extensionTmpExtension;
                            _item.replyMessage = _repliedmessageTmpRepliedMessage;
                            _item.thread = _threadTmpThread;
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, ChatMessage2> findFileMessagesPaged(String session_id,
            String query) {
        // Only file messages that are not soft-deleted and not failed are listed, newest first. The
        // second argument is a LIKE pattern used as given, so any '%' or '_' wildcards must already be
        // in it, and the same characters typed by a user also act as wildcards. SQLite's LIKE ignores
        // case for ASCII letters by default.
        final String _sql = "SELECT * FROM message WHERE session_id = ? AND type = 'file' AND deleted = 0  AND status != 'failed' AND file_name LIKE ?  ORDER BY timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Bind positions start at 1 and follow the order of the '?' marks: session_id first, then the
        // file_name pattern. Reordering the WHERE clause means reordering these.
        int _argIndex = 1;
        if (session_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, session_id);
        }
        _argIndex = 2;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        // The query and its bound arguments are built once and captured here, so every DataSource made
        // by this factory reruns the same search. A new search term needs a new factory.
        return new DataSource.Factory<Integer, ChatMessage2>() {
            @Override
            public LimitOffsetDataSource<ChatMessage2> create() {
                // The "message" table name is what the paging source watches for changes. A write to that
                // table invalidates the current source, and the factory is asked for a fresh one.
                return new LimitOffsetDataSource<ChatMessage2>(database, _statement, false, true, "message") {
                    @Override
                    protected List<ChatMessage2> convertRows(Cursor cursor) {
                        // Column positions are looked up by name once per page, not once per row. That keeps
                        // the mapping right even if SELECT * returns columns in a different order.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                        final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
                        final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                        final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "message_info");
                        // The column is spelled "localf_path" while the field is localFilePath. Renaming
                        // either side without the other leaves this lookup pointing at the wrong name.
                        final int _cursorIndexOfLocalFPath = CursorUtil.getColumnIndexOrThrow(cursor, "localf_path");
                        final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(cursor, "file_transfer");
                        final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "is_dirty");
                        final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_message_id");
                        final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(cursor, "subtype");
                        final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
                        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
                        final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(cursor, "reaction_count");
                        final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(cursor, "last_reaction");
                        final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(cursor, "my_reaction");
                        final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
                        final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(cursor, "is_thread_root");
                        // Presized to the page's row count. An empty page gives an empty list, never null.
                        final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final ChatMessage2 _item;
                            _item = new ChatMessage2();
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
                            _item.outgoing = _tmp != 0;
                            if (cursor.isNull(_cursorIndexOfStatus)) {
                                _item.status = null;
                            } else {
                                _item.status = cursor.getString(_cursorIndexOfStatus);
                            }
                            final int _tmp_1;
                            _tmp_1 = cursor.getInt(_cursorIndexOfDeleted);
                            _item.deleted = _tmp_1 != 0;
                            _item.sentTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
                            if (cursor.isNull(_cursorIndexOfFromUser)) {
                                _item.sender = null;
                            } else {
                                _item.sender = cursor.getString(_cursorIndexOfFromUser);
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
                            _item.fileTransferStatus = cursor.getInt(_cursorIndexOfFileTransfer);
                            final int _tmp_2;
                            _tmp_2 = cursor.getInt(_cursorIndexOfIsDirty);
                            _item.dirty = _tmp_2 != 0;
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
    public ChatMessage2 findByUid(String uid) {
        final String _sql = "SELECT * FROM message WHERE uid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        database.assertNotSuspendingTransaction();
        // The cursor has to be closed on every path, so everything after the query runs inside the
        // try.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalFPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Only the first row is read. There is no check that the uid is unique.
            if(_cursor.moveToFirst()) {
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
                // No matching row gives null rather than an empty ChatMessage2, so callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Executes a shared prepared statement held in a field, with uid as its only argument. The int
    // returned is whatever the statement execution returns.
    @Override
    public int markSessionDeleted(String uid) {
        database.assertNotSuspendingTransaction();
        // The statement object is shared across calls. It is bound fresh on every call and handed back
        // in the finally block, so no binding carries over from one call to the next.
        final SupportSQLiteStatement _stmt = markSessionDeletedStatement.acquire();
        int _argIndex = 1;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        // The transaction starts only after binding. A failure while binding therefore never leaves a
        // transaction open.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            // This is reached only when execution did not throw. An exception skips it and goes straight
            // to the finally block.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            markSessionDeletedStatement.release(_stmt);
        }
    }

    // Looks up a message by its primary key _id. Because a long cannot be null, there is no null
    // branch when binding. With no match the result is null.
    @Override
    public ChatMessage2 findById(long id) {
        final String _sql = "SELECT * FROM message WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The single argument sits at position 1, matching the one '?' in the query.
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalFPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            if(_cursor.moveToFirst()) {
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    // Same flow as deleteByUid2, but it uses its own shared statement. The two methods do not share
    // state, and a call to one has no effect on the bound values of the other.
    @Override
    public int markDirtyBySession(String uid) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markDirtyBySessionStatement.acquire();
        int _argIndex = 1;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            markDirtyBySessionStatement.release(_stmt);
        }
    }

    // Loads every message whose _id is in ids. A null array throws on ids.length. Ids that match no
    // row simply do not appear in the result. A duplicated id still yields its row only once,
    // because IN is a set test. Row order is not tied to the order of ids.
    @Override
    public List<ChatMessage2> getByIds(long[] ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM message WHERE _id IN (");
        final int _inputSize = ids.length;
        // One bind placeholder per requested id
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // SQLite limits how many bind parameters one statement may have, so a very large ids array can
        // make this query fail. Callers may need to split large arrays into chunks.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding walks ids in array order, starting at position 1. The index must be incremented
        // after each bind, or every id would land in the same slot.
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalFPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            // Uses the same row mapping as the paged file search. A column added to ChatMessage2 has to be
            // added to each of these mapping blocks.
            final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessage2 _item;
                _item = new ChatMessage2();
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
                _item.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _item.status = null;
                } else {
                    _item.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.deleted = _tmp_1 != 0;
                _item.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _item.sender = null;
                } else {
                    _item.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                _item.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _item.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    // Runs a shared prepared statement with uid as its only argument. It uses the same
    // transaction and statement-release order as deleteByUid.
    @Override
    public int markScheduled(String uid) {
        database.assertNotSuspendingTransaction();
        // The statement is taken from the shared holder before binding and returned in the finally
        // block. Skipping that return would leave the shared statement held.
        final SupportSQLiteStatement _stmt = markScheduledStatement.acquire();
        int _argIndex = 1;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        // Binding happens before the transaction opens, so only the execution itself runs inside the
        // transaction.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            markScheduledStatement.release(_stmt);
        }
    }

    /**
     * Returns outgoing work that is due: rows in 'sending' older than sendingBefore, plus rows in
     * 'scheduled' older than scheduledBefore. Each state has its own cutoff, so a caller can give
     * sends and scheduled items different deadlines.
     */
    @Override
    public List<ChatMessage2> getPendingMessages(long sendingBefore, long scheduledBefore) {
        // Both comparisons are strict. With sendingBefore = 1000, a 'sending' row at 999 is
        // returned and one at 1000 is not. The two placeholders take the two arguments in the
        // order written.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT *FROM message WHERE (status = 'sending' AND timestamp < ?) OR (status = 'scheduled' AND timestamp < ?)", 2);
        int _argIndex = 1;
        // Bind positions are 1-based and follow the placeholders left to right. Swapping these two
        // binds would apply the sending cutoff to scheduled rows.
        _statement.bindLong(_argIndex, sendingBefore);
        _argIndex = 2;
        _statement.bindLong(_argIndex, scheduledBefore);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, not once per row, so
            // the SELECT * column order does not matter.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            // The column name is spelled "localf_path" and must match the table exactly.
            // Correcting only the spelling here would break the lookup.
            final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            // The list is sized from the row count up front. When nothing matches, the result is
            // an empty list, never null.
            final List<ChatMessage2> _result = new ArrayList<ChatMessage2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessage2 _item;
                _item = new ChatMessage2();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // Text columns go through isNull first, so SQL NULL becomes Java null and a stored
                // empty string stays an empty string.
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
                // Flag columns count any non-zero value as true. A stored 2 reads as true, and
                // only 0 reads as false.
                _item.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _item.status = null;
                } else {
                    _item.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.deleted = _tmp_1 != 0;
                _item.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _item.sender = null;
                } else {
                    _item.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _item.localFilePath = null;
                } else {
                    _item.localFilePath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                // Integer columns such as file_transfer have no null check, so these fields cannot
                // tell a missing value from the number read.
                _item.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _item.dirty = _tmp_2 != 0;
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
                // Reaction values are read as plain ints in the same way, with no null branch.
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
            // The cursor is closed in finally, so a throw while mapping a row still releases it.
            // The statement step after it runs on the same path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes rows by message id. The int produced by running the statement is dropped, so callers
     * cannot tell whether any row matched.
     */
    @Override
    public void clearReactions(String messageId) {
        // Same call order as every write here: prepare, bind, open the guarded block, run, then
        // the two finally steps. The finally steps run even when the statement throws.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = clearReactionsStatement.acquire();
        int _argIndex = 1;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearReactionsStatement.release(_stmt);
        }
    }

    /**
     * Runs the statement held in markSessionReadStatement with uid as its only
     * argument, and returns the int produced by running it.
     */
    @Override
    public int markSessionRead(String uid) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = markSessionReadStatement.acquire();
        int _argIndex = 1;
        // A null argument and a non-null one take different bind calls, so null is accepted here
        // rather than rejected.
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        database.beginTransaction();
        try {
            // The result is captured before the next call inside try, so the value returned is the
            // one from this single execution.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            markSessionReadStatement.release(_stmt);
        }
    }

    /**
     * Runs the thread-id statement with threadId as its only argument and returns the int produced
     * by running it.
     */
    @Override
    public int markThreadRead(String threadId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = markThreadReadStatement.acquire();
        int _argIndex = 1;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            markThreadReadStatement.release(_stmt);
        }
    }

    /**
     * Counts file messages still waiting to go out, meaning status 'sending' or 'scheduled'.
     * Unlike getPendingMessages, there is no time cutoff.
     */
    @Override
    public int countPendingFiles() {
        final String _sql = "SELECT COUNT(*) FROM message WHERE (status = 'sending' OR status = 'scheduled' ) AND type = 'file'";
        // The statement has no placeholders, so it is created with an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row, so the 0 branch only matters if the cursor comes
            // back empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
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
     * Returns the oldest dirty message in the given chat, or null when the chat has none.
     */
    @Override
    public ChatMessage2 getFirstDirtyInChat(long chatId) {
        // ASC with LIMIT 1 picks the smallest timestamp. If two dirty rows share that timestamp,
        // which one comes back is not fixed by this query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE chat_id = ? AND is_dirty = 1 ORDER BY timestamp ASC LIMIT 1", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Only the first row is read. An empty cursor gives null instead of an exception.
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    /**
     * Runs the message-id update statement and returns the int produced by running it. The
     * parameters are declared as (timestamp, messageId), but they are bound in the reverse order.
     */
    @Override
    public int updateThreadId(String timestamp, String messageId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = setThreadIdByUid.acquire();
        // messageId goes to placeholder 1 and timestamp to placeholder 2, following the statement
        // text, not the parameter list. Keeping both orders in step is required.
        int _argIndex = 1;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        _argIndex = 2;
        if (timestamp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, timestamp);
        }
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            setThreadIdByUid.release(_stmt);
        }
    }

    /**
     * Runs the statement held in updateSessionChatStatement with three arguments and returns the
     * int produced by running it.
     */
    @Override
    public int updateSessionChat(String timestamp, long lastReadTimestamp, boolean read) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = updateSessionChatStatement.acquire();
        int _argIndex = 1;
        // Bind order is lastReadTimestamp at 1, the read flag at 2 and timestamp at 3. This is
        // again unlike the order of the Java parameters.
        _stmt.bindLong(_argIndex, lastReadTimestamp);
        _argIndex = 2;
        // The boolean is stored as an integer: true binds 1 and false binds 0. This matches the
        // non-zero-is-true rule used when reading flags back.
        final int _tmp = read ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        if (timestamp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, timestamp);
        }
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateSessionChatStatement.release(_stmt);
        }
    }

    /**
     * Returns the newest message of a session at or before the given time, or null when there is
     * none. Thread replies, dirty rows and deleted rows are skipped.
     */
    @Override
    public ChatMessage2 getLatestMessage(String sessionId, long timestamp) {
        // The time bound is inclusive. With timestamp = 1000, a row at exactly 1000 qualifies.
        // DESC with LIMIT 1 keeps the latest qualifying row, and `thread_id IS NULL` limits the
        // search to messages outside threads.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE thread_id IS NULL AND session_id = ? AND is_dirty = 0  AND deleted = 0  AND timestamp <= ? ORDER BY timestamp DESC LIMIT 1", 2);
        int _argIndex = 1;
        // sessionId has both a null and a non-null bind path. The timestamp is a primitive, so it
        // always binds as a number.
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, timestamp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // The single-row mapping is the same as in the list query. With no match, the method
            // returns null, not an empty object.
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    /**
     * Same as getFirstDirtyInChat, but keyed by thread id instead of chat id: the oldest dirty row
     * in the thread, or null when there is none.
     */
    @Override
    public ChatMessage2 getFirstDirtyInThread(String threadId) {
        // Ties on timestamp are unresolved here as well. LIMIT 1 returns whichever tied row the
        // database yields first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE thread_id = ? AND is_dirty = 1 ORDER BY timestamp ASC LIMIT 1", 1);
        int _argIndex = 1;
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    @Override
    public ChatMessage2 findFirstInChat(final long chatId) {
        // Returns the oldest message of the chat whose is_dirty is 0. Example: rows at 100 (dirty),
        // 200 and 300 return the row at 200. When several rows share the earliest timestamp, SQL does
        // not fix which one is returned.
        final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_dirty = 0 ORDER BY timestamp ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        // This is Room's check that a blocking call is not made while a suspending (coroutine)
        // transaction is open on this database.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // All column indices are looked up before moveToFirst. A column missing from the table
            // therefore throws even when no row matches.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Only the first row is read, and LIMIT 1 guarantees there is no other. No match returns
            // null, so callers must check for it.
            if (_cursor.moveToFirst()) {
                final ChatMessage2 _tmpEntity;
                _tmpEntity = new ChatMessage2();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpEntity.id = _tmpId;
                final String _tmpUid;
                // Nullable text columns keep SQL NULL as Java null instead of turning it into an empty
                // string.
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                _tmpEntity.uid = _tmpUid;
                final long _tmpChatId;
                _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
                _tmpEntity.chatId = _tmpChatId;
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                _tmpEntity.sessionId = _tmpSessionId;
                final String _tmpBody;
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _tmpBody = null;
                } else {
                    _tmpBody = _cursor.getString(_cursorIndexOfBody);
                }
                _tmpEntity.body = _tmpBody;
                final boolean _tmpIsOutgoing;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                // Flags are stored as integers. Any nonzero value reads as true, not only 1.
                _tmpIsOutgoing = _tmp != 0;
                _tmpEntity.outgoing = _tmpIsOutgoing;
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _tmpEntity.status = _tmpStatus;
                final boolean _tmpDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_1 != 0;
                _tmpEntity.deleted = _tmpDeleted;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _tmpEntity.sentTimestamp = _tmpTimestamp;
                final String _tmpFromUser;
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _tmpFromUser = null;
                } else {
                    _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
                }
                _tmpEntity.sender = _tmpFromUser;
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _tmpEntity.type = _tmpType;
                final String _tmpMessageInfo;
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _tmpMessageInfo = null;
                } else {
                    _tmpMessageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                _tmpEntity.messageInfo = _tmpMessageInfo;
                final String _tmpLocalFilePath;
                if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
                    _tmpLocalFilePath = null;
                } else {
                    _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _tmpEntity.localFilePath = _tmpLocalFilePath;
                final int _tmpFileTransfer;
                // Integer columns are read without a NULL check, so a NULL in the table is not told apart
                // from the value getInt returns for it.
                _tmpFileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
                _tmpEntity.fileTransferStatus = _tmpFileTransfer;
                final boolean _tmpIsDirty;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _tmpIsDirty = _tmp_2 != 0;
                _tmpEntity.dirty = _tmpIsDirty;
                final String _tmpReplyMessageId;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _tmpReplyMessageId = null;
                } else {
                    _tmpReplyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                _tmpEntity.replyMessageId = _tmpReplyMessageId;
                final String _tmpSubtype;
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _tmpSubtype = null;
                } else {
                    _tmpSubtype = _cursor.getString(_cursorIndexOfSubtype);
                }
                _tmpEntity.subtype = _tmpSubtype;
                final boolean _tmpMentioned;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _tmpMentioned = _tmp_3 != 0;
                _tmpEntity.mentioned = _tmpMentioned;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _tmpEntity.fileName = _tmpFileName;
                final int _tmpReactionCount;
                _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
                _tmpEntity.reactionCount = _tmpReactionCount;
                final int _tmpLastReaction;
                _tmpLastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
                _tmpEntity.lastReaction = _tmpLastReaction;
                final int _tmpMyReaction;
                _tmpMyReaction = _cursor.getInt(_cursorIndexOfMyReaction);
                _tmpEntity.myReaction = _tmpMyReaction;
                final String _tmpThreadId;
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _tmpThreadId = null;
                } else {
                    _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                }
                _tmpEntity.threadId = _tmpThreadId;
                final boolean _tmpIsThreadRoot;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _tmpIsThreadRoot = _tmp_4 != 0;
                _tmpEntity.isThreadRoot = _tmpIsThreadRoot;
                _result = _tmpEntity;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before its query is released, and both run in finally so they also
            // happen when mapping a row throws.
            _cursor.close();
            // Releasing hands the query object back for reuse, so it must not be touched after this
            // line.
            _statement.release();
        }
    }

    @Override
    public int markThreadDeleted(final String uid) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markThreadDeletedStatement.acquire();
        // A null uid is bound as SQL NULL instead of being rejected.
        if (uid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, uid);
        }
        // The write runs in its own transaction. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        this.database.beginTransaction();
        try {
            // Returns the number of rows deleted. 0 means no row matched.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // The shared statement is released in finally, even after a failed update, so a later call
            // can acquire it again.
            markThreadDeletedStatement.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findFirstInThread(final String threadId) {
        // Same rule as findFirstNotDirtyByChatId, keyed by thread_id instead of chat_id.
        final String _sql = "SELECT * FROM message WHERE thread_id = ? AND is_dirty = 0 ORDER BY timestamp ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null threadId is bound as NULL, and thread_id = NULL matches no row. The method then
        // returns null instead of finding messages that have no thread.
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            if (_cursor.moveToFirst()) {
                final ChatMessage2 _tmpEntity;
                _tmpEntity = new ChatMessage2();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpEntity.id = _tmpId;
                final String _tmpUid;
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                _tmpEntity.uid = _tmpUid;
                final long _tmpChatId;
                _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
                _tmpEntity.chatId = _tmpChatId;
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                _tmpEntity.sessionId = _tmpSessionId;
                final String _tmpBody;
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _tmpBody = null;
                } else {
                    _tmpBody = _cursor.getString(_cursorIndexOfBody);
                }
                _tmpEntity.body = _tmpBody;
                final boolean _tmpIsOutgoing;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _tmpIsOutgoing = _tmp != 0;
                _tmpEntity.outgoing = _tmpIsOutgoing;
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _tmpEntity.status = _tmpStatus;
                final boolean _tmpDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_1 != 0;
                _tmpEntity.deleted = _tmpDeleted;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _tmpEntity.sentTimestamp = _tmpTimestamp;
                final String _tmpFromUser;
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _tmpFromUser = null;
                } else {
                    _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
                }
                _tmpEntity.sender = _tmpFromUser;
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _tmpEntity.type = _tmpType;
                final String _tmpMessageInfo;
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _tmpMessageInfo = null;
                } else {
                    _tmpMessageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                _tmpEntity.messageInfo = _tmpMessageInfo;
                final String _tmpLocalFilePath;
                if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
                    _tmpLocalFilePath = null;
                } else {
                    _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _tmpEntity.localFilePath = _tmpLocalFilePath;
                final int _tmpFileTransfer;
                _tmpFileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
                _tmpEntity.fileTransferStatus = _tmpFileTransfer;
                final boolean _tmpIsDirty;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _tmpIsDirty = _tmp_2 != 0;
                _tmpEntity.dirty = _tmpIsDirty;
                final String _tmpReplyMessageId;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _tmpReplyMessageId = null;
                } else {
                    _tmpReplyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                _tmpEntity.replyMessageId = _tmpReplyMessageId;
                final String _tmpSubtype;
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _tmpSubtype = null;
                } else {
                    _tmpSubtype = _cursor.getString(_cursorIndexOfSubtype);
                }
                _tmpEntity.subtype = _tmpSubtype;
                final boolean _tmpMentioned;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _tmpMentioned = _tmp_3 != 0;
                _tmpEntity.mentioned = _tmpMentioned;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _tmpEntity.fileName = _tmpFileName;
                final int _tmpReactionCount;
                _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
                _tmpEntity.reactionCount = _tmpReactionCount;
                final int _tmpLastReaction;
                _tmpLastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
                _tmpEntity.lastReaction = _tmpLastReaction;
                final int _tmpMyReaction;
                _tmpMyReaction = _cursor.getInt(_cursorIndexOfMyReaction);
                _tmpEntity.myReaction = _tmpMyReaction;
                final String _tmpThreadId;
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _tmpThreadId = null;
                } else {
                    _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                }
                _tmpEntity.threadId = _tmpThreadId;
                final boolean _tmpIsThreadRoot;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _tmpIsThreadRoot = _tmp_4 != 0;
                _tmpEntity.isThreadRoot = _tmpIsThreadRoot;
                _result = _tmpEntity;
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
    public int updateFileTransferStatus(final String msgUid, final int subtype) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateFileTransferStatusStatement.acquire();
        // The int argument fills placeholder 1 and msgUid fills placeholder 2. This order must match
        // the placeholders in the shared statement's SQL.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, subtype);
        _argIndex = 2;
        // A null msgUid is bound as NULL instead of being rejected.
        if (msgUid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, msgUid);
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows updated. 0 means no row matched msgUid.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateFileTransferStatusStatement.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findFirstUnreadInChat(final long chatId) {
        // Picks the oldest incoming message that is not 'seen'. The status != 'seen' test also skips
        // rows with a NULL status, so such a row is never reported as unseen. Example: incoming rows
        // at 100 'seen', 120 NULL and 150 'delivered' return the row at 150.
        final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status != 'seen' ORDER BY timestamp ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            if (_cursor.moveToFirst()) {
                final ChatMessage2 _tmpEntity;
                _tmpEntity = new ChatMessage2();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpEntity.id = _tmpId;
                final String _tmpUid;
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                _tmpEntity.uid = _tmpUid;
                final long _tmpChatId;
                _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
                _tmpEntity.chatId = _tmpChatId;
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                _tmpEntity.sessionId = _tmpSessionId;
                final String _tmpBody;
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _tmpBody = null;
                } else {
                    _tmpBody = _cursor.getString(_cursorIndexOfBody);
                }
                _tmpEntity.body = _tmpBody;
                final boolean _tmpIsOutgoing;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _tmpIsOutgoing = _tmp != 0;
                _tmpEntity.outgoing = _tmpIsOutgoing;
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _tmpEntity.status = _tmpStatus;
                final boolean _tmpDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_1 != 0;
                _tmpEntity.deleted = _tmpDeleted;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _tmpEntity.sentTimestamp = _tmpTimestamp;
                final String _tmpFromUser;
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _tmpFromUser = null;
                } else {
                    _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
                }
                _tmpEntity.sender = _tmpFromUser;
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _tmpEntity.type = _tmpType;
                final String _tmpMessageInfo;
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _tmpMessageInfo = null;
                } else {
                    _tmpMessageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                _tmpEntity.messageInfo = _tmpMessageInfo;
                final String _tmpLocalFilePath;
                if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
                    _tmpLocalFilePath = null;
                } else {
                    _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _tmpEntity.localFilePath = _tmpLocalFilePath;
                final int _tmpFileTransfer;
                _tmpFileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
                _tmpEntity.fileTransferStatus = _tmpFileTransfer;
                final boolean _tmpIsDirty;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _tmpIsDirty = _tmp_2 != 0;
                _tmpEntity.dirty = _tmpIsDirty;
                final String _tmpReplyMessageId;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _tmpReplyMessageId = null;
                } else {
                    _tmpReplyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                _tmpEntity.replyMessageId = _tmpReplyMessageId;
                final String _tmpSubtype;
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _tmpSubtype = null;
                } else {
                    _tmpSubtype = _cursor.getString(_cursorIndexOfSubtype);
                }
                _tmpEntity.subtype = _tmpSubtype;
                final boolean _tmpMentioned;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _tmpMentioned = _tmp_3 != 0;
                _tmpEntity.mentioned = _tmpMentioned;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _tmpEntity.fileName = _tmpFileName;
                final int _tmpReactionCount;
                _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
                _tmpEntity.reactionCount = _tmpReactionCount;
                final int _tmpLastReaction;
                _tmpLastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
                _tmpEntity.lastReaction = _tmpLastReaction;
                final int _tmpMyReaction;
                _tmpMyReaction = _cursor.getInt(_cursorIndexOfMyReaction);
                _tmpEntity.myReaction = _tmpMyReaction;
                final String _tmpThreadId;
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _tmpThreadId = null;
                } else {
                    _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                }
                _tmpEntity.threadId = _tmpThreadId;
                final boolean _tmpIsThreadRoot;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _tmpIsThreadRoot = _tmp_4 != 0;
                _tmpEntity.isThreadRoot = _tmpIsThreadRoot;
                _result = _tmpEntity;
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
    public int markDeliveredBefore(final long chatId, final long beforeTs) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markDeliveredByChatUpTo.acquire();
        // chatId fills placeholder 1 and beforeTs fills placeholder 2. Swapping them silently targets
        // the wrong rows, because both are longs.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chatId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, beforeTs);
        this.database.beginTransaction();
        try {
            // Returns how many rows the shared statement changed for this chat.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            markDeliveredByChatUpTo.release(_stmt);
        }
    }

    @Override
    public ChatMessage2 findFirstUnreadInThread(final String threadId) {
        // Same rule as the chat lookup, scoped to a thread. Rows with a NULL status are skipped, and
        // outgoing rows are excluded by is_outgoing = 0.
        final String _sql = "SELECT * FROM message WHERE thread_id = ? AND is_outgoing = 0 AND status != 'seen' ORDER BY timestamp ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null threadId is bound as NULL. thread_id = NULL is never true in SQL, so a null argument
        // always yields null, even for rows whose thread_id is NULL.
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            if (_cursor.moveToFirst()) {
                final ChatMessage2 _tmpEntity;
                _tmpEntity = new ChatMessage2();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpEntity.id = _tmpId;
                final String _tmpUid;
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                _tmpEntity.uid = _tmpUid;
                final long _tmpChatId;
                _tmpChatId = _cursor.getLong(_cursorIndexOfChatId);
                _tmpEntity.chatId = _tmpChatId;
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                _tmpEntity.sessionId = _tmpSessionId;
                final String _tmpBody;
                if (_cursor.isNull(_cursorIndexOfBody)) {
                    _tmpBody = null;
                } else {
                    _tmpBody = _cursor.getString(_cursorIndexOfBody);
                }
                _tmpEntity.body = _tmpBody;
                final boolean _tmpIsOutgoing;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                _tmpIsOutgoing = _tmp != 0;
                _tmpEntity.outgoing = _tmpIsOutgoing;
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _tmpEntity.status = _tmpStatus;
                final boolean _tmpDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_1 != 0;
                _tmpEntity.deleted = _tmpDeleted;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _tmpEntity.sentTimestamp = _tmpTimestamp;
                final String _tmpFromUser;
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _tmpFromUser = null;
                } else {
                    _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
                }
                _tmpEntity.sender = _tmpFromUser;
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _tmpEntity.type = _tmpType;
                final String _tmpMessageInfo;
                if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                    _tmpMessageInfo = null;
                } else {
                    _tmpMessageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
                }
                _tmpEntity.messageInfo = _tmpMessageInfo;
                final String _tmpLocalFilePath;
                if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
                    _tmpLocalFilePath = null;
                } else {
                    _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalfPath);
                }
                _tmpEntity.localFilePath = _tmpLocalFilePath;
                final int _tmpFileTransfer;
                _tmpFileTransfer = _cursor.getInt(_cursorIndexOfFileTransfer);
                _tmpEntity.fileTransferStatus = _tmpFileTransfer;
                final boolean _tmpIsDirty;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _tmpIsDirty = _tmp_2 != 0;
                _tmpEntity.dirty = _tmpIsDirty;
                final String _tmpReplyMessageId;
                if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                    _tmpReplyMessageId = null;
                } else {
                    _tmpReplyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
                }
                _tmpEntity.replyMessageId = _tmpReplyMessageId;
                final String _tmpSubtype;
                if (_cursor.isNull(_cursorIndexOfSubtype)) {
                    _tmpSubtype = null;
                } else {
                    _tmpSubtype = _cursor.getString(_cursorIndexOfSubtype);
                }
                _tmpEntity.subtype = _tmpSubtype;
                final boolean _tmpMentioned;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                _tmpMentioned = _tmp_3 != 0;
                _tmpEntity.mentioned = _tmpMentioned;
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                _tmpEntity.fileName = _tmpFileName;
                final int _tmpReactionCount;
                _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
                _tmpEntity.reactionCount = _tmpReactionCount;
                final int _tmpLastReaction;
                _tmpLastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
                _tmpEntity.lastReaction = _tmpLastReaction;
                final int _tmpMyReaction;
                _tmpMyReaction = _cursor.getInt(_cursorIndexOfMyReaction);
                _tmpEntity.myReaction = _tmpMyReaction;
                final String _tmpThreadId;
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _tmpThreadId = null;
                } else {
                    _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                }
                _tmpEntity.threadId = _tmpThreadId;
                final boolean _tmpIsThreadRoot;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _tmpIsThreadRoot = _tmp_4 != 0;
                _tmpEntity.isThreadRoot = _tmpIsThreadRoot;
                _result = _tmpEntity;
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
    public int markSeenBefore(final long chatId, final long beforeTs) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markSeenBeforeStatement.acquire();
        // chatId goes to position 1 and beforeTs to position 2. The compiler cannot catch a swap,
        // because both arguments are longs.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chatId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, beforeTs);
        this.database.beginTransaction();
        try {
            // Returns how many rows were changed for the chat.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            markSeenBeforeStatement.release(_stmt);
        }
    }

    @Override
    public int findFirstUnseenIncomingIdByChatId(final long chatId) {
        // Only _id is selected, so no entity is built. The filter and ordering match
        // findFirstUnseenIncomingByChatId, and the two must be kept in step to agree on which message
        // comes first.
        final String _sql = "SELECT _id FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status != 'seen' ORDER BY timestamp ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // _id is read with getInt, unlike the getLong used when mapping the full entity.
                _result = _cursor.getInt(0);
            } else {
                // 0 signals that no incoming message in the chat is unseen.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int markDeliveredByUids(final List<String> uids) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Only rows not yet 'seen' are moved to 'delivered', so a seen message is never set back. A
        // row whose status is NULL is also left unchanged, because in SQL NULL != 'seen' is not true.
        _stringBuilder.append("UPDATE message SET status = 'delivered' WHERE status != 'seen' AND uid IN (");
        // A null list throws here before any SQL is built. An empty list produces "IN ()", which
        // SQLite accepts and which matches no row, so the call then returns 0.
        final int _inputSize = uids.size();
        // There is one placeholder per uid, so the SQL text depends on the list size. The statement is
        // therefore compiled on every call and cannot come from a shared statement. SQLite caps the
        // number of host parameters per statement, so a very long list can fail to compile. Example:
        // three uids give "uid IN (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A statement compiled here is not one of the shared statements, so nothing is released in the
        // finally block below.
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // Parameters are 1-based and bound in list order. Three uids fill positions 1 to 3.
        for (String _item : uids) {
            // A null uid is bound as NULL, and NULL never matches under IN. Duplicate uids do no harm,
            // because each row is updated at most once.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The update commits only if executeUpdateDelete returns normally. An exception leaves the
        // transaction unmarked, and endTransaction rolls it back.
        this.database.beginTransaction();
        try {
            // The count is the number of rows actually changed. It can be smaller than the list size
            // when uids are unknown, already seen, null or repeated.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int findFirstUnseenIncomingIdByThreadId(final String threadId) {
        final String _sql = "SELECT _id FROM message WHERE thread_id = ? AND is_outgoing = 0 AND status != 'seen' ORDER BY timestamp ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With a null threadId no row can match, so the method returns 0.
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // 0 signals that nothing in the thread is unseen, or that threadId was null.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int updateLocalFilePath(final String path, final long msgId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = setLocalFilePathById.acquire();
        // path fills placeholder 1 and msgId fills placeholder 2, in the order the shared statement
        // expects.
        int _argIndex = 1;
        // A null path is bound as NULL, so the stored path can be cleared with this same call.
        if (path == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, path);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, msgId);
        this.database.beginTransaction();
        try {
            // Returns the number of rows updated. 0 means no message had that id.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            setLocalFilePathById.release(_stmt);
        }
    }

    /**
      * Returns the newest incoming message in the chat whose status is exactly 'seen' and whose
      * timestamp is strictly after the given one, or null if none matches.
      */
    @Override
    public ChatMessage2 getLastSeenAfter(final long chatId, final long timestamp) {
        // The comparison is strict, so a message stamped exactly at timestamp is excluded. If two rows
        // share the top timestamp, SQL leaves which one is returned unspecified.
        final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status = 'seen' AND timestamp > ? ORDER BY timestamp DESC LIMIT 1";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Values are bound in the order the placeholders appear in the SQL: chatId at 1, timestamp at
        // 2.
        _statement.bindLong(_argIndex, chatId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, timestamp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read. Changing the selected
            // columns therefore cannot shift the mapping below.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            // The column is named "localf_path" in the table. The lookup string must match the schema,
            // not the field name.
            final int _cursorIndexOfLocalFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
            final ChatMessage2 _result;
            // Only the first row is mapped. LIMIT 1 already guarantees there is at most one.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage2();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                // Text columns are null-checked so a SQL NULL stays a Java null. Numeric columns are read
                // directly, without that check.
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
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsOutgoing);
                // Flags are stored as integers, and any nonzero value maps to true.
                _result.outgoing = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_2 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
                }
                // This column is copied as a plain int, not converted to a boolean.
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_3 != 0;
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
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfMentioned);
                _result.mentioned = _tmp_4 != 0;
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
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                _result.isThreadRoot = _tmp_5 != 0;
            } else {
                // No matching row means the method returns null rather than an empty Message.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and release() is called on the statement even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
      * Binds sessionId and time into the statement held in updateThreadSeenStatement, runs it with executeUpdateDelete(),
      * and returns the int result.
      */
    @Override
    public int deleteBefore(final String sessionId, final long time) {
        database.assertNotSuspendingTransaction();
        // The statement comes from acquire(). It is handed back through release() in the finally block on every
        // path.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateThreadSeenStatement.acquire();
        int _argIndex = 1;
        // A null sessionId takes the bindNull path instead of bindString, so passing null does not throw here.
        if (sessionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sessionId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, time);
        // Arguments are bound before beginTransaction(), so the try/finally covers only the executeUpdateDelete() call.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            // setTransactionSuccessful() is reached only when executeUpdateDelete() returns normally. When executeUpdateDelete() throws, only endTransaction() and release() run.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateThreadSeenStatement.release(_stmt);
        }
    }

    /**
      * Same row mapping as getLastSeenAfter, but the rows are filtered by thread_id instead of
      * chat_id.
      */
    @Override
    public ChatMessage2 getLastSeenInThread(final String threadId, final long timestamp) {
        final String _sql = "SELECT * FROM message WHERE thread_id = ? AND is_outgoing = 0 AND status = 'seen' AND timestamp > ? ORDER BY timestamp DESC LIMIT 1";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null threadId still reaches the SQL, where "thread_id = NULL" is never true. A null
        // threadId therefore always yields null.
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, timestamp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    /**
      * Runs the statement held in updateBodyStatement with the two session ids and returns the
      * int from executeUpdateDelete().
      */
    @Override
    public int updateBody(final String oldSessionId, final String newSessionId) {
        database.assertNotSuspendingTransaction();
        // Taken with acquire() and returned with release() in finally, the same pairing deleteBefore uses.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateBodyStatement.acquire();
        int _argIndex = 1;
        // The binding order is the reverse of the parameter order: newSessionId goes to placeholder 1
        // and oldSessionId to placeholder 2. Swapping them changes which value fills which
        // placeholder.
        if (newSessionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newSessionId);
        }
        _argIndex = 2;
        if (oldSessionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldSessionId);
        }
        // As in deleteBefore, setTransactionSuccessful() runs only if executeUpdateDelete() completes, while endTransaction() and release() always run.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateBodyStatement.release(_stmt);
        }
    }

    /**
      * Returns the newest incoming message in the chat that is not deleted, or null if there is none.
      */
    @Override
    public ChatMessage2 findLastIncomingInChat(final long chatId) {
        // Unlike the 'seen' lookups, this query applies no status filter. It also applies no thread_id
        // filter, so messages that belong to threads can be returned.
        final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_outgoing = 0  AND deleted = 0 ORDER BY timestamp DESC LIMIT 1";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The single placeholder takes chatId.
        _statement.bindLong(_argIndex, chatId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    /**
      * Sets body on every row whose _id is in ids, resets file_transfer to 0 on those rows, and
      * returns the int from executeUpdateDelete().
      */
    @Override
    public int updateBodyByIds(final long[] ids, final String body) {
        database.assertNotSuspendingTransaction();
        // The SQL text depends on how many ids are passed. The statement is therefore built and
        // compiled on each call instead of being held in a field.
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE message SET body = ");
        _stringBuilder.append("?");
        // file_transfer is forced to 0 on every matched row in the same statement that changes body.
        _stringBuilder.append(", file_transfer = 0 WHERE _id IN (");
        // A null array throws NullPointerException here, before anything is bound. The placeholder
        // count written into the IN list is taken from this length.
        final int _inputSize = ids.length;
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        if (body == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, body);
        }
        // Ids start at placeholder 2 because body occupies 1. For example, ids {7, 9} bind body at 1,
        // 7 at 2 and 9 at 3. This requires ids.length + 1 placeholders in total.
        _argIndex = 2;
        // The loop must bind exactly _inputSize values, so it walks the same array whose length sized
        // the IN list.
        for (long _item : ids) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // As elsewhere, setTransactionSuccessful() runs only after executeUpdateDelete() returns, and endTransaction() always runs.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
      * Returns the newest incoming, non-deleted message for the session that has no thread_id, or
      * null if there is none.
      */
    @Override
    public ChatMessage2 getLatestDirectIncoming(final String sessionId) {
        // "thread_id IS NULL" keeps threaded messages out, so this can return an older row than
        // getLatestIncoming would for the same conversation.
        final String _sql = "SELECT * FROM message WHERE thread_id IS NULL AND session_id = ? AND is_outgoing = 0 AND deleted = 0 ORDER BY timestamp DESC LIMIT 1";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With a null sessionId, the comparison "session_id = NULL" matches no row, so the result is
        // null.
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfSessionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfIsOutgoing = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFromUser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMessageInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
            final int _cursorIndexOfFileTransfer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
            final int _cursorIndexOfMentioned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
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
                _result.outgoing = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _result.status = null;
                } else {
                    _result.status = _cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp_1 != 0;
                _result.sentTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _result.sender = null;
                } else {
                    _result.sender = _cursor.getString(_cursorIndexOfFromUser);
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
                if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
                    _result.localFilePath = null;
                } else {
                    _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
                }
                _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                _result.dirty = _tmp_2 != 0;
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
            _statement.release();
        }
    }

    /**
      * Passes the message to the adapter's handle() inside the beginTransaction()/setTransactionSuccessful()/endTransaction() sequence and returns the int it
      * reports.
      */
    @Override
    public int update(final ChatMessage2 message) {
        // The total starts at 0, so it holds exactly what handle() returns. If handle() throws, setTransactionSuccessful() is skipped
        // and endTransaction() still runs.
        int _total = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            _total += deletionAdapter.handle(message);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Reads the message row under the cursor. Columns are found by name, so any query that selects
     * the message columns can use it.
     */
    private static ChatMessage2 __entityCursorConverter_ChatMessage2(Cursor cursor) {
        final ChatMessage2 entity = new ChatMessage2();
        entity.id = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "_id"));
        entity.uid = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "uid"));
        entity.chatId = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "chat_id"));
        entity.sessionId = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "session_id"));
        entity.body = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "body"));
        entity.outgoing = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing")) != 0;
        entity.status = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "status"));
        entity.deleted = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "deleted")) != 0;
        entity.sentTimestamp = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timestamp"));
        entity.sender = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "from_user"));
        entity.type = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "type"));
        entity.messageInfo = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "message_info"));
        entity.localFilePath = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "localf_path"));
        entity.fileTransferStatus = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "file_transfer"));
        entity.dirty = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_dirty")) != 0;
        entity.replyMessageId = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "reply_message_id"));
        entity.subtype = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "subtype"));
        entity.mentioned = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "mentioned")) != 0;
        entity.fileName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "file_name"));
        entity.reactionCount = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "reaction_count"));
        entity.lastReaction = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "last_reaction"));
        entity.myReaction = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "my_reaction"));
        entity.threadId = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "thread_id"));
        entity.isThreadRoot = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_thread_root")) != 0;
        return entity;
    }

    /**
     * Acquires a query for sql and binds args in order: null as NULL, numbers and booleans as
     * integers, anything else as text.
     */
    private static RoomSQLiteQuery __acquire(String sql, Object... args) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            final Object arg = args[i];
            if (arg == null) {
                statement.bindNull(i + 1);
            } else if (arg instanceof Boolean) {
                statement.bindLong(i + 1, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof Number) {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                statement.bindString(i + 1, arg.toString());
            }
        }
        return statement;
    }

    private List<ChatMessage2> __queryMessages(String sql, Object... args) {
        final RoomSQLiteQuery statement = __acquire(sql, args);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final List<ChatMessage2> result = new ArrayList<ChatMessage2>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(__entityCursorConverter_ChatMessage2(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private ChatMessage2 __queryMessage(String sql, Object... args) {
        final List<ChatMessage2> result = __queryMessages(sql, args);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Returns the first column of the first row, or 0 when there is none.
     */
    private long __queryLong(String sql, Object... args) {
        final RoomSQLiteQuery statement = __acquire(sql, args);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Runs an UPDATE or DELETE in its own transaction and returns the number of rows it changed.
     */
    private int __update(String sql, Object... args) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = database.compileStatement(sql);
        for (int i = 0; i < args.length; i++) {
            final Object arg = args[i];
            if (arg == null) {
                stmt.bindNull(i + 1);
            } else if (arg instanceof Number) {
                stmt.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                stmt.bindString(i + 1, arg.toString());
            }
        }
        database.beginTransaction();
        try {
            final int result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds "prefix (?,?,...)" with one placeholder per value, followed by suffix.
     */
    private static String __inList(String prefix, int count, String suffix) {
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(prefix).append("(");
        StringUtil.appendPlaceholders(builder, count);
        return builder.append(")").append(suffix).toString();
    }

    private static Object[] __boxed(long[] values) {
        final Object[] boxed = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return boxed;
    }

    private DataSource.Factory<Integer, ChatMessage2> __pagedMessages(final String sql, final Object... args) {
        return new DataSource.Factory<Integer, ChatMessage2>() {
            @Override
            public LimitOffsetDataSource<ChatMessage2> create() {
                return new LimitOffsetDataSource<ChatMessage2>(database, __acquire(sql, args), false, true, "message") {
                    @Override
                    protected List<ChatMessage2> convertRows(Cursor cursor) {
                        final List<ChatMessage2> result = new ArrayList<ChatMessage2>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            result.add(__entityCursorConverter_ChatMessage2(cursor));
                        }
                        return result;
                    }
                };
            }
        };
    }

    @Override
    public ChatMessage2 findLastBySession(String sessionId) {
        return __queryMessage("SELECT * FROM message WHERE session_id = ? ORDER BY timestamp DESC LIMIT 1", sessionId);
    }

    @Override
    public ChatMessage2 findFirstBySession(String sessionId) {
        return __queryMessage("SELECT * FROM message WHERE session_id = ? ORDER BY timestamp ASC LIMIT 1", sessionId);
    }

    @Override
    public ChatMessage2 findThreadAt(String threadId, long timestamp) {
        return __queryMessage("SELECT * FROM message WHERE thread_id = ? AND timestamp = ? LIMIT 1", threadId, timestamp);
    }

    @Override
    public ChatMessage2 findPreviousInThread(String threadId, long timestamp) {
        return __queryMessage("SELECT * FROM message WHERE thread_id = ? AND timestamp < ? ORDER BY timestamp DESC LIMIT 1", threadId, timestamp);
    }

    @Override
    public ChatMessage2 findByRowId(long rowId) {
        return findById(rowId);
    }

    @Override
    public ChatMessage2 findByChatAndTs(long chatId, long timestamp) {
        return __queryMessage("SELECT * FROM message WHERE chat_id = ? AND timestamp = ? LIMIT 1", chatId, timestamp);
    }

    @Override
    public ChatMessage2 findPreviousInChat(long chatId, long timestamp) {
        return __queryMessage("SELECT * FROM message WHERE chat_id = ? AND timestamp < ? ORDER BY timestamp DESC LIMIT 1", chatId, timestamp);
    }

    @Override
    public List<ChatMessage2> getAll() {
        return __queryMessages("SELECT * FROM message ORDER BY timestamp ASC");
    }

    @Override
    public List<ChatMessage2> getInChatSince(long chatId, long timestamp) {
        return __queryMessages("SELECT * FROM message WHERE chat_id = ? AND timestamp > ? ORDER BY timestamp ASC", chatId, timestamp);
    }

    @Override
    public List<ChatMessage2> getByChatIds(long[] chatIds) {
        return __queryMessages(__inList("SELECT * FROM message WHERE chat_id IN ", chatIds.length, " ORDER BY timestamp ASC"), __boxed(chatIds));
    }

    /**
     * The session's own messages, threads left out, newest first.
     */
    @Override
    public DataSource.Factory<Integer, ChatMessage2> getPagedBySession(String sessionId) {
        return __pagedMessages("SELECT * FROM message WHERE session_id = ? AND thread_id IS NULL ORDER BY timestamp DESC, _id DESC", sessionId);
    }

    @Override
    public DataSource.Factory<Integer, ChatMessage2> getPagedByThreadAndSession(String threadId, String sessionId) {
        return __pagedMessages("SELECT * FROM message WHERE thread_id = ? AND session_id = ? ORDER BY timestamp DESC, _id DESC", threadId, sessionId);
    }

    @Override
    public int count() {
        return (int) __queryLong("SELECT COUNT(*) FROM message");
    }

    @Override
    public int softDeleteMany(List<String> uids) {
        return __update(__inList("UPDATE message SET deleted = 1 WHERE uid IN ", uids.size(), ""), uids.toArray());
    }

    @Override
    public int countInThread(String threadId) {
        return (int) __queryLong("SELECT COUNT(*) FROM message WHERE thread_id = ?", threadId);
    }

    @Override
    public int countBySessionId(String sessionId) {
        return (int) __queryLong("SELECT COUNT(*) FROM message WHERE session_id = ?", sessionId);
    }

    @Override
    public int countUnreadBySession(String sessionId) {
        return (int) __queryLong("SELECT COUNT(*) FROM message WHERE session_id = ? AND is_outgoing = 0 AND status != 'seen'", sessionId);
    }

    @Override
    public int countUnreadInThread(String threadId) {
        return (int) __queryLong("SELECT COUNT(*) FROM message WHERE thread_id = ? AND is_outgoing = 0 AND status != 'seen'", threadId);
    }

    @Override
    public int countWithUid(String uid) {
        return (int) __queryLong("SELECT COUNT(*) FROM message WHERE uid = ?", uid);
    }

    @Override
    public int countInRange(String sessionId, long timestamp) {
        return (int) __queryLong("SELECT COUNT(*) FROM message WHERE session_id = ? AND timestamp >= ?", sessionId, timestamp);
    }

    @Override
    public int countBeforeInSession(String sessionId, long timestamp) {
        return (int) __queryLong("SELECT COUNT(*) FROM message WHERE session_id = ? AND timestamp < ?", sessionId, timestamp);
    }

    @Override
    public int countInChat(long chatId) {
        return (int) __queryLong("SELECT COUNT(*) FROM message WHERE chat_id = ?", chatId);
    }

    @Override
    public int countUnreadInChat(long chatId) {
        return (int) __queryLong("SELECT COUNT(*) FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status != 'seen'", chatId);
    }

    @Override
    public int countInChatSince(long chatId, long timestamp) {
        return (int) __queryLong("SELECT COUNT(*) FROM message WHERE chat_id = ? AND timestamp > ?", chatId, timestamp);
    }

    @Override
    public int updateChatId(long oldChatId, long newChatId) {
        return __update("UPDATE message SET chat_id = ? WHERE chat_id = ?", newChatId, oldChatId);
    }

    @Override
    public int deleteByIds(long[] ids) {
        return __update(__inList("DELETE FROM message WHERE _id IN ", ids.length, ""), __boxed(ids));
    }

    @Override
    public int markDeletedByIds(long[] ids) {
        return __update(__inList("UPDATE message SET deleted = 1 WHERE _id IN ", ids.length, ""), __boxed(ids));
    }

    @Override
    public int updateByIds(long[] ids, String newStatus) {
        final Object[] args = new Object[ids.length + 1];
        args[0] = newStatus;
        System.arraycopy(__boxed(ids), 0, args, 1, ids.length);
        return __update(__inList("UPDATE message SET status = ? WHERE _id IN ", ids.length, ""), args);
    }

    @Override
    public long getMaxTimestamp(String sessionId) {
        return __queryLong("SELECT MAX(timestamp) FROM message WHERE session_id = ?", sessionId);
    }

    @Override
    public long getMaxTimestampInChat(long chatId) {
        return __queryLong("SELECT MAX(timestamp) FROM message WHERE chat_id = ?", chatId);
    }

    @Override
    public void updateStatusByUid(String uid, String newStatus) {
        setStatus(uid, newStatus);
    }

    @Override
    public void updateSentTimestamp(String uid, long timestamp) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateSentTimestampStatement.acquire();
        _stmt.bindLong(1, timestamp);
        if (uid == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, uid);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateSentTimestampStatement.release(_stmt);
        }
    }

    /** Reads a row of the message table. */
    private static final RoomQueries.RowMapper<ChatMessage2> MESSAGE = cursor -> {
        final ChatMessage2 message = new ChatMessage2();
        message.id = RoomQueries.number(cursor, "_id");
        message.uid = RoomQueries.string(cursor, "uid");
        message.chatId = RoomQueries.number(cursor, "chat_id");
        message.sessionId = RoomQueries.string(cursor, "session_id");
        message.body = RoomQueries.string(cursor, "body");
        message.outgoing = RoomQueries.flag(cursor, "is_outgoing");
        message.status = RoomQueries.string(cursor, "status");
        message.deleted = RoomQueries.flag(cursor, "deleted");
        message.sentTimestamp = RoomQueries.number(cursor, "timestamp");
        message.sender = RoomQueries.string(cursor, "from_user");
        message.type = RoomQueries.string(cursor, "type");
        message.messageInfo = RoomQueries.string(cursor, "message_info");
        message.localFilePath = RoomQueries.string(cursor, "localf_path");
        message.fileTransferStatus = (int) RoomQueries.number(cursor, "file_transfer");
        message.dirty = RoomQueries.flag(cursor, "is_dirty");
        message.replyMessageId = RoomQueries.string(cursor, "reply_message_id");
        message.subtype = RoomQueries.string(cursor, "subtype");
        message.mentioned = RoomQueries.flag(cursor, "mentioned");
        message.fileName = RoomQueries.string(cursor, "file_name");
        message.reactionCount = (int) RoomQueries.number(cursor, "reaction_count");
        message.lastReaction = (int) RoomQueries.number(cursor, "last_reaction");
        message.myReaction = (int) RoomQueries.number(cursor, "my_reaction");
        message.threadId = RoomQueries.string(cursor, "thread_id");
        message.isThreadRoot = RoomQueries.flag(cursor, "is_thread_root");
        return message;
    };

    @Override
    public void markFailed(String uid) {
        RoomQueries.update(database, "UPDATE message SET status = ?, file_transfer = ? WHERE uid = ?", "failed", 2, uid);
    }

    @Override
    public int countUnreadInSession(String sessionId, long since) {
        return (int) RoomQueries.queryLong(database,
                "SELECT COUNT(*) FROM message WHERE session_id = ? AND is_outgoing = ? AND status != ? AND timestamp > ?",
                sessionId, false, "seen", since);
    }

    @Override
    public List<ChatMessage2> findUnsentText() {
        return RoomQueries.query(database, MESSAGE,
                "SELECT * FROM message WHERE status IN (?, ?) AND type = ? AND body IS NOT NULL ORDER BY timestamp ASC",
                "sending", "scheduled", "text");
    }

    @Override
    public List<ChatMessage2> findUnsentFiles() {
        return RoomQueries.query(database, MESSAGE,
                "SELECT * FROM message WHERE status IN (?, ?) AND type IN (?, ?) ORDER BY timestamp ASC",
                "sending", "scheduled", "file", "voice");
    }

    @Override
    public void updateEvent(String uid, String json, String userId) {
        RoomQueries.update(database, "UPDATE message SET body = ?, from_user = ? WHERE uid = ?", json, userId, uid);
    }

    @Override
    public void setHasThread(boolean hasThread, String threadId) {
        // A thread's id is the uid of the message it starts from, which stays in its chat.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = setHasThreadStatement.acquire();
        _stmt.bindLong(1, hasThread ? 1 : 0);
        _stmt.bindString(2, threadId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            setHasThreadStatement.release(_stmt);
        }
    }

    @Override
    public long getLastModifiedInThread(String threadId) {
        return RoomQueries.queryLong(database, "SELECT MAX(timestamp) FROM message WHERE thread_id = ?", threadId);
    }

    @Override
    public ChatMessage2 findByCursor(String sessionId, long cursor) {
        return RoomQueries.queryOne(database, MESSAGE,
                "SELECT * FROM message WHERE thread_id IS NULL AND session_id = ? AND timestamp <= ? ORDER BY timestamp DESC LIMIT 1",
                sessionId, cursor);
    }

    @Override
    public int markThreadDeliveredBefore(String threadId, long timestamp) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markDeliveredByThreadUpTo.acquire();
        if (threadId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, threadId);
        }
        _stmt.bindLong(2, timestamp);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            markDeliveredByThreadUpTo.release(_stmt);
        }
    }

    @Override
    public void setText(String text, String uid) {
        RoomQueries.update(database, "UPDATE message SET body = ? WHERE uid = ?", text, uid);
    }
}
