/*
 * Adds a single uid key to the type and event fields inherited from TypedEvent2.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class UidEvent extends TypedEvent2 {

    @SerializedName("uid")
    private String uid;

    public String getUid() {
        return uid;
    }
}
