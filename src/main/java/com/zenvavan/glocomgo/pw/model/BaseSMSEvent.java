/*
 * Abstract base for JSON-parsed SMS events: it keeps the event_id and leaves each subclass to
 * judge its own validity.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

public abstract class BaseSMSEvent {

    @SerializedName("event_id")
    private int eventId;

    public final int getEventId() {
        return eventId;
    }

    abstract public boolean isEventValid();
}
