package app.meeting;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import e7.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import z6.h_2;
import z6.m_2;
import z6.n;

/**
 * SQLite access to meeting_messages through a RoomDatabase. The column names in each SQL string
 * must match the names read back from the cursor. Bind positions must follow the order of the
 * placeholders.
 */
public final class MeetingMessageDaoImpl implements MeetingMessageDao {
    private final RoomDatabase database;
    /**
     * Built once per DAO instance, like the three update statements below, and reused by every
     * call.
     */
    private final h_2<MeetingMessage> insertionAdapter;
    private final n updateStateQuery;
    private final n updateLocalFilePathQuery;
    private final n deleteAllQuery;

    public MeetingMessageDaoImpl(final RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new h_2<MeetingMessage>(database) {
            @Override
            public String d() {
                // With OR IGNORE, SQLite skips a row that breaks a table constraint and leaves the
                // stored row as it was, including its state and local_file_path. Column names are
                // in backquotes because from is an SQL keyword.
                return "INSERT OR IGNORE INTO `meeting_messages` (`id`,`meeting_id`,`created_at`,`type`,`body`,`from`,`from_name`,`from_extension`,`from_avatar`,`is_outgoing`,`local_file_path`,`file_name`,`file_type`,`file_size`,`file_url`,`state`,`is_external`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(final k_2 statement, final MeetingMessage meetingMessage) {
                // Positions 1 to 17 follow the column list in d(). Moving a column there means
                // renumbering every bind after it.
                statement.K0(1, meetingMessage.getId());
                if (meetingMessage.getMeetingId() == null) {
                    statement.b1(2);
                } else {
                    statement.w0(2, meetingMessage.getMeetingId());
                }
                statement.K0(3, meetingMessage.getCreatedAt());
                statement.K0(4, (long) meetingMessage.getType());
                if (meetingMessage.getBody() == null) {
                    statement.b1(5);
                } else {
                    statement.w0(5, meetingMessage.getBody());
                }
                if (meetingMessage.getFrom() == null) {
                    statement.b1(6);
                } else {
                    statement.w0(6, meetingMessage.getFrom());
                }
                if (meetingMessage.getFromName() == null) {
                    statement.b1(7);
                } else {
                    statement.w0(7, meetingMessage.getFromName());
                }
                if (meetingMessage.getFromExtension() == null) {
                    statement.b1(8);
                } else {
                    statement.w0(8, meetingMessage.getFromExtension());
                }
                if (meetingMessage.getFromAvatar() == null) {
                    statement.b1(9);
                } else {
                    statement.w0(9, meetingMessage.getFromAvatar());
                }
                // Booleans are stored as 1 or 0. Both readers treat any nonzero value as true.
                final long outgoing = meetingMessage.isOutgoing() ? 1L : 0L;
                statement.K0(10, outgoing);
                if (meetingMessage.getLocalFilePath() == null) {
                    statement.b1(11);
                } else {
                    statement.w0(11, meetingMessage.getLocalFilePath());
                }
                if (meetingMessage.getFileName() == null) {
                    statement.b1(12);
                } else {
                    statement.w0(12, meetingMessage.getFileName());
                }
                if (meetingMessage.getFileType() == null) {
                    statement.b1(13);
                } else {
                    statement.w0(13, meetingMessage.getFileType());
                }
                statement.K0(14, meetingMessage.getFileSize());
                if (meetingMessage.getFileUrl() == null) {
                    statement.b1(15);
                } else {
                    statement.w0(15, meetingMessage.getFileUrl());
                }
                // Position 16 is the state column and receives getFileState(). The readers pass
                // that column back to the MeetingMessage constructor in the same sixteenth place.
                statement.K0(16, (long) meetingMessage.getFileState());
                final long external = meetingMessage.isExternal() ? 1L : 0L;
                statement.K0(17, external);
            }
        };
        this.updateStateQuery = new n(database) {
            @Override
            public String d() {
                return "UPDATE meeting_messages  SET state = ? WHERE id = ?";
            }
        };
        this.updateLocalFilePathQuery = new n(database) {
            @Override
            public String d() {
                return "UPDATE meeting_messages  SET local_file_path = ?  WHERE id = ?";
            }
        };
        this.deleteAllQuery = new n(database) {
            @Override
            public String d() {
                return "DELETE FROM meeting_messages";
            }
        };
    }

