package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * The query plumbing the DAO implementations share: bind arguments, run a query or a write, map the
 * rows. Arguments bind in order: null as NULL, booleans as 0/1, numbers as integers, anything else
 * as text.
 */
public final class RoomQueries {

    /**
     * Turns the row under the cursor into one result.
     */
    public interface RowMapper<T> {
        T map(Cursor cursor);
    }

    private RoomQueries() {
    }

    static void bind(SupportSQLiteProgram program, Object... args) {
        for (int i = 0; i < args.length; i++) {
            final Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Boolean) {
                program.bindLong(i + 1, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof Number) {
                program.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                program.bindString(i + 1, arg.toString());
            }
        }
    }

    public static RoomSQLiteQuery acquire(String sql, Object... args) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        bind(statement, args);
        return statement;
    }

    /**
     * "prefix (?,?,...)suffix", with one placeholder per value.
     */
    public static String inList(String prefix, int count, String suffix) {
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(prefix).append("(");
        StringUtil.appendPlaceholders(builder, count);
        return builder.append(")").append(suffix).toString();
    }

    /**
     * The leading arguments followed by every value of the collection.
     */
    public static Object[] args(Collection<?> values, Object... leading) {
        final List<Object> all = new ArrayList<Object>(leading.length + values.size());
        for (Object arg : leading) {
            all.add(arg);
        }
        all.addAll(values);
        return all.toArray();
    }

    static <T> List<T> read(RoomDatabase db, RoomSQLiteQuery statement, RowMapper<T> mapper) {
        final Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            final List<T> result = new ArrayList<T>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(mapper.map(cursor));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    public static <T> List<T> query(RoomDatabase db, RowMapper<T> mapper, String sql, Object... args) {
        final RoomSQLiteQuery statement = acquire(sql, args);
        db.assertNotSuspendingTransaction();
        try {
            return read(db, statement, mapper);
        } finally {
            statement.release();
        }
    }

    /**
     * The first row, or null when there is none.
     */
    public static <T> T queryOne(RoomDatabase db, RowMapper<T> mapper, String sql, Object... args) {
        final List<T> result = query(db, mapper, sql, args);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * The first column of the first row, or 0 when there is none.
     */
    public static long queryLong(RoomDatabase db, String sql, Object... args) {
        final Long result = queryOne(db, cursor -> cursor.isNull(0) ? 0L : cursor.getLong(0), sql, args);
        return result == null ? 0 : result;
    }

    /**
     * Runs an UPDATE or DELETE in its own transaction; returns the number of rows changed.
     */
    public static int update(RoomDatabase db, String sql, Object... args) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = db.compileStatement(sql);
        bind(statement, args);
        db.beginTransaction();
        try {
            final int result = statement.executeUpdateDelete();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
            close(statement);
        }
    }

    /**
     * Runs an INSERT in its own transaction; returns the new row id, or -1 when nothing was
     * inserted.
     */
    public static long insert(RoomDatabase db, String sql, Object... args) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = db.compileStatement(sql);
        bind(statement, args);
        db.beginTransaction();
        try {
            final long result = statement.executeInsert();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
            close(statement);
        }
    }

    /**
     * Closes a compiled statement once it has run, so that none is left open after its call.
     */
    static void close(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the query again whenever one of the tables changes, while the LiveData is observed.
     */
    public static <T> LiveData<List<T>> liveList(final RoomDatabase db, String[] tables, final RowMapper<T> mapper, String sql, Object... args) {
        final RoomSQLiteQuery statement = acquire(sql, args);
        return db.getInvalidationTracker().createLiveData(tables, false, new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return read(db, statement, mapper);
            }
        });
    }

    public static <T> LiveData<T> liveOne(final RoomDatabase db, String[] tables, final RowMapper<T> mapper, String sql, Object... args) {
        final RoomSQLiteQuery statement = acquire(sql, args);
        return db.getInvalidationTracker().createLiveData(tables, false, new Callable<T>() {
            @Override
            public T call() {
                final List<T> result = read(db, statement, mapper);
                return result.isEmpty() ? null : result.get(0);
            }
        });
    }

    public static <T> DataSource.Factory<Integer, T> paged(final RoomDatabase db, final String[] tables, final RowMapper<T> mapper,
                                                           final String sql, final Object... args) {
        return new DataSource.Factory<Integer, T>() {
            @Override
            public DataSource<Integer, T> create() {
                return new LimitOffsetDataSource<T>(db, acquire(sql, args), false, true, tables) {
                    @Override
                    protected List<T> convertRows(Cursor cursor) {
                        final List<T> result = new ArrayList<T>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            result.add(mapper.map(cursor));
                        }
                        return result;
                    }
                };
            }
        };
    }

    /**
     * Runs the callable off the caller's coroutine, the Java shape of a suspending DAO method.
     */
    public static <T> Object suspending(RoomDatabase db, Callable<T> callable, Continuation<? super T> continuation) {
        return CoroutinesRoom.execute(db, false, callable, continuation);
    }

    public static String string(Cursor cursor, String column) {
        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static long number(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public static Long nullableNumber(Cursor cursor, String column) {
        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    public static boolean flag(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column)) != 0;
    }
}
