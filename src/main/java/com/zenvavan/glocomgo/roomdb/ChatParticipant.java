/*
 * Holds one participant row, linking a chat id and session id to a user id, with value equality
 * over those three links.
 */
package com.zenvavan.glocomgo.roomdb;

import java.util.Objects;

public class ChatParticipant {

    public long participantId;
    public long chatId;
    public String sessionId;
    public String userId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatParticipant that = (ChatParticipant) o;
        // participantId is left out, so two rows that differ only in their generated id compare
        // equal.
        return Objects.equals(sessionId, that.sessionId) &&
                Objects.equals(chatId, that.chatId) &&
                Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, which keeps equal objects on equal hashes.
        return Objects.hash(sessionId, chatId, userId);
    }

    @Override
    public String toString() {
        return "ChatParticipant{" +
                "id=" + participantId +
                "chatId=" + chatId +
                ", sessionId='" + sessionId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
