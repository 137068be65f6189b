/*
 * Holds the fetched chat messages, one base-typed entry each; the list starts empty when the
 * "messages" key is absent.
 */
package com.zenvavan.glocomgo.pw.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Model for fetch chat messages response.
 */
public class FetchChatMessagesResponse extends PwResponse {

    @SerializedName("messages")
    private List<BaseFetchedChatMessage> messages = new ArrayList<>();

    public List<BaseFetchedChatMessage> getMessages() {
        return messages;
    }
}
