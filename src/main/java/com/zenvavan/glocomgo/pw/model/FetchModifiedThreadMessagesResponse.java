/*
 * Holds modified thread messages and a last timestamp, with equality based on both values.
 * getLastModified is an alias for getLastTimestamp.
 */
package com.zenvavan.glocomgo.pw.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Model for fetch modified thread messages response.
 */
public final class FetchModifiedThreadMessagesResponse extends PwResponse {

    @SerializedName("messages")
    private List<BaseFetchedChatMessage> messages;
    @SerializedName("last_timestamp")
    private long lastTimestamp;

    /** The newest modification time among the messages: where the next modified-messages fetch starts. */
    public final long getLastModified() {
        return getLastTimestamp();
    }

    public final long getLastTimestamp() {
        return this.lastTimestamp;
    }

    public final List<BaseFetchedChatMessage> getMessages() {
        return this.messages;
    }

    @Override
    public String toString() {
        return "FetchModifiedThreadMessagesResponse(messages=" + messages + ", lastModifiedTimestamp=" + lastTimestamp + ")";
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as messages hash times 31 plus the timestamp hash. It calls
        // messages.hashCode directly, so messages must be non-null here.
        return messages.hashCode() * 31 + Long.hashCode(lastTimestamp);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof FetchModifiedThreadMessagesResponse)) {
            return false;
        } else {
            FetchModifiedThreadMessagesResponse response = (FetchModifiedThreadMessagesResponse) o;
            // Intrinsics.areEqual treats two null lists as equal and otherwise uses List.equals,
            // which compares the elements in order.
            if (!Intrinsics.areEqual(this.messages, response.messages)) {
                return false;
            } else {
                return this.lastTimestamp == response.lastTimestamp;
            }
        }
    }
}
