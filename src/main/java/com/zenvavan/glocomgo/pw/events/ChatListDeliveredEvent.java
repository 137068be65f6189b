/*
 * Holds one delivery receipt for several chat messages, filled by Gson from msg_ids, session_id
 * and thread_id. getMsgIds returns the parsed list as it is, which is null when the payload has no
 * msg_ids.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatListDeliveredEvent {

    @SerializedName("msg_ids")
    private List<String> msgIds;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    public List<String> getMsgIds() {
        return msgIds;
    }

    @Override
    public String toString() {
        return "ChatListDeliveredEvent{" +
                "msg_id='" + msgIds + '\'' +
                ", session_id='" + sessionId + '\'' +
                ", thread_id='" + threadId + '\'' +
                '}';
    }
}
