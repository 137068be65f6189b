package com.zenvavan.glocomgo.roomdb

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * There is one row per sessionId, and new rows start marked dirty.
 */
@Entity(tableName = "group_chat_icon")
data class GroupChatIcon(

    @PrimaryKey
    @NonNull
    val sessionId: String,

    var isDirty: Boolean = true,

    var reloadParticipants: Boolean = false
) {

    /**
     * The row id. Declared in the body, so data-class equals and hashCode ignore it.
     */
    var id: Long = 0

    companion object

}
