/*
 * Room DAO for the pinned_message table, where pins are found by chat session id and pin event
 * uid. The default methods are aliases that pass their arguments straight to the annotated
 * queries.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface PinnedMessageDao {
    /**
     * The return type is a single object, so when one session has several pins, only one row comes
     * back.
     */
    @Query("SELECT * FROM pinned_message WHERE session_id = :sessionId;")
    ChatPinnedMessage getBySessionId(String sessionId);

    @Query("SELECT * FROM pinned_message WHERE session_id = :sessionId AND event_uid = :eventUid;")
    ChatPinnedMessage getByEventUid(String sessionId, String eventUid);

    /**
     * With REPLACE, a row that conflicts on a key is overwritten, and the new row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ChatPinnedMessage pinnedMessage);

    @Query("DELETE FROM pinned_message WHERE session_id = :sessionId")
    void deleteBySessionId(String sessionId);

    @Query("DELETE FROM pinned_message")
    void deleteAll();

    /** Stores a pin event's new JSON and the user who pinned in the row of that event. */
    void saveEvent(String eventUid, String json, String userId);

    default ChatPinnedMessage findBySession(String sessionId) {
        return getBySessionId(sessionId);
    }

    default void deleteBySession(String sessionId) {
        deleteBySessionId(sessionId);
    }

    default long upsert(ChatPinnedMessage pinnedMessage) {
        return insert(pinnedMessage);
    }
}
