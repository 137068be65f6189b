package com.zenvavan.glocomgo.roomdb;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

public class RecentWithCount extends Recent {

    private int unreadCount;

    // Falls back to the number when there is no name; appends the count when more than one entry is grouped.
    public String getDisplayTitle() {
        String title;

        // An empty name is checked before the conference flag, so a nameless conference shows its
        // number. Example: "Sales" with a count of 3 gives "Sales (3)".
        if (super.getRemoteName().isEmpty()) {
            title = super.getRemoteNumber();
        } else if (super.isConference()) {
            title = App.getInstance().getString(R.string.dynamic_conference);
        } else {
            title = super.getRemoteName();
        }

        if (unreadCount > 1) {
            title += " (" + unreadCount + ")";
        }

        return title;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getCallName() {
        return getDisplayTitle();
    }
}
