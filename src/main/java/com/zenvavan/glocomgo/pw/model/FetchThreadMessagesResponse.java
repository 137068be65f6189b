package com.zenvavan.glocomgo.pw.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

/**
 * Model for fetch thread messages response.
 */
public final class FetchThreadMessagesResponse extends PwResponse {

    /**
     * Final and initialised from CollectionsKt.emptyList(). There is no setter.
     */
    @SerializedName("messages")
    private final List<BaseFetchedChatMessage> messages = CollectionsKt.emptyList();

    public final List<BaseFetchedChatMessage> getMessages() {
        return this.messages;
    }
}
