/*
 * Stores and queries old-style SMS records through Room, covering the sms_message_old table, its
 * mms_slide_old slides, the sms_mms_slide_view_old view and the sms_message_fts_old full-text
 * index. The constructor builds three entity adapters and nine shared SQL statements once. Each
 * write method built on a shared statement acquires it, binds its arguments, runs it inside a
 * transaction and releases it in a finally block so the pooled statement can be reused. Blocking
 * reads bind a RoomSQLiteQuery, map every cursor row to SmsMessage or SmsMessageWithSlide, then
 * close the cursor and release the query. The Continuation-taking methods do the same work inside
 * CoroutinesRoom.execute, and a few methods hand off to SmsMessageHelpers or RoomQueries instead
 * of running their own SQL.
 */
package app.sms;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.paging.DataSource;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvavan.glocomgo.ui.sms.old.SmsMessageWithSlide;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO over one RoomDatabase; every adapter and statement below is bound to that same
 * database instance, so all of them share its connection and transaction state.
 */
public final class SmsMessageOldDaoImpl implements SmsMessageDao {
   /**
    * Database used for every query, for transaction begin/end and for the suspending-transaction
    * assertion; it is passed in once and never replaced.
    */
   private final RoomDatabase database;

   /**
    * Insert adapter whose SQL uses OR IGNORE, so a row that would break a uniqueness constraint is
    * skipped rather than written.
    */
   private final EntityInsertionAdapter<SmsMessage> insertIgnoreAdapter;

   /**
    * Insert adapter whose SQL uses OR REPLACE; insertMessage goes through this one, so a
    * conflicting row is deleted and the new one takes its place.
    */
   private final EntityInsertionAdapter<SmsMessage> insertReplaceAdapter;

   /**
    * Update adapter that rewrites all nine columns of a row, matched through the tenth bound
    * parameter.
    */
   private final EntityDeletionOrUpdateAdapter<SmsMessage> updateAdapter;

   /**
    * Sets status and server_id together for one `_id`; used by updateServerIdAndStatus.
    */
   private final SharedSQLiteStatement updateStatusAndServerIdStatement;

   private final SharedSQLiteStatement updateStatusByIdStatement;

   /**
    * Despite covering the timestamp, this statement also forces status back to 0; updateTimestamp
    * is its only caller.
    */
   private final SharedSQLiteStatement resetSentTimestampStatement;

   private final SharedSQLiteStatement updateStatusByServerIdStatement;

   /**
    * Marks unread rows of one number as read up to an inclusive sent_timestamp bound; used by
    * markReadBefore.
    */
   private final SharedSQLiteStatement markReadBeforeStatement;

   private final SharedSQLiteStatement markReadByNumberStatement;

   /**
    * Sets status 3 and a delivery time for rows matched by server_id, not by `_id`; used by
    * markDelivered.
    */
   private final SharedSQLiteStatement markDeliveredStatement;

   private final SharedSQLiteStatement deleteByNumberStatement;

   private final SharedSQLiteStatement deleteAllStatement;

   /**
    * Builds every adapter and shared statement up front; SharedSQLiteStatement only compiles its
    * SQL when first acquired, so construction itself runs no SQL.
    */
   public SmsMessageOldDaoImpl(RoomDatabase __database) {
      this.database = __database;
      this.insertIgnoreAdapter = new EntityInsertionAdapter<SmsMessage>(__database) {
         @Override
         public String createQuery() {
            // The ninth placeholder is wrapped in nullif(?, 0), so a bound value of 0 is stored as
            // NULL in `_id`; SQLite then assigns a new rowid when `_id` is the table's integer
            // primary key.
            return "INSERT OR IGNORE INTO `sms_message_old` (`server_id`,`number`,`status`,`message`,`sent_timestamp`,`delivery_timestamp`,`read`,`type`,`_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, SmsMessage entity) {
            // Nullable boxed fields are bound with bindNull when absent, because the bind calls
            // for typed values cannot take a null.
            if (entity.getServerId() == null) {
               statement.bindNull(1);
            } else {
               // The Integer server id is unboxed and widened to long, the only integer type the
               // statement binds.
               statement.bindLong(1, (long)entity.getServerId().intValue());
            }

            if (entity.getNumber() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getNumber());
            }

            statement.bindLong(3, (long)entity.getStatus());
            if (entity.getMessage() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getMessage());
            }

            statement.bindLong(5, entity.getSentTimestamp());
            if (entity.getDeliveryTimestamp() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getDeliveryTimestamp());
            }

