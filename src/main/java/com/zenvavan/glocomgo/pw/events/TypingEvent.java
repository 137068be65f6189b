package com.zenvavan.glocomgo.pw.events;

import pn.c_2;

/**
 * Not derived from a typed-event base; only the session and user ids are carried.
 */
public class TypingEvent {

    @c_2("session_id")
    private String sessionId;

    @c_2("user_id")
    private String userId;

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "TypingEvent{" +
                "sessionId='" + sessionId + "'" +
                "userId='" + userId + "'" +
                '}';
    }
}
