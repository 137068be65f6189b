/*
 * Announces a new session, filled by Gson from remote and session_id. getRemote and getRecipient
 * both return the remote value, which names the other party, and toString prints both fields.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class SessionCreatedEvent {

    @SerializedName("remote")
    private String remote;

    @SerializedName("session_id")
    private String sessionId;

    public String getRemote() {
        return remote;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "SessionCreatedEvent{" +
                "remote='" + remote + '\'' +
                ", session_id='" + sessionId + '\'' +
                '}';
    }

    /**
     * The other party of the new one-to-one session (remote).
     */
    public String getRecipient() {
        return remote;
    }
}
