package com.zenvavan.glocomgo.ui.chat;

/**
 * Events the chat screen reacts to: a message arriving by id, a scroll-to-bottom request and a
 * refresh.
 */
public interface ChatViewCallback {
    void onMessageReceived(String messageId);
    void onScrollToBottom();
    void onRefresh();
}
