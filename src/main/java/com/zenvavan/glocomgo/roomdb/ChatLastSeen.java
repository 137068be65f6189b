/*
 * Room entity for the chat_last_seen table, holding one long timestamp per session id. Equality
 * and hash use only the session id, so two objects for the same session with different timestamps
 * are equal, and changing the timestamp through setTimestamp does not move an object within a hash
 * set.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Objects;

@Entity(tableName = "chat_last_seen",
        indices = {@Index(value = "session_id")})
@TypeConverters({RoomConverters.class})
public class ChatLastSeen {
    // The session id is the primary key, so each session has at most one row.
    @PrimaryKey
    @ColumnInfo(name = "session_id", defaultValue = "NULL")
    @NonNull
    private String sessionId;

    @ColumnInfo(name = "timestamp", defaultValue = "NULL")
    private long timestamp;


    public ChatLastSeen(@NonNull String sessionId, long timestamp) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ChatLastSeen ls = (ChatLastSeen) obj;
        return Objects.equals(sessionId, ls.sessionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sessionId);
    }

    @Override
    public String toString() {
        return "ChatLastSeen{" +
                "sessionId='" + sessionId + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
