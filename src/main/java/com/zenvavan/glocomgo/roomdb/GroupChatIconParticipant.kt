/*
 * Room entity linking a user to a session, keyed by the pair of sessionId and userId.
 */
package com.zenvavan.glocomgo.roomdb

import androidx.annotation.NonNull
import androidx.room.Entity

@Entity(tableName = "group_chat_icon_participant", primaryKeys = ["sessionId", "userId"])
data class GroupChatIconParticipant(

    @NonNull
    val sessionId: String,

    @NonNull
    val userId: String) {

    var id: Long = 0

    companion object

}
