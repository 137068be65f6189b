package com.zenvavan.glocomgo.ui.chat;

import java.util.List;

/**
 * toString labels sessions as sessionsWithMessages because each entry carries its messages.
 */
public class ChatFileSyncResponseContent {
    @pn.c_2("sessions")
    public List<SessionWithMessagesResponse> sessions;

    @pn.c_2("deleted_sessions")
    public List<String> deletedSessions;

    @Override
    public String toString() {
        return "ChatFileSyncResponseContent{" +
                "sessionsWithMessages=" + sessions +
                ", deletedSessions=" + deletedSessions +
                '}';
    }
}
