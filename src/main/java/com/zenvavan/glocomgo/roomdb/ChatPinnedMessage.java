package com.zenvavan.glocomgo.roomdb;

/**
 * The message pinned in a chat, a row of pinned_message; at most one per session. messageId is
 * the row id, eventUid the uid of the pin event, msgUid the pinned message.
 */
public class ChatPinnedMessage {
    public int messageId;

    public String eventUid;

    public String sessionId;

    public String msgUid;

    public String msgType;

    public String pinContent;

    public boolean deleted;

    public long eventTimestamp;

    public String userId;

    public ChatPinnedMessage(String eventUid, String sessionId, String msgUid, String msgType, String pinContent,
                             boolean deleted, long eventTimestamp, String userId) {
        this.eventUid = eventUid;
        this.sessionId = sessionId;
        this.msgUid = msgUid;
        this.msgType = msgType;
        this.pinContent = pinContent;
        this.deleted = deleted;
        this.eventTimestamp = eventTimestamp;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "ChatPinnedMessage{" +
                "messageId=" + messageId +
                ", eventUid='" + eventUid + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", msgUid='" + msgUid + '\'' +
                ", msgType='" + msgType + '\'' +
                ", deleted=" + deleted +
                ", eventTimestamp=" + eventTimestamp +
                '}';
    }
}
