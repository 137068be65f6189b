/*
 * Room entity that links a message id, held in messageUid and stored in column message_id, to a
 * duplicate key; rows sharing a key form one group of duplicate messages.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "duplicate_message_table")
public class DuplicateMessage {
    @ColumnInfo(name = "duplicate_key")
    public String duplicateKey;

    @ColumnInfo(name = "message_id", defaultValue = "NULL")
    public long messageUid;

    public DuplicateMessage(String duplicateKey, long messageUid) {
        this.duplicateKey = duplicateKey;
        this.messageUid = messageUid;
    }

    @Override
    public String toString() {
        return "Duplicate{" +
                "duplicateKey='" + duplicateKey + '\'' +
                ", messageUid='" + messageUid + '\'' +
                '}';
    }
}
