/*
 * Room entity recording a pending fetch of modified chat messages for a session and an optional
 * thread, starting from fromTimestamp.
 */
package com.zenvavan.glocomgo.roomdb

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat_modified_messages_fetch_job")
class ChatModifiedMessagesFetchJob(

    var sessionId: String,
    var threadId: String?,
    var fromTimestamp: Long
) {

    @PrimaryKey
    @NonNull
    var id: Long = 0

    /** Moves the fetch on to modifications from the given time. */
    fun setCursor(cursor: Long) {
        fromTimestamp = cursor
    }

    /**
     * A null threadId prints as 'null' inside the quotes.
     */
    override fun toString(): String {
        return "ChatModifiedMessagesFetchJob(sessionId='$sessionId', threadId='$threadId', fromTimestamp=$fromTimestamp, id=$id)"
    }

    companion object

}
