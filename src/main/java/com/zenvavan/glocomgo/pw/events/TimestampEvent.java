/*
 * Holds a timestamp read from the JSON timestamp key.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public final class TimestampEvent extends TypedEvent2 {
    @SerializedName("timestamp")                                                                                        private long timestamp;

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Multiplies in place on every call, so 5 becomes 5000, and a second call gives 5000000.
     */
    public final void convertToMillis() {
        timestamp *= 1000;
    }
}
