package com.zenvavan.glocomgo.roomdb;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

/**
 * Room DAO for the chat_last_seen table; recordSeen keeps a session's stored timestamp from ever
 * moving backwards.
 */
@Dao
public abstract class ChatLastSeenDao {

    @Query("SELECT * FROM chat_last_seen WHERE session_id = :sessionId")
    @Nullable
    public abstract ChatLastSeen getBySession(String sessionId);

    /**
     * Strictly newer only: with 500 stored, an argument of 500 returns null and 499 returns the
     * row.
     */
    @Query("SELECT * FROM chat_last_seen WHERE session_id = :sessionId AND timestamp > :timestamp LIMIT 1")
    @Nullable
    public abstract ChatLastSeen getNewerThan(String sessionId, long timestamp);

    @Insert(onConflict = REPLACE)
    public abstract long insert(ChatLastSeen lastSeen);

    @Update
    public abstract int update(ChatLastSeen lastSeen);

    @Query("DELETE FROM chat_last_seen WHERE session_id = :sessionId")
    public abstract void deleteBySession(String sessionId);

    @Query("DELETE FROM chat_last_seen")
    public abstract void clearAll();

    /**
     * Stores `timestamp` as the last seen time of a session: inserts a new record or moves an existing one forward.
     * Returns the new row id, the number of updated rows, or 0 if the stored timestamp is not older.
     */
    @Transaction
    public long recordSeen(String sessionId, long timestamp) {
        ChatLastSeen existing = getBySession(sessionId);
        if (existing == null) {
            return insert(new ChatLastSeen(sessionId, timestamp));
        } else if (existing.getTimestamp() < timestamp) {
            existing.setTimestamp(timestamp);
            return update(existing);
        }
        return 0;
    }

    public void deleteAll() {
        clearAll();
    }
}
