package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;

/**
 * Handler for received chat events.
 */
public interface EventHandler {
    /**
     * Called with the message id and the inner raw event; UnhandledChatEvent calls it on a
     * background executor.
     */
    void handle(String messageId, JsonObject rawPayload);
}
