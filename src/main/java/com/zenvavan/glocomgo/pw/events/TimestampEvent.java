package com.zenvavan.glocomgo.pw.events;

import pn.c_2;

public final class TimestampEvent extends TypedEvent2 {
    @c_2("timestamp")                                                                                        private long timestamp;

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Scales in place, so each call multiplies again: 5 becomes 5000, and a second call gives
     * 5000000.
     */
    public final void convertToMillis() {
        timestamp *= 1000;
    }
}
