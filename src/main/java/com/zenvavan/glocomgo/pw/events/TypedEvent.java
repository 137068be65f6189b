package com.zenvavan.glocomgo.pw.events;

import pn.c_2;

/**
 * Event identified by two type designators: {@link #type} and {@link #event}.
 */
public abstract class TypedEvent {
    @c_2("type")                                             private final String type;
    @c_2("event")                                            private final String event;

    /**
     * Both designators are final and start empty here; the class offers no way to change them.
     */
    public TypedEvent() {
        this.type = "";
        this.event = "";
    }
}
