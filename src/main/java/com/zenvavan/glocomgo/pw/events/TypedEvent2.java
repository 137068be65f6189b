/*
 * Base class for events that carry the type and event keys. Only event can be read, through
 * getEvent.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class TypedEvent2 {

    @SerializedName("type")
    private String type;

    @SerializedName("event")
    private String event;

    public String getEvent() {
        return event;
    }
}
