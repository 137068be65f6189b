package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.model.PwResponse;

import java.util.List;

/**
 * Session list plus the ids of deleted sessions, with a timestamp.
 */
public class FetchAllSessionsResponse extends PwResponse {
    @pn.c_2("sessions")
    public List<SessionResponse> sessions;

    @pn.c_2("deleted_sessions")
    public List<String> deletedSessions;

    @pn.c_2("timestamp")
    public long timestamp;

    @Override
    public String toString() {
        return "FetchAllSessionsResponse{" +
                "sessions=" + sessions +
                ", deletedSessions=" + deletedSessions +
                ", timestamp=" + timestamp +
                '}';
    }
}
