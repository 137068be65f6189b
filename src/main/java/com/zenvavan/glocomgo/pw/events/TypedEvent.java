package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Event identified by two type designators: {@link #type} and {@link #event}.
 */
public abstract class TypedEvent {
    @SerializedName("type")                                             private final String type;
    @SerializedName("event")                                            private final String event;

    /**
     * Both designators are final and start empty here; the class offers no way to change them.
     */
    public TypedEvent() {
        this.type = "";
        this.event = "";
    }
}
