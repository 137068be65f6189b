package app.thread;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import com.zenvavan.glocomgo.roomdb.ChatLastMessage;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.RoomConverters;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room-backed implementation of ThreadRepository. It writes the thread table and reads thread,
 * thread_with_relations, message, extensions and chat. Every query binds its arguments as SQL
 * parameters, never by string concatenation. A null argument compared with = or == matches no row,
 * because comparing with NULL yields NULL.
 */
public final class ThreadDaoImpl implements ThreadRepository {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ChatThread> __insertionAdapterOfThread;

    private final EntityDeletionOrUpdateAdapter<ChatThread> __updateAdapterOfThread;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfUpdateLastMsgId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfUpdateMuted;

    private final SharedSQLiteStatement __preparedStmtOfIncrementUnread;

    private final SharedSQLiteStatement __preparedStmtOfDecrementUnread;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDraft;

    private final SharedSQLiteStatement __preparedStmtOfUpdateReplyDraft;

    private final SharedSQLiteStatement __preparedStmtOfUpdateName;

    private final SharedSQLiteStatement __preparedStmtOfClearUnread;

    /**
     * Each SharedSQLiteStatement compiles its SQL once and reuses it. Every acquire must be paired
     * with a release in finally, or the next caller compiles a fresh statement instead of reusing
     * the cached one.
     */
    public ThreadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfThread = new EntityInsertionAdapter<ChatThread>(__db) {
            @Override
            public String createQuery() {
                // Parameter slots 1 to 11 follow this column list. With OR ABORT, a constraint
                // violation fails the statement with an exception, and the caller's transaction
                // rolls back because setTransactionSuccessful is never reached.
                return "INSERT OR ABORT INTO `thread` (`id`,`name`,`unread`,`muted`,`session_id`,`origin`,`last_msg_id`,`draft_msg`,`draft_msg_type`,`reply_draft_msg_uid`,`last_delivered_msg_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChatThread value) {
                // Each bind index must match the position of its column in the INSERT list.
                // Nullable strings are bound as SQL NULL rather than skipped, so every slot is
                // always filled.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                statement.bindLong(3, value.getUnread());
                final int _tmp;
                // muted is stored as 1 or 0. Readers treat any non-zero value as true.
                _tmp = value.getMuted() ? 1 : 0;
                statement.bindLong(4, _tmp);
                if (value.getSessionId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getSessionId());
                }
                if (value.getOrigin() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getOrigin());
                }
                if (value.getLastMsgId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getLastMsgId());
                }
                if (value.getDraftMsg() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getDraftMsg());
                }
                if (value.getDraftMsgType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getDraftMsgType());
                }
                if (value.getReplyMsgDraftUid() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getReplyMsgDraftUid());
                }
                if (value.getLastDeliveredMsgId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getLastDeliveredMsgId());
                }
            }
        };
        this.__updateAdapterOfThread = new EntityDeletionOrUpdateAdapter<ChatThread>(__db) {
            @Override
            public String createQuery() {
                // id is bound twice: slot 1 sets it and slot 12 selects the row. Both come from
                // getId, so this path never changes a row's id.
                return "UPDATE OR ABORT `thread` SET `id` = ?,`name` = ?,`unread` = ?,`muted` = ?,`session_id` = ?,`origin` = ?,`last_msg_id` = ?,`draft_msg` = ?,`draft_msg_type` = ?,`reply_draft_msg_uid` = ?,`last_delivered_msg_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChatThread value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                statement.bindLong(3, value.getUnread());
                final int _tmp;
                _tmp = value.getMuted() ? 1 : 0;
                statement.bindLong(4, _tmp);
                if (value.getSessionId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getSessionId());
                }
                if (value.getOrigin() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getOrigin());
                }
                if (value.getLastMsgId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getLastMsgId());
                }
                if (value.getDraftMsg() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getDraftMsg());
                }
                if (value.getDraftMsgType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getDraftMsgType());
                }
                if (value.getReplyMsgDraftUid() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getReplyMsgDraftUid());
                }
                if (value.getLastDeliveredMsgId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getLastDeliveredMsgId());
                }
                // Slot 12 feeds the WHERE clause. It must carry the same id as slot 1, or a
                // different row would be overwritten.
                if (value.getId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM thread WHERE id == ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLastMsgId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE thread SET last_msg_id = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM thread";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMuted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE thread SET muted = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfIncrementUnread = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The increment has no upper bound. Each call adds exactly 1 to the matching row.
                final String _query = "UPDATE thread SET unread = unread + 1 WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDecrementUnread = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The unread > 0 condition keeps the counter from going negative. At 0 the
                // statement updates no row and leaves the value at 0.
                final String _query = "UPDATE thread SET unread = unread -1 WHERE id = ? AND unread > 0";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDraft = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE thread  SET draft_msg = ?, draft_msg_type = ? WHERE id = ? ";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateReplyDraft = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE thread SET reply_draft_msg_uid = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE thread SET name = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearUnread = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE thread SET unread = 0 WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * No converter instances are needed, because RoomConverters is only called through static
     * methods.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void updateThread(final ChatThread thread) {
        // Blocking DAO calls are rejected inside a suspending transaction, where they would run
        // off the transaction's thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfThread.insert(thread);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateThreadLastMessage(final ChatLastMessage message, final ChatThread thread) {
        __db.beginTransaction();
        try {
            ThreadRepository.ThreadSyncHelper.updateThreadLastMessage(ThreadDaoImpl.this, message, thread);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearThreadIfLastMessageMatches(final String threadId, final String lastMessageId) {
        __db.beginTransaction();
        try {
            ThreadRepository.ThreadSyncHelper.clearThreadIfLastMessageMatches(ThreadDaoImpl.this, threadId, lastMessageId);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int setLastMessageId(final String threadId, final String lastMessageId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMsgId.acquire();
        int _argIndex = 1;
        if (lastMessageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, lastMessageId);
        }
        _argIndex = 2;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the UPDATE matched. That count is
            // returned only after the transaction is marked successful.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The statement is released only after endTransaction, so the shared slot is not
            // handed out while this call still uses it.
            __preparedStmtOfUpdateLastMsgId.release(_stmt);
        }
    }

    @Override
    public void upsertMessage(final ChatLastMessage message, final String threadId) {
        __db.beginTransaction();
        try {
            ThreadRepository.ThreadSyncHelper.upsertMessage(ThreadDaoImpl.this, message, threadId);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void decrementUnreadCount(final String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementUnread.acquire();
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDecrementUnread.release(_stmt);
        }
    }

    @Override
    public void incrementUnread(final String threadId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUnread.acquire();
        int _argIndex = 1;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfIncrementUnread.release(_stmt);
        }
    }

    @Override
    public LiveData<Integer> observeUnreadThreads() {
        final String _sql = "SELECT COUNT(id) FROM thread ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable re-runs each time the thread table is invalidated while the LiveData is
        // observed. The false flag means it does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"thread"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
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

            // The same bound statement serves every re-run, so it can only go back to Room's pool
            // when the callable itself is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void setReplyDraft(final String threadId, final String replyMessageUid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReplyDraft.acquire();
        int _argIndex = 1;
        if (replyMessageUid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, replyMessageUid);
        }
        _argIndex = 2;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateReplyDraft.release(_stmt);
        }
    }

    @Override
    public String getLastMessageId(final String threadId) {
        final String _sql = "SELECT last_msg_id FROM thread WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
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
            // This one-shot statement is released together with the cursor, because nothing else
            // reuses it.
            _statement.release();
        }
    }

    @Override
    public void markRead(final String threadId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnread.acquire();
        int _argIndex = 1;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearUnread.release(_stmt);
        }
    }

    @Override
    public ChatThread getThread(final String threadId) {
        final String _sql = "SELECT * FROM thread WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved before moveToFirst. A renamed or missing column
            // therefore throws even when no row matches.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
            final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_msg");
            final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_msg_type");
            final int _cursorIndexOfReplyMsgDraftUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_msg_uid");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
            final ChatThread _result;
            if(_cursor.moveToFirst()) {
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
                final int _tmpUnread;
                _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                final boolean _tmpMuted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfMuted);
                _tmpMuted = _tmp != 0;
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                final String _tmpOrigin;
                if (_cursor.isNull(_cursorIndexOfOrigin)) {
                    _tmpOrigin = null;
                } else {
                    _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
                }
                final String _tmpLastMsgId;
                if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
                    _tmpLastMsgId = null;
                } else {
                    _tmpLastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
                }
                final String _tmpDraftMsg;
                if (_cursor.isNull(_cursorIndexOfDraftMsg)) {
                    _tmpDraftMsg = null;
                } else {
                    _tmpDraftMsg = _cursor.getString(_cursorIndexOfDraftMsg);
                }
                final String _tmpDraftMsgType;
                if (_cursor.isNull(_cursorIndexOfDraftMsgType)) {
                    _tmpDraftMsgType = null;
                } else {
                    _tmpDraftMsgType = _cursor.getString(_cursorIndexOfDraftMsgType);
                }
                final String _tmpReplyMsgDraftUid;
                if (_cursor.isNull(_cursorIndexOfReplyMsgDraftUid)) {
                    _tmpReplyMsgDraftUid = null;
                } else {
                    _tmpReplyMsgDraftUid = _cursor.getString(_cursorIndexOfReplyMsgDraftUid);
                }
                final String _tmpLastDeliveredMsgId;
                if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                    _tmpLastDeliveredMsgId = null;
                } else {
                    _tmpLastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
                }
                // The ChatThread constructor takes the eleven values in table column order, with
                // unread before muted.
                _result = new ChatThread(_tmpId,_tmpName,_tmpUnread,_tmpMuted,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyMsgDraftUid,_tmpLastDeliveredMsgId);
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
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteThread(final String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void saveThread(final ChatThread thread) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfThread.handle(thread);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<Integer> observeMuted(final String sessionId) {
        final String _sql = "SELECT COUNT(id) FROM thread WHERE session_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        return __db.getInvalidationTracker().createLiveData(new String[] {"thread"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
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
                // The statement stays bound for the life of the LiveData and is released only on
                // collection.
                _statement.release();
            }
        });
    }

    @Override
    public void setMuted(final String id, final boolean muted) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMuted.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = muted ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateMuted.release(_stmt);
        }
    }

    @Override
    public void updateThreadName(final String title, final String threadId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        int _argIndex = 1;
        if (title == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, title);
        }
        _argIndex = 2;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateName.release(_stmt);
        }
    }

    @Override
    public void setDraft(final String threadId, final String draft, final String draftType) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDraft.acquire();
        int _argIndex = 1;
        if (draft == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, draft);
        }
        _argIndex = 2;
        if (draftType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, draftType);
        }
        _argIndex = 3;
        if (threadId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, threadId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDraft.release(_stmt);
        }
    }

    @Override
    public LiveData<ChatThread> observeThread(final String id) {
        final String _sql = "SELECT * FROM thread WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        return __db.getInvalidationTracker().createLiveData(new String[] {"thread"}, false, new Callable<ChatThread>() {
            @Override
            public ChatThread call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
                    final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
                    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
                    final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
                    final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_msg");
                    final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_msg_type");
                    final int _cursorIndexOfReplyMsgDraftUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_msg_uid");
                    final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
                    final ChatThread _result;
                    if(_cursor.moveToFirst()) {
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
                        final int _tmpUnread;
                        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                        final boolean _tmpMuted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfMuted);
                        _tmpMuted = _tmp != 0;
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        final String _tmpOrigin;
                        if (_cursor.isNull(_cursorIndexOfOrigin)) {
                            _tmpOrigin = null;
                        } else {
                            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
                        }
                        final String _tmpLastMsgId;
                        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
                            _tmpLastMsgId = null;
                        } else {
                            _tmpLastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
                        }
                        final String _tmpDraftMsg;
                        if (_cursor.isNull(_cursorIndexOfDraftMsg)) {
                            _tmpDraftMsg = null;
                        } else {
                            _tmpDraftMsg = _cursor.getString(_cursorIndexOfDraftMsg);
                        }
                        final String _tmpDraftMsgType;
                        if (_cursor.isNull(_cursorIndexOfDraftMsgType)) {
                            _tmpDraftMsgType = null;
                        } else {
                            _tmpDraftMsgType = _cursor.getString(_cursorIndexOfDraftMsgType);
                        }
                        final String _tmpReplyMsgDraftUid;
                        if (_cursor.isNull(_cursorIndexOfReplyMsgDraftUid)) {
                            _tmpReplyMsgDraftUid = null;
                        } else {
                            _tmpReplyMsgDraftUid = _cursor.getString(_cursorIndexOfReplyMsgDraftUid);
                        }
                        final String _tmpLastDeliveredMsgId;
                        if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                            _tmpLastDeliveredMsgId = null;
                        } else {
                            _tmpLastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
                        }
                        _result = new ChatThread(_tmpId,_tmpName,_tmpUnread,_tmpMuted,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyMsgDraftUid,_tmpLastDeliveredMsgId);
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

    @Override
    public LiveData<Integer> observeUnreadCount(final String sessionId) {
        final String _sql = "SELECT SUM(unread) FROM thread WHERE session_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        return __db.getInvalidationTracker().createLiveData(new String[] {"thread"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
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

    @Override
    public LiveData<Integer> observeTotalUnread() {
        final String _sql = "SELECT SUM(unread) FROM thread";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[] {"thread"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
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

    @Override
    public Object fetchThreadTitle(final String sessionId,
            final Continuation<? super java.lang.String> continuation) {
        final String _sql = "SELECT group_name FROM chat  WHERE session_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        // The signal lets coroutine cancellation interrupt the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if(_cursor.moveToFirst()) {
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
                    // The statement is released inside call, so each invocation of this method
                    // runs its query at most once.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> pagedMessages(
            final String sessionId) {
        final String _sql = "SELECT * FROM thread_with_relations  WHERE session_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        return new DataSource.Factory<Integer, ThreadWithRelations>() {
            @Override
            public LimitOffsetDataSource<ThreadWithRelations> create() {
                // The false flag means pages are not loaded inside a transaction. Any change to
                // thread_with_relations invalidates the current DataSource.
                return new LimitOffsetDataSource<ThreadWithRelations>(__db, _statement, false, true, "thread_with_relations") {
                    @Override
                    protected List<ThreadWithRelations> convertRows(Cursor cursor) {
                        // Column indexes are resolved by name for every page. A missing column
                        // throws when the first page loads.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "muted");
                        final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
                        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
                        final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
                        final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
                        final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg");
                        final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg_type");
                        final int _cursorIndexOfReplyMsgDraftUid = CursorUtil.getColumnIndexOrThrow(cursor, "reply_draft_msg_uid");
                        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
                        final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                        final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
                        final int _cursorIndexOfLmUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
                        final int _cursorIndexOfLmBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
                        final int _cursorIndexOfLmIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
                        final int _cursorIndexOfLmStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
                        final int _cursorIndexOfLmTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
                        final int _cursorIndexOfLmFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
                        final int _cursorIndexOfLmMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
                        final int _cursorIndexOfLmType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
                        final int _cursorIndexOfLmDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
                        final int _cursorIndexOfLmeName = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
                        // The list is pre-sized to the page's row count, so one page never resizes
                        // it.
                        final List<ThreadWithRelations> _result = new ArrayList<ThreadWithRelations>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final ThreadWithRelations _item;
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpName;
                            if (cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = cursor.getString(_cursorIndexOfName);
                            }
                            final boolean _tmpMuted;
                            final int _tmp;
                            _tmp = cursor.getInt(_cursorIndexOfMuted);
                            _tmpMuted = _tmp != 0;
                            final int _tmpUnread;
                            _tmpUnread = cursor.getInt(_cursorIndexOfUnread);
                            final String _tmpSessionId;
                            if (cursor.isNull(_cursorIndexOfSessionId)) {
                                _tmpSessionId = null;
                            } else {
                                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
                            }
                            final String _tmpOrigin;
                            if (cursor.isNull(_cursorIndexOfOrigin)) {
                                _tmpOrigin = null;
                            } else {
                                _tmpOrigin = cursor.getString(_cursorIndexOfOrigin);
                            }
                            final String _tmpLastMsgId;
                            if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                                _tmpLastMsgId = null;
                            } else {
                                _tmpLastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
                            }
                            final String _tmpDraftMsg;
                            if (cursor.isNull(_cursorIndexOfDraftMsg)) {
                                _tmpDraftMsg = null;
                            } else {
                                _tmpDraftMsg = cursor.getString(_cursorIndexOfDraftMsg);
                            }
                            final String _tmpDraftMsgType;
                            if (cursor.isNull(_cursorIndexOfDraftMsgType)) {
                                _tmpDraftMsgType = null;
                            } else {
                                _tmpDraftMsgType = cursor.getString(_cursorIndexOfDraftMsgType);
                            }
                            final String _tmpReplyMsgDraftUid;
                            if (cursor.isNull(_cursorIndexOfReplyMsgDraftUid)) {
                                _tmpReplyMsgDraftUid = null;
                            } else {
                                _tmpReplyMsgDraftUid = cursor.getString(_cursorIndexOfReplyMsgDraftUid);
                            }
                            final String _tmpGroupName;
                            if (cursor.isNull(_cursorIndexOfGroupName)) {
                                _tmpGroupName = null;
                            } else {
                                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
                            }
                            final long _tmpChatId;
                            // The _id column is read as the chat id. NULL becomes 0.
                            _tmpChatId = cursor.getLong(_cursorIndexOfId_1);
                            final String _tmpChatIcon;
                            if (cursor.isNull(_cursorIndexOfChatIcon)) {
                                _tmpChatIcon = null;
                            } else {
                                _tmpChatIcon = cursor.getString(_cursorIndexOfChatIcon);
                            }
                            final String _tmpLmUid;
                            if (cursor.isNull(_cursorIndexOfLmUid)) {
                                _tmpLmUid = null;
                            } else {
                                _tmpLmUid = cursor.getString(_cursorIndexOfLmUid);
                            }
                            final String _tmpLmBody;
                            if (cursor.isNull(_cursorIndexOfLmBody)) {
                                _tmpLmBody = null;
                            } else {
                                _tmpLmBody = cursor.getString(_cursorIndexOfLmBody);
                            }
                            final boolean _tmpLmIsOutgoing;
                            final int _tmp_1;
                            _tmp_1 = cursor.getInt(_cursorIndexOfLmIsOutgoing);
                            _tmpLmIsOutgoing = _tmp_1 != 0;
                            final String _tmpLmStatus;
                            if (cursor.isNull(_cursorIndexOfLmStatus)) {
                                _tmpLmStatus = null;
                            } else {
                                _tmpLmStatus = cursor.getString(_cursorIndexOfLmStatus);
                            }
                            final long _tmpLmTimestamp;
                            _tmpLmTimestamp = cursor.getLong(_cursorIndexOfLmTimestamp);
                            final String _tmpLmFromUser;
                            if (cursor.isNull(_cursorIndexOfLmFromUser)) {
                                _tmpLmFromUser = null;
                            } else {
                                _tmpLmFromUser = cursor.getString(_cursorIndexOfLmFromUser);
                            }
                            final String _tmpLmMessageInfo;
                            if (cursor.isNull(_cursorIndexOfLmMessageInfo)) {
                                _tmpLmMessageInfo = null;
                            } else {
                                _tmpLmMessageInfo = cursor.getString(_cursorIndexOfLmMessageInfo);
                            }
                            final String _tmpLmType;
                            if (cursor.isNull(_cursorIndexOfLmType)) {
                                _tmpLmType = null;
                            } else {
                                _tmpLmType = cursor.getString(_cursorIndexOfLmType);
                            }
                            final boolean _tmpLmDeleted;
                            final int _tmp_2;
                            _tmp_2 = cursor.getInt(_cursorIndexOfLmDeleted);
                            _tmpLmDeleted = _tmp_2 != 0;
                            final String _tmpLmeName;
                            if (cursor.isNull(_cursorIndexOfLmeName)) {
                                _tmpLmeName = null;
                            } else {
                                _tmpLmeName = cursor.getString(_cursorIndexOfLmeName);
                            }
                            // The constructor argument order is muted, unread, and then lme_name
                            // ahead of lm_type, lm_message_info and lm_deleted. This is not the
                            // order in which the columns are looked up. A mismatch here would swap
                            // values of the same type without any error.
                            _item = new ThreadWithRelations(_tmpId,_tmpName,_tmpMuted,_tmpUnread,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyMsgDraftUid,_tmpGroupName,_tmpChatId,_tmpChatIcon,_tmpLmUid,_tmpLmBody,_tmpLmIsOutgoing,_tmpLmStatus,_tmpLmTimestamp,_tmpLmFromUser,_tmpLmeName,_tmpLmType,_tmpLmMessageInfo,_tmpLmDeleted);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> pagedMessagesForThread(
            final String sessionId, final String pattern) {
        final String _sql = "SELECT * FROM thread_with_relations WHERE session_id = ? AND name LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        _argIndex = 2;
        if (pattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pattern);
        }
        return new DataSource.Factory<Integer, ThreadWithRelations>() {
            @Override
            public LimitOffsetDataSource<ThreadWithRelations> create() {
                return new LimitOffsetDataSource<ThreadWithRelations>(__db, _statement, false, true, "thread_with_relations") {
                    @Override
                    protected List<ThreadWithRelations> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "muted");
                        final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
                        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
                        final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
                        final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
                        final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg");
                        final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg_type");
                        final int _cursorIndexOfReplyMsgDraftUid = CursorUtil.getColumnIndexOrThrow(cursor, "reply_draft_msg_uid");
                        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
                        final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                        final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
                        final int _cursorIndexOfLmUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
                        final int _cursorIndexOfLmBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
                        final int _cursorIndexOfLmIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
                        final int _cursorIndexOfLmStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
                        final int _cursorIndexOfLmTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
                        final int _cursorIndexOfLmFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
                        final int _cursorIndexOfLmMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
                        final int _cursorIndexOfLmType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
                        final int _cursorIndexOfLmDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
                        final int _cursorIndexOfLmeName = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
                        final List<ThreadWithRelations> _result = new ArrayList<ThreadWithRelations>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final ThreadWithRelations _item;
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpName;
                            if (cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = cursor.getString(_cursorIndexOfName);
                            }
                            final boolean _tmpMuted;
                            final int _tmp;
                            _tmp = cursor.getInt(_cursorIndexOfMuted);
                            _tmpMuted = _tmp != 0;
                            final int _tmpUnread;
                            _tmpUnread = cursor.getInt(_cursorIndexOfUnread);
                            final String _tmpSessionId;
                            if (cursor.isNull(_cursorIndexOfSessionId)) {
                                _tmpSessionId = null;
                            } else {
                                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
                            }
                            final String _tmpOrigin;
                            if (cursor.isNull(_cursorIndexOfOrigin)) {
                                _tmpOrigin = null;
                            } else {
                                _tmpOrigin = cursor.getString(_cursorIndexOfOrigin);
                            }
                            final String _tmpLastMsgId;
                            if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                                _tmpLastMsgId = null;
                            } else {
                                _tmpLastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
                            }
                            final String _tmpDraftMsg;
                            if (cursor.isNull(_cursorIndexOfDraftMsg)) {
                                _tmpDraftMsg = null;
                            } else {
                                _tmpDraftMsg = cursor.getString(_cursorIndexOfDraftMsg);
                            }
                            final String _tmpDraftMsgType;
                            if (cursor.isNull(_cursorIndexOfDraftMsgType)) {
                                _tmpDraftMsgType = null;
                            } else {
                                _tmpDraftMsgType = cursor.getString(_cursorIndexOfDraftMsgType);
                            }
                            final String _tmpReplyMsgDraftUid;
                            if (cursor.isNull(_cursorIndexOfReplyMsgDraftUid)) {
                                _tmpReplyMsgDraftUid = null;
                            } else {
                                _tmpReplyMsgDraftUid = cursor.getString(_cursorIndexOfReplyMsgDraftUid);
                            }
                            final String _tmpGroupName;
                            if (cursor.isNull(_cursorIndexOfGroupName)) {
                                _tmpGroupName = null;
                            } else {
                                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
                            }
                            final long _tmpChatId;
                            _tmpChatId = cursor.getLong(_cursorIndexOfId_1);
                            final String _tmpChatIcon;
                            if (cursor.isNull(_cursorIndexOfChatIcon)) {
                                _tmpChatIcon = null;
                            } else {
                                _tmpChatIcon = cursor.getString(_cursorIndexOfChatIcon);
                            }
                            final String _tmpLmUid;
                            if (cursor.isNull(_cursorIndexOfLmUid)) {
                                _tmpLmUid = null;
                            } else {
                                _tmpLmUid = cursor.getString(_cursorIndexOfLmUid);
                            }
                            final String _tmpLmBody;
                            if (cursor.isNull(_cursorIndexOfLmBody)) {
                                _tmpLmBody = null;
                            } else {
                                _tmpLmBody = cursor.getString(_cursorIndexOfLmBody);
                            }
                            final boolean _tmpLmIsOutgoing;
                            final int _tmp_1;
                            _tmp_1 = cursor.getInt(_cursorIndexOfLmIsOutgoing);
                            _tmpLmIsOutgoing = _tmp_1 != 0;
                            final String _tmpLmStatus;
                            if (cursor.isNull(_cursorIndexOfLmStatus)) {
                                _tmpLmStatus = null;
                            } else {
                                _tmpLmStatus = cursor.getString(_cursorIndexOfLmStatus);
                            }
                            final long _tmpLmTimestamp;
                            _tmpLmTimestamp = cursor.getLong(_cursorIndexOfLmTimestamp);
                            final String _tmpLmFromUser;
                            if (cursor.isNull(_cursorIndexOfLmFromUser)) {
                                _tmpLmFromUser = null;
                            } else {
                                _tmpLmFromUser = cursor.getString(_cursorIndexOfLmFromUser);
                            }
                            final String _tmpLmMessageInfo;
                            if (cursor.isNull(_cursorIndexOfLmMessageInfo)) {
                                _tmpLmMessageInfo = null;
                            } else {
                                _tmpLmMessageInfo = cursor.getString(_cursorIndexOfLmMessageInfo);
                            }
                            final String _tmpLmType;
                            if (cursor.isNull(_cursorIndexOfLmType)) {
                                _tmpLmType = null;
                            } else {
                                _tmpLmType = cursor.getString(_cursorIndexOfLmType);
                            }
                            final boolean _tmpLmDeleted;
                            final int _tmp_2;
                            _tmp_2 = cursor.getInt(_cursorIndexOfLmDeleted);
                            _tmpLmDeleted = _tmp_2 != 0;
                            final String _tmpLmeName;
                            if (cursor.isNull(_cursorIndexOfLmeName)) {
                                _tmpLmeName = null;
                            } else {
                                _tmpLmeName = cursor.getString(_cursorIndexOfLmeName);
                            }
                            _item = new ThreadWithRelations(_tmpId,_tmpName,_tmpMuted,_tmpUnread,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyMsgDraftUid,_tmpGroupName,_tmpChatId,_tmpChatIcon,_tmpLmUid,_tmpLmBody,_tmpLmIsOutgoing,_tmpLmStatus,_tmpLmTimestamp,_tmpLmFromUser,_tmpLmeName,_tmpLmType,_tmpLmMessageInfo,_tmpLmDeleted);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> pagedAllThreads() {
        final String _sql = "SELECT * FROM thread_with_relations";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, ThreadWithRelations>() {
            @Override
            public LimitOffsetDataSource<ThreadWithRelations> create() {
                return new LimitOffsetDataSource<ThreadWithRelations>(__db, _statement, false, true, "thread_with_relations") {
                    @Override
                    protected List<ThreadWithRelations> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "muted");
                        final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
                        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
                        final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
                        final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
                        final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg");
                        final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg_type");
                        final int _cursorIndexOfReplyMsgDraftUid = CursorUtil.getColumnIndexOrThrow(cursor, "reply_draft_msg_uid");
                        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
                        final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                        final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
                        final int _cursorIndexOfLmUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
                        final int _cursorIndexOfLmBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
                        final int _cursorIndexOfLmIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
                        final int _cursorIndexOfLmStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
                        final int _cursorIndexOfLmTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
                        final int _cursorIndexOfLmFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
                        final int _cursorIndexOfLmMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
                        final int _cursorIndexOfLmType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
                        final int _cursorIndexOfLmDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
                        final int _cursorIndexOfLmeName = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
                        final List<ThreadWithRelations> _result = new ArrayList<ThreadWithRelations>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final ThreadWithRelations _item;
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpName;
                            if (cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = cursor.getString(_cursorIndexOfName);
                            }
                            final boolean _tmpMuted;
                            final int _tmp;
                            _tmp = cursor.getInt(_cursorIndexOfMuted);
                            _tmpMuted = _tmp != 0;
                            final int _tmpUnread;
                            _tmpUnread = cursor.getInt(_cursorIndexOfUnread);
                            final String _tmpSessionId;
                            if (cursor.isNull(_cursorIndexOfSessionId)) {
                                _tmpSessionId = null;
                            } else {
                                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
                            }
                            final String _tmpOrigin;
                            if (cursor.isNull(_cursorIndexOfOrigin)) {
                                _tmpOrigin = null;
                            } else {
                                _tmpOrigin = cursor.getString(_cursorIndexOfOrigin);
                            }
                            final String _tmpLastMsgId;
                            if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                                _tmpLastMsgId = null;
                            } else {
                                _tmpLastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
                            }
                            final String _tmpDraftMsg;
                            if (cursor.isNull(_cursorIndexOfDraftMsg)) {
                                _tmpDraftMsg = null;
                            } else {
                                _tmpDraftMsg = cursor.getString(_cursorIndexOfDraftMsg);
                            }
                            final String _tmpDraftMsgType;
                            if (cursor.isNull(_cursorIndexOfDraftMsgType)) {
                                _tmpDraftMsgType = null;
                            } else {
                                _tmpDraftMsgType = cursor.getString(_cursorIndexOfDraftMsgType);
                            }
                            final String _tmpReplyMsgDraftUid;
                            if (cursor.isNull(_cursorIndexOfReplyMsgDraftUid)) {
                                _tmpReplyMsgDraftUid = null;
                            } else {
                                _tmpReplyMsgDraftUid = cursor.getString(_cursorIndexOfReplyMsgDraftUid);
                            }
                            final String _tmpGroupName;
                            if (cursor.isNull(_cursorIndexOfGroupName)) {
                                _tmpGroupName = null;
                            } else {
                                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
                            }
                            final long _tmpChatId;
                            _tmpChatId = cursor.getLong(_cursorIndexOfId_1);
                            final String _tmpChatIcon;
                            if (cursor.isNull(_cursorIndexOfChatIcon)) {
                                _tmpChatIcon = null;
                            } else {
                                _tmpChatIcon = cursor.getString(_cursorIndexOfChatIcon);
                            }
                            final String _tmpLmUid;
                            if (cursor.isNull(_cursorIndexOfLmUid)) {
                                _tmpLmUid = null;
                            } else {
                                _tmpLmUid = cursor.getString(_cursorIndexOfLmUid);
                            }
                            final String _tmpLmBody;
                            if (cursor.isNull(_cursorIndexOfLmBody)) {
                                _tmpLmBody = null;
                            } else {
                                _tmpLmBody = cursor.getString(_cursorIndexOfLmBody);
                            }
                            final boolean _tmpLmIsOutgoing;
                            final int _tmp_1;
                            _tmp_1 = cursor.getInt(_cursorIndexOfLmIsOutgoing);
                            _tmpLmIsOutgoing = _tmp_1 != 0;
                            final String _tmpLmStatus;
                            if (cursor.isNull(_cursorIndexOfLmStatus)) {
                                _tmpLmStatus = null;
                            } else {
                                _tmpLmStatus = cursor.getString(_cursorIndexOfLmStatus);
                            }
                            final long _tmpLmTimestamp;
                            _tmpLmTimestamp = cursor.getLong(_cursorIndexOfLmTimestamp);
                            final String _tmpLmFromUser;
                            if (cursor.isNull(_cursorIndexOfLmFromUser)) {
                                _tmpLmFromUser = null;
                            } else {
                                _tmpLmFromUser = cursor.getString(_cursorIndexOfLmFromUser);
                            }
                            final String _tmpLmMessageInfo;
                            if (cursor.isNull(_cursorIndexOfLmMessageInfo)) {
                                _tmpLmMessageInfo = null;
                            } else {
                                _tmpLmMessageInfo = cursor.getString(_cursorIndexOfLmMessageInfo);
                            }
                            final String _tmpLmType;
                            if (cursor.isNull(_cursorIndexOfLmType)) {
                                _tmpLmType = null;
                            } else {
                                _tmpLmType = cursor.getString(_cursorIndexOfLmType);
                            }
                            final boolean _tmpLmDeleted;
                            final int _tmp_2;
                            _tmp_2 = cursor.getInt(_cursorIndexOfLmDeleted);
                            _tmpLmDeleted = _tmp_2 != 0;
                            final String _tmpLmeName;
                            if (cursor.isNull(_cursorIndexOfLmeName)) {
                                _tmpLmeName = null;
                            } else {
                                _tmpLmeName = cursor.getString(_cursorIndexOfLmeName);
                            }
                            _item = new ThreadWithRelations(_tmpId,_tmpName,_tmpMuted,_tmpUnread,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyMsgDraftUid,_tmpGroupName,_tmpChatId,_tmpChatIcon,_tmpLmUid,_tmpLmBody,_tmpLmIsOutgoing,_tmpLmStatus,_tmpLmTimestamp,_tmpLmFromUser,_tmpLmeName,_tmpLmType,_tmpLmMessageInfo,_tmpLmDeleted);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, ThreadWithRelations> pagedMessagesBy(
            final String plusPattern) {
        final String _sql = "SELECT * FROM thread_with_relations WHERE name LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (plusPattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, plusPattern);
        }
        return new DataSource.Factory<Integer, ThreadWithRelations>() {
            @Override
            public LimitOffsetDataSource<ThreadWithRelations> create() {
                return new LimitOffsetDataSource<ThreadWithRelations>(__db, _statement, false, true, "thread_with_relations") {
                    @Override
                    protected List<ThreadWithRelations> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(cursor, "muted");
                        final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
                        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
                        final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
                        final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id");
                        final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg");
                        final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "draft_msg_type");
                        final int _cursorIndexOfReplyMsgDraftUid = CursorUtil.getColumnIndexOrThrow(cursor, "reply_draft_msg_uid");
                        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
                        final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                        final int _cursorIndexOfChatIcon = CursorUtil.getColumnIndexOrThrow(cursor, "chat_icon");
                        final int _cursorIndexOfLmUid = CursorUtil.getColumnIndexOrThrow(cursor, "lm_uid");
                        final int _cursorIndexOfLmBody = CursorUtil.getColumnIndexOrThrow(cursor, "lm_body");
                        final int _cursorIndexOfLmIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "lm_is_outgoing");
                        final int _cursorIndexOfLmStatus = CursorUtil.getColumnIndexOrThrow(cursor, "lm_status");
                        final int _cursorIndexOfLmTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lm_timestamp");
                        final int _cursorIndexOfLmFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "lm_from_user");
                        final int _cursorIndexOfLmMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "lm_message_info");
                        final int _cursorIndexOfLmType = CursorUtil.getColumnIndexOrThrow(cursor, "lm_type");
                        final int _cursorIndexOfLmDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "lm_deleted");
                        final int _cursorIndexOfLmeName = CursorUtil.getColumnIndexOrThrow(cursor, "lme_name");
                        final List<ThreadWithRelations> _result = new ArrayList<ThreadWithRelations>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final ThreadWithRelations _item;
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpName;
                            if (cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = cursor.getString(_cursorIndexOfName);
                            }
                            final boolean _tmpMuted;
                            final int _tmp;
                            _tmp = cursor.getInt(_cursorIndexOfMuted);
                            _tmpMuted = _tmp != 0;
                            final int _tmpUnread;
                            _tmpUnread = cursor.getInt(_cursorIndexOfUnread);
                            final String _tmpSessionId;
                            if (cursor.isNull(_cursorIndexOfSessionId)) {
                                _tmpSessionId = null;
                            } else {
                                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
                            }
                            final String _tmpOrigin;
                            if (cursor.isNull(_cursorIndexOfOrigin)) {
                                _tmpOrigin = null;
                            } else {
                                _tmpOrigin = cursor.getString(_cursorIndexOfOrigin);
                            }
                            final String _tmpLastMsgId;
                            if (cursor.isNull(_cursorIndexOfLastMsgId)) {
                                _tmpLastMsgId = null;
                            } else {
                                _tmpLastMsgId = cursor.getString(_cursorIndexOfLastMsgId);
                            }
                            final String _tmpDraftMsg;
                            if (cursor.isNull(_cursorIndexOfDraftMsg)) {
                                _tmpDraftMsg = null;
                            } else {
                                _tmpDraftMsg = cursor.getString(_cursorIndexOfDraftMsg);
                            }
                            final String _tmpDraftMsgType;
                            if (cursor.isNull(_cursorIndexOfDraftMsgType)) {
                                _tmpDraftMsgType = null;
                            } else {
                                _tmpDraftMsgType = cursor.getString(_cursorIndexOfDraftMsgType);
                            }
                            final String _tmpReplyMsgDraftUid;
                            if (cursor.isNull(_cursorIndexOfReplyMsgDraftUid)) {
                                _tmpReplyMsgDraftUid = null;
                            } else {
                                _tmpReplyMsgDraftUid = cursor.getString(_cursorIndexOfReplyMsgDraftUid);
                            }
                            final String _tmpGroupName;
                            if (cursor.isNull(_cursorIndexOfGroupName)) {
                                _tmpGroupName = null;
                            } else {
                                _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
                            }
                            final long _tmpChatId;
                            _tmpChatId = cursor.getLong(_cursorIndexOfId_1);
                            final String _tmpChatIcon;
                            if (cursor.isNull(_cursorIndexOfChatIcon)) {
                                _tmpChatIcon = null;
                            } else {
                                _tmpChatIcon = cursor.getString(_cursorIndexOfChatIcon);
                            }
                            final String _tmpLmUid;
                            if (cursor.isNull(_cursorIndexOfLmUid)) {
                                _tmpLmUid = null;
                            } else {
                                _tmpLmUid = cursor.getString(_cursorIndexOfLmUid);
                            }
                            final String _tmpLmBody;
                            if (cursor.isNull(_cursorIndexOfLmBody)) {
                                _tmpLmBody = null;
                            } else {
                                _tmpLmBody = cursor.getString(_cursorIndexOfLmBody);
                            }
                            final boolean _tmpLmIsOutgoing;
                            final int _tmp_1;
                            _tmp_1 = cursor.getInt(_cursorIndexOfLmIsOutgoing);
                            _tmpLmIsOutgoing = _tmp_1 != 0;
                            final String _tmpLmStatus;
                            if (cursor.isNull(_cursorIndexOfLmStatus)) {
                                _tmpLmStatus = null;
                            } else {
                                _tmpLmStatus = cursor.getString(_cursorIndexOfLmStatus);
                            }
                            final long _tmpLmTimestamp;
                            _tmpLmTimestamp = cursor.getLong(_cursorIndexOfLmTimestamp);
                            final String _tmpLmFromUser;
                            if (cursor.isNull(_cursorIndexOfLmFromUser)) {
                                _tmpLmFromUser = null;
                            } else {
                                _tmpLmFromUser = cursor.getString(_cursorIndexOfLmFromUser);
                            }
                            final String _tmpLmMessageInfo;
                            if (cursor.isNull(_cursorIndexOfLmMessageInfo)) {
                                _tmpLmMessageInfo = null;
                            } else {
                                _tmpLmMessageInfo = cursor.getString(_cursorIndexOfLmMessageInfo);
                            }
                            final String _tmpLmType;
                            if (cursor.isNull(_cursorIndexOfLmType)) {
                                _tmpLmType = null;
                            } else {
                                _tmpLmType = cursor.getString(_cursorIndexOfLmType);
                            }
                            final boolean _tmpLmDeleted;
                            final int _tmp_2;
                            _tmp_2 = cursor.getInt(_cursorIndexOfLmDeleted);
                            _tmpLmDeleted = _tmp_2 != 0;
                            final String _tmpLmeName;
                            if (cursor.isNull(_cursorIndexOfLmeName)) {
                                _tmpLmeName = null;
                            } else {
                                _tmpLmeName = cursor.getString(_cursorIndexOfLmeName);
                            }
                            _item = new ThreadWithRelations(_tmpId,_tmpName,_tmpMuted,_tmpUnread,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyMsgDraftUid,_tmpGroupName,_tmpChatId,_tmpChatIcon,_tmpLmUid,_tmpLmBody,_tmpLmIsOutgoing,_tmpLmStatus,_tmpLmTimestamp,_tmpLmFromUser,_tmpLmeName,_tmpLmType,_tmpLmMessageInfo,_tmpLmDeleted);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public List<ChatThread> listThreads(final String sessionId) {
        final String _sql = "SELECT * FROM thread WHERE session_id = ?";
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
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
            final int _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id");
            final int _cursorIndexOfDraftMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_msg");
            final int _cursorIndexOfDraftMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_msg_type");
            final int _cursorIndexOfReplyMsgDraftUid = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_draft_msg_uid");
            final int _cursorIndexOfLastDeliveredMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_delivered_msg_id");
            // The list is pre-sized to the cursor's row count.
            final List<ChatThread> _result = new ArrayList<ChatThread>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatThread _item;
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
                final int _tmpUnread;
                _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
                final boolean _tmpMuted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfMuted);
                _tmpMuted = _tmp != 0;
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                final String _tmpOrigin;
                if (_cursor.isNull(_cursorIndexOfOrigin)) {
                    _tmpOrigin = null;
                } else {
                    _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
                }
                final String _tmpLastMsgId;
                if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
                    _tmpLastMsgId = null;
                } else {
                    _tmpLastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
                }
                final String _tmpDraftMsg;
                if (_cursor.isNull(_cursorIndexOfDraftMsg)) {
                    _tmpDraftMsg = null;
                } else {
                    _tmpDraftMsg = _cursor.getString(_cursorIndexOfDraftMsg);
                }
                final String _tmpDraftMsgType;
                if (_cursor.isNull(_cursorIndexOfDraftMsgType)) {
                    _tmpDraftMsgType = null;
                } else {
                    _tmpDraftMsgType = _cursor.getString(_cursorIndexOfDraftMsgType);
                }
                final String _tmpReplyMsgDraftUid;
                if (_cursor.isNull(_cursorIndexOfReplyMsgDraftUid)) {
                    _tmpReplyMsgDraftUid = null;
                } else {
                    _tmpReplyMsgDraftUid = _cursor.getString(_cursorIndexOfReplyMsgDraftUid);
                }
                final String _tmpLastDeliveredMsgId;
                if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
                    _tmpLastDeliveredMsgId = null;
                } else {
                    _tmpLastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
                }
                _item = new ChatThread(_tmpId,_tmpName,_tmpUnread,_tmpMuted,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyMsgDraftUid,_tmpLastDeliveredMsgId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DataSource.Factory<Integer, ChatMessageAndExtension> pagedCalls(
            final String threadId) {
        // _id breaks ties between equal timestamps, so LIMIT/OFFSET pages have a fixed order. For
        // example, two messages at the same timestamp with _id 7 and 8 always come out 7 then 8,
        // and neither repeats nor goes missing across a page boundary.
        final String _sql = "SELECT * FROM message WHERE thread_id = ? ORDER BY timestamp ASC, _id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (threadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, threadId);
        }
        return new DataSource.Factory<Integer, ChatMessageAndExtension>() {
            @Override
            public LimitOffsetDataSource<ChatMessageAndExtension> create() {
                // Pages are loaded with the in-transaction flag set because convertRows runs up to
                // three more queries per page, one for each related table. The transaction keeps
                // those lookups consistent with the message rows of the same page. The DataSource
                // watches extensions, message and thread_with_relations, so a change to a sender,
                // a replied-to message or a related thread also invalidates the list, not only a
                // change to message.
                return new LimitOffsetDataSource<ChatMessageAndExtension>(__db, _statement, true, true, "extensions","message","thread_with_relations") {
                    @Override
                    protected List<ChatMessageAndExtension> convertRows(Cursor cursor) {
                        // This cursor reads message columns. _id here is the message's own id, and
                        // chat_id is a separate column.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                        final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
                        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
                        final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                        final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                        final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                        final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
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
                        final androidx.collection.ArrayMap<String, Extension> _collectionUserId = new androidx.collection.ArrayMap<String, Extension>();
                        final androidx.collection.ArrayMap<String, ChatMessage2> _collectionReplyMessageId = new androidx.collection.ArrayMap<String, ChatMessage2>();
                        final androidx.collection.ArrayMap<String, ThreadWithRelations> _collectionUid = new androidx.collection.ArrayMap<String, ThreadWithRelations>();
                        // First pass: collect the keys of the related rows
                        while (cursor.moveToNext()) {
                            // Keys go into ArrayMaps with null values, so duplicates collapse. A
                            // sender on 40 rows of the page is requested once. A key that no
                            // related row matches keeps its null value, which later becomes a null
                            // relation.
                            if (!cursor.isNull(_cursorIndexOfSender)) {
                                final String _tmpKey = cursor.getString(_cursorIndexOfSender);
                                _collectionUserId.put(_tmpKey, null);
                            }
                            if (!cursor.isNull(_cursorIndexOfReplyMessageId)) {
                                final String _tmpKey_1 = cursor.getString(_cursorIndexOfReplyMessageId);
                                _collectionReplyMessageId.put(_tmpKey_1, null);
                            }
                            // The message uid is matched against thread_with_relations.id, so a
                            // message picks up the thread whose id equals its own uid.
                            if (!cursor.isNull(_cursorIndexOfUid)) {
                                final String _tmpKey_2 = cursor.getString(_cursorIndexOfUid);
                                _collectionUid.put(_tmpKey_2, null);
                            }
                        }
                        // Rewind to before the first row so the second moveToNext loop starts
                        // again at row 0. Without this the first pass leaves the cursor past the
                        // end, and the second loop would build an empty list.
                        cursor.moveToPosition(-1);
                        // These three calls replace the null placeholder values with loaded
                        // objects. They must finish before the second pass reads the maps. Each
                        // runs one IN query per chunk of keys instead of one query per row, so a
                        // page of 50 messages from 3 senders costs one extensions query, not 50.
                        fetchExtensions(_collectionUserId);
                        fetchReplyMessages(_collectionReplyMessageId);
                        fetchThreadsWithRelations(_collectionUid);
                        final List<ChatMessageAndExtension> _result = new ArrayList<ChatMessageAndExtension>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final ChatMessageAndExtension _item;
                            final ChatMessage2 _tmpMessage;
                            // ChatMessage2 is left null only when every one of its columns is
                            // NULL. A single non-null column is enough to build it, and the
                            // remaining NULL columns are filled as described below.
                            if (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfChatId) && cursor.isNull(_cursorIndexOfSessionId) && cursor.isNull(_cursorIndexOfBody) && cursor.isNull(_cursorIndexOfIsOutgoing) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfSentTimestamp) && cursor.isNull(_cursorIndexOfSender) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfMessageInfo) && cursor.isNull(_cursorIndexOfLocalfPath) && cursor.isNull(_cursorIndexOfFileTransfer) && cursor.isNull(_cursorIndexOfIsDirty) && cursor.isNull(_cursorIndexOfReplyMessageId) && cursor.isNull(_cursorIndexOfSubtype) && cursor.isNull(_cursorIndexOfMentioned) && cursor.isNull(_cursorIndexOfFileName) && cursor.isNull(_cursorIndexOfReactionCount) && cursor.isNull(_cursorIndexOfLastReaction) && cursor.isNull(_cursorIndexOfMyReaction) && cursor.isNull(_cursorIndexOfThreadId) && cursor.isNull(_cursorIndexOfIsThreadRoot)) {
                                _tmpMessage = null;
                            } else {
                                _tmpMessage = new ChatMessage2();
                                // On Android's SQLite cursors, getLong and getInt return 0 for
                                // NULL. A NULL numeric column therefore becomes 0, and a NULL flag
                                // column becomes false.
                                _tmpMessage.id = cursor.getLong(_cursorIndexOfId);
                                final String _tmpUid;
                                if (cursor.isNull(_cursorIndexOfUid)) {
                                    _tmpUid = null;
                                } else {
                                    _tmpUid = cursor.getString(_cursorIndexOfUid);
                                }
                                _tmpMessage.uid = _tmpUid;
                                _tmpMessage.chatId = cursor.getLong(_cursorIndexOfChatId);
                                final String _tmpSessionId;
                                if (cursor.isNull(_cursorIndexOfSessionId)) {
                                    _tmpSessionId = null;
                                } else {
                                    _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
                                }
                                _tmpMessage.sessionId = _tmpSessionId;
                                final String _tmpBody;
                                if (cursor.isNull(_cursorIndexOfBody)) {
                                    _tmpBody = null;
                                } else {
                                    _tmpBody = cursor.getString(_cursorIndexOfBody);
                                }
                                _tmpMessage.body = _tmpBody;
                                final boolean _tmpOutgoing;
                                final int _tmp;
                                _tmp = cursor.getInt(_cursorIndexOfIsOutgoing);
                                _tmpOutgoing = _tmp != 0;
                                _tmpMessage.outgoing = _tmpOutgoing;
                                final String _tmpStatus;
                                if (cursor.isNull(_cursorIndexOfStatus)) {
                                    _tmpStatus = null;
                                } else {
                                    _tmpStatus = cursor.getString(_cursorIndexOfStatus);
                                }
                                _tmpMessage.status = _tmpStatus;
                                final boolean _tmpDeleted;
                                final int _tmp_1;
                                _tmp_1 = cursor.getInt(_cursorIndexOfDeleted);
                                _tmpDeleted = _tmp_1 != 0;
                                _tmpMessage.deleted = _tmpDeleted;
                                _tmpMessage.sentTimestamp = cursor.getLong(_cursorIndexOfSentTimestamp);
                                final String _tmpSender;
                                if (cursor.isNull(_cursorIndexOfSender)) {
                                    _tmpSender = null;
                                } else {
                                    _tmpSender = cursor.getString(_cursorIndexOfSender);
                                }
                                _tmpMessage.sender = _tmpSender;
                                final String _tmpType;
                                if (cursor.isNull(_cursorIndexOfType)) {
                                    _tmpType = null;
                                } else {
                                    _tmpType = cursor.getString(_cursorIndexOfType);
                                }
                                _tmpMessage.type = _tmpType;
                                final String _tmpMessageInfo;
                                if (cursor.isNull(_cursorIndexOfMessageInfo)) {
                                    _tmpMessageInfo = null;
                                } else {
                                    _tmpMessageInfo = cursor.getString(_cursorIndexOfMessageInfo);
                                }
                                _tmpMessage.messageInfo = _tmpMessageInfo;
                                final String _tmpLocalfPath;
                                if (cursor.isNull(_cursorIndexOfLocalfPath)) {
                                    _tmpLocalfPath = null;
                                } else {
                                    _tmpLocalfPath = cursor.getString(_cursorIndexOfLocalfPath);
                                }
                                _tmpMessage.localFilePath = _tmpLocalfPath;
                                _tmpMessage.fileTransferStatus = cursor.getInt(_cursorIndexOfFileTransfer);
                                final boolean _tmpIsDirty;
                                final int _tmp_2;
                                _tmp_2 = cursor.getInt(_cursorIndexOfIsDirty);
                                _tmpIsDirty = _tmp_2 != 0;
                                _tmpMessage.dirty = _tmpIsDirty;
                                final String _tmpReplyMessageId;
                                if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                                    _tmpReplyMessageId = null;
                                } else {
                                    _tmpReplyMessageId = cursor.getString(_cursorIndexOfReplyMessageId);
                                }
                                _tmpMessage.replyMessageId = _tmpReplyMessageId;
                                final String _tmpSubtype;
                                if (cursor.isNull(_cursorIndexOfSubtype)) {
                                    _tmpSubtype = null;
                                } else {
                                    _tmpSubtype = cursor.getString(_cursorIndexOfSubtype);
                                }
                                _tmpMessage.subtype = _tmpSubtype;
                                final boolean _tmpMentioned;
                                final int _tmp_3;
                                _tmp_3 = cursor.getInt(_cursorIndexOfMentioned);
                                _tmpMentioned = _tmp_3 != 0;
                                _tmpMessage.mentioned = _tmpMentioned;
                                final String _tmpFileName;
                                if (cursor.isNull(_cursorIndexOfFileName)) {
                                    _tmpFileName = null;
                                } else {
                                    _tmpFileName = cursor.getString(_cursorIndexOfFileName);
                                }
                                _tmpMessage.fileName = _tmpFileName;
                                _tmpMessage.reactionCount = cursor.getInt(_cursorIndexOfReactionCount);
                                _tmpMessage.lastReaction = cursor.getInt(_cursorIndexOfLastReaction);
                                _tmpMessage.myReaction = cursor.getInt(_cursorIndexOfMyReaction);
                                final String _tmpThreadId;
                                if (cursor.isNull(_cursorIndexOfThreadId)) {
                                    _tmpThreadId = null;
                                } else {
                                    _tmpThreadId = cursor.getString(_cursorIndexOfThreadId);
                                }
                                _tmpMessage.threadId = _tmpThreadId;
                                final boolean _tmpIsThreadRoot;
                                final int _tmp_4;
                                _tmp_4 = cursor.getInt(_cursorIndexOfIsThreadRoot);
                                _tmpIsThreadRoot = _tmp_4 != 0;
                                _tmpMessage.isThreadRoot = _tmpIsThreadRoot;
                            }
                            final Extension _tmpExtension;
                            if (!cursor.isNull(_cursorIndexOfSender)) {
                                final String _tmpKey_3 = cursor.getString(_cursorIndexOfSender);
                                // The map always holds this key, because the first pass added
                                // every non-null from_user. get therefore yields either the loaded
                                // Extension, or null when no extensions row had that user_id.
                                _tmpExtension = _collectionUserId.get(_tmpKey_3);
                            } else {
                                _tmpExtension = null;
                            }
                            final ChatMessage2 _tmpReplyMessage;
                            if (!cursor.isNull(_cursorIndexOfReplyMessageId)) {
                                final String _tmpKey_4 = cursor.getString(_cursorIndexOfReplyMessageId);
                                _tmpReplyMessage = _collectionReplyMessageId.get(_tmpKey_4);
                            } else {
                                _tmpReplyMessage = null;
                            }
                            final ThreadWithRelations _tmpThread;
                            if (!cursor.isNull(_cursorIndexOfUid)) {
                                final String _tmpKey_5 = cursor.getString(_cursorIndexOfUid);
                                _tmpThread = _collectionUid.get(_tmpKey_5);
                            } else {
                                _tmpThread = null;
                            }
                            // Each relation field is null when its key column was NULL or no
                            // related row was found.
                            _item = new ChatMessageAndExtension();
                            _item.message = _tmpMessage;
                            _item.extension = _tmpExtension;
                            _item.replyMessage = _tmpReplyMessage;
                            _item.thread = _tmpThread;
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Fills each key of _map with the extensions row whose user_id matches, leaving null where
     * none exists. Keys are never added or removed, only values replaced.
     */
    private void fetchExtensions(
            final androidx.collection.ArrayMap<String, Extension> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // An empty key set runs no query.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are queried in chunks to stay under the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Chunks are capped at RoomDatabase.MAX_BIND_PARAMETER_CNT keys. With that limit at
            // 999, a map of 2100 keys goes out as 999, 999 and 102. Each recursive call gets at
            // most the limit, so it always takes the single-query path below.
            androidx.collection.ArrayMap<String, Extension> _tmpInnerMap = new androidx.collection.ArrayMap<String, Extension>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Walking _map by index stays valid while chunks are written back. putAll only
                // overwrites the values of keys already present, so no key moves and none is added
                // during the loop.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    fetchExtensions(_tmpInnerMap);
                    // Copy the fetched values back into the caller's map. Keys that matched no row
                    // keep their null value.
                    _map.putAll((java.util.Map) _tmpInnerMap);
                    _tmpInnerMap = new androidx.collection.ArrayMap<String, Extension>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Send the leftover partial chunk. When the key count is an exact multiple of the
            // limit, for example 1998, _tmpIndex is 0 here and no extra query runs.
            if (_tmpIndex > 0) {
                fetchExtensions(_tmpInnerMap);
                _map.putAll((java.util.Map) _tmpInnerMap);
            }
            // Return so the oversized key set is not also sent as one statement that would exceed
            // the parameter limit.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`show_in_app`,`archived`,`sms_did`,`widget_selected`,`suspend`,`is_in_my_departments` FROM `extensions` WHERE `user_id` IN (");
        final int _inputSize = __mapKeySet.size();
        // Append one placeholder per key. _argCount must equal this number, or the binding loop
        // below runs past the acquired slots.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Bind the keys in key-set order. Every placeholder sits in the same IN list, so their
        // order does not affect the result. Keys coming from pagedCalls are never null, because
        // only non-null cursor values were added.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // The key column is looked up by name. If it is absent, the method returns without
            // filling anything, and every value in the map stays null.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // These fixed positions mirror the order of the SELECT list built above. Adding,
            // removing or reordering a column there requires renumbering these, or values land in
            // the wrong setters.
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
            final int _cursorIndexOfVisible = 16;
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    // Rows whose key was not requested are skipped. If several extensions rows
                    // share a user_id, each one overwrites the last, so the final row read wins.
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
                        // dnd, show_in_app and suspend are read as plain ints, so NULL arrives as
                        // 0.
                        _item_1.setDnd(_cursor.getInt(_cursorIndexOfDnd));
                        final List<String> _tmpDepartments;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfDepartments)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfDepartments);
                        }
                        // departments and mobile_phones are stored as text and turned into a list
                        // and a map by static RoomConverters methods. Their parsing rules live
                        // there, not here.
                        _tmpDepartments = RoomConverters.splitSemicolonList(_tmp);
                        _item_1.setDepartments(_tmpDepartments);
                        final List<app.profile.PhoneNumber> _tmpPhoneNumbers;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
                        }
                        _tmpPhoneNumbers = RoomConverters.parseKeyValuePairs(_tmp_1);
                        _item_1.setPhoneNumbers(_tmpPhoneNumbers);
                        _item_1.setShowInApp(_cursor.getInt(_cursorIndexOfShowInApp));
                        final boolean _tmpArchived;
                        final int _tmp_2;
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
                        final boolean _tmpVisible;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
                        _tmpVisible = _tmp_4 != 0;
                        // The is_in_my_departments column, position 16, feeds setVisible.
                        _item_1.setVisible(_tmpVisible);
                        _map.put(_tmpKey, _item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each key of _map with the message row whose uid matches, leaving null where none
     * exists. Only values change.
     */
    private void fetchReplyMessages(
            final androidx.collection.ArrayMap<String, ChatMessage2> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // No keys means no query.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are queried in chunks to stay under the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Chunks the keys at the bind limit in the same way as fetchExtensions. At 999, 1500
            // keys go out as 999 and 501.
            androidx.collection.ArrayMap<String, ChatMessage2> _tmpInnerMap = new androidx.collection.ArrayMap<String, ChatMessage2>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    fetchReplyMessages(_tmpInnerMap);
                    // Write each chunk's results back into the caller's map. Unmatched uids stay
                    // null.
                    _map.putAll((java.util.Map) _tmpInnerMap);
                    _tmpInnerMap = new androidx.collection.ArrayMap<String, ChatMessage2>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                fetchReplyMessages(_tmpInnerMap);
                _map.putAll((java.util.Map) _tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`is_dirty`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root` FROM `message` WHERE `uid` IN (");
        final int _inputSize = __mapKeySet.size();
        // One placeholder per key, matching _argCount below.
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
            _argIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // If the uid column is missing, return with every value still null.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "uid");
            if (_itemKeyIndex == -1) {
                return;
            }
            // These fixed positions mirror the SELECT list above, from _id at 0 to is_thread_root
            // at 23. Keep them in step with it.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfUid = 1;
            final int _cursorIndexOfChatId = 2;
            final int _cursorIndexOfSessionId = 3;
            final int _cursorIndexOfBody = 4;
            final int _cursorIndexOfIsOutgoing = 5;
            final int _cursorIndexOfStatus = 6;
            final int _cursorIndexOfDeleted = 7;
            final int _cursorIndexOfSentTimestamp = 8;
            final int _cursorIndexOfSender = 9;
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
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    // Only requested uids are filled. If several message rows share a uid, the
                    // last one read replaces the earlier ones.
                    if (_map.containsKey(_tmpKey)) {
                        final ChatMessage2 _item_1;
                        _item_1 = new ChatMessage2();
                        // Unlike pagedCalls, no all-columns-NULL check is made here. A matching
                        // row always yields a ChatMessage2, with NULL numbers read as 0 and NULL
                        // flags as false.
                        _item_1.id = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpUid;
                        if (_cursor.isNull(_cursorIndexOfUid)) {
                            _tmpUid = null;
                        } else {
                            _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        }
                        _item_1.uid = _tmpUid;
                        _item_1.chatId = _cursor.getLong(_cursorIndexOfChatId);
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        _item_1.sessionId = _tmpSessionId;
                        final String _tmpBody;
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null;
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        }
                        _item_1.body = _tmpBody;
                        final boolean _tmpOutgoing;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
                        _tmpOutgoing = _tmp != 0;
                        _item_1.outgoing = _tmpOutgoing;
                        final String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        _item_1.status = _tmpStatus;
                        final boolean _tmpDeleted;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp_1 != 0;
                        _item_1.deleted = _tmpDeleted;
                        _item_1.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
                        final String _tmpSender;
                        if (_cursor.isNull(_cursorIndexOfSender)) {
                            _tmpSender = null;
                        } else {
                            _tmpSender = _cursor.getString(_cursorIndexOfSender);
                        }
                        _item_1.sender = _tmpSender;
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _item_1.type = _tmpType;
                        final String _tmpMessageInfo;
                        if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
                            _tmpMessageInfo = null;
                        } else {
                            _tmpMessageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
                        }
                        _item_1.messageInfo = _tmpMessageInfo;
                        final String _tmpLocalfPath;
                        if (_cursor.isNull(_cursorIndexOfLocalfPath)) {
                            _tmpLocalfPath = null;
                        } else {
                            _tmpLocalfPath = _cursor.getString(_cursorIndexOfLocalfPath);
                        }
                        _item_1.localFilePath = _tmpLocalfPath;
                        _item_1.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransfer);
                        final boolean _tmpIsDirty;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
                        _tmpIsDirty = _tmp_2 != 0;
                        _item_1.dirty = _tmpIsDirty;
                        final String _tmpReplyMessageId;
                        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
                            _tmpReplyMessageId = null;
                        } else {
                            _tmpReplyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
                        }
                        _item_1.replyMessageId = _tmpReplyMessageId;
                        final String _tmpSubtype;
                        if (_cursor.isNull(_cursorIndexOfSubtype)) {
                            _tmpSubtype = null;
                        } else {
                            _tmpSubtype = _cursor.getString(_cursorIndexOfSubtype);
                        }
                        _item_1.subtype = _tmpSubtype;
                        final boolean _tmpMentioned;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
                        _tmpMentioned = _tmp_3 != 0;
                        _item_1.mentioned = _tmpMentioned;
                        final String _tmpFileName;
                        if (_cursor.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null;
                        } else {
                            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        }
                        _item_1.fileName = _tmpFileName;
                        _item_1.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
                        _item_1.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
                        _item_1.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
                        final String _tmpThreadId;
                        if (_cursor.isNull(_cursorIndexOfThreadId)) {
                            _tmpThreadId = null;
                        } else {
                            _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                        }
                        _item_1.threadId = _tmpThreadId;
                        final boolean _tmpIsThreadRoot;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
                        _tmpIsThreadRoot = _tmp_4 != 0;
                        _item_1.isThreadRoot = _tmpIsThreadRoot;
                        _map.put(_tmpKey, _item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each key of _map with the thread_with_relations row whose id matches, leaving null
     * where none exists. Only values change.
     */
    private void fetchThreadsWithRelations(
            final androidx.collection.ArrayMap<String, ThreadWithRelations> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // An empty key set returns at once without querying.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are queried in chunks to stay under the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Chunks the keys at the bind limit in the same way as the other fetch methods. A
            // chunk never exceeds the limit, so the recursion is one level deep.
            androidx.collection.ArrayMap<String, ThreadWithRelations> _tmpInnerMap = new androidx.collection.ArrayMap<String, ThreadWithRelations>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    fetchThreadsWithRelations(_tmpInnerMap);
                    // Merge each chunk's loaded rows back. Ids without a row keep null.
                    _map.putAll((java.util.Map) _tmpInnerMap);
                    _tmpInnerMap = new androidx.collection.ArrayMap<String, ThreadWithRelations>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                fetchThreadsWithRelations(_tmpInnerMap);
                _map.putAll((java.util.Map) _tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The column order here puts lme_name at 19, before lm_type, lm_message_info and
        // lm_deleted. The fixed positions below follow this list, not the order used by the paged
        // queries.
        _stringBuilder.append("SELECT `id`,`name`,`muted`,`unread`,`session_id`,`origin`,`last_msg_id`,`draft_msg`,`draft_msg_type`,`reply_draft_msg_uid`,`group_name`,`_id`,`chat_icon`,`lm_uid`,`lm_body`,`lm_is_outgoing`,`lm_status`,`lm_timestamp`,`lm_from_user`,`lme_name`,`lm_type`,`lm_message_info`,`lm_deleted` FROM `thread_with_relations` WHERE `id` IN (");
        final int _inputSize = __mapKeySet.size();
        // One placeholder per id. The count must equal _argCount.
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
            _argIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            // A missing id column leaves every value null.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Positions 0 to 22 mirror the SELECT list above. _id at 11 is the long passed as the
            // chat id.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfName = 1;
            final int _cursorIndexOfMuted = 2;
            final int _cursorIndexOfUnread = 3;
            final int _cursorIndexOfSessionId = 4;
            final int _cursorIndexOfOrigin = 5;
            final int _cursorIndexOfLastMsgId = 6;
            final int _cursorIndexOfDraftMsg = 7;
            final int _cursorIndexOfDraftMsgType = 8;
            final int _cursorIndexOfReplyMsgDraftUid = 9;
            final int _cursorIndexOfGroupName = 10;
            final int _cursorIndexOfId_1 = 11;
            final int _cursorIndexOfChatIcon = 12;
            final int _cursorIndexOfLmUid = 13;
            final int _cursorIndexOfLmBody = 14;
            final int _cursorIndexOfLmIsOutgoing = 15;
            final int _cursorIndexOfLmStatus = 16;
            final int _cursorIndexOfLmTimestamp = 17;
            final int _cursorIndexOfLmFromUser = 18;
            final int _cursorIndexOfLmeName = 19;
            final int _cursorIndexOfLmType = 20;
            final int _cursorIndexOfLmMessageInfo = 21;
            final int _cursorIndexOfLmDeleted = 22;
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    // Rows whose id was not requested are skipped. Duplicate ids overwrite, so the
                    // last row read is kept.
                    if (_map.containsKey(_tmpKey)) {
                        final ThreadWithRelations _item_1;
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
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        final String _tmpOrigin;
                        if (_cursor.isNull(_cursorIndexOfOrigin)) {
                            _tmpOrigin = null;
                        } else {
                            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
                        }
                        final String _tmpLastMsgId;
                        if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
                            _tmpLastMsgId = null;
                        } else {
                            _tmpLastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
                        }
                        final String _tmpDraftMsg;
                        if (_cursor.isNull(_cursorIndexOfDraftMsg)) {
                            _tmpDraftMsg = null;
                        } else {
                            _tmpDraftMsg = _cursor.getString(_cursorIndexOfDraftMsg);
                        }
                        final String _tmpDraftMsgType;
                        if (_cursor.isNull(_cursorIndexOfDraftMsgType)) {
                            _tmpDraftMsgType = null;
                        } else {
                            _tmpDraftMsgType = _cursor.getString(_cursorIndexOfDraftMsgType);
                        }
                        final String _tmpReplyMsgDraftUid;
                        if (_cursor.isNull(_cursorIndexOfReplyMsgDraftUid)) {
                            _tmpReplyMsgDraftUid = null;
                        } else {
                            _tmpReplyMsgDraftUid = _cursor.getString(_cursorIndexOfReplyMsgDraftUid);
                        }
                        final String _tmpGroupName;
                        if (_cursor.isNull(_cursorIndexOfGroupName)) {
                            _tmpGroupName = null;
                        } else {
                            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                        }
                        final long _tmpChatId;
                        // _id at position 11 becomes the chat id. NULL reads as 0.
                        _tmpChatId = _cursor.getLong(_cursorIndexOfId_1);
                        final String _tmpChatIcon;
                        if (_cursor.isNull(_cursorIndexOfChatIcon)) {
                            _tmpChatIcon = null;
                        } else {
                            _tmpChatIcon = _cursor.getString(_cursorIndexOfChatIcon);
                        }
                        final String _tmpLmUid;
                        if (_cursor.isNull(_cursorIndexOfLmUid)) {
                            _tmpLmUid = null;
                        } else {
                            _tmpLmUid = _cursor.getString(_cursorIndexOfLmUid);
                        }
                        final String _tmpLmBody;
                        if (_cursor.isNull(_cursorIndexOfLmBody)) {
                            _tmpLmBody = null;
                        } else {
                            _tmpLmBody = _cursor.getString(_cursorIndexOfLmBody);
                        }
                        final boolean _tmpLmIsOutgoing;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLmIsOutgoing);
                        _tmpLmIsOutgoing = _tmp_1 != 0;
                        final String _tmpLmStatus;
                        if (_cursor.isNull(_cursorIndexOfLmStatus)) {
                            _tmpLmStatus = null;
                        } else {
                            _tmpLmStatus = _cursor.getString(_cursorIndexOfLmStatus);
                        }
                        final long _tmpLmTimestamp;
                        _tmpLmTimestamp = _cursor.getLong(_cursorIndexOfLmTimestamp);
                        final String _tmpLmFromUser;
                        if (_cursor.isNull(_cursorIndexOfLmFromUser)) {
                            _tmpLmFromUser = null;
                        } else {
                            _tmpLmFromUser = _cursor.getString(_cursorIndexOfLmFromUser);
                        }
                        final String _tmpLmMessageInfo;
                        if (_cursor.isNull(_cursorIndexOfLmMessageInfo)) {
                            _tmpLmMessageInfo = null;
                        } else {
                            _tmpLmMessageInfo = _cursor.getString(_cursorIndexOfLmMessageInfo);
                        }
                        final String _tmpLmType;
                        if (_cursor.isNull(_cursorIndexOfLmType)) {
                            _tmpLmType = null;
                        } else {
                            _tmpLmType = _cursor.getString(_cursorIndexOfLmType);
                        }
                        final boolean _tmpLmDeleted;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfLmDeleted);
                        _tmpLmDeleted = _tmp_2 != 0;
                        final String _tmpLmeName;
                        if (_cursor.isNull(_cursorIndexOfLmeName)) {
                            _tmpLmeName = null;
                        } else {
                            _tmpLmeName = _cursor.getString(_cursorIndexOfLmeName);
                        }
                        // The ThreadWithRelations constructor takes muted before unread, and
                        // lme_name before lm_type, lm_message_info and lm_deleted. Argument order
                        // must follow the constructor, whatever the column order.
                        _item_1 = new ThreadWithRelations(_tmpId,_tmpName,_tmpMuted,_tmpUnread,_tmpSessionId,_tmpOrigin,_tmpLastMsgId,_tmpDraftMsg,_tmpDraftMsgType,_tmpReplyMsgDraftUid,_tmpGroupName,_tmpChatId,_tmpChatIcon,_tmpLmUid,_tmpLmBody,_tmpLmIsOutgoing,_tmpLmStatus,_tmpLmTimestamp,_tmpLmFromUser,_tmpLmeName,_tmpLmType,_tmpLmMessageInfo,_tmpLmDeleted);
                        _map.put(_tmpKey, _item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void updateTypingTime(String sessionId, long timestamp) {
        com.zenvavan.glocomgo.roomdb.RoomQueries.update(__db, "UPDATE chat SET typing_timestamp = ? WHERE session_id = ?",
                timestamp, sessionId);
    }

    @Override
    public void setLastMessageText(String text, String messageUid) {
        com.zenvavan.glocomgo.roomdb.RoomQueries.update(__db, "UPDATE last_message SET body = ? WHERE uid = ?", text, messageUid);
    }
}
