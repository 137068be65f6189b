package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * A boxed Boolean, so an absent "muted" key gives null, not false.
 */
public class SessionMuteEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("muted")
    private Boolean muted;

    public Boolean getMuted() {
        return muted;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * True only when the payload says muted; an absent "muted" counts as unmuted.
     */
    public boolean isMuted() {
        return Boolean.TRUE.equals(muted);
    }
}
