/*
 * Stores, updates and reads meeting message rows in the meeting_messages table through Room. The
 * write methods (insertAll, updateState, updateLocalFilePath and deleteAll) run synchronously on
 * the calling thread, each inside its own transaction. They use statements built once in the
 * constructor and reused on every call. The read paths turn each row back into a MeetingMessage,
 * looking up columns by name: getPagedByMeetingId returns a paging factory whose data sources
 * convert one page at a time, and getById runs a one-row query through coroutines. The insert
 * binding order and both readers must agree with the column list and with the argument order of
 * the MeetingMessage constructor.
 */
package app.meeting;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class MeetingMessageDaoImpl implements MeetingMessageDao {
    private final RoomDatabase database;
    /**
     * Built once per DAO and reused by every insertAll call; it binds each MeetingMessage by
     * position, as shown below.
     */
    private final EntityInsertionAdapter<MeetingMessage> insertionAdapter;
    /**
     * Each SharedSQLiteStatement compiles its SQL once and is borrowed with acquire() and returned
     * with release(); every write method below pairs these two calls in a finally block.
     */
    private final SharedSQLiteStatement updateStateQuery;
    private final SharedSQLiteStatement updateLocalFilePathQuery;
    private final SharedSQLiteStatement deleteAllQuery;

    public MeetingMessageDaoImpl(final RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<MeetingMessage>(database) {
            @Override
            public String createQuery() {
                // With OR IGNORE, a row that would break a uniqueness constraint is skipped and
                // the existing row stays untouched, so inserting a message again never updates it.
                return "INSERT OR IGNORE INTO `meeting_messages` (`id`,`meeting_id`,`created_at`,`type`,`body`,`from`,`from_name`,`from_extension`,`from_avatar`,`is_outgoing`,`local_file_path`,`file_name`,`file_type`,`file_size`,`file_url`,`state`,`is_external`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final MeetingMessage meetingMessage) {
                // Positions 1 to 17 follow the column list in createQuery(). Moving a column there means
                // renumbering every bind after it.
                statement.bindLong(1, meetingMessage.getId());
                // Nullable text columns get an explicit NULL bind instead of a string; the same
                // pattern repeats for positions 5 to 9, 11 to 13 and 15.
                if (meetingMessage.getMeetingId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, meetingMessage.getMeetingId());
                }
                statement.bindLong(3, meetingMessage.getCreatedAt());
                // type is an int, widened to long because the statement binds integers only
                // through bindLong.
                statement.bindLong(4, (long) meetingMessage.getType());
                if (meetingMessage.getBody() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, meetingMessage.getBody());
                }
                if (meetingMessage.getFrom() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, meetingMessage.getFrom());
                }
                if (meetingMessage.getFromName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, meetingMessage.getFromName());
                }
                if (meetingMessage.getFromExtension() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, meetingMessage.getFromExtension());
                }
                if (meetingMessage.getFromAvatar() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, meetingMessage.getFromAvatar());
                }
                // Booleans are stored as 1 or 0; both read paths turn any nonzero value back into
                // true.
                final long outgoing = meetingMessage.isOutgoing() ? 1L : 0L;
                statement.bindLong(10, outgoing);
                if (meetingMessage.getLocalFilePath() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, meetingMessage.getLocalFilePath());
                }
                if (meetingMessage.getFileName() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, meetingMessage.getFileName());
                }
                if (meetingMessage.getFileType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, meetingMessage.getFileType());
                }
                // fileSize has no null branch, so this adapter always writes a number to that
                // column, 0 included.
                statement.bindLong(14, meetingMessage.getFileSize());
                if (meetingMessage.getFileUrl() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, meetingMessage.getFileUrl());
                }
                // The state column is filled from getFileState; updateState later overwrites the
                // same column, and both readers pass it back in the same constructor position.
                statement.bindLong(16, (long) meetingMessage.getFileState());
                final long external = meetingMessage.isExternal() ? 1L : 0L;
                statement.bindLong(17, external);
            }
        };
        // Parameter 1 is the new state and parameter 2 is the row id, matching the order of the
        // placeholders in the SQL.
        this.updateStateQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE meeting_messages  SET state = ? WHERE id = ?";
            }
        };
        this.updateLocalFilePathQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE meeting_messages  SET local_file_path = ?  WHERE id = ?";
            }
        };
        // The statement has no WHERE clause, so it empties the table for every meeting.
        this.deleteAllQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM meeting_messages";
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, MeetingMessage> getPagedByMeetingId(final String meetingId) {
        // The query is acquired once per call and shared by every data source that the returned
        // factory creates. A null meetingId binds NULL; in SQL, meeting_id = NULL is never true,
        // so that case yields no rows rather than the rows whose meeting id is null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM meeting_messages WHERE meeting_id = ?", 1);
        if (meetingId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, meetingId);
        }
        return new DataSource.Factory<Integer, MeetingMessage>() {
            @Override
            public LimitOffsetDataSource<MeetingMessage> create() {
                // Passing the table name lets the source watch meeting_messages. A write to that
                // table invalidates the loaded data, and the pager then asks create() for a fresh
                // source that runs the same query one page at a time.
                return new LimitOffsetDataSource<MeetingMessage>(database, query, false, true, "meeting_messages") {
                    @Override
                    protected List<MeetingMessage> convertRows(final Cursor cursor) {
                        // Indexes are looked up by name for each page, so the physical column
                        // order of the table does not matter; a column missing from the result
                        // makes getColumnIndexOrThrow throw instead of reading the wrong field.
                        final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int meetingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meeting_id");
                        final int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                        final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                        final int fromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from");
                        final int fromNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_name");
                        final int fromExtensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_extension");
                        final int fromAvatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_avatar");
                        final int isOutgoingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
                        final int localFilePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_file_path");
                        final int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
                        final int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
                        final int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
                        final int fileUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_url");
                        final int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                        final int isExternalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_external");
                        // The list is sized to the cursor's row count, which covers at most the
                        // rows of one page.
                        final ArrayList<MeetingMessage> list = new ArrayList<MeetingMessage>(cursor.getCount());
                        // Each step reads one row. Text columns are checked with isNull first, so
                        // a SQL NULL becomes a Java null.
                        while (cursor.moveToNext()) {
                            final long id = cursor.getLong(idIndex);
                            String messageMeetingId;
                            if (cursor.isNull(meetingIdIndex)) {
                                messageMeetingId = null;
                            } else {
                                messageMeetingId = cursor.getString(meetingIdIndex);
                            }
                            final long createdAt = cursor.getLong(createdAtIndex);
                            final int type = cursor.getInt(typeIndex);
                            String body;
                            if (cursor.isNull(bodyIndex)) {
                                body = null;
                            } else {
                                body = cursor.getString(bodyIndex);
                            }
                            String from;
                            if (cursor.isNull(fromIndex)) {
                                from = null;
                            } else {
                                from = cursor.getString(fromIndex);
                            }
                            String fromName;
                            if (cursor.isNull(fromNameIndex)) {
                                fromName = null;
                            } else {
                                fromName = cursor.getString(fromNameIndex);
                            }
                            String fromExtension;
                            if (cursor.isNull(fromExtensionIndex)) {
                                fromExtension = null;
                            } else {
                                fromExtension = cursor.getString(fromExtensionIndex);
                            }
                            String fromAvatar;
                            if (cursor.isNull(fromAvatarIndex)) {
                                fromAvatar = null;
                            } else {
                                fromAvatar = cursor.getString(fromAvatarIndex);
                            }
                            // Any nonzero integer counts as true: a stored 1 or 2 gives true, and
                            // 0 gives false.
                            final boolean isOutgoing = cursor.getInt(isOutgoingIndex) != 0;
                            String localFilePath;
                            if (cursor.isNull(localFilePathIndex)) {
                                localFilePath = null;
                            } else {
                                localFilePath = cursor.getString(localFilePathIndex);
                            }
                            String fileName;
                            if (cursor.isNull(fileNameIndex)) {
                                fileName = null;
                            } else {
                                fileName = cursor.getString(fileNameIndex);
                            }
                            String fileType;
                            if (cursor.isNull(fileTypeIndex)) {
                                fileType = null;
                            } else {
                                fileType = cursor.getString(fileTypeIndex);
                            }
                            // fileSize is read without a null check, matching the insert binding,
                            // which never writes NULL to it.
                            final long fileSize = cursor.getLong(fileSizeIndex);
                            String fileUrl;
                            if (cursor.isNull(fileUrlIndex)) {
                                fileUrl = null;
                            } else {
                                fileUrl = cursor.getString(fileUrlIndex);
                            }
                            final int state = cursor.getInt(stateIndex);
                            final boolean isExternal = cursor.getInt(isExternalIndex) != 0;
                            // The arguments are positional and follow the order of the insert
                            // bindings. Adding a column means changing createQuery, bind, both
                            // readers and this call together.
                            list.add(new MeetingMessage(id, messageMeetingId, createdAt, type, body, from, fromName, fromExtension, fromAvatar, isOutgoing, localFilePath, fileName, fileType, fileSize, fileUrl, state, isExternal));
                        }
                        // An empty page, or a meeting with no rows, gives an empty list rather
                        // than null.
                        return list;
                    }
                };
            }
        };
    }

    @Override
    public void updateState(final long id, final int state) {
        // This fails fast when called from inside a suspending Room transaction; the write then
        // runs synchronously on the calling thread.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.updateStateQuery.acquire();
        statement.bindLong(1, (long) state);
        statement.bindLong(2, id);
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        this.database.beginTransaction();
        try {
            // An id that matches no row updates zero rows without an error; the returned row count
            // is discarded.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released after endTransaction and inside finally, so the shared
            // statement goes back for reuse even when the update fails.
            this.updateStateQuery.release(statement);
        }
    }

    @Override
    public void updateLocalFilePath(final long messageId, final String localFilePath) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.updateLocalFilePathQuery.acquire();
        // A null path binds NULL, which clears any stored local file path for that message.
        if (localFilePath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, localFilePath);
        }
        // The message id goes in parameter 2, after the path, matching the placeholder order in
        // the SQL.
        statement.bindLong(2, messageId);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateLocalFilePathQuery.release(statement);
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteAllQuery.acquire();
        this.database.beginTransaction();
        try {
            // This removes every row for all meetings in one transaction; if it fails, the table
            // is left as it was.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllQuery.release(statement);
        }
    }

    @Override
    public void insertAll(final List<MeetingMessage> messages) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All messages are inserted under one transaction: if any insert throws, none of the
            // list is kept. Rows skipped by OR IGNORE do not count as failures, and an empty list
            // commits nothing.
            this.insertionAdapter.insert(messages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object getById(final long messageId, final Continuation<? super MeetingMessage> continuation) {
        // The query is acquired on each call and released in the Callable's finally block, so each
        // getById uses its query exactly once.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM meeting_messages  WHERE id = ?", 1);
        query.bindLong(1, messageId);
        // The signal is created here and handed to CoroutinesRoom.execute together with the query. The Callable
        // never checks it.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // With inTransaction set to false, CoroutinesRoom.execute runs the Callable away from the
        // caller and resumes the continuation with its result. The Object return follows the
        // Kotlin suspend convention, so the value may be a suspension marker rather than the
        // message.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<MeetingMessage>() {
            @Override
            public MeetingMessage call() throws Exception {
                final Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int meetingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meeting_id");
                    final int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                    final int fromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from");
                    final int fromNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_name");
                    final int fromExtensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_extension");
                    final int fromAvatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_avatar");
                    final int isOutgoingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
                    final int localFilePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_file_path");
                    final int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
                    final int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
                    final int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
                    final int fileUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_url");
                    final int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    final int isExternalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_external");
                    MeetingMessage meetingMessage;
                    // Only the first row is read; if the id matches nothing, moveToFirst returns
                    // false and the result is null.
                    if (cursor.moveToFirst()) {
                        final long id = cursor.getLong(idIndex);
                        String meetingId;
                        if (cursor.isNull(meetingIdIndex)) {
                            meetingId = null;
                        } else {
                            meetingId = cursor.getString(meetingIdIndex);
                        }
                        final long createdAt = cursor.getLong(createdAtIndex);
                        final int type = cursor.getInt(typeIndex);
                        String body;
                        if (cursor.isNull(bodyIndex)) {
                            body = null;
                        } else {
                            body = cursor.getString(bodyIndex);
                        }
                        String from;
                        if (cursor.isNull(fromIndex)) {
                            from = null;
                        } else {
                            from = cursor.getString(fromIndex);
                        }
                        String fromName;
                        if (cursor.isNull(fromNameIndex)) {
                            fromName = null;
                        } else {
                            fromName = cursor.getString(fromNameIndex);
                        }
                        String fromExtension;
                        if (cursor.isNull(fromExtensionIndex)) {
                            fromExtension = null;
                        } else {
                            fromExtension = cursor.getString(fromExtensionIndex);
                        }
                        String fromAvatar;
                        if (cursor.isNull(fromAvatarIndex)) {
                            fromAvatar = null;
                        } else {
                            fromAvatar = cursor.getString(fromAvatarIndex);
                        }
                        final boolean isOutgoing = cursor.getInt(isOutgoingIndex) != 0;
                        String localFilePath;
                        if (cursor.isNull(localFilePathIndex)) {
                            localFilePath = null;
                        } else {
                            localFilePath = cursor.getString(localFilePathIndex);
                        }
                        String fileName;
                        if (cursor.isNull(fileNameIndex)) {
                            fileName = null;
                        } else {
                            fileName = cursor.getString(fileNameIndex);
                        }
                        String fileType;
                        if (cursor.isNull(fileTypeIndex)) {
                            fileType = null;
                        } else {
                            fileType = cursor.getString(fileTypeIndex);
                        }
                        final long fileSize = cursor.getLong(fileSizeIndex);
                        String fileUrl;
                        if (cursor.isNull(fileUrlIndex)) {
                            fileUrl = null;
                        } else {
                            fileUrl = cursor.getString(fileUrlIndex);
                        }
                        // state and is_external are read inline here, with is_external true when
                        // nonzero, the same conversion the paged reader uses.
                        meetingMessage = new MeetingMessage(id, meetingId, createdAt, type, body, from, fromName, fromExtension, fromAvatar, isOutgoing, localFilePath, fileName, fileType, fileSize, fileUrl, cursor.getInt(stateIndex), cursor.getInt(isExternalIndex) != 0);
                    } else {
                        meetingMessage = null;
                    }
                    return meetingMessage;
                } finally {
                    // The cursor is closed and the query is released even if reading a column
                    // throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * The list is empty because every column maps to a long, int, boolean or String, which Room
     * stores without type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
