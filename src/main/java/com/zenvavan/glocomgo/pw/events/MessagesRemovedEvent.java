package com.zenvavan.glocomgo.pw.events;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import sms.SmsManager2;

/**
 * Event POJO that represents chat messages that are removed from chat sessions.
 *
 */
public final class MessagesRemovedEvent extends TypedEvent {
    @SerializedName("session_id")                       private String sessionId;
    @SerializedName("message_ids")                      private List<String> messageIds;

    /**
     * The lambda reads sessionId and messageIds when smsManager runs it, not when dispatch is
     * called.
     */
    public final void dispatch(final SmsManager2 smsManager) {
        smsManager.execute(() -> smsManager.onMessagesRemoved(sessionId, messageIds));
    }
}
