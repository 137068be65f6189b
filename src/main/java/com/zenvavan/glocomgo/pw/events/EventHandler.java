package com.zenvavan.glocomgo.pw.events;

/**
 * Handler for received chat events.
 */
public interface EventHandler {
    /**
     * Called with the message id and the inner raw event; UnhandledChatEvent calls it on a
     * background executor.
     */
    void handle(String messageId, on.n rawPayload);
}
