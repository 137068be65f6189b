/*
 * Keeps ChatModifiedMessagesFetchJob rows in the modified_fetch_job table through Room.
 * Whole-entity insert, update and delete go through three entity adapters, while keyed and bulk
 * deletes go through four reusable shared statements. Reads run raw SELECTs and map each cursor
 * row back into an entity. Each write runs on the calling thread inside a transaction that commits
 * only if the statement returns normally, and the two observe methods return LiveData that Room
 * re-queries when the table changes. Every member works on the one RoomDatabase given to the
 * constructor, and the id column is both the key for entity deletes and updates and the sort order
 * for getFirst.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

/**
 * Stores ChatModifiedMessagesFetchJob rows in modified_fetch_job behind ParticipantDao2's method
 * names: "Session" methods match on session_id and "Thread" methods match on thread_id.
 */
public final class ModifiedFetchJobDaoImpl implements ParticipantDao2 {
    /**
     * Every adapter, shared statement and query in this class is built on this database, and
     * transactions are begun and ended on it directly.
     */
    private final RoomDatabase database;

    /**
     * Writes a whole entity with INSERT OR ABORT, so a constraint clash such as an id that already
     * exists throws instead of replacing the stored row.
     */
    private final EntityInsertionAdapter<ChatModifiedMessagesFetchJob> insertionAdapter;

    /**
     * Picks the row by the entity's id alone; the entity's other fields play no part in which row
     * is removed.
     */
    private final EntityDeletionOrUpdateAdapter<ChatModifiedMessagesFetchJob> deletionAdapter;

