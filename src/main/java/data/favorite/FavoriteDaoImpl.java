/*
 * Implements FavoriteDao with Room over the favorites table. Each Favorite's timestamp is stored
 * in the id column, and reads copy id back into the timestamp, so ordering by id DESC puts the
 * largest timestamp first. Writes and the single lookup run on the calling thread, each write in
 * its own transaction. The three list queries return Flows that Room re-runs whenever the
 * favorites table changes. The two delete statements are compiled once and shared: each use takes
 * one with acquire and hands it back with release.
 */
package data.favorite;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvavan.glocomgo.roomdb.RoomConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class FavoriteDaoImpl implements FavoriteDao {
  /**
   * Database that every statement and query runs against; the writes also use its transaction
   * calls.
   */
  private final RoomDatabase db;

  /**
   * Binds a Favorite onto the insert statement and executes it; only insert uses it.
   */
  private final EntityInsertionAdapter<Favorite> __insertionAdapterOfFavorite;

  /**
   * Compiled once per DAO and reused; every acquire must be paired with a release, as the finally
   * block in deleteByReferenceId does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByReferenceId;

  /**
   * Shared the same way as the delete statement above; clearAll releases it in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public FavoriteDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
      // OR ABORT: if the id is already taken, the insert throws and the surrounding transaction is
      // rolled back.
      @Override
      public String createQuery() {
        // A zero id is stored as NULL so that the database assigns one
        return "INSERT OR ABORT INTO `favorites` (`reference_id`,`type`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final Favorite entity) {
        // A null reference id is bound as SQL NULL.
        if (entity.getReferenceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getReferenceId());
        }
        // Type is stored as the int RoomConverters gives for it; reads map it back with
        // intToFavoriteType, so both conversions must agree.
        statement.bindLong(2, RoomConverters.favoriteTypeToInt(entity.getType()));
        // The timestamp fills the id column: timestamp 1500 becomes id 1500, and 0 becomes NULL
        // through nullif.
        statement.bindLong(3, entity.getTimestamp());
      }
    };
    this.__preparedStmtOfDeleteByReferenceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites WHERE favorites.reference_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites";
        return _query;
      }
    };
  }

  /**
   * Names no converter classes for the database to supply; this class calls RoomConverters only
   * through static methods.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clearAll() {
    // Guards against running this blocking call while a suspending transaction is open on the
    // database.
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAll.acquire();
    this.db.beginTransaction();
    try {
      // Deletes every row; setTransactionSuccessful is reached only if this does not throw, so a
      // failure rolls back.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // Released even on failure, so the shared statement can be acquired again.
      this.__preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void insert(final Favorite favorite) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // A duplicate id makes this throw and skips setTransactionSuccessful, so endTransaction
      // rolls back and the exception reaches the caller.
      this.__insertionAdapterOfFavorite.insert(favorite);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteByReferenceId(final String referenceId) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByReferenceId.acquire();
    // With a null id the condition becomes reference_id = NULL, which SQL never treats as true, so
    // no row is deleted.
    if (referenceId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, referenceId);
    }
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfDeleteByReferenceId.release(_stmt);
    }
  }

  @Override
  public Flow<List<Favorite>> getTypeZeroFavorites() {
    // Which FavoriteType is stored as 0 depends on RoomConverters.
    final String _sql = "SELECT * FROM favorites WHERE favorites.type = 0";
    // Acquired once per call and reused by every re-run of the Callable, so it is released only in
    // finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the Callable for the first value and again each time the favorites table is
    // invalidated, emitting a new list each time; false means it runs outside a transaction.
    return CoroutinesRoom.createFlow(this.db, false, new String[] {"favorites"}, new Callable<List<Favorite>>() {
      @Override
      public List<Favorite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(FavoriteDaoImpl.this.db, _statement, false, null);
        try {
          // Column indices are looked up once per run; a missing column throws rather than reading
          // the wrong field.
          final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // The id column is read into the timestamp, the reverse of what insert stores.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item_referenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _item_referenceId = null;
            } else {
              _item_referenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            final Favorite.FavoriteType _item_type;
            _item_type = RoomConverters.intToFavoriteType(_cursor.getInt(_cursorIndexOfType));
            final Favorite _item = new Favorite(_item_referenceId,_item_type);
            _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws; the statement stays open for the next
          // run.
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
  public Favorite findByReferenceId(final String referenceId) {
    // No ORDER BY: when several rows share the reference id, SQLite decides which one comes first.
    final String _sql = "SELECT * FROM favorites WHERE favorites.reference_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id never matches, because = NULL is not true in SQL, so the result is null.
    if (referenceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, referenceId);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Favorite _result;
      // Only the first row is mapped; when no row matches, the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        final Favorite.FavoriteType _result_type;
        _result_type = RoomConverters.intToFavoriteType(_cursor.getInt(_cursorIndexOfType));
        _result = new Favorite(_tmpReferenceId,_result_type);
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in the Flow queries, this statement is used once, so it is released as soon as the
      // cursor is closed.
      _statement.release();
    }
  }

  @Override
  public Flow<List<Favorite>> getAllFavorites() {
    // Largest id first; rows whose id the database assigned sort by that assigned value.
    final String _sql = "SELECT * FROM favorites ORDER BY favorites.id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same mapping and re-run behaviour as getTypeZeroFavorites; only the SQL differs.
    return CoroutinesRoom.createFlow(this.db, false, new String[] {"favorites"}, new Callable<List<Favorite>>() {
      @Override
      public List<Favorite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(FavoriteDaoImpl.this.db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item_referenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _item_referenceId = null;
            } else {
              _item_referenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            final Favorite.FavoriteType _item_type;
            _item_type = RoomConverters.intToFavoriteType(_cursor.getInt(_cursorIndexOfType));
            final Favorite _item = new Favorite(_item_referenceId,_item_type);
            _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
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
  public Flow<List<Favorite>> getLatestFavorites(final int limit) {
    // With limit 3 and rows with ids 10, 20, 30 and 40, the list holds 40, 30 and 20; in SQLite, a
    // limit of 0 gives no rows and a negative limit gives all of them.
    final String _sql = "SELECT * FROM favorites ORDER BY favorites.id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The limit is bound once here, so every re-run of the Flow uses the same value.
    _statement.bindLong(1, limit);
    return CoroutinesRoom.createFlow(this.db, false, new String[] {"favorites"}, new Callable<List<Favorite>>() {
      @Override
      public List<Favorite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(FavoriteDaoImpl.this.db, _statement, false, null);
        try {
          final int _cursorIndexOfReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item_referenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _item_referenceId = null;
            } else {
              _item_referenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            final Favorite.FavoriteType _item_type;
            _item_type = RoomConverters.intToFavoriteType(_cursor.getInt(_cursorIndexOfType));
            final Favorite _item = new Favorite(_item_referenceId,_item_type);
            _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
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
}
