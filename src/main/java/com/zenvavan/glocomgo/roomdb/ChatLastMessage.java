/*
 * Holds one message as a plain record whose public fields callers read and write directly.
 * Identity rests on uid alone, so a set or map key keeps at most one record per uid, whatever its
 * body, status or timestamps.
 */
package com.zenvavan.glocomgo.roomdb;

import java.util.Objects;

public class ChatLastMessage {

    public String uid;
    public int id;
    public long chatId;
    public String sessionId;
    public String body;
    public boolean outgoing;
    public String status;
    public boolean deleted;
    public long sentTimestamp;
    public String sender;
    public String type;
    public String messageInfo;

    /**
     * Compares uid only, so records that differ in every other field are still equal. Two records
     * with a null uid are also equal, because Objects.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatLastMessage that = (ChatLastMessage) o;
        return Objects.equals(uid, that.uid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }

    @Override
    public String toString() {
        return "ChatLastMessage{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", chatId='" + chatId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", body='" + body + '\'' +
                ", isOutgoing=" + outgoing +
                ", status='" + status + '\'' +
                ", deleted='" + deleted + '\'' +
                ", sentTimestamp=" + sentTimestamp +
                ", from='" + sender + '\'' +
                ", type='" + type + '\'' +
                ", messageInfo='" + messageInfo + '\'' +
                '}';
    }

}
