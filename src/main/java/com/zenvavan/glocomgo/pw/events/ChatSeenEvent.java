package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from the payload; ChatManager reads the seen message id, session and time.
 */
public class ChatSeenEvent {

    @SerializedName("msg_id")
    public String messageId;

    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    /**
     * When the message was seen; 0 when the payload omits timestamp.
     */
    @SerializedName("timestamp")
    public long timestamp;

    public String getMsgId() {
        return messageId;
    }

    @Override
    public String toString() {
        return "ChatSeenEvent{" +
                "msg_id='" + messageId + '\'' +
                ", session_id='" + sessionId + '\'' +
                ", threadId='" + threadId + '\'' +
                '}';
    }
}
