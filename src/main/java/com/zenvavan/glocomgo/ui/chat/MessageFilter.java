package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.roomdb.Chat;

/**
 * Decides whether a chat can be transformed into a shared group, and transforms one.
 */
public interface MessageFilter {
    boolean isTransformable(Chat chat);
    void transformGroup(String sessionId);
}
