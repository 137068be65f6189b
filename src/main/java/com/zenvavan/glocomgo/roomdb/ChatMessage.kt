package com.zenvavan.glocomgo.roomdb

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat_messages")
class ChatMessage {
    @PrimaryKey
    @NonNull
    var id: Long = 0

    var sessionId: String = ""

    var threadId: String? = null

    var participantId: String = ""

    var name: String? = null

    var phoneNumber : String? = null

    var timestamp: Long = 0

    // The fields of a message to send, which SendChatMessage puts into the send command.
    var messageId: String? = null

    var messageType: String? = null

    var body: String? = null

    var replyToMsgId: String? = null

    companion object
}
