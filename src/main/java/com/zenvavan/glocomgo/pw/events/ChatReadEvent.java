package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * A message of a chat was read; carries the message's id.
 */
public class ChatReadEvent extends SessionIdEvent {

    @SerializedName("message_id")
    private String messageId;

    public String getMessageId() {
        return messageId;
    }
}