    @Override
    public w6.d_2.a_2<Integer, MeetingMessage> getPagedByMeetingId(final String meetingId) {
        // A comparison with = never matches NULL in SQL, so rows whose meeting_id is NULL never
        // appear here. The query has no ORDER BY, so SQLite promises no row order, and pages
        // follow whatever order the scan produces.
        final m_2 query = m_2.e("SELECT * FROM meeting_messages WHERE meeting_id = ?", 1);
        if (meetingId == null) {
            query.b1(1);
        } else {
            query.w0(1, meetingId);
        }
        return new w6.d_2.a_2<Integer, MeetingMessage>() {
            @Override
            public b7.a_2<MeetingMessage> a() {
                return new b7.a_2<MeetingMessage>(database, query, false, true, "meeting_messages") {
                    @Override
                    protected List<MeetingMessage> p(final Cursor cursor) {
                        // Column positions are looked up by name once per batch, before the row
                        // loop. The order in which SELECT * returns columns therefore does not
                        // matter.
                        final int idIndex = c7.b_2.e(cursor, "id");
                        final int meetingIdIndex = c7.b_2.e(cursor, "meeting_id");
                        final int createdAtIndex = c7.b_2.e(cursor, "created_at");
                        final int typeIndex = c7.b_2.e(cursor, "type");
                        final int bodyIndex = c7.b_2.e(cursor, "body");
                        final int fromIndex = c7.b_2.e(cursor, "from");
                        final int fromNameIndex = c7.b_2.e(cursor, "from_name");
                        final int fromExtensionIndex = c7.b_2.e(cursor, "from_extension");
                        final int fromAvatarIndex = c7.b_2.e(cursor, "from_avatar");
                        final int isOutgoingIndex = c7.b_2.e(cursor, "is_outgoing");
                        final int localFilePathIndex = c7.b_2.e(cursor, "local_file_path");
                        final int fileNameIndex = c7.b_2.e(cursor, "file_name");
                        final int fileTypeIndex = c7.b_2.e(cursor, "file_type");
                        final int fileSizeIndex = c7.b_2.e(cursor, "file_size");
                        final int fileUrlIndex = c7.b_2.e(cursor, "file_url");
                        final int stateIndex = c7.b_2.e(cursor, "state");
                        final int isExternalIndex = c7.b_2.e(cursor, "is_external");
                        // Sized from the cursor's row count so that adding rows does not make the
                        // list grow.
                        final ArrayList<MeetingMessage> list = new ArrayList<MeetingMessage>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // Nullable text columns are checked with isNull before they are read.
                            // Integer and boolean columns are read directly.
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
                            final int state = cursor.getInt(stateIndex);
                            final boolean isExternal = cursor.getInt(isExternalIndex) != 0;
                            // The argument order must match the MeetingMessage constructor, the
                            // same order used for binding on insert: state sixteenth, is_external
                            // last.
                            list.add(new MeetingMessage(id, messageMeetingId, createdAt, type, body, from, fromName, fromExtension, fromAvatar, isOutgoing, localFilePath, fileName, fileType, fileSize, fileUrl, state, isExternal));
                        }
                        return list;
                    }
                };
            }
        };
    }

    @Override
    public void updateState(final long id, final int state) {
        // Calls made before the try are outside the cleanup. Only once e() returns are i() and
        // f(statement) sure to run.
        this.database.d();
        final k_2 statement = this.updateStateQuery.a();
        // Bind order follows the SQL: state at position 1, id at position 2.
        statement.K0(1, (long) state);
        statement.K0(2, id);
        this.database.e();
        try {
            statement.y();
            // E() is reached only when y() returns normally. The finally block runs i() and
            // releases the statement through f either way.
            this.database.E();
        } finally {
            this.database.i();
            this.updateStateQuery.f(statement);
        }
    }

    @Override
    public void updateLocalFilePath(final long messageId, final String localFilePath) {
        this.database.d();
        final k_2 statement = this.updateLocalFilePathQuery.a();
        if (localFilePath == null) {
            statement.b1(1);
        } else {
            statement.w0(1, localFilePath);
        }
        // messageId takes position 2 because the WHERE placeholder comes after the SET
        // placeholder.
        statement.K0(2, messageId);
        this.database.e();
        try {
            statement.y();
            this.database.E();
        } finally {
            this.database.i();
            this.updateLocalFilePathQuery.f(statement);
        }
    }

    @Override
    public void deleteAll() {
        this.database.d();
        final k_2 statement = this.deleteAllQuery.a();
        this.database.e();
        try {
            statement.y();
            this.database.E();
        } finally {
            this.database.i();
            this.deleteAllQuery.f(statement);
        }
    }

    @Override
    public void insertAll(final List<MeetingMessage> messages) {
        this.database.d();
        // The whole list goes through one e()/E()/i() bracket. E() is reached only if the adapter
        // handles every row without throwing.
        this.database.e();
        try {
            // Rows skipped by OR IGNORE do not throw, so they do not stop the rows after them.
            this.insertionAdapter.h(messages);
            this.database.E();
        } finally {
            this.database.i();
        }
    }

    @Override
    public Object getById(final long messageId, final zp.d_2<? super MeetingMessage> continuation) {
        final m_2 query = m_2.e("SELECT * FROM meeting_messages  WHERE id = ?", 1);
        query.K0(1, messageId);
        // The signal is created here and handed to z6.f_2.b together with the query. The Callable
        // never checks it.
        final CancellationSignal cancellationSignal = c7.c_2.a();
        return z6.f_2.b(this.database, false, cancellationSignal, new Callable<MeetingMessage>() {
            @Override
            public MeetingMessage call() throws Exception {
                final Cursor cursor = c7.c_2.c(database, query, false, null);
                try {
                    // Same name-based lookup as the paged reader, so both read the same columns
                    // into the same constructor slots.
                    final int idIndex = c7.b_2.e(cursor, "id");
                    final int meetingIdIndex = c7.b_2.e(cursor, "meeting_id");
                    final int createdAtIndex = c7.b_2.e(cursor, "created_at");
                    final int typeIndex = c7.b_2.e(cursor, "type");
                    final int bodyIndex = c7.b_2.e(cursor, "body");
                    final int fromIndex = c7.b_2.e(cursor, "from");
                    final int fromNameIndex = c7.b_2.e(cursor, "from_name");
                    final int fromExtensionIndex = c7.b_2.e(cursor, "from_extension");
                    final int fromAvatarIndex = c7.b_2.e(cursor, "from_avatar");
                    final int isOutgoingIndex = c7.b_2.e(cursor, "is_outgoing");
                    final int localFilePathIndex = c7.b_2.e(cursor, "local_file_path");
                    final int fileNameIndex = c7.b_2.e(cursor, "file_name");
                    final int fileTypeIndex = c7.b_2.e(cursor, "file_type");
                    final int fileSizeIndex = c7.b_2.e(cursor, "file_size");
                    final int fileUrlIndex = c7.b_2.e(cursor, "file_url");
                    final int stateIndex = c7.b_2.e(cursor, "state");
                    final int isExternalIndex = c7.b_2.e(cursor, "is_external");
                    MeetingMessage meetingMessage;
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
                        // state and is_external are read inline here. Values and order match the
                        // paged reader.
                        meetingMessage = new MeetingMessage(id, meetingId, createdAt, type, body, from, fromName, fromExtension, fromAvatar, isOutgoing, localFilePath, fileName, fileType, fileSize, fileUrl, cursor.getInt(stateIndex), cursor.getInt(isExternalIndex) != 0);
                    } else {
                        meetingMessage = null;
                    }
                    return meetingMessage;
                } finally {
                    // The cursor is closed and K() is called on the query even if reading a column
                    // throws.
                    cursor.close();
                    query.K();
                }
            }
        }, continuation);
    }

    /**
     * Returns an immutable empty list, so callers cannot add to it.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
