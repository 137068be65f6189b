/*
 * Room DAO over duplicate_message_table. Each query finds a message's duplicate_key through a
 * subquery and then acts on all rows that share that key. The group returned includes the given
 * message's own id, and a message with no row gives an empty result or deletes nothing.
 * getDuplicatesByUid first maps the uid to a message _id through the message table.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public abstract class DuplicateMessageDao {

    @Insert
    public abstract void insertDuplicate(DuplicateMessage duplicate);

    @Query("DELETE FROM duplicate_message_table WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id = :id)")
    public abstract void deleteByMessageId(long id);

    @Query("DELETE FROM duplicate_message_table")
    public abstract void deleteAll();

    /**
     * Returns list of ids related to given messageId
     * */
    @Query("SELECT " +
            "message_id " +
            "FROM duplicate_message_table " +
            "WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id =:messageId)")
    public abstract long[] getDuplicatesByMessageId(long messageId);

    /**
     * Returns list of ids related to the message with given uid
     * */
    @Query("SELECT " +
            "message_id " +
            "FROM duplicate_message_table " +
            "WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id = (SELECT _id FROM message WHERE uid = :uid))")
    public abstract long[] getDuplicatesByUid(String uid);

    public long[] getIdsByGuid(String uid) {
        return getDuplicatesByUid(uid);
    }
}
