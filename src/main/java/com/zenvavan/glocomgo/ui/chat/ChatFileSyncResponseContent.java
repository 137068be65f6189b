/*
 * Gson maps "sessions" to SessionWithMessagesResponse entries and "deleted_sessions" to plain
 * strings; a missing key leaves that list null, and toString prints the first list as
 * sessionsWithMessages.
 */
package com.zenvavan.glocomgo.ui.chat;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ChatFileSyncResponseContent {
    @SerializedName("sessions")
    public List<SessionWithMessagesResponse> sessions;

    @SerializedName("deleted_sessions")
    public List<String> deletedSessions;

    @Override
    public String toString() {
        return "ChatFileSyncResponseContent{" +
                "sessionsWithMessages=" + sessions +
                ", deletedSessions=" + deletedSessions +
                '}';
    }
}
