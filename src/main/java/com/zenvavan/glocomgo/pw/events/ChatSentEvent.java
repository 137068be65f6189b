/*
 * Holds the send acknowledgement for one chat message, filled by Gson from msg_id, session_id and
 * timestamp. The fields are public and read directly, timestamp stays 0 when absent, and toString
 * quotes even the numeric timestamp.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class ChatSentEvent {

    @SerializedName("msg_id")
    public String msgId;

    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("timestamp")
    public long timestamp;

    @Override
    public String toString() {
        return "ChatSentEvent{" +
                "msg_id='" + msgId + '\'' +
                ", session_id='" + sessionId + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
