package com.zenvavan.glocomgo.pw.model;

import com.google.gson.JsonObject;

import com.google.gson.annotations.SerializedName;

/**
 * Event chat message that is returned by fetch messages command response.
 */
public class EventFetchedChatMessage extends BaseFetchedChatMessage {

    /**
     * Kept as an JsonObject exactly as read from the "body" key; there is no setter.
     */
    @SerializedName("body")
    private JsonObject body;

    public JsonObject getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        return "EventFetchedChatMessage{" +
                "body=" + body +
                '}';
    }

    /** The event's payload: the body object, as the chat sync (ChatManager) reads it. */
    public JsonObject getPayload() {
        return this.body;
    }
}
