/*
 * Groups a screen's meeting, chat, conference and SMS actions behind one object. Each public
 * method checks its arguments and hands the work to one injected collaborator, adding the shared
 * registries, profile, event bus or connection status that collaborator takes. Feature
 * availability is read once, at construction, from the profile's feature settings. The three flows
 * are held as returned, while the conference flag is a plain boolean captured at that moment. The
 * two handle-result methods take the Intent a picker returned and forward it with the shared
 * state.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chat.model.MessageType;
import app.chat.model.PermissionChecker;
import app.chat.support.ChatLauncher;
import app.conference.nav.CreateConference;
import app.credentials.CredentialsCrypto;
import app.meeting3.MeetingUtils;
import app.notify.ConnectionStatus;
import app.chatinfo.EditTextDialogFragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2;
import com.zenvavan.glocomgo.pwcommand.CallRegistry;
import com.zenvavan.glocomgo.pwcommand.ConferenceRegistry;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo6play.R;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlow;

import sms.SmsSender;
import sms.SmsUtils2;

public final class ConferenceActions {

    private final App app;
    private final CreateConference conferenceCreator;
    private final ChatLauncher chatCreator;
    private final SmsUtils2 smsUtils;
    private final SmsSender smsSender;
    private final ConferenceRegistry confManager;
    private final CallRegistry callsManager;
    private final Profile profile;
    private final EventBus eventBus;
    private final ConnectionStatus connectionStatus;
    private final MeetingUtils meetingUtils;
    private final MeetingConnector2 meetingConnector;
    private final CredentialsCrypto credentialsCrypto;

    private final StateFlow<Boolean> chatDisabledFlow;
    private final StateFlow<Boolean> smsEnabledFlow;
    private final StateFlow<Boolean> meetingEnabledFlow;
    private final boolean conferenceEnabled;

    public ConferenceActions(
            App app,
            CreateConference createConference,
            ChatLauncher createChat,
            SmsUtils2 smsUtils,
            SmsSender sendSmsMms,
            ConferenceRegistry confManager,
            CallRegistry callsManager,
            Profile profile,
            EventBus eventBus,
            ConnectionStatus connectionStatus,
            MeetingUtils meetingUtils,
            MeetingConnector2 meetingConnector,
            CredentialsCrypto credentialsCrypto
    ) {
        // Each dependency is rejected up front if null, so a wiring mistake fails at construction
        // rather than at the first action that uses it.
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(createConference, "createConference");
        Intrinsics.checkNotNullParameter(createChat, "createChat");
        Intrinsics.checkNotNullParameter(smsUtils, "smsUtils");
        Intrinsics.checkNotNullParameter(sendSmsMms, "sendSmsMms");
        Intrinsics.checkNotNullParameter(confManager, "confManager");
        Intrinsics.checkNotNullParameter(callsManager, "callsManager");
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(eventBus, "eventBus");
        Intrinsics.checkNotNullParameter(connectionStatus, "connectionStatus");
        Intrinsics.checkNotNullParameter(meetingUtils, "meetingUtils");
        Intrinsics.checkNotNullParameter(meetingConnector, "meetingConnector");
        Intrinsics.checkNotNullParameter(credentialsCrypto, "credentialsCrypto");

        this.app = app;
        this.conferenceCreator = createConference;
        this.chatCreator = createChat;
        this.smsUtils = smsUtils;
        this.smsSender = sendSmsMms;
        this.confManager = confManager;
        this.callsManager = callsManager;
        this.profile = profile;
        this.eventBus = eventBus;
        this.connectionStatus = connectionStatus;
        this.meetingUtils = meetingUtils;
        this.meetingConnector = meetingConnector;
        this.credentialsCrypto = credentialsCrypto;

        // Read through app.profile rather than through the profile parameter; the later handlers
        // use the parameter.
        this.chatDisabledFlow = app.profile.featureSettings.getChatDisabledFlow();
        this.smsEnabledFlow = app.profile.featureSettings.getSmsSyncServicePresentFlow();
        this.meetingEnabledFlow = app.profile.featureSettings.getMeetingEnabledFlow();
        // Captured once: isConferenceEnabled returns this stored value and does not call
        // isSmsSyncServicePresent again.
        this.conferenceEnabled = app.profile.isSmsSyncServicePresent();
    }

    public final StateFlow<Boolean> getChatDisabledFlow() {
        return chatDisabledFlow;
    }

    public final StateFlow<Boolean> getMeetingEnabledFlow() {
        return meetingEnabledFlow;
    }

    public final StateFlow<Boolean> getSmsEnabledFlow() {
        return smsEnabledFlow;
    }

    public final boolean isConferenceEnabled() {
        return conferenceEnabled;
    }

    public final void startMeeting(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        meetingUtils.showDialog(fragment);
    }

    public final void handleChatResult(Context context, Intent data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        // The chat launcher does all the result handling; this class only supplies the app,
        // connection status and event bus alongside the Intent.
        chatCreator.handlePickResult(context, data, app, connectionStatus, eventBus);
    }

    public final void handleConferenceResult(Intent data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The conference creator receives the Intent plus both registries, the profile and the
        // event bus, so every piece of shared state comes from this object's fields.
        conferenceCreator.handleResult(data, confManager, callsManager, profile, eventBus);
    }

    public final void sendMessage(Fragment fragment, Intent data) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(data, "data");

        // requireContext is called separately for each of the three context uses, and each call
        // throws IllegalStateException if the fragment is not attached, so this must run while the
        // fragment is added.
        SmsSender smsSender = this.smsSender;
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "fragment.requireContext()");
        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "fragment.parentFragmentManager");
        SmsSender smsSender2 = this.smsSender;
        Context context2 = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context2, "fragment.requireContext()");
        // The confirm listener and the sender are both built from the same SmsSender and the same
        // fragment's context before send runs, so send receives a context, the parent fragment
        // manager, the Intent, the listener and a sender all tied to one fragment.
        EditTextDialogFragment.ConfirmListener listener = smsSender2.createConfirmListener(context2);
        SmsSender smsSender3 = this.smsSender;
        Context context3 = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context3, "fragment.requireContext()");
        smsSender.send(context, fragmentManager, data, listener, smsSender3.createSenderFor(context3));
    }

    public final void openChat(Context context, long chatId) {
        Intrinsics.checkNotNullParameter(context, "context");
        chatCreator.openChat(context, chatId);
    }

    public final void openGroupPicker(Fragment fragment, int requestCode, boolean multiple) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // The permission handed to the picker is computed on each call from the CREATE_GROUP
        // message type and the profile's current feature flags, and the picker is told it was
        // launched from the dashboard.
        chatCreator.pickContacts(
                fragment,
                requestCode,
                multiple,
                PermissionChecker.getPermission(
                        MessageType.CREATE_GROUP,
                        profile.getFeatureFlags()
                ),
                PickContactsActivity.LaunchScreen.DASHBOARD
        );
    }

    public final void startConference(Fragment fragment, int requestCode, boolean multiple) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        conferenceCreator.start(fragment, requestCode, multiple);
    }

    public final void requestSms(Fragment fragment, int requestCode) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");

        // A missing or zero-length filed SMS number takes the toast branch and no picker is
        // launched; any non-empty number goes straight to the picker with the caller's request
        // code.
        CharSequence sequence = profile.getFiledSmsNumber();
        if (sequence == null || sequence.length() == 0)
            Toast.makeText(fragment.requireContext(), R.string.sms_not_enabled, Toast.LENGTH_LONG).show();
        else
            smsUtils.launchPicker(fragment, requestCode);
    }
}
