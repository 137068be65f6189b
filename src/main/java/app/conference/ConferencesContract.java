/*
 * Declares what a conferences screen needs from the rest of the app: the dynamic and static
 * conference lists and a loading flag as StateFlows, the user's extension and ID, and whether
 * conferences are shown at all. It also covers event bus registration and a service restart
 * attempt. Its navigation calls open, join, create, chat about or inspect a conference, and two
 * handlers take the returned result Intents.
 */
package app.conference;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

public interface ConferencesContract
{
    void openConferenceForResult(Fragment fragment, int requestCode);

    boolean joinConference(Context context, ConferenceModel conference);

    void unregisterEvents();

    StateFlow<List<ConferenceModel>> getConferences();

    String getUserExtension();

    boolean isConferencesVisible();

    StateFlow<Boolean> getLoadingState();

    void registerEvents();

    StateFlow<List<ConferenceModel>> getStaticConferences();

    void openConferenceInfo(Context context, ConferenceModel conference);

    String getUserId();

    boolean tryRestartService();

    void openCreateConference(Fragment fragment, int requestCode, boolean isServer);

    void openConferenceChat(Context context, String conferenceUid);

    void handleConferenceResult(Intent data);

    void handleCreateResult(Intent data);
}
