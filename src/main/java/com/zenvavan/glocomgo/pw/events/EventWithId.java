package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for events that must implement basic validation.
 */
public abstract class EventWithId {
    /**
     * This class never assigns eventId; subclasses decide validity in isValid.
     */
    @SerializedName("event_id")                                                             private int eventId;

    public final int getEventId() {
        return eventId;
    }

    /**
     * Default validation routine.
     *
     * @return true if given event is valid.
     */
    public abstract boolean isValid();
}
