/*
 * Gson fills this PwResponse subclass with a "sessions" array of SessionResponse, a
 * "deleted_sessions" string list and a long "timestamp"; the public fields are read directly, null
 * lists and 0 standing for missing keys.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.model.PwResponse;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class FetchAllSessionsResponse extends PwResponse {
    @SerializedName("sessions")
    public List<SessionResponse> sessions;

    @SerializedName("deleted_sessions")
    public List<String> deletedSessions;

    @SerializedName("timestamp")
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
