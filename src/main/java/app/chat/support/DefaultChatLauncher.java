/*
 * Carries out the ChatLauncher steps: opening a chat by session id, starting the contact picker
 * for a result, and acting on what the picker returns. handlePickResult reads the selected
 * extensions from the result intent. A single pick opens a one-to-one chat, and several picks
 * build a group through startGroupChat. The group path needs the chat service to be present and
 * connected; it then either runs a shared-group action or posts a StartGroupSession event on the
 * given EventBus.
 */
package app.chat.support;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo6play.R;

import app.notify.ConnectionStatus;
import app.util.CreateSharedGroupAction;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DefaultChatLauncher implements ChatLauncher {

    @Override
    public void openChat(final Context context, final long sessionId) {
        ChatActivity.startChat(context, sessionId);
    }

    @Override
    public void pickContacts(final Fragment fragment,
                             final int requestCode,
                             final boolean forceGroupChat,
                             final boolean allowEmpty,
                             final PickContactsActivity.LaunchScreen launchScreen) {
        // The exclusion list is always empty here, so this launcher excludes no user from the
        // picker.
        ArrayList<String> excludePickedUserIds = new ArrayList<>();

        // The picker is started from the fragment, so its result comes back to that fragment with
        // this requestCode.
        fragment.startActivityForResult(PickContactsActivity.createChatIntent(
                fragment.requireContext(),
                excludePickedUserIds,
                forceGroupChat,
                allowEmpty,
                launchScreen
        ), requestCode);
    }

    @Override
    public void handlePickResult(final Context context,
                                 final Intent data,
                                 final App app,
                                 final ConnectionStatus connectionStatus,
                                 final EventBus eventBus) {
        ArrayList<? extends Extension> selectedExtensions =
                data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");

        // With no selection extra there is nothing to do. An empty list also passes both branches
        // below without any action.
        if (selectedExtensions == null) {
            return;
        }

        // One pick opens a direct chat, and two or more build a group. For example, three picked
        // extensions give a group of three user ids, named from the result intent.
        if (selectedExtensions.size() == 1) {
            String userId = selectedExtensions.get(0).getUserId();
            openChatWithUser(context, userId);
        } else if (selectedExtensions.size() > 1) {
            boolean allowFullHistory = data.getBooleanExtra(
                    "EXTRA_GROUP_CHAT_ALLOW_FULL_HISTORY", false);
            String groupChatName = data.getStringExtra("EXTRA_GROUP_CHAT_NAME");
            // A multi-pick result must carry a group name; if it is missing, this throws
            // NullPointerException before any group is started.
            Objects.requireNonNull(groupChatName);

            startGroupChat(selectedExtensions, context, app, connectionStatus, eventBus,
                    allowFullHistory, groupChatName);
        }
    }

    public void startGroupChat(final List<? extends Extension> selectedExtensions,
                               final Context context,
                               final App app,
                               final ConnectionStatus connectionStatus,
                               final EventBus eventBus,
                               final boolean allowFullHistory,
                               final String groupChatName) {
        // Without the service or a live connection, the user only gets a long toast and no group
        // is created.
        if (app.pwService != null && connectionStatus.isPwConnected()) {
            ArrayList<String> userIds = new ArrayList<>();
            for (Extension extension : selectedExtensions) {
                userIds.add(extension.getUserId());
            }

            // With full history, CreateSharedGroupAction creates the group directly; otherwise
            // starting the group is left to whatever handles StartGroupSession on the bus.
            if (allowFullHistory) {
                new CreateSharedGroupAction(groupChatName, userIds).execute();
            } else {
                eventBus.post(new PwEvents.StartGroupSession(userIds, groupChatName));
            }
        } else {
            Toast.makeText(context, R.string.not_connected_to_chat_server, Toast.LENGTH_LONG).show();
        }
    }

    public void openChatWithUser(final Context context, final String userId) {
        ChatActivity.startChatWithContact(context, userId);
    }
}
