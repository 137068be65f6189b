/*
 * Carries a list of session ids from the JSON session_ids key and passes it to SmsManager2.
 */
package com.zenvavan.glocomgo.pw.events;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import sms.SmsManager2;

public final class SessionIdsEvent extends TypedEvent {
    @SerializedName("session_ids")
    private List<String> sessionIds;

    /**
     * Returns the session id list itself.
     */
    public final List<String> getEvent() {
        return sessionIds;
    }

    public final void dispatch(final SmsManager2 smsManager) {
        // The callback runs through the manager's execute.
        smsManager.execute(() -> smsManager.onSessionIds(sessionIds));
    }
}