    /**
     * Rewrites every column of the row whose id equals the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<ChatModifiedMessagesFetchJob> updateAdapter;

    /**
     * Each SharedSQLiteStatement lets repeated calls reuse one compiled statement through
     * acquire() and release() instead of compiling the SQL again each time.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    private final SharedSQLiteStatement deleteBySessionIdStatement;

    private final SharedSQLiteStatement deleteByThreadIdStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public ModifiedFetchJobDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<ChatModifiedMessagesFetchJob>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a job whose id is still 0 is
                // inserted with a NULL id and the key is left to the table's column definition.
                // Any other id is written as given: 0 becomes NULL, and 7 stays 7. The stored id
                // is not written back to the object.
                return "INSERT OR ABORT INTO `modified_fetch_job` (`session_id`,`thread_id`,`from_timestamp`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatModifiedMessagesFetchJob value) {
                // Placeholders 1 to 4 follow the column list in createQuery, and a null string
                // field is bound as SQL NULL explicitly.
                if (value.getSessionId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSessionId());
                }
                if (value.getThreadId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getThreadId());
                }
                // from_timestamp and id are primitive longs, so they are bound directly with no
                // null branch.
                stmt.bindLong(3, value.getFromTimestamp());
                stmt.bindLong(4, value.getId());
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<ChatModifiedMessagesFetchJob>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `modified_fetch_job` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatModifiedMessagesFetchJob value) {
                // Only the id is bound, so a job whose id matches no row deletes nothing and
                // raises no error.
                stmt.bindLong(1, value.getId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<ChatModifiedMessagesFetchJob>(database) {
            @Override
            public String createQuery() {
                // The id is both set and matched, so the row keeps its key: an entity with id 7
                // runs SET id = 7 WHERE id = 7. An entity whose id is not in the table changes no
                // row, and OR ABORT makes a constraint failure throw.
                return "UPDATE OR ABORT `modified_fetch_job` SET `session_id` = ?,`thread_id` = ?,`from_timestamp` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatModifiedMessagesFetchJob value) {
                if (value.getSessionId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSessionId());
                }
                if (value.getThreadId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getThreadId());
                }
                stmt.bindLong(3, value.getFromTimestamp());
                stmt.bindLong(4, value.getId());
                // Position 5 is the WHERE id; binding it to the same value as position 4 is what
                // keeps the row's key unchanged.
                stmt.bindLong(5, value.getId());
            }
        };
        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The id is bound fresh on each deleteById call before the statement runs.
                final String query = "DELETE FROM modified_fetch_job  WHERE id = ?";
                return query;
            }
        };
        deleteBySessionIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // session_id = ? is never true for a NULL column or a NULL argument, so rows with
                // no session are never removed through this statement.
                final String query = "DELETE FROM modified_fetch_job  WHERE session_id = ?";
                return query;
            }
        };
        deleteByThreadIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The same NULL rule applies to thread_id, so rows with no thread are never
                // removed here.
                final String query = "DELETE FROM modified_fetch_job  WHERE  thread_id = ?";
                return query;
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so running this empties the table.
                final String query = "DELETE FROM modified_fetch_job";
                return query;
            }
        };
    }

    @Override
    public void insert(final ChatModifiedMessagesFetchJob participant) {
        // Room throws here if the thread is inside a suspending (coroutine) transaction, because
        // this call blocks.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // setTransactionSuccessful() is reached only if the adapter call returns normally; the finally block reaches endTransaction()
        // on every path, including when the adapter throws.
        try {
            insertionAdapter.insert(participant);
            // Marking success before endTransaction() is what commits the insert; if the adapter
            // throws, this line is skipped and endTransaction() rolls the work back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final ChatModifiedMessagesFetchJob participant) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle() returns the number of rows deleted, but the count is dropped here, so
            // callers cannot tell whether a matching row existed.
            deletionAdapter.handle(participant);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final ChatModifiedMessagesFetchJob participant) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // As with delete, an id that matches no row changes nothing, and the affected-row
            // count is not returned.
            updateAdapter.handle(participant);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement comes from acquire() before beginTransaction() and goes back through release(stmt) in the finally
        // block after endTransaction(), so it is handed back even when executeUpdateDelete() throws.
        final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // Once this commits, Room invalidates modified_fetch_job, and active observers
            // re-query and receive empty lists.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    @Override
    public LiveData<List<ChatModifiedMessagesFetchJob>> observeBySession(String name) {
        final String _sql = "SELECT * FROM modified_fetch_job WHERE session_id = ?";
        // The same query object, with the argument bound below, serves every later run of call(),
        // so the filter is fixed for the life of the returned LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name binds NULL, and session_id = NULL is never true in SQL, so the LiveData then
        // always yields an empty list.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // Room re-runs call() off the main thread whenever modified_fetch_job changes while the
        // LiveData is active; the false argument means the query is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"modified_fetch_job"}, false, new Callable<List<ChatModifiedMessagesFetchJob>>() {
            @Override
            public List<ChatModifiedMessagesFetchJob> call() throws Exception {
                // Passing false asks for the cursor as returned rather than a copied one; the
                // finally block closes it on every path.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, and
                    // getColumnIndexOrThrow fails fast if the table lacks one of the four columns
                    // instead of reading the wrong data.
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
                    final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
                    final int _cursorIndexOfFromTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "from_timestamp");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // getCount() sizes the list up front, and no matching rows gives an empty
                    // list, never null.
                    final List<ChatModifiedMessagesFetchJob> _result = new ArrayList<ChatModifiedMessagesFetchJob>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ChatModifiedMessagesFetchJob _item;
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        final String _tmpThreadId;
                        if (_cursor.isNull(_cursorIndexOfThreadId)) {
                            _tmpThreadId = null;
                        } else {
                            _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                        }
                        final long _tmpFromTimestamp;
                        _tmpFromTimestamp = _cursor.getLong(_cursorIndexOfFromTimestamp);
                        // The constructor takes only the three data columns, so the id is set
                        // separately. Without setId, every loaded job would carry id 0, and delete
                        // or update would then target id 0 instead of the stored row.
                        _item = new ChatModifiedMessagesFetchJob(_tmpSessionId, _tmpThreadId, _tmpFromTimestamp);

                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // release() is left to finalize rather than put after each query, because call() may run
            // many times against the same statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<ChatModifiedMessagesFetchJob>> observeByThread(String thread_id) {
        final String _sql = "SELECT * FROM modified_fetch_job WHERE thread_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in observeBySession, a null thread_id argument can never match under `=` and gives an
        // empty list.
        if (thread_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, thread_id);
        }
        // This uses the same invalidation setup and row mapping as observeBySession; only the
        // WHERE column differs.
        return database.getInvalidationTracker().createLiveData(new String[]{"modified_fetch_job"}, false, new Callable<List<ChatModifiedMessagesFetchJob>>() {
            @Override
            public List<ChatModifiedMessagesFetchJob> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
                    final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
                    final int _cursorIndexOfFromTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "from_timestamp");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final List<ChatModifiedMessagesFetchJob> _result = new ArrayList<ChatModifiedMessagesFetchJob>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ChatModifiedMessagesFetchJob _item;
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        final String _tmpThreadId;
                        if (_cursor.isNull(_cursorIndexOfThreadId)) {
                            _tmpThreadId = null;
                        } else {
                            _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                        }
                        final long _tmpFromTimestamp;
                        _tmpFromTimestamp = _cursor.getLong(_cursorIndexOfFromTimestamp);
                        _item = new ChatModifiedMessagesFetchJob(_tmpSessionId, _tmpThreadId, _tmpFromTimestamp);

                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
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
    public ChatModifiedMessagesFetchJob getFirst() {
        // Sorting by id ascending with a limit of one returns the job with the smallest id.
        final String _sql = "SELECT * FROM modified_fetch_job ORDER BY id ASC LIMIT 1";
        // The query takes zero argument slots because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // This stays null when the table is empty, so callers get null rather than an exception.
        ChatModifiedMessagesFetchJob _result = null;
        // The query runs directly on the calling thread with no transaction, unlike the writes.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfFromTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "from_timestamp");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // moveToFirst() is false on an empty cursor, which skips the mapping and leaves the
            // result null.
            if (_cursor.moveToFirst()) {
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                final String _tmpThreadId;
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _tmpThreadId = null;
                } else {
                    _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                }
                final long _tmpFromTimestamp;
                _tmpFromTimestamp = _cursor.getLong(_cursorIndexOfFromTimestamp);
                _result = new ChatModifiedMessagesFetchJob(_tmpSessionId, _tmpThreadId, _tmpFromTimestamp);

                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
            }
            return _result;
        } finally {
            _cursor.close();
            // This is a one-shot query, so the pooled statement is returned right after the cursor
            // closes, even if the mapping throws.
            _statement.release();
        }
    }

    @Override
    public void deleteById(long id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        // The id is set on the statement before beginTransaction(), so nothing that could fail runs between beginTransaction()
        // and the try block.
        int _argIndex = 1;
        stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public void deleteBySession(String id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = deleteBySessionIdStatement.acquire();
        int _argIndex = 1;
        // A null id binds NULL, which session_id = ? never matches, so the call deletes nothing.
        if (id == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, id);
        }
        database.beginTransaction();
        try {
            // The deleted-row count is dropped, so callers cannot tell how many jobs the session
            // had.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteBySessionIdStatement.release(stmt);
        }
    }

    @Override
    public void deleteByThread(String id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = deleteByThreadIdStatement.acquire();
        int _argIndex = 1;
        // A null id binds NULL, which thread_id = ? never matches, so the call deletes nothing.
        if (id == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, id);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByThreadIdStatement.release(stmt);
        }
    }

    /**
     * Room asks the DAO for the type converters it needs through this method; the empty list means
     * every column maps to a plain String or long with no converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
