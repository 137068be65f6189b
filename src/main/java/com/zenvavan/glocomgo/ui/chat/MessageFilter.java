package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.roomdb.Chat;

/**
 * Decides which chat rows are shown. onQueryChanged passes in new search text.
 */
public interface MessageFilter {
    boolean shouldDisplay(Chat message);
    void onQueryChanged(String query);
}