            // SQLite has no boolean type, so read is stored as 1 or 0; readers turn any non-zero
            // value back into true.
            statement.bindLong(7, (long)(entity.isRead() ? 1 : 0));
            statement.bindLong(8, (long)entity.getType());
            // The value bound into `_id` comes from getSubscriptionId(); the read methods set that
            // same property from the `_id` column, so the key round-trips through it. An entity
            // whose value is 0 gets a fresh rowid through nullif.
            statement.bindLong(9, (long)entity.getSubscriptionId());
         }
      };
      this.insertReplaceAdapter = new EntityInsertionAdapter<SmsMessage>(__database) {
         @Override
         public String createQuery() {
            // Same column list and binding as the ignore adapter; only the conflict clause
            // differs, and with REPLACE an existing row holding the same key is removed before the
            // new one is inserted.
            return "INSERT OR REPLACE INTO `sms_message_old` (`server_id`,`number`,`status`,`message`,`sent_timestamp`,`delivery_timestamp`,`read`,`type`,`_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, SmsMessage entity) {
            if (entity.getServerId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, (long)entity.getServerId().intValue());
            }

            if (entity.getNumber() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getNumber());
            }

            statement.bindLong(3, (long)entity.getStatus());
            if (entity.getMessage() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getMessage());
            }

            statement.bindLong(5, entity.getSentTimestamp());
            if (entity.getDeliveryTimestamp() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getDeliveryTimestamp());
            }

            statement.bindLong(7, (long)(entity.isRead() ? 1 : 0));
            statement.bindLong(8, (long)entity.getType());
            statement.bindLong(9, (long)entity.getSubscriptionId());
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<SmsMessage>(__database) {
         @Override
         public String createQuery() {
            // OR ABORT stops the statement and undoes its own changes when a constraint fails.
            // `_id` appears both in SET and in WHERE, so the row is rewritten with the key it was
            // found by.
            return "UPDATE OR ABORT `sms_message_old` SET `server_id` = ?,`number` = ?,`status` = ?,`message` = ?,`sent_timestamp` = ?,`delivery_timestamp` = ?,`read` = ?,`type` = ?,`_id` = ? WHERE `_id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, SmsMessage entity) {
            if (entity.getServerId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, (long)entity.getServerId().intValue());
            }

            if (entity.getNumber() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getNumber());
            }

            statement.bindLong(3, (long)entity.getStatus());
            if (entity.getMessage() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getMessage());
            }

            statement.bindLong(5, entity.getSentTimestamp());
            if (entity.getDeliveryTimestamp() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getDeliveryTimestamp());
            }

            statement.bindLong(7, (long)(entity.isRead() ? 1 : 0));
            statement.bindLong(8, (long)entity.getType());
            // Parameters 9 and 10 both take getSubscriptionId(): 9 sets `_id` and 10 selects the
            // row, so the update never moves a row to a different key.
            statement.bindLong(9, (long)entity.getSubscriptionId());
            statement.bindLong(10, (long)entity.getSubscriptionId());
         }
      };
      this.updateStatusAndServerIdStatement = new SharedSQLiteStatement(__database) {
         @Override
         public String createQuery() {
            // Placeholders are status, server_id, `_id` in that order; updateServerIdAndStatus
            // binds positions 1, 2 and 3 to match.
            return "UPDATE sms_message_old SET status = ?, server_id = ? WHERE _id = ?";
         }
      };
      this.updateStatusByIdStatement = new SharedSQLiteStatement(__database) {
         @Override
         public String createQuery() {
            return "UPDATE sms_message_old SET status = ? WHERE _id = ?";
         }
      };
      this.resetSentTimestampStatement = new SharedSQLiteStatement(__database) {
         @Override
         public String createQuery() {
            // Only the timestamp and id are bound; status 0 is fixed in the SQL, the same value
            // getAllMessages and getForRetry select on.
            return "UPDATE sms_message_old SET status = 0, sent_timestamp = ? WHERE _id = ?";
         }
      };
      this.updateStatusByServerIdStatement = new SharedSQLiteStatement(__database) {
         @Override
         public String createQuery() {
            // Matches by server_id, so every row sharing that server id gets the new status, and
            // the affected count can exceed 1.
            return "UPDATE sms_message_old SET status = ? WHERE server_id = ?";
         }
      };
      this.markReadBeforeStatement = new SharedSQLiteStatement(__database) {
         @Override
         public String createQuery() {
            // The sent_timestamp bound is inclusive: with a bound of 1000, a row sent at 1000 is
            // marked read and one sent at 1001 is not. The read = 0 filter keeps already-read rows
            // out of the change count.
            return "UPDATE sms_message_old SET read = 1 WHERE number = ? AND read = 0 AND sent_timestamp <= ?";
         }
      };
      this.markReadByNumberStatement = new SharedSQLiteStatement(__database) {
         @Override
         public String createQuery() {
            // Same as the statement above without the time bound, so every unread row for the
            // number is marked.
            return "UPDATE sms_message_old SET read = 1 WHERE number = ? AND read = 0";
         }
      };
      this.markDeliveredStatement = new SharedSQLiteStatement(__database) {
         @Override
         public String createQuery() {
            // The delivered status 3 and the delivery time are written in one statement, so
            // readers never see one without the other.
            return "UPDATE sms_message_old SET status = 3, delivery_timestamp = ? WHERE server_id = ?";
         }
      };
      this.deleteByNumberStatement = new SharedSQLiteStatement(__database) {
         @Override
         public String createQuery() {
            // A NULL number never equals anything in SQL, so binding null here deletes no rows.
            return "DELETE FROM sms_message_old WHERE number = ?";
         }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__database) {
         @Override
         public String createQuery() {
            // No WHERE clause: empties the whole table in one statement.
            return "DELETE FROM sms_message_old";
         }
      };
   }

   /**
    * The DAO uses no Room type converters, so the list of required converter classes is empty.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public void deleteAll() {
      // Fails fast when called from inside a suspending transaction, where this blocking call on
      // the current thread is not allowed.
      this.database.assertNotSuspendingTransaction();
      // The statement is acquired before the transaction starts and released only after it ends,
      // so the pooled statement stays reserved for the whole write.
      SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         // Only a statement that completes reaches this flag; an exception skips it and
         // endTransaction then rolls the delete back.
         this.database.setTransactionSuccessful();
      } finally {
         // endTransaction commits or rolls back, and release follows in the same finally so the
         // statement returns to the pool even on failure.
         this.database.endTransaction();
         this.deleteAllStatement.release(_stmt);
      }

   }

   /**
    * Returns view rows whose status is 0 and that were sent strictly before the given time, one
    * SmsMessageWithSlide per view row, in the order the view yields them.
    */
   @Override
   public List<SmsMessageWithSlide> getForRetry(long timestamp) {
      // Reads from the joined view rather than the table, so each row carries both message columns
      // and the s_-prefixed slide columns.
      String _sql = "SELECT * FROM sms_mms_slide_view_old WHERE (status = 0 AND sent_timestamp < ?)";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, timestamp);
      this.database.assertNotSuspendingTransaction();
      // Runs outside any transaction with no cancellation signal; the cursor is owned here and
      // closed in the finally below.
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List _returnValue;
      try {
         // Column indexes are resolved once by name before the loop; a missing column throws
         // instead of reading the wrong one.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
         int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
         int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
         int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
         int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
         int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         // Slide columns carry the s_ prefix in the view so they do not clash with the message's
         // own `_id` and type.
         int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
         int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_type");
         int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "s_content");
         int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_transfer_status");
         int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "s_is_deleted");
         int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "s_local_file_path");
         int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "s_content_type");
         int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_name");
         int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_size");
         // Cursor row count sets the initial list capacity; an empty result gives an empty list,
         // never null.
         List<SmsMessageWithSlide> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            Integer _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
               _tmpServerId = null;
            } else {
               _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
            }

            String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
               _tmpNumber = null;
            } else {
               _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }

            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
               _tmpMessage = null;
            } else {
               _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }

            long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
               _tmpDeliveryTimestamp = null;
            } else {
               _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }

            // SQLite has no boolean type, so any non-zero stored value is read as true.
            boolean _tmpIsRead = _cursor.getInt(_cursorIndexOfRead) != 0;
            int _tmpType = _cursor.getInt(_cursorIndexOfType);
            Integer _tmpId_1;
            // Slide fields are all read as nullable, so a message with no slide row in the view
            // comes back with null slide values.
            if (_cursor.isNull(_cursorIndexOfId_1)) {
               _tmpId_1 = null;
            } else {
               _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
            }

            Integer _tmpType_1;
            if (_cursor.isNull(_cursorIndexOfType_1)) {
               _tmpType_1 = null;
            } else {
               _tmpType_1 = _cursor.getInt(_cursorIndexOfType_1);
            }

            String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
               _tmpContent = null;
            } else {
               _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }

            Integer _tmpFileTransferStatus;
            if (_cursor.isNull(_cursorIndexOfFileTransferStatus)) {
               _tmpFileTransferStatus = null;
            } else {
               _tmpFileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
            }

            Integer _tmpIsDeleted;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
               _tmpIsDeleted = null;
            } else {
               _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            }

            String _tmpLocalFilePath;
            if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
               _tmpLocalFilePath = null;
            } else {
               _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
            }

            String _tmpContentType;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
               _tmpContentType = null;
            } else {
               _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            }

            String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
               _tmpFileName = null;
            } else {
               _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }

            Long _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
               _tmpFileSize = null;
            } else {
               _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            }

            // Argument order must match the SmsMessageWithSlide constructor exactly; message
            // fields come first, then the eight slide fields.
            SmsMessageWithSlide _item = new SmsMessageWithSlide(_tmpId, _tmpServerId, _tmpNumber, _tmpStatus, _tmpMessage, _tmpSentTimestamp, _tmpDeliveryTimestamp, _tmpIsRead, _tmpType, _tmpId_1, _tmpType_1, _tmpContent, _tmpFileTransferStatus, _tmpIsDeleted, _tmpLocalFilePath, _tmpContentType, _tmpFileName, _tmpFileSize);
            _result.add(_item);
         }

         _returnValue = _result;
      } finally {
         // The cursor is closed and the query released even when a column lookup throws, so
         // neither leaks.
         _cursor.close();
         _statement.release();
      }

      return _returnValue;
   }

   /**
    * Counts joined rows for one number with no time filter. A message with 3 slides counts 3 and
    * one with none counts 1, because the LEFT JOIN keeps slide-less messages.
    */
   @Override
   public int countByNumber(String address) {
      String _sql = "SELECT COUNT(*) FROM sms_message_old msg LEFT JOIN mms_slide_old s ON msg._id = s.msg_id WHERE msg.number = ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // A null address binds NULL, and number = NULL matches no row, so the count is 0.
      if (address == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, address);
      }

      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      int _returnValue;
      try {
         int _result;
         // COUNT(*) without GROUP BY always yields one row, so the 0 fallback only runs if the
         // cursor is unexpectedly empty.
         if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
         } else {
            _result = 0;
         }

         _returnValue = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _returnValue;
   }

   /**
    * Suspending form of the time-bounded count: the query is bound here on the caller's thread and
    * runs later through CoroutinesRoom.execute. The Object result is the coroutine's suspend
    * marker or the Integer.
    */
   @Override
   public Object countSince(String address, long timestamp, Continuation<? super Integer> concaArg) {
      // Same counting rule as getMessageCount: a strict before-bound on sent_timestamp, one unit
      // per joined slide row, and one for a message without slides.
      String _sql = "SELECT COUNT(*) FROM sms_message_old msg  LEFT JOIN mms_slide_old s ON msg._id = s.msg_id  WHERE msg.number = ? AND msg.sent_timestamp < ? ";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      if (address == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, address);
      }

      _argIndex = 2;
      _statement.bindLong(_argIndex, timestamp);
      // The cancellation signal lets a cancelled coroutine abort the running query.
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // The false flag runs the query outside a transaction; the Callable does all cursor work and
      // releases the statement itself, because this method has already returned by then.
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Integer>() {
         @Override
         public Integer call() throws Exception {
            Cursor _cursor = DBUtil.query(SmsMessageOldDaoImpl.this.database, _statement, false, null);

            Integer _returnValue;
            try {
               Integer _result;
               if (_cursor.moveToFirst()) {
                  Integer _tmp;
                  // Unlike the blocking counts, this one can return null, but only when the cursor
                  // is empty or the count column is NULL, neither of which COUNT(*) produces.
                  if (_cursor.isNull(0)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getInt(0);
                  }

                  _result = _tmp;
               } else {
                  _result = null;
               }

               _returnValue = _result;
            } finally {
               _cursor.close();
               // The statement is released inside the Callable rather than in the outer method,
               // because the outer method returns before the query runs.
               _statement.release();
            }

            return _returnValue;
         }
      }, concaArg);
   }

   /**
    * Suspending lookup of one row by `_id`; completes with null when no row matches.
    */
   @Override
   public Object findMessageById(int id, Continuation<? super SmsMessage> concaArg) {
      String _sql = "SELECT * FROM sms_message_old WHERE _id = ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, (long)id);
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<SmsMessage>() {
         @Override
         public SmsMessage call() throws Exception {
            Cursor _cursor = DBUtil.query(SmsMessageOldDaoImpl.this.database, _statement, false, null);

            SmsMessage _returnValue;
            try {
               int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
               int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
               int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
               int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
               int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               // The `_id` column is not passed to the SmsMessage constructor; it is set
               // afterwards through setSubscriptionId, the same property the adapters write into
               // `_id`.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
               SmsMessage _result;
               // `_id` picks at most one row, so only the first cursor row is read; an empty
               // cursor gives null.
               if (_cursor.moveToFirst()) {
                  Integer _tmpServerId;
                  if (_cursor.isNull(_cursorIndexOfServerId)) {
                     _tmpServerId = null;
                  } else {
                     _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
                  }

                  String _tmpNumber;
                  if (_cursor.isNull(_cursorIndexOfNumber)) {
                     _tmpNumber = null;
                  } else {
                     _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                  }

                  int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                  String _tmpMessage;
                  if (_cursor.isNull(_cursorIndexOfMessage)) {
                     _tmpMessage = null;
                  } else {
                     _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                  }

                  long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
                  Long _tmpDeliveryTimestamp;
                  if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
                     _tmpDeliveryTimestamp = null;
                  } else {
                     _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
                  }

                  boolean _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
                  int _tmpType = _cursor.getInt(_cursorIndexOfType);
                  SmsMessage _tmp = new SmsMessage(_tmpServerId, _tmpNumber, _tmpStatus, _tmpMessage, _tmpSentTimestamp, _tmpDeliveryTimestamp, _tmpRead, _tmpType);
                  _tmp.setSubscriptionId(_cursor.getInt(_cursorIndexOfId));
                  _result = _tmp;
               } else {
                  _result = null;
               }

               _returnValue = _result;
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _returnValue;
         }
      }, concaArg);
   }

   /**
    * Full-text search: binds searchText as the MATCH expression and returns matching `_id` values,
    * newest sent first.
    */
   @Override
   public Object findIdsByAddress(String searchText, Continuation<? super List<Long>> concaArg) {
      // FTS rows are joined to messages by rowid equal to `_id`. Ties on sent_timestamp are broken
      // by `_id` descending, so the order is fixed even when timestamps repeat.
      String _sql = "SELECT sms_message_old._id FROM sms_message_fts_old JOIN sms_message_old ON sms_message_old._id = sms_message_fts_old.rowid WHERE sms_message_fts_old MATCH ? ORDER BY sms_message_old.sent_timestamp DESC, sms_message_old._id DESC";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (searchText == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, searchText);
      }

      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // Runs on Room's coroutine executor outside a transaction; the result list is built and the
      // statement released inside the Callable.
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<Long>>() {
         @Override
         public List<Long> call() throws Exception {
            Cursor _cursor = DBUtil.query(SmsMessageOldDaoImpl.this.database, _statement, false, null);

            List _returnValue;
            try {
               // Each element is boxed as Long and may be null if the selected id column is NULL.
               List<Long> _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  Long _item;
                  if (_cursor.isNull(0)) {
                     _item = null;
                  } else {
                     _item = _cursor.getLong(0);
                  }

                  _result.add(_item);
               }

               _returnValue = _result;
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _returnValue;
         }
      }, concaArg);
   }

   /**
    * Inserts or replaces one message in its own transaction and returns the rowid of the written
    * row.
    */
   @Override
   public long insertMessage(SmsMessage messages) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long _returnValue;
      try {
         // Goes through the REPLACE adapter, so a row already holding the bound key is removed
         // before the new one is inserted.
         _returnValue = this.insertReplaceAdapter.insertAndReturnId(messages);
         this.database.setTransactionSuccessful();
      } finally {
         // Commits only if the insert reached setTransactionSuccessful; otherwise the insert is
         // rolled back and the exception propagates.
         this.database.endTransaction();
      }

      return _returnValue;
   }

   /**
    * Sets status on every row with the given server id and returns how many rows changed.
    */
   @Override
   public int updateStatusByServerId(Integer serverMessageId, int status) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateStatusByServerIdStatement.acquire();
      _stmt.bindLong(1, (long)status);
      // A null server id binds NULL, and server_id = NULL matches nothing, so the result is 0.
      if (serverMessageId == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindLong(2, (long)serverMessageId);
      }

      this.database.beginTransaction();

      int _returnValue;
      try {
         int _result = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
         _returnValue = _result;
      } finally {
         this.database.endTransaction();
         this.updateStatusByServerIdStatement.release(_stmt);
      }

      return _returnValue;
   }

   /**
    * Sets status and server id on one row chosen by `_id`; returns 1 when the row exists, else 0.
    */
   @Override
   public int updateServerIdAndStatus(int id, Integer serverId, int status) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateStatusAndServerIdStatement.acquire();
      _stmt.bindLong(1, (long)status);
      // A null serverId clears server_id to NULL on the matched row; it does not skip the update.
      if (serverId == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindLong(2, (long)serverId);
      }

      _stmt.bindLong(3, (long)id);
      this.database.beginTransaction();

      int _returnValue;
      try {
         int _result = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
         _returnValue = _result;
      } finally {
         this.database.endTransaction();
         this.updateStatusAndServerIdStatement.release(_stmt);
      }

      return _returnValue;
   }

   /**
    * Returns every row with status 0 and a non-null message, oldest sent first; the same status
    * value that updateTimestamp writes back.
    */
   @Override
   public List<SmsMessage> getAllMessages() {
      String _sql = "SELECT * FROM sms_message_old WHERE status = 0 AND message IS NOT NULL ORDER BY sent_timestamp ASC";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List _returnValue;
      try {
         int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
         int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
         int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
         int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
         int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
         int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         // `_id` is read last and fed to setSubscriptionId after construction, because the
         // SmsMessage constructor has no parameter for it.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         List<SmsMessage> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            Integer _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
               _tmpServerId = null;
            } else {
               _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
            }

            String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
               _tmpNumber = null;
            } else {
               _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }

            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
               _tmpMessage = null;
            } else {
               _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }

            long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
               _tmpDeliveryTimestamp = null;
            } else {
               _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }

            boolean _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
            int _tmpType = _cursor.getInt(_cursorIndexOfType);
            SmsMessage _item = new SmsMessage(_tmpServerId, _tmpNumber, _tmpStatus, _tmpMessage, _tmpSentTimestamp, _tmpDeliveryTimestamp, _tmpRead, _tmpType);
            _item.setSubscriptionId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
         }

         _returnValue = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _returnValue;
   }

   /**
    * Returns the newest row for a number with status -1 and read set, sent strictly after the
    * given time; null when nothing matches.
    */
   @Override
   public SmsMessage findByAddressAndTime(String address, long timestamp) {
      // DESC with LIMIT 1 keeps only the latest matching row, so older matches are ignored.
      String _sql = "SELECT * FROM sms_message_old WHERE number = ? AND status = -1 AND read = 1 AND sent_timestamp > ? ORDER BY sent_timestamp DESC LIMIT 1";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      if (address == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, address);
      }

      _argIndex = 2;
      _statement.bindLong(_argIndex, timestamp);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      SmsMessage _returnValue;
      try {
         int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
         int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
         int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
         int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
         int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
         int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         SmsMessage _result;
         if (_cursor.moveToFirst()) {
            Integer _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
               _tmpServerId = null;
            } else {
               _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
            }

            String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
               _tmpNumber = null;
            } else {
               _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }

            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
               _tmpMessage = null;
            } else {
               _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }

            long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
               _tmpDeliveryTimestamp = null;
            } else {
               _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }

            boolean _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
            int _tmpType = _cursor.getInt(_cursorIndexOfType);
            SmsMessage _tmp = new SmsMessage(_tmpServerId, _tmpNumber, _tmpStatus, _tmpMessage, _tmpSentTimestamp, _tmpDeliveryTimestamp, _tmpRead, _tmpType);
            _tmp.setSubscriptionId(_cursor.getInt(_cursorIndexOfId));
            _result = _tmp;
         } else {
            _result = null;
         }

         _returnValue = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _returnValue;
   }

   /**
    * Deletes every row for one number in a transaction; a null number binds NULL and deletes
    * nothing.
    */
   @Override
   public void deleteByNumber(String address) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.deleteByNumberStatement.acquire();
      if (address == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, address);
      }

      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteByNumberStatement.release(_stmt);
      }

   }

   /**
    * Blocking counterpart of findMessageById: same query and mapping, run on the calling thread.
    */
   @Override
   public SmsMessage findById(int id) {
      String _sql = "SELECT * FROM sms_message_old WHERE _id = ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, (long)id);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      SmsMessage _returnValue;
      try {
         int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
         int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
         int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
         int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
         int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
         int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         SmsMessage _result;
         if (_cursor.moveToFirst()) {
            Integer _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
               _tmpServerId = null;
            } else {
               _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
            }

            String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
               _tmpNumber = null;
            } else {
               _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }

            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
               _tmpMessage = null;
            } else {
               _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }

            long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
               _tmpDeliveryTimestamp = null;
            } else {
               _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }

            boolean _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
            int _tmpType = _cursor.getInt(_cursorIndexOfType);
            SmsMessage _tmp = new SmsMessage(_tmpServerId, _tmpNumber, _tmpStatus, _tmpMessage, _tmpSentTimestamp, _tmpDeliveryTimestamp, _tmpRead, _tmpType);
            _tmp.setSubscriptionId(_cursor.getInt(_cursorIndexOfId));
            _result = _tmp;
         } else {
            _result = null;
         }

         _returnValue = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _returnValue;
   }

   /**
    * Returns one row for the number with status -1 and read not equal to 1, null if none.
    */
   @Override
   public SmsMessage findLatestByAddress(String address) {
      // ORDER BY sent_timestamp ASC with LIMIT 1 picks the row with the smallest sent_timestamp
      // among the matches.
      String _sql = "SELECT * FROM sms_message_old WHERE number = ? AND status = -1 AND read != 1 ORDER BY sent_timestamp ASC LIMIT 1";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (address == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, address);
      }

      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      SmsMessage _returnValue;
      try {
         int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
         int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
         int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
         int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
         int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
         int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         SmsMessage _result;
         if (_cursor.moveToFirst()) {
            Integer _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
               _tmpServerId = null;
            } else {
               _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
            }

            String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
               _tmpNumber = null;
            } else {
               _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }

            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
               _tmpMessage = null;
            } else {
               _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }

            long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
               _tmpDeliveryTimestamp = null;
            } else {
               _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }

            boolean _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
            int _tmpType = _cursor.getInt(_cursorIndexOfType);
            SmsMessage _tmp = new SmsMessage(_tmpServerId, _tmpNumber, _tmpStatus, _tmpMessage, _tmpSentTimestamp, _tmpDeliveryTimestamp, _tmpRead, _tmpType);
            _tmp.setSubscriptionId(_cursor.getInt(_cursorIndexOfId));
            _result = _tmp;
         } else {
            _result = null;
         }

         _returnValue = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _returnValue;
   }

   /**
    * Returns an int taken from the first column of the selected row, which here is the row's
    * `_id`, not a row count.
    */
   @Override
   public int countSent(String address) {
      // Same filter and order as findLatestByAddress, but selects only `_id`; so the result is
      // that row's `_id`, or 0 when no row matches.
      String _sql = "SELECT _id FROM sms_message_old WHERE number = ? AND status = -1 AND read != 1 ORDER BY sent_timestamp ASC LIMIT 1";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (address == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, address);
      }

      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      int _returnValue;
      try {
         int _result;
         if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
         } else {
            _result = 0;
         }

         _returnValue = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _returnValue;
   }

   /**
    * Wraps the SmsMessageHelpers.cloneMessage call in one transaction, so every query the helper
    * makes through this DAO commits or rolls back together.
    */
   @Override
   public boolean exists(int message_id, Integer sender_id, int thread_id) {
      this.database.beginTransaction();

      boolean _returnValue;
      try {
         // The DAO passes itself, so the helper's calls come back into this class inside the open
         // transaction; its boolean is returned unchanged.
         boolean _result = SmsMessageDao.SmsMessageHelpers.cloneMessage(this, message_id, sender_id, thread_id);
         this.database.setTransactionSuccessful();
         _returnValue = _result;
      } finally {
         this.database.endTransaction();
      }

      return _returnValue;
   }

   /**
    * Marks all unread rows for a number as read in one transaction; returns nothing, so the number
    * of changed rows is discarded.
    */
   @Override
   public void markReadByNumber(String address) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.markReadByNumberStatement.acquire();
      if (address == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, address);
      }

      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.markReadByNumberStatement.release(_stmt);
      }

   }

   /**
    * Builds a paging factory over the view for one number; the query is bound once here and each
    * DataSource the factory creates reuses that same statement.
    */
   @Override
   public DataSource.Factory<Integer, SmsMessageWithSlide> pagingByAddress(String address) {
      // No ORDER BY is given, so page order is whatever order the view returns for this number.
      String _sql = "SELECT * FROM sms_mms_slide_view_old WHERE number = ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (address == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, address);
      }

      // A new LimitOffsetDataSource is made on each create() call, which paging calls again after
      // the old source is invalidated.
      return new DataSource.Factory<Integer, SmsMessageWithSlide>() {
         @Override
         public LimitOffsetDataSource<SmsMessageWithSlide> create() {
            // The view name is the table list Room's invalidation tracker watches; a change there
            // invalidates the source so paging reloads it.
            return new LimitOffsetDataSource<SmsMessageWithSlide>(SmsMessageOldDaoImpl.this.database, _statement, false, true, "sms_mms_slide_view_old") {
               @Override
               protected List<SmsMessageWithSlide> convertRows(Cursor cursor) {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                  int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
                  int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                  int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                  int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "sent_timestamp");
                  int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_timestamp");
                  int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(cursor, "read");
                  int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                  int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "s_id");
                  int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(cursor, "s_type");
                  int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "s_content");
                  int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(cursor, "s_file_transfer_status");
                  int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "s_is_deleted");
                  int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "s_local_file_path");
                  int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(cursor, "s_content_type");
                  int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "s_file_name");
                  int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "s_file_size");
                  List<SmsMessageWithSlide> _result = new ArrayList(cursor.getCount());

                  while(cursor.moveToNext()) {
                     int _tmpId = cursor.getInt(_cursorIndexOfId);
                     Integer _tmpServerId;
                     if (cursor.isNull(_cursorIndexOfServerId)) {
                        _tmpServerId = null;
                     } else {
                        _tmpServerId = cursor.getInt(_cursorIndexOfServerId);
                     }

                     String _tmpNumber;
                     if (cursor.isNull(_cursorIndexOfNumber)) {
                        _tmpNumber = null;
                     } else {
                        _tmpNumber = cursor.getString(_cursorIndexOfNumber);
                     }

                     int _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                     String _tmpMessage;
                     if (cursor.isNull(_cursorIndexOfMessage)) {
                        _tmpMessage = null;
                     } else {
                        _tmpMessage = cursor.getString(_cursorIndexOfMessage);
                     }

                     long _tmpSentTimestamp = cursor.getLong(_cursorIndexOfSentTimestamp);
                     Long _tmpDeliveryTimestamp;
                     if (cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
                        _tmpDeliveryTimestamp = null;
                     } else {
                        _tmpDeliveryTimestamp = cursor.getLong(_cursorIndexOfDeliveryTimestamp);
                     }

                     boolean _tmpIsRead = cursor.getInt(_cursorIndexOfRead) != 0;
                     int _tmpType = cursor.getInt(_cursorIndexOfType);
                     Integer _tmpId_1;
                     if (cursor.isNull(_cursorIndexOfId_1)) {
                        _tmpId_1 = null;
                     } else {
                        _tmpId_1 = cursor.getInt(_cursorIndexOfId_1);
                     }

                     Integer _tmpType_1;
                     if (cursor.isNull(_cursorIndexOfType_1)) {
                        _tmpType_1 = null;
                     } else {
                        _tmpType_1 = cursor.getInt(_cursorIndexOfType_1);
                     }

                     String _tmpContent;
                     if (cursor.isNull(_cursorIndexOfContent)) {
                        _tmpContent = null;
                     } else {
                        _tmpContent = cursor.getString(_cursorIndexOfContent);
                     }

                     Integer _tmpFileTransferStatus;
                     if (cursor.isNull(_cursorIndexOfFileTransferStatus)) {
                        _tmpFileTransferStatus = null;
                     } else {
                        _tmpFileTransferStatus = cursor.getInt(_cursorIndexOfFileTransferStatus);
                     }

                     Integer _tmpIsDeleted;
                     if (cursor.isNull(_cursorIndexOfIsDeleted)) {
                        _tmpIsDeleted = null;
                     } else {
                        _tmpIsDeleted = cursor.getInt(_cursorIndexOfIsDeleted);
                     }

                     String _tmpLocalFilePath;
                     if (cursor.isNull(_cursorIndexOfLocalFilePath)) {
                        _tmpLocalFilePath = null;
                     } else {
                        _tmpLocalFilePath = cursor.getString(_cursorIndexOfLocalFilePath);
                     }

                     String _tmpContentType;
                     if (cursor.isNull(_cursorIndexOfContentType)) {
                        _tmpContentType = null;
                     } else {
                        _tmpContentType = cursor.getString(_cursorIndexOfContentType);
                     }

                     String _tmpFileName;
                     if (cursor.isNull(_cursorIndexOfFileName)) {
                        _tmpFileName = null;
                     } else {
                        _tmpFileName = cursor.getString(_cursorIndexOfFileName);
                     }

                     Long _tmpFileSize;
                     if (cursor.isNull(_cursorIndexOfFileSize)) {
                        _tmpFileSize = null;
                     } else {
                        _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
                     }

                     SmsMessageWithSlide _item = new SmsMessageWithSlide(_tmpId, _tmpServerId, _tmpNumber, _tmpStatus, _tmpMessage, _tmpSentTimestamp, _tmpDeliveryTimestamp, _tmpIsRead, _tmpType, _tmpId_1, _tmpType_1, _tmpContent, _tmpFileTransferStatus, _tmpIsDeleted, _tmpLocalFilePath, _tmpContentType, _tmpFileName, _tmpFileSize);
                     _result.add(_item);
                  }

                  return _result;
               }
            };
         }
      };
   }

   /**
    * Sets a new sent time on one row by `_id` and resets its status to 0, which puts it back in
    * the sets getAllMessages and getForRetry select.
    */
   @Override
   public void updateTimestamp(int id, long timestamp) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.resetSentTimestampStatement.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, timestamp);
      _argIndex = 2;
      // Parameter 2 is the row id, matching the WHERE `_id` placeholder that follows
      // sent_timestamp in the SQL.
      _stmt.bindLong(_argIndex, (long)id);
      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.resetSentTimestampStatement.release(_stmt);
      }

   }

   /**
    * Sets status on one row by `_id` and returns the changed-row count, 1 or 0.
    */
   @Override
   public int updateStatus(int id, int status) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.updateStatusByIdStatement.acquire();
      _stmt.bindLong(1, (long)status);
      _stmt.bindLong(2, (long)id);
      this.database.beginTransaction();

      int _returnValue;
      try {
         int _result = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
         _returnValue = _result;
      } finally {
         this.database.endTransaction();
         this.updateStatusByIdStatement.release(_stmt);
      }

      return _returnValue;
   }

   /**
    * Does not query the table here; returns whatever SmsMessageHelpers.resolveThreadId computes
    * for this DAO and number.
    */
   @Override
   public int countSentByNumber(String number) {
      return SmsMessageDao.SmsMessageHelpers.resolveThreadId(this, number);
   }

   /**
    * Marks unread rows for a number as read up to and including beforeTimestamp, in one
    * transaction.
    */
   @Override
   public void markReadBefore(String number, long beforeTimestamp) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.markReadBeforeStatement.acquire();
      if (number == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, number);
      }

      int _argIndex = 2;
      // The time bound goes to parameter 2, the sent_timestamp <= ? placeholder.
      _stmt.bindLong(_argIndex, beforeTimestamp);
      this.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.markReadBeforeStatement.release(_stmt);
      }

   }

   /**
    * Blocking count of joined message and slide rows for a number sent strictly before the given
    * time.
    */
   @Override
   public int getMessageCount(String number, long timestamp) {
      // LEFT JOIN makes a message count once per slide and once when it has none: two messages,
      // one with 2 slides and one with none, give 3.
      String _sql = "SELECT COUNT(*) FROM sms_message_old msg LEFT JOIN mms_slide_old s ON msg._id = s.msg_id WHERE msg.number = ? AND msg.sent_timestamp < ? ";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      if (number == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, number);
      }

      _argIndex = 2;
      _statement.bindLong(_argIndex, timestamp);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      int _returnValue;
      try {
         int _result;
         if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
         } else {
            _result = 0;
         }

         _returnValue = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _returnValue;
   }

   /**
    * The id argument is matched against server_id, and date, an int, is widened to long and
    * written as delivery_timestamp; returns the number of rows changed.
    */
   @Override
   public int markDelivered(int id, int date) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.markDeliveredStatement.acquire();
      // Parameter 1 is delivery_timestamp and parameter 2 is server_id, following the placeholder
      // order in the SQL.
      _stmt.bindLong(1, (long)date);
      _stmt.bindLong(2, (long)id);
      this.database.beginTransaction();

      int _returnValue;
      try {
         int _result = _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
         _returnValue = _result;
      } finally {
         this.database.endTransaction();
         this.markDeliveredStatement.release(_stmt);
      }

      return _returnValue;
   }

   /**
    * Looks a row up by server_id; if several rows share it, only the first one the cursor yields
    * is returned, since the query has no ORDER BY.
    */
   @Override
   public SmsMessage findByServerId(int id) {
      String _sql = "SELECT * FROM sms_message_old WHERE server_id = ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, (long)id);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      SmsMessage _returnValue;
      try {
         int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
         int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
         int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
         int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
         int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
         int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         SmsMessage _result;
         if (_cursor.moveToFirst()) {
            Integer _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
               _tmpServerId = null;
            } else {
               _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
            }

            String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
               _tmpNumber = null;
            } else {
               _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }

            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
               _tmpMessage = null;
            } else {
               _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }

            long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
               _tmpDeliveryTimestamp = null;
            } else {
               _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }

            boolean _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
            int _tmpType = _cursor.getInt(_cursorIndexOfType);
            SmsMessage _tmp = new SmsMessage(_tmpServerId, _tmpNumber, _tmpStatus, _tmpMessage, _tmpSentTimestamp, _tmpDeliveryTimestamp, _tmpRead, _tmpType);
            _tmp.setSubscriptionId(_cursor.getInt(_cursorIndexOfId));
            _result = _tmp;
         } else {
            _result = null;
         }

         _returnValue = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _returnValue;
   }

   /**
    * Suspending read of every row for one number, ordered by sent_timestamp ascending; completes
    * with an empty list when none match.
    */
   @Override
   public Object getByAddress(String address, Continuation<? super List<SmsMessage>> concaArg) {
      String _sql = "SELECT * FROM sms_message_old WHERE number = ? ORDER BY sent_timestamp";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (address == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, address);
      }

      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // The statement bound above is run and released inside the Callable on Room's coroutine
      // executor, not on the caller's thread.
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<SmsMessage>>() {
         @Override
         public List<SmsMessage> call() throws Exception {
            Cursor _cursor = DBUtil.query(SmsMessageOldDaoImpl.this.database, _statement, false, null);

            List _returnValue;
            try {
               int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
               int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
               int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
               int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
               int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
               List<SmsMessage> _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  Integer _tmpServerId;
                  if (_cursor.isNull(_cursorIndexOfServerId)) {
                     _tmpServerId = null;
                  } else {
                     _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
                  }

                  String _tmpNumber;
                  if (_cursor.isNull(_cursorIndexOfNumber)) {
                     _tmpNumber = null;
                  } else {
                     _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                  }

                  int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                  String _tmpMessage;
                  if (_cursor.isNull(_cursorIndexOfMessage)) {
                     _tmpMessage = null;
                  } else {
                     _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                  }

                  long _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
                  Long _tmpDeliveryTimestamp;
                  if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
                     _tmpDeliveryTimestamp = null;
                  } else {
                     _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
                  }

                  boolean _tmpRead = _cursor.getInt(_cursorIndexOfRead) != 0;
                  int _tmpType = _cursor.getInt(_cursorIndexOfType);
                  SmsMessage _item = new SmsMessage(_tmpServerId, _tmpNumber, _tmpStatus, _tmpMessage, _tmpSentTimestamp, _tmpDeliveryTimestamp, _tmpRead, _tmpType);
                  _item.setSubscriptionId(_cursor.getInt(_cursorIndexOfId));
                  _result.add(_item);
               }

               _returnValue = _result;
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _returnValue;
         }
      }, concaArg);
   }

   /**
    * Returns true only when RoomQueries.update reports more than zero changed rows.
    */
   @Override
   public boolean updateServerIdAndStatusOnConflict(int id, Integer serverId, int status) {
      // The arguments follow the placeholder order: status, then server_id, then `_id`. With OR
      // REPLACE, a uniqueness conflict on the new values makes SQLite delete the other row instead
      // of failing.
      return com.zenvavan.glocomgo.roomdb.RoomQueries.update(database,
            "UPDATE OR REPLACE sms_message_old SET status = ?, server_id = ? WHERE _id = ?", status, serverId, id) > 0;
   }

   /**
    * Counts unread joined rows for a number, so each slide of an unread message adds one; the long
    * result is narrowed to int.
    */
   @Override
   public int getUnreadCount(String address) {
      // The address is passed as the single bound argument; a null address matches no rows.
      return (int) com.zenvavan.glocomgo.roomdb.RoomQueries.queryLong(database,
            "SELECT COUNT(*) FROM sms_message_old msg LEFT JOIN mms_slide_old s ON msg._id = s.msg_id WHERE msg.number = ? AND msg.read = 0", address);
   }

   /**
    * Deletes one row by `_id` through RoomQueries.update, with no transaction opened here and the
    * result ignored.
    */
   @Override
   public void deleteById(int id) {
      com.zenvavan.glocomgo.roomdb.RoomQueries.update(database, "DELETE FROM sms_message_old WHERE _id = ?", id);
   }
}
