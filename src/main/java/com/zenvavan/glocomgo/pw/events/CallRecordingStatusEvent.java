/*
 * Carries a call recording status update, made of an int state, a type string and a uid, which
 * Gson fills from the matching keys. equals, hashCode and toString give value semantics over all
 * three fields.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CallRecordingStatusEvent {
    @SerializedName(value = "state")
    private int state;

    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "uid")
    private String uid;

    public final int getState() {
        return this.state;
    }

    public final String getUid() {
        return this.uid;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CallRecordingStatusEvent)) {
            return false;
        } else {
            CallRecordingStatusEvent event = (CallRecordingStatusEvent)other;
            // Compares the int state first, then type and uid with Intrinsics.areEqual, which
            // treats two nulls as equal.
            if (this.state != event.state) {
                return false;
            } else if (!Intrinsics.areEqual(this.type, event.type)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.uid, event.uid);
            }
        }
    }

    public int hashCode() {
        int stateHash = Integer.hashCode(this.state);
        // Folds the three field hashes with multiplier 31 in the same order equals compares them:
        // state, then type, then uid.
        return (stateHash * 31 + this.type.hashCode()) * 31 + this.uid.hashCode();
    }

    public String toString() {
        return "CallRecordingStatusEvent(state=" + this.state + ", type=" + this.type + ", uid=" + this.uid + ")";
    }
}
