/*
 * Wraps one Recent call record read from the JSON call key.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.roomdb.Recent;

import com.google.gson.annotations.SerializedName;

public final class CallEvent extends TypedEvent2 {
    @SerializedName("call")                                                                                             private Recent call;

    public final Recent getCall() {
        return call;
    }

    /**
     * Passes the held record to Recent.prepareForDisplay and keeps the field set.
     */
    public final void removeCall() {
        Recent.prepareForDisplay(this.call);
    }
}
