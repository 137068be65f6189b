package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * The content of one message was cleared on the server. The message id is null when the key is
 * absent.
 */
public class MessageClearedEvent extends SessionIdEvent {

    @SerializedName("message_id")
    private String messageId;

    public String getMessageId() {
        return messageId;
    }
}
