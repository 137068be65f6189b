/*
 * Carries one session id and that session's message ids, set at construction or mapped from
 * session_id and message_ids.
 */
package com.zenvavan.glocomgo.pw.events;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import sms.SmsManager2;

/**
 * Messages of a session, handed to {@link SmsManager2}.
 */
public final class SessionMessagesEvent extends TypedEvent {
    @SerializedName("session_id")                               private final String sessionId;
    @SerializedName("message_ids")                              private final List<String> messageIds;

    public SessionMessagesEvent(String sessionId, List<String> messageIds) {
        super();
        this.sessionId = sessionId;
        this.messageIds = messageIds;
    }

    public final void dispatch(final SmsManager2 smsManager) {
        // The lambda reads the final fields when execute runs it; onSessionMessages gets both
        // values unchanged.
        smsManager.execute(() -> smsManager.onSessionMessages(sessionId, messageIds));
    }
}
