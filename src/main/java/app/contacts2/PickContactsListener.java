/*
 * Forwards the group-chat dialog's create callback to the picking activity, which finishes with
 * the chosen public flag and group name.
 */
package app.contacts2;

import com.zenvavan.glocomgo.ui.main.GroupChatCreateDialog;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;

public final class PickContactsListener implements GroupChatCreateDialog.GroupChatCreateCallback {

    public final PickContactsActivity activity;

    public PickContactsListener (PickContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateGroup(boolean isPulic, String groupName) {
        this.activity.finishWithGroupChat(isPulic, groupName);
    }
}
