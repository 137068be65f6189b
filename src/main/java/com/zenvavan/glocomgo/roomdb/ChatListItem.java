/*
 * One row of a query result that embeds a Chat and an Extension side by side. The display name is
 * taken from these embedded values instead of a fresh database lookup.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.Embedded;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

public class ChatListItem {

    @Embedded
    public Chat chat;

    @Embedded
    public Extension extension;

    /**
     * An archived extension gets the extension_deleted string, a space and its name. With no
     * extension, a group chat falls back to groupName, then to the group string.
     */
    public String getDisplayName() {

        String displayName = App.getInstance().getString(R.string.unknown);
        if (extension != null) {

            if (extension.isArchived()) {
                displayName = App.getInstance().getString(R.string.extension_deleted) + " " + extension.getName();
            } else {
                displayName = extension.getName();
            }
        }
        else if (chat != null && chat.type.equals("group_chat")) {
            displayName = chat.groupName;
            if (displayName == null) {
                displayName = App.getInstance().getString(R.string.group);
            }
        }

        return displayName;
    }
}
