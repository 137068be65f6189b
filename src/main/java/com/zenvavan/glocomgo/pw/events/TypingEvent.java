/*
 * Carries who is typing in which session, from session_id and user_id.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class TypingEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("user_id")
    private String userId;

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // No separator comes between the two fields, so ids "a" and "b" print as
        // TypingEvent{sessionId='a'userId='b'}.
        return "TypingEvent{" +
                "sessionId='" + sessionId + "'" +
                "userId='" + userId + "'" +
                '}';
    }
}
