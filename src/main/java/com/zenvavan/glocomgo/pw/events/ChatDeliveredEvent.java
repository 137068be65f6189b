/*
 * Holds a delivery receipt for one chat message, filled by Gson from the msg_id, session_id and
 * thread_id keys. Only the message id can be read, through two getters that return the same field,
 * and toString prints all three values for logging.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class ChatDeliveredEvent {

    @SerializedName("msg_id")
    private String msgId;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    public String getMsgId() {
        return msgId;
    }

    @Override
    public String toString() {
        return "ChatDeliveredEvent{" +
                "msg_id='" + msgId + '\'' +
                ", session_id='" + sessionId + '\'' +
                ", thread_id='" + threadId + '\'' +
                '}';
    }

    /**
     * The delivered message's id (msg_id), as ChatManager reads it.
     */
    public String getMessageId() {
        return msgId;
    }
}
