package app.chat.support;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;

import app.notify.ConnectionStatus;
import org.greenrobot.eventbus.EventBus;

/**
 * Launches chat components: opening existing chats, picking contacts,
 * and handling pick results to create or navigate to chat sessions.
 */
public interface ChatLauncher {

    /**
     * Opens an existing chat by its id.
     */
    void openChat(Context context, long chatId);

    /**
     * The group and empty-selection flags are passed straight to the contact picker.
     */
    void pickContacts(Fragment fragment,
                      int requestCode,
                      boolean forceGroupChat,
                      boolean allowEmpty,
                      PickContactsActivity.LaunchScreen launchScreen);

    /**
     * The data is the result Intent from the picker started by pickContacts.
     */
    void handlePickResult(Context context,
                          Intent data,
                          App app,
                          ConnectionStatus connectionStatus,
                          EventBus eventBus);
}
