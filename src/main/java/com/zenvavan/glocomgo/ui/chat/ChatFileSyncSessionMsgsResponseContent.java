/*
 * Gson fills the public messages list from a JSON "messages" array of BaseFetchedChatMessage
 * objects; the list stays null when the key is absent.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ChatFileSyncSessionMsgsResponseContent {
    @SerializedName("messages")
    public List<BaseFetchedChatMessage> messages;

    @Override
    public String toString() {
        return "ChatFileSyncSessionMsgsResponseContent{" +
                "messages=" + messages +
                '}';
    }
}
