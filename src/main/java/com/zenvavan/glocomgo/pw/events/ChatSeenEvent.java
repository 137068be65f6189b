package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from the payload. Only the seen message id is exposed.
 */
public class ChatSeenEvent {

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
        return "ChatSeenEvent{" +
                "msg_id='" + msgId + '\'' +
                ", session_id='" + sessionId + '\'' +
                ", threadId='" + threadId + '\'' +
                '}';
    }
}
