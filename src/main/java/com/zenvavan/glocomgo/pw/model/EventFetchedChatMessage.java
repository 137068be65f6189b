package com.zenvavan.glocomgo.pw.model;

import on.n;

import pn.SerializedName;

/**
 * Event chat message that is returned by fetch messages command response.
 */
public class EventFetchedChatMessage extends BaseFetchedChatMessage {

    /**
     * Kept as an n exactly as read from the "body" key; there is no setter.
     */
    @SerializedName("body")
    private n body;

    public n getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        return "EventFetchedChatMessage{" +
                "body=" + body +
                '}';
    }
}
