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

import fr.c_2;

import iq.n;

import kotlinx.coroutines.flow.j0_2;

import sms.SmsSender;
import sms.SmsUtils2;

/**
 * Forwards dashboard actions to the creators, senders and registries it is given, and holds no
 * other state than what the constructor reads.
 */
public final class ConferenceActions {

    private final App app;
    private final CreateConference conferenceCreator;
    private final ChatLauncher chatCreator;
    private final SmsUtils2 smsUtils;
    private final SmsSender smsSender;
    private final ConferenceRegistry confManager;
    private final CallRegistry callsManager;
    private final Profile profile;
    private final c_2 eventBus;
    private final ConnectionStatus connectionStatus;
    private final MeetingUtils meetingUtils;
    private final MeetingConnector2 meetingConnector;
    private final CredentialsCrypto credentialsCrypto;

    private final j0_2<Boolean> connectionFlow;
    private final j0_2<Boolean> busyFlow;
    private final j0_2<Boolean> chatEnabledFlow;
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
            c_2 eventBus,
            ConnectionStatus connectionStatus,
            MeetingUtils meetingUtils,
            MeetingConnector2 meetingConnector,
            CredentialsCrypto credentialsCrypto
    ) {
        n.g(app, "app");
        n.g(createConference, "createConference");
        n.g(createChat, "createChat");
        n.g(smsUtils, "smsUtils");
        n.g(sendSmsMms, "sendSmsMms");
        n.g(confManager, "confManager");
        n.g(callsManager, "callsManager");
        n.g(profile, "profile");
        n.g(eventBus, "eventBus");
        n.g(connectionStatus, "connectionStatus");
        n.g(meetingUtils, "meetingUtils");
        n.g(meetingConnector, "meetingConnector");
        n.g(credentialsCrypto, "credentialsCrypto");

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

        // The three flows and the conference flag are read once from the profile's feature
        // settings and kept for this object's whole life.
        this.connectionFlow = app.profile.featureSettings.getConnectionFlow();
        this.busyFlow = app.profile.featureSettings.getBusyFlow();
        this.chatEnabledFlow = app.profile.featureSettings.getChatEnabledFlow();
        // conferenceEnabled is a snapshot taken at construction from whether the SMS sync service
        // is present, and it is not read again.
        this.conferenceEnabled = app.profile.isSmsSyncServicePresent();
    }

    /**
     * Callers observe this flow instead of reading a single value, so they see later changes.
     */
    public final j0_2<Boolean> getConnectionFlow() {
        return connectionFlow;
    }

    public final j0_2<Boolean> getChatEnabledFlow() {
        return chatEnabledFlow;
    }

    public final j0_2<Boolean> getBusyFlow() {
        return busyFlow;
    }

    public final boolean isConferenceEnabled() {
        return conferenceEnabled;
    }

    public final void startMeeting(Fragment fragment) {
        n.g(fragment, "fragment");
        meetingUtils.start(fragment);
    }

    /**
     * The picker's result intent is handed on together with the app, connection status and event
     * bus, because the chat creator needs them to act on it.
     */
    public final void handleChatResult(Context context, Intent data) {
        n.g(context, "context");
        n.g(data, "data");
        chatCreator.handlePickResult(context, data, app, connectionStatus, eventBus);
    }

    /**
     * The conference creator gets the registries, profile and event bus it needs to act on the
     * result intent.
     */
    public final void handleConferenceResult(Intent data) {
        n.g(data, "data");
        conferenceCreator.handleResult(data, confManager, callsManager, profile, eventBus);
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so call this
     * only while the fragment is attached.
     */
    public final void sendMessage(Fragment fragment, Intent data) {
        n.g(fragment, "fragment");
        n.g(data, "data");

        // All three locals refer to the same sender. The confirm listener and the per-context
        // sender are built before send runs, because arguments are evaluated first.
        SmsSender smsSender = this.smsSender;
        Context context = fragment.requireContext();
        n.f(context, "fragment.requireContext()");
        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        n.f(fragmentManager, "fragment.parentFragmentManager");
        SmsSender smsSender2 = this.smsSender;
        Context context2 = fragment.requireContext();
        n.f(context2, "fragment.requireContext()");
        EditTextDialogFragment.ConfirmListener listener = smsSender2.createConfirmListener(context2);
        SmsSender smsSender3 = this.smsSender;
        Context context3 = fragment.requireContext();
        n.f(context3, "fragment.requireContext()");
        smsSender.send(context, fragmentManager, data, listener, smsSender3.createSenderFor(context3));
    }

    /**
     * chatId is passed on unchecked.
     */
    public final void openChat(Context context, long chatId) {
        n.g(context, "context");
        chatCreator.openChat(context, chatId);
    }

    public final void openGroupPicker(Fragment fragment, int requestCode, boolean multiple) {
        n.g(fragment, "fragment");
        // The group-creation permission is worked out from the current feature flags on every
        // call, so flag changes apply on the next pick.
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
        n.g(fragment, "fragment");
        conferenceCreator.start(fragment, requestCode, multiple);
    }

    public final void requestSms(Fragment fragment, int requestCode) {
        n.g(fragment, "fragment");

        // A missing or empty filed SMS number means SMS is not set up. The user then gets a long
        // toast and no request is made.
        CharSequence sequence = profile.getFiledSmsNumber();
        if (sequence == null || sequence.length() == 0)
            Toast.makeText(fragment.requireContext(), R.string.sms_not_enabled, Toast.LENGTH_LONG).show();
        else
            smsUtils.requestSms(fragment, requestCode);
    }
}
