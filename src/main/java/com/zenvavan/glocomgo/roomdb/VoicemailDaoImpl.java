/*
 * Maps the voicemail table to Voicemail objects and back through the shared RoomQueries helpers,
 * so every method here is one SQL string plus its arguments. Writes each run in their own
 * transaction, and reads run on the calling thread or as LiveData and paged sources that rerun
 * when the table changes. Folder 0 is the one the inbox queries and the unseen count use.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the voicemail table. id is the voicemail's id on the PBX; last_synced holds the
 * played position.
 */
public final class VoicemailDaoImpl implements VoicemailDao {
    /**
     * The tables the LiveData and paged sources watch, so any write to voicemail reruns them.
     */
    private static final String[] TABLES = {"voicemail"};

    /**
     * Callers prefix this with an INSERT conflict clause; the nine arguments must follow this
     * column order.
     */
    private static final String INSERT_COLUMNS = " INTO `voicemail` (`id`,`fromExtension`,`folder`,`from_name`,`timestamp`,`file_name`,`duration`,`seen`,`last_synced`) VALUES (?,?,?,?,?,?,?,?,?)";

    private final RoomDatabase __db;

    /**
     * Reads each column by name and throws if one is missing, so it fits only SELECT * rows; a
     * nonzero seen maps to true.
     */
    private static final RoomQueries.RowMapper<Voicemail> MAPPER = cursor -> {
        final Voicemail voicemail = new Voicemail();
        voicemail.setId(RoomQueries.number(cursor, "id"));
        voicemail.setFromExtension(RoomQueries.string(cursor, "fromExtension"));
        voicemail.setFromName(RoomQueries.string(cursor, "from_name"));
        voicemail.setDuration((int) RoomQueries.number(cursor, "duration"));
        voicemail.setFileName(RoomQueries.string(cursor, "file_name"));
        voicemail.setTimestamp(RoomQueries.number(cursor, "timestamp"));
        voicemail.setFolder((int) RoomQueries.number(cursor, "folder"));
        voicemail.setSeen(RoomQueries.flag(cursor, "seen"));
        voicemail.setPlayedPosition(RoomQueries.number(cursor, "last_synced"));
        return voicemail;
    };

    public VoicemailDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * No type converters, since every column here is an integer or text.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(Voicemail voicemail) {
        // Binds isSeen() as 0 or 1 and returns the row id; a row with the same id is replaced
        // whole.
        return RoomQueries.insert(__db, "INSERT OR REPLACE" + INSERT_COLUMNS, voicemail.getId(), voicemail.getFromExtension(),
                voicemail.getFolder(), voicemail.getFromName(), voicemail.getTimestamp(), voicemail.getFileName(),
                voicemail.getDuration(), voicemail.isSeen(), voicemail.getPlayedPosition());
    }

    /**
     * Keeps a voicemail already stored under the same id (or extension and time) as it is.
     */
    @Override
    public void insertVoicemail(String fromExtension, long voicemailId, int folder, String fromName, long timestamp, String fileName) {
        // The voicemail id binds first, ahead of fromExtension, to match the column order; a new
        // row starts with duration 0, unseen and played position 0.
        RoomQueries.insert(__db, "INSERT OR IGNORE" + INSERT_COLUMNS, voicemailId, fromExtension, folder, fromName, timestamp, fileName, 0, false, 0);
    }

    @Override
    public void replaceVoicemail(String fromExtension, long voicemailId, int folder, String fromName, long timestamp, String fileName) {
        // Replacing overwrites the stored duration, seen flag and played position with 0, false
        // and 0.
        RoomQueries.insert(__db, "INSERT OR REPLACE" + INSERT_COLUMNS, voicemailId, fromExtension, folder, fromName, timestamp, fileName, 0, false, 0);
    }

    @Override
    public void deleteAll() {
        RoomQueries.update(__db, "DELETE FROM voicemail");
    }

    @Override
    public LiveData<Voicemail> observeById(long id) {
        // Emits null while no row has this id.
        return RoomQueries.liveOne(__db, TABLES, MAPPER, "SELECT * FROM voicemail WHERE id = ?", id);
    }

    @Override
    public LiveData<List<Voicemail>> observeByFolder(int folder) {
        return RoomQueries.liveList(__db, TABLES, MAPPER, "SELECT * FROM voicemail WHERE folder = ? ORDER BY timestamp DESC", folder);
    }

    @Override
    public List<Voicemail> getByFolder(int folder) {
        return RoomQueries.query(__db, MAPPER, "SELECT * FROM voicemail WHERE folder = ? ORDER BY timestamp DESC", folder);
    }

    @Override
    public List<Voicemail> findByIds(List<Long> ids) {
        // For ids 5 and 9 the SQL ends "IN (?,?)", and each id binds as an integer.
        return RoomQueries.query(__db, MAPPER, RoomQueries.inList("SELECT * FROM voicemail WHERE id IN ", ids.size(), ""), ids.toArray());
    }

    @Override
    public DataSource.Factory<Integer, Voicemail> getPagedByFolder(int folder) {
        // Each create() acquires a fresh statement, so the factory can rebuild the source after an
        // invalidation.
        return RoomQueries.paged(__db, TABLES, MAPPER, "SELECT * FROM voicemail WHERE folder = ? ORDER BY timestamp DESC", folder);
    }

    @Override
    public void deleteByIds(List<Long> ids) {
        RoomQueries.update(__db, RoomQueries.inList("DELETE FROM voicemail WHERE id IN ", ids.size(), ""), ids.toArray());
    }

    /**
     * Puts the voicemails back into the inbox, folder 0.
     */
    @Override
    public void restoreByIds(List<Long> ids) {
        RoomQueries.update(__db, RoomQueries.inList("UPDATE voicemail SET folder = 0 WHERE id IN ", ids.size(), ""), ids.toArray());
    }

    @Override
    public void markSeenById(long id) {
        RoomQueries.update(__db, "UPDATE voicemail SET seen = 1 WHERE id = ?", id);
    }

    @Override
    public void markSeenByIds(List<Long> ids) {
        RoomQueries.update(__db, RoomQueries.inList("UPDATE voicemail SET seen = 1 WHERE id IN ", ids.size(), ""), ids.toArray());
    }

    @Override
    public void deleteById(long id) {
        RoomQueries.update(__db, "DELETE FROM voicemail WHERE id = ?", id);
    }

    @Override
    public LiveData<Integer> observeUnseenCount() {
        // COUNT(*) always yields one row, so this emits 0 rather than null when nothing is unseen.
        return RoomQueries.liveOne(__db, TABLES, cursor -> cursor.getInt(0), "SELECT COUNT(*) FROM voicemail WHERE seen = 0 AND folder = 0");
    }

    @Override
    public LiveData<List<Voicemail>> getAmountLive(int limit) {
        // Folder binds as 0, so this returns the newest inbox voicemails, at most limit of them.
        return RoomQueries.liveList(__db, TABLES, MAPPER, "SELECT * FROM voicemail WHERE folder = ? ORDER BY timestamp DESC LIMIT ?", 0, limit);
    }
}
