/*
 * Shows one in-progress SIP call and lets the user act on it. The call is looked up in the app's
 * SIP service by the id passed in the fragment arguments. The screen shows the caller, a timer and
 * encryption and quality indicators, plus controls for mute, hold, speaker or audio route, keypad,
 * invite, transfer, device switch, recording and hangup. Call-state callbacks, RTCP statistics
 * events and the Bluetooth audio listener push changes into the views. User actions go out either
 * as direct service calls or as EventBus events. Views are bound in onCreateView, listeners and
 * the call are loaded in onActivityCreated, EventBus is registered between onResume and onPause,
 * and the audio listener between onStart and onStop.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.CallUpdatedEvent;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.widgets.Dialpad;
import com.zenvavan.glocomgo.ui.widgets.IconButton;
import com.zenvavan.glocomgo6play.R;

import notify.NotificationsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.media.SrtpInfo;
import org.pjsip.utils.PjSipException;

import app.adapter.CallOptionAdapter;
import app.adapter.ContextMenuAdapter;
import app.bluetooth.audio.BluetoothCallAudio;
import app.call.quality.CallQualityHelper;
import app.call.quality.DefaultCallQualityHelper;
import app.call.quality.MosRating;
import app.calls.DialpadDialog;
import app.chat.contextmenu.ChatTitleViews;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuItem;
import app.contact.model.ContactInfo;
import app.contacts2.PhoneNumber;
import app.country.Attachment;
import app.util2.AppUtils;
import app.util2.GlideHelper;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import app.util2.Logger;
import app.util2.PermissionUtils;
import app.voice.CallDisplayInfo;

import events.BluetoothStateEvent;
import app.events.IpChanged;
import app.events.NetworkStateChanged;

/**
 * The fragment is the click handler for every call button, the dialpad listener that receives DTMF
 * digits, and the listener for recording commands from both the host activity and the recording
 * view.
 */
public class OngoingCallFragment extends Fragment implements View.OnClickListener, Dialpad.DialpadListener, OngoingCallActivity.CallRecordingListener, CallRecordingView.CallRecordingListener {

    /**
     * Used for logging and also as the fragment-manager tag of the context-menu dialogs shown from
     * the options and switch-device flows.
     */
    public static final String TAG = "c";

    /**
     * A value of -1 means no call is bound. onClick finishes the activity in that case. The field
     * is set from the arguments and by showCallUi, and reset to -1 when the call reaches the
     * disconnected state.
     */
    protected int callId = -1;
    /**
     * Last call snapshot read from the service. It is refreshed in several callbacks and is read
     * by setRecording, switchDevice, switchGsm and applyCallState, which all expect it to be
     * non-null.
     */
    private CallInfo callInfo;
    /**
     * Set in onAttach and cleared in onDetach. It is used for permission checks and the settings
     * intent, so those paths need the fragment to be attached.
     */
    private Activity activity;
    /**
     * Holds the quality dialog most recently shown by showCallQuality.
     */
    CallQualityDialog qualitySheet;

    // buttons
    protected View muteButton;
    protected View holdButton;
    protected View keypadButton;
    protected View optionsButton;
    protected View inviteButton;
    protected View hangupButton;
    protected IconButton speakerButton;

    /**
     * Visible only when both SRTP and TLS are active, as decided in updateEncryptionVisibility.
     */
    private ImageButton encryptionButton;
    /**
     * Its icon follows the MOS rating computed from RTCP statistics. It is hidden while the call
     * is ringing, connecting or on local hold.
     */
    private ImageButton qualityButton;
    /**
     * Becomes true once setupBluetooth has turned the speaker button into an audio-route menu.
     * After that, updateAudioIcon drives the icon and showCallUi no longer syncs the button's
     * selected state.
     */
    private boolean bluetoothSetUp = false;

    // labels
    protected TextView nameText;
    protected TextView extensionText;
    protected ImageView avatarImage;

    protected Chronometer callTimer;
    /**
     * Wall-clock milliseconds of the first hangup click, when the normal hangup request went out.
     */
    protected long lastHangupTime;

    /**
     * Created in onActivityCreated and dropped in onPause together with pendingRunnable.
     */
    private Handler handler;
    private Runnable pendingRunnable;
    /**
     * Read from the "DTMF_DELAY" preference, default 0. onDigit multiplies it by 1000 to get the
     * debounce delay in milliseconds.
     */
    private int dtmfDelaySeconds;
    /**
     * A copy-on-write list, so DtmfSender iterates a fixed snapshot even if onDigit appends while
     * a batch is being sent.
     */
    CopyOnWriteArrayList<String> pendingDtmfKeys = new CopyOnWriteArrayList<String>();
    /**
     * When false, a 603 or 404 status in onCallStateChanged also finishes the activity.
     */
    private boolean finishOnDecline;
    /**
     * A single shared instance, so onDigit can cancel the pending send with removeCallbacks before
     * rescheduling it.
     */
    DtmfSender dtmfSendTask = new DtmfSender();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * queued DTMF batches run there.
     */
    Handler dtmfHandler = new Handler();

    /**
     * Toggled by the Bluetooth entry of the call-options dialog and posted as a
     * BluetoothStateEvent.
     */
    private boolean bluetoothOn;
    /**
     * The SIP call id used when inviting participants. It is resolved on the first invite click
     * and reused by later clicks and by onActivityResult.
     */
    private String conferenceCallId;
    // set after the first hangup click; a second click forces the hangup
    private boolean hangupPending;

    private CallRecordingView recordingView;
    private TextView networkChangeInfo;

    /**
     * Mirrors the mute button. onResume resyncs it from the button's selected state so the next
     * mute click toggles from what is on screen.
     */
    boolean muted = false;
    boolean speakerOn = false;
    /**
     * Starts at -1 while the recording state is unknown. The options menu offers the recording
     * item only while this is -1 or 0.
     */
    private int recordingState = -1;
    private boolean tlsInUse = false;

    private boolean srtpActive = false;

    /**
     * Sends every queued dialpad key as DTMF on the bound call. A PjSipException on one key is
     * printed and the loop moves on to the next key.
     */
    private class DtmfSender implements Runnable {
        @Override
        public void run() {
            Logger.logDebug(TAG, "dtmf keys to send: " + pendingDtmfKeys);
            for(String key : pendingDtmfKeys) {
                Logger.logDebug(TAG, "sending key: " + key);
                try {
                    App.getInstance().pwService.sendDtmf(callId, key);
                } catch (PjSipException e) {
                    e.printStackTrace();
                }
            }
            // Emptying the queue after the loop means the next debounce window starts a fresh
            // batch instead of resending keys already sent.
            pendingDtmfKeys.clear();
        }
    }

    /**
     * Stores the SIP call id under "EXTRA_CALL_ID", which onActivityCreated reads back.
     */
    public static OngoingCallFragment newInstance(int callId) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_CALL_ID", callId);

        OngoingCallFragment fragment = new OngoingCallFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.logDebug(TAG, "onActivityCreated");

        // The service's current network type hides the network banner for the types 5 and 0, the
        // same check handleIpChange makes.
        if(App.getInstance().pwService.networkType == 5 || App.getInstance().pwService.networkType == 0) {
            networkChangeInfo.setVisibility(View.GONE);
        }

        // Permissions
        int permResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (permResult != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "No microphone permissions");
            muteButton.setActivated(true);
        } else {
            Log.d(TAG, "Have microphone permissions");
            muteButton.setActivated(false);
            // The flag was set after a denial with "don't ask again". If the permission is now
            // granted, the call is re-invited so its media can use the microphone, and the flag is
            // cleared so this happens only once.
            if (PermissionUtils.getFlag(activity, "don't ask again record audio")) {
                try {
                    App.getInstance().pwService.reinviteCurrentCall();
                } catch (PjSipException pjSipException) {
                    Log.e(TAG, "Error while reinviting current call" + pjSipException.getMessage());
                    pjSipException.printStackTrace();
                }
                PermissionUtils.setFlag(activity, "don't ask again record audio", false);
            }
        }

        muteButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        holdButton.setOnClickListener(this);
        keypadButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        recordingView.setCallRecordingControlListener(this);
        encryptionButton.setOnClickListener(this);

        // The DTMF delay and call id are read here, after the listeners are wired but before the
        // call UI is filled, so showCallUi and later clicks see them.
        handler = new Handler();
        dtmfDelaySeconds = App.getInstance().prefs.getInt("DTMF_DELAY", 0);
        callId = getArguments().getInt("EXTRA_CALL_ID", -1);
        Logger.logDebug(TAG, "callId=" + callId);
        // Tells the service which call this screen controls.
        App.getInstance().pwService.setActiveCallId(callId);
        try {
            // If the lookup throws, the exception is only printed and showCallUi is skipped,
            // leaving the views unfilled.
            callInfo = App.getInstance().pwService.getCallInfo(callId);
            showCallUi(callInfo);
        } catch (PjSipException pjSipException) {
            pjSipException.printStackTrace();
        }

        setHasOptionsMenu(true);

        // Check for BLUETOOTH_CONNECT API 31+
        boolean hasBluetoothPermission = true;
        // BLUETOOTH_CONNECT is a runtime permission only from API 31 (S). On older versions it
        // counts as granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            hasBluetoothPermission = PermissionUtils.hasPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT);
        }

        if (!hasBluetoothPermission) {
            // The request is asynchronous, so setupBluetoothIfAvailable below runs at once without
            // waiting for the answer.
            requestPermissions(
                    new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                    105
            );
        }
        setupBluetoothIfAvailable();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.logDebug(TAG, "onActivityResult requstCode=" + requestCode + " resultCode=" + resultCode);

        if (resultCode == Activity.RESULT_CANCELED)
            return;

        // Request code 1 matches the startActivityForResult call in the invite branch of onClick.
        if (requestCode == 1) {
            List<Extension> extensions = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");
            List<ContactInfo> contacts = data.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
            List<PhoneNumber> outsidePhoneNumbers = data.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");
            Logger.logDebug(TAG, "extensions=" + extensions + " contacts=" + contacts);

            // Numbers are gathered in the order extensions, contacts, then outside numbers, with
            // no de-duplication. Any list that is absent is skipped.
            ArrayList<String> tmp = new ArrayList<>();

            if (extensions != null)
                for (Extension ext : extensions) {
                    tmp.add(ext.getExtension());
                }


            if (contacts != null)
                for (ContactInfo ci : contacts) {
                    tmp.add(ci.getNumber());
                }
            if (outsidePhoneNumbers != null) {
                for (PhoneNumber phoneNumber : outsidePhoneNumbers) {
                    tmp.add(phoneNumber.getFormattedNumber());
                }
            }
            // Targets conferenceCallId, which the invite click resolved before the picker was
            // opened.
            PwEvents.AddToCall addToCall = new PwEvents.AddToCall(conferenceCallId);
            addToCall.setParticipantNumbers(tmp);
            EventBus.getDefault().post(addToCall);
        }

        // For request code 2, only the selected contacts' numbers are posted. The conference
        // number is read but only logged.
        if (requestCode == 2) {
            List<ContactInfo> contacts = data.getParcelableArrayListExtra("SELECTED_CONTACTS");
            String confNumber = data.getStringExtra("EXTRA_CONFERENCE_NUMBER");
            Logger.logDebug(TAG, "confNumber=" + confNumber + " contacts=" + contacts);

            ArrayList<String> tmp = new ArrayList<>();

            if (contacts != null)
                for (ContactInfo ci : contacts) {
                    tmp.add(ci.getNumber());
                }

            PwEvents.AddToCall addToCall = new PwEvents.AddToCall(conferenceCallId);
            addToCall.setParticipantNumbers(tmp);

            EventBus.getDefault().post(addToCall);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof Activity)
            activity = (Activity)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "onResume during");
        // Paired with unregister in onPause. EventBus throws if the same subscriber is registered
        // twice.
        EventBus.getDefault().register(this);
        if(BluetoothCallAudio.getInstance(getContext()).isBluetoothOn()) {
            setupBluetoothIfAvailable();
        }
        // After 200 ms the call is read again to sync hold, mute and the call state. A missing
        // service or a PjSipException with code 171140 closes the screen and its notification.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (App.getInstance().pwService != null) {
                        CallInfo info = App.getInstance().pwService.getCallInfo(callId);

                        holdButton.setSelected(info.isLocalHold());
                        // Resyncs the mute flag from the button, which showCallUi set from the
                        // audio manager's microphone state.
                        muted = muteButton.isSelected();
                        applyCallState(info.getInvState(), info.getLastStatus());
                    } else {
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            cancelNotification();
                            getActivity().finish();
                        }
                    }
                } catch (PjSipException e) {
                    e.printStackTrace();
                    if (e.getCode() == 171140) {
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            cancelNotification();
                            getActivity().finish();
                        }
                    }
                }
            }
        }, 200);

        // A failed lookup is silently ignored, leaving callInfo at its previous value, which the
        // null check below then judges.
        if(App.getInstance().pwService != null) {
            try {
                this.callInfo = App.getInstance().pwService.getCallInfo(callId);
            } catch (PjSipException e) {
            }
        }
        if(this.callInfo != null && App.getInstance().pwService != null) {

            int invState = callInfo.getInvState();
            Logger.logDebug(TAG, String.valueOf(invState));
            // States 1, 3 and 4 show calling, ringing and connecting text with the controls
            // disabled. State 5 refreshes encryption and starts the timer. For example, a connect
            // duration of 42 seconds sets the chronometer base to elapsedRealtime minus 42000 ms,
            // so it shows 00:42 and counts on.
            switch (invState) {
                case 1:
                    callTimer.setText(getString(R.string.calling));
                    disableCallControls();
                    break;
                case 3:
                    callTimer.setText(getString(R.string.ringing));
                    disableCallControls();
                    break;
                case 4:
                    callTimer.setText(getString(R.string.connecting));
                    disableCallControls();
                    break;
                case 5:
                    updateTlsState(callInfo);
                    updateSrtpInfo();
                    updateEncryptionVisibility(srtpActive, tlsInUse);
                    callTimer.setBase(SystemClock.elapsedRealtime() - callInfo.getConnectDuration() * 1000L);
                    callTimer.start();

                    enableCallControls();
                    break;
            }

            // Covers a permission granted while the screen was away, for example from system
            // settings. The flag is cleared, the mute button leaves its no-permission state, and
            // the call is re-invited.
            if (muteButton.isActivated() && (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {
                PermissionUtils.setFlag(activity, "don't ask again record audio", false);
                muteButton.setActivated(false);
                try {
                    App.getInstance().pwService.reinviteCurrentCall();
                } catch (PjSipException pjSipException) {
                    Log.e(TAG, "Error while reinviting current call" + pjSipException.getMessage());
                    pjSipException.printStackTrace();
                }
            }


            // Recording state is looked up by the SIP Call-ID string, not by the numeric call id.
            if (callInfo != null)
                refreshRecordingState(callInfo.getCallId());
        } else {
            // No service or no call means nothing to show, so the notification is cancelled and
            // the activity finished.
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                cancelNotification();
                getActivity().finish();
            }
        }
    }

    /**
     * Cancels the notification only when the launching intent carried an EXTRA_NOTIFICATION_ID
     * other than -1. It calls getActivity() directly, so it needs an attached fragment.
     */
    private void cancelNotification() {
        if (getActivity().getIntent() != null && getActivity().getIntent().getIntExtra("EXTRA_NOTIFICATION_ID", -1) != -1) {
            Logger.logDebug(TAG, "CANCEL NON EXISTING CALL");
            int id = getActivity().getIntent().getIntExtra("EXTRA_NOTIFICATION_ID", -1);
            NotificationsManager nHelper = NotificationsManager.getInstance(getContext());
            nHelper.cancelById(id);
        }
    }

    /**
     * Starts receiving Bluetooth and speaker state changes while the fragment is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The listener is keyed by requireContext() and removed with the same key in K2. The two must stay
        // paired or callbacks keep arriving.
        BluetoothCallAudio.getInstance(getContext())
                .addListener(requireContext(), (bluetoothConnected, speakerOn) -> {
                    onMediaStateChanged(bluetoothConnected, speakerOn);
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        BluetoothCallAudio.getInstance(requireContext()).removeListener(requireContext());
    }

    @Override
    public void onPause() {

        if(handler != null) {
            handler.removeCallbacks(pendingRunnable);
            handler = null;
            pendingRunnable = null;
        }
        EventBus.getDefault().unregister(this);
        super.onPause();
        Logger.logInfo(TAG, "onPause called");
    }

    /**
     * Runs on the main thread for each CallInfo event. It stores the event for the quality dialog
     * and updates the quality icon from RTCP statistics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallInfo callInfo) {
        lastCallInfo = callInfo;

        try {
            CallStats stats = App.getInstance().pwService.getCallStats(callInfo.getId());
            CallInfo currentCallInfo = App.getInstance().pwService.getCallInfo(callId);

            // Statistics are taken for the event's call, but the hold check reads this screen's
            // call. While on hold nothing is computed and the baseline is not advanced, so the
            // held interval is not rated.
            if (!currentCallInfo.isLocalHold() && stats != null && stats.getTxRtcpStreamStats() != null) {
                CallStats.RtcpStreamStats txStats = stats.getTxRtcpStreamStats();
                // The helper compares the previous transmit RTCP snapshot with the current one. On
                // the first event the previous snapshot is still null.
                CallQualityHelper helper = new DefaultCallQualityHelper(
                        lastRtcpStats,
                        txStats,
                        stats.getRttStats(),
                        App.getInstance().callQualityConfig.getValue(),
                        currentCallInfo.isLocalHold()
                );
                if (qualityButton != null) {
                    if (qualityButton.getVisibility() != View.VISIBLE) {
                        qualityButton.setVisibility(View.VISIBLE);
                    }

                    float packetLoss = helper.getPacketLossPercent();
                    float jitter = (float) helper.getJitter();
                    float rtt = helper.getRoundTripTime();
                    // MOS is derived from round-trip time, jitter and packet-loss percentage.
                    // MosRating maps it to the icon shown on the quality button.
                    float mos = helper.calculateMos(rtt, jitter, packetLoss);

                    MosRating rating = MosRating.Companion.fromMos(mos);
                    int resId = rating.getIconRes();

                    qualityButton.setImageResource(resId);
                }
                // The current snapshot becomes the baseline for the next event and for
                // showCallQuality.
                lastRtcpStats = txStats;
            }

            Logger.logDebug(TAG, "stats: " + stats);

        } catch (PjSipException e) {
            // A PjSipException here is rethrown unchecked rather than printed like elsewhere in
            // the file.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 101) {
            if ((grantResults.length > 0) && (grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED)) {
                // On a grant, the button leaves its no-permission state and the call is re-invited
                // so the new microphone access reaches the media.
                PermissionUtils.onMicrophonePermissionGranted(requireContext());
                muteButton.setActivated(false);
                try {
                    App.getInstance().pwService.reinviteCurrentCall();
                } catch (PjSipException pjSipException) {
                    Log.e(TAG, "Error while reinviting current call" + pjSipException.getMessage());
                    pjSipException.printStackTrace();
                }

            } else if ((grantResults.length > 0) && (grantResults[0] ==
                    PackageManager.PERMISSION_DENIED)) {
                // A denial where the system no longer shows a rationale means "don't ask again"
                // was chosen. Setting the flag sends the next mute click to the app settings page
                // instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtils.setFlag(activity, "don't ask again record audio", true);
                    Log.d(TAG, "Don't ask again clicked");
                }
            }
        }
    }

    @Override
    public void onDial(String parsedNumber, boolean isLongPress) {
    }

    @Override
    public void onDigit(String key) {
        // got dtmf signal from dialpad
        Logger.logDebug(TAG, "onKeyPressed key=" + key);
        pendingDtmfKeys.add(key);
        dtmfHandler.removeCallbacks(dtmfSendTask);
        dtmfHandler.postDelayed(dtmfSendTask, dtmfDelaySeconds * 1000);
    }

    @Override
    public void onVoicemail() {

    }

    /**
     * Shows a non-cancelable error with the status text and code. OK finishes the activity unless
     * it is already detached or finishing.
     */
    private void showCallError(int lastStatusCode, String lastStatusText) {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setCancelable(false)
                .setTitle(R.string.error)
                .setMessage(getString(R.string.call_error_, lastStatusText, lastStatusCode))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (getActivity() == null || getActivity().isFinishing())
                            return;

                        getActivity().finish();
                    }
                }).show();
    }

    @Override
    public void onStopRequested() {
        setRecording(4);
    }

    @Override
    public void onResumeRequested() {
        setRecording(3);
    }

    @Override
    public void onPauseRequested() {
       setRecording(2);
    }

    @Override
    public void onRecordingResponse(String callUid, int errrorCode) {
        Toast.makeText(getContext(), getString(R.string.ongoing_call_recording_state_change_error) + callUid, Toast.LENGTH_SHORT).show();
        if (errrorCode == 141)
            recordingView.reset();
    }

    /**
     * Leaves the recording view unchanged when the registry holds no Call for this SIP Call-ID.
     */
    private void refreshRecordingState(String callId) {
        Call call =  App.getInstance().callRegistry.getCall(callId);
        if (call != null) {
                updateRecordingState(call.getCallRecord());

        }
    }

    @Override
    public void onRecordingStateUpdated(PwEvents.CallRecordingStateUpdatedEvent event) {
        Logger.logDebug(TAG, "Handling event" + event.callUid + " " + event.state);

        try {
            // Re-reads the call first. If that fails, the registry lookup runs with an empty id
            // instead of the call's id.
            callInfo = App.getInstance().pwService.getCallInfo(callId);
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        String callIdEx = null;
        if (callInfo != null) {
            callIdEx = callInfo.getCallId();
        } else {
            callIdEx = "";
        }
        Call call = App.getInstance().callRegistry.getCall(callIdEx);
        if (call != null) {
            if (call.getUid().equals(event.callUid)) {
                updateRecordingState(event.state);
            }
        }
    }



    /**
     * The index matches the item order built in showCallOptions: 0 is Bluetooth, 1 is volume
     * settings, 2 is call statistics.
     */
    private void onAudioOptionSelected(int callId, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                boolean hasBluetoothPermission = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    hasBluetoothPermission = PermissionUtils.hasPermission(
                            requireContext(),
                            Manifest.permission.BLUETOOTH_CONNECT
                    );
                }
                if (hasBluetoothPermission) {
                    // Speaker is switched off first through performClick, which runs whatever
                    // listener the button has at that moment: onClick's speaker toggle, or the
                    // route menu once setupBluetooth has replaced it.
                    if (speakerOn) {
                        speakerButton.performClick();
                    }
                    bluetoothOn = !bluetoothOn;
                    EventBus.getDefault().post(new BluetoothStateEvent(bluetoothOn));
                } else {
                    Toast.makeText(requireContext(), R.string.permission_needed, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                new VolumeControlFragment().show(getChildFragmentManager(), VolumeControlFragment.TAG);
                break;
            case 2:
                CallStatsActivity.start(getActivity(), callId);
                break;
        }
    }

    /**
     * Opens the keypad screen for this call.
     */
    private void openKeypad(int callId) {
        Fragment fragment = new DialpadDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_CALL_ID", callId);
        fragment.setArguments(bundle);

        CallKeypadActivity.start(getContext(), callId);
    }

    /**
     * Opens the transfer screen for the given call id.
     */
    private void onTransferClick(int callId, View view) {
        startActivity(TransferActivity.createIntent(getContext(), callId));
    }

    /**
     * Switches the call to the chosen callback number by its device name.
     */
    private void onDeviceClick(Attachment device, View view) {
        switchGsm(device.getName());
    }

    private void onSwitchDeviceClick(View view) {
        showSwitchDeviceDialog();
    }

    /**
     * The labels must stay in the same order as the indices handled in onAudioOptionSelected.
     */
    private void showCallOptions(int callId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialog);
        builder.setItems(new CharSequence[]{
                getString(R.string.bluetooth),
                getString(R.string.volume_settings),
                getString(R.string.call_statistics)}
                , (dialog, which) -> {
                    onAudioOptionSelected(callId, dialog, which);
                });

        AlertDialog callOptionsDialog = builder.create();
        callOptionsDialog.show();
    }

    /**
     * Closes the options dialog without using the item list.
     */
    private static void dismissOptionsDialog(DialogInterface dialog, List items) {
        dialog.dismiss();
    }

    private void onRecordingClick(View view) {
        startRecording();
    }

    private void onQualityClick(View view) {
        showCallQuality();
    }

    /**
     * Called by the BluetoothCallAudio listener registered in onStart.
     */
    private void onMediaStateChanged(boolean bluetoothConnected, boolean speakerOn) {
        // Handle the connected bluetooth device.
        Logger.logDebug(TAG, "Media state changed: (btConn: " + bluetoothConnected + " speakerOn: " + speakerOn + ")");
        updateAudioIcon(bluetoothConnected, speakerOn);
    }

    /**
     * Matches the clicked item by title against the localized labels, so the three labels must be
     * different strings. The Bluetooth choice leaves the speakerphone setting as it is.
     */
    private void onAudioRouteSelected(String bluetooth, String speaker, String earpiece, MenuItem menuItem) {
        if (menuItem.getTitle().equals(bluetooth)) { // Bluetooth option
            BluetoothCallAudio.getInstance(requireContext()).setBluetoothOn(true);
            speakerButton.setIconResId(R.drawable.sht_ic_bluetooth);
        } else if (menuItem.getTitle().equals(speaker)) { // Speaker option
            BluetoothCallAudio.getInstance(requireContext()).setBluetoothOn(false);
            BluetoothCallAudio.getInstance(requireContext()).setSpeakerphoneOn(true);
            speakerButton.setIconResId(R.drawable.ic_speaker_blue);
        } else if (menuItem.getTitle().equals(earpiece)) { // Earpiece option
            speakerButton.setIconResId(R.drawable.sht_ic_earpiece);
            BluetoothCallAudio.getInstance(requireContext()).setBluetoothOn(false);
            BluetoothCallAudio.getInstance(requireContext()).setSpeakerphoneOn(false);
        }
    }

    /**
     * The PopupMenu only builds the menu. MenuPopupHelper shows it anchored on the clicked view
     * with icons forced visible. The listener returns false after applying the chosen route.
     */
    private void showAudioRouteMenu(String earpiece, String speaker, String bluetooth, View anchor) {

        PopupMenu popupMenu = new PopupMenu(requireContext(), speakerButton);
        popupMenu.getMenu()
                .add(earpiece)
                .setIcon(R.drawable.sht_ic_earpiece);
        popupMenu.getMenu()
                .add(speaker)
                .setIcon(R.drawable.ic_speaker_blue);
        popupMenu.getMenu()
                .add(bluetooth)
                .setIcon(R.drawable.sht_ic_bluetooth);

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            onAudioRouteSelected(bluetooth, speaker, earpiece, menuItem);
            return false;
        });
        MenuPopupHelper menuPopupHelper =
                new MenuPopupHelper(
                        requireContext(),
                        (MenuBuilder) popupMenu.getMenu(),
                        anchor
                );
        menuPopupHelper.setForceShowIcon(true);
        menuPopupHelper.show();
    }

    /**
     * Before any statistics event has arrived, opens an empty quality dialog. Otherwise it
     * computes the same metrics as onEvent and passes them, with the rating label and colour, to
     * the dialog.
     */
    private void showCallQuality() {

        if(lastCallInfo == null) {
            qualitySheet = CallQualityDialog.INSTANCE.newInstance();
            qualitySheet.show(getParentFragmentManager(), "CallQualityBottomSheet");

        } else {
            try {
                CallStats stats = App.getInstance().pwService.getCallStats(lastCallInfo.getId());
                CallInfo currentCallInfo = App.getInstance().pwService.getCallInfo(callId);


                // The baseline is not advanced here, so opening the dialog again compares against
                // the same previous snapshot that onEvent last stored.
                if (stats != null && stats.getTxRtcpStreamStats() != null) {
                    CallStats.RtcpStreamStats txStats = stats.getTxRtcpStreamStats();

                    CallQualityHelper helper = new DefaultCallQualityHelper(
                            lastRtcpStats,
                            txStats,
                            stats.getRttStats(),
                            App.getInstance().callQualityConfig.getValue(),
                            currentCallInfo.isLocalHold()
                    );

                    float packetLoss = helper.getPacketLossPercent();
                    float jitter = (float) helper.getJitter();
                    float rtt = helper.getRoundTripTime();
                    float mos = helper.calculateMos(rtt, jitter, packetLoss);

                    MosRating rating = MosRating.Companion.fromMos(mos);
                    String label = rating.getLabel(requireContext());
                    int colorRes = rating.getColorRes();

                    CallQualityDialog sheet = CallQualityDialog.INSTANCE.newInstance(
                            packetLoss,
                            jitter,
                            rtt,
                            mos,
                            label,
                            colorRes
                    );

                    qualitySheet = sheet;
                    qualitySheet.show(getParentFragmentManager(), "CallQualityBottomSheet");
                }
                Logger.logDebug(TAG, "stats: " + stats);
            } catch (PjSipException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses between three paths: a rationale dialog that re-requests the permission, a dialog
     * that opens app settings after "don't ask again", or a direct request. All requests use code
     * 101.
     */
    private void requestRecordAudioPermission() {
        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            // Keeps a reference to the fragment so the anonymous listener can call
            // requestPermissions on it.
            final Fragment view = this;
            showPermissionDialog(getString(R.string.rationale_record_audio_, getString(R.string.app_name)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (view != null) {
                        view.requestPermissions(
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                101);
                    }
                }
            });
        } else if (PermissionUtils.getFlag(activity, "don't ask again record audio")) {
            showPermissionDialog(getString(R.string.rationale_record_audio_open_settings, getString(R.string.app_name)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens this package's app-details settings, where the user can grant the
                    // microphone manually.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    101);
        }
    }

    /**
     * The negative button only dismisses the dialog. The positive button runs the given action.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener onClickListener) {

        new AlertDialog.Builder(getContext(), R.style.AlertDialog)

                .setTitle(R.string.permission_needed)
                .setMessage(message)
                .setPositiveButton(R.string.ok, onClickListener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Posts a recording command only when the call, its registry entry and a non-empty uid all
     * exist. Success means the command was posted; the outcome arrives later through
     * onRecordingResponse or onRecordingStateUpdated.
     */
    private void setRecording(int action) {

        boolean success = false;

        if (callInfo != null) {
            Call call = App.getInstance().callRegistry.getCall(callInfo.getCallId());
            if (call != null) {
                String callUid = call.getUid();

                if (callUid != null && callUid.length() > 0) {
                    PwEvents.CallRecordingState cmd = new PwEvents.CallRecordingState();
                    cmd.action = action;
                    cmd.callUid = callUid;

                    EventBus.getDefault().post(cmd);
                    success = true;
                }
            }
        }

        if (!success) {
            Toast.makeText(getContext(), getString(R.string.ongoing_call_recording_state_change_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starting a recording posts action 1.
     */
    private void startRecording() {

        setRecording(1);
    }

    /**
     * Runs on a background thread, started from showSwitchDeviceDialog. It reads every callback
     * number from the Room database and adds each as a "name (number)" item that switches the call
     * to that device.
     */
    private void addDeviceItems(ContextMenuDialogFragment menuDialog) {
        App.getInstance();
        for (Attachment att : App.roomDb.getCallbackPhoneNumberDao().getAll()) {
            ContextMenuItem menuItem = new ContextMenuItem(att.getName() + " (" + att.getNumber() + ")", view -> onDeviceClick(att, view));

            menuDialog.addItem(menuItem);
        }
    }

    /**
     * Builds the switch-device dialog with Cancel and OK actions, with "ring all" pre-checked.
     * When device switching is enabled, four fixed targets are added, then the callback numbers
     * are appended in the background. Otherwise only the fallback ring-all item is offered.
     */
    private void showSwitchDeviceDialog() {
        ContextMenuDialogFragment menu = new ContextMenuDialogFragment(
                new Pair<>(getString(R.string.cancel), (ContextMenuDialogFragment.OnActionListener) (dialog, items) -> dismissSwitchDialog(dialog, items)),
                new Pair<>(getString(R.string.ok), (ContextMenuDialogFragment.OnActionListener) (dialog, items) -> confirmDeviceSelection(dialog, items))
        );

        menu.setHeaderView(ChatTitleViews.instance.createOptionView(requireContext(), getString(R.string.switch_device), getString(R.string.switch_device_desc)));

        if(App.getInstance().profile.isDeviceSwitchEnabled()) {
            ContextMenuItem ringAll = new ContextMenuItem(getString(R.string.ring_all_my_devices), an -> onRingAllClick(an));
            ringAll.setChecked(true);
            ContextMenuItem softPhone = new ContextMenuItem(getString(R.string.softphone), an -> onSoftphoneClick(an));
            ContextMenuItem deskPhone = new ContextMenuItem(getString(R.string.deskphone), an -> onDeskphoneClick(an));
            ContextMenuItem mobileApp = new ContextMenuItem(getString(R.string.mobile_app), an -> onMobileAppClick(an));
            menu.addItem(ringAll);
            menu.addItem(softPhone);
            menu.addItem(deskPhone);
            menu.addItem(mobileApp);
            App.getInstance().getExecutorProvider().backgroundThread().execute(() -> addDeviceItems(menu));
        } else {
            ContextMenuItem ringAll = new ContextMenuItem(getString(R.string.ring_all_my_devices), an -> onRingAllFallbackClick(an));
            ringAll.setChecked(true);
            menu.addItem(ringAll);
        }
        menu.setAdapter(new ContextMenuAdapter(requireContext(), new ArrayList<>()));
        menu.show(getParentFragmentManager(), TAG);
    }

    /**
     * Ring-all sends device type -1 when device switching is enabled.
     */
    private void onRingAllClick(View view) {
        switchDevice(-1);
    }

    private void onRingAllFallbackClick(View view) {
        // The fallback ring-all sends no device type at all.
        switchDevice(null);
    }

    private void onSoftphoneClick(View view) {
        // Softphone sends device type 0.
        switchDevice(0);
    }

    private void onDeskphoneClick(View view) {
        // Deskphone sends device type 1.
        switchDevice(1);
    }

    private void onMobileAppClick(View view) {
        // Mobile app sends device type 4.
        switchDevice(4);
    }

    private static void dismissSwitchDialog(DialogInterface dialog, List items) {
        dialog.dismiss();
    }

    /**
     * OK dispatches the click of every checked item and dismisses after each one, so the checked
     * item's own handler performs the switch.
     */
    private static void confirmDeviceSelection(DialogInterface dialog, List items) {
        for (Object o : items) {
            ContextMenuItem mi = ((ContextMenuItem) o);
            if (mi.isChecked()) {
                mi.dispatchClick(null);
                dialog.dismiss();
            }
        }
    }

    /**
     * Maps the SIP Call-ID to the call uid and that uid back to a call id through the registry,
     * then posts a SwitchDevice event with the device type and no device name. Nothing is posted
     * when no uid is found.
     */
    private void switchDevice(Integer deviceType) {
        Logger.logDebug(TAG, "switchDevice");
        String callUid = App.getInstance().callRegistry.getCallUids().get(callInfo.getCallId());
        if (!TextUtils.isEmpty(callUid)) {
            String callIdSip = App.getInstance().callRegistry.getCallIds().get(callUid);
            EventBus.getDefault().post(new PwEvents.SwitchDevice(callIdSip, deviceType, null));
        }
    }

    /**
     * Uses the same two-step lookup as switchDevice but posts the device name with no device type.
     */
    private void switchGsm(String device) {
        Logger.logDebug(TAG, "switchGSM");
        String callUid = App.getInstance().callRegistry.getCallUids().get(callInfo.getCallId());
        if (!TextUtils.isEmpty(callUid)) {
            String callIdSip = App.getInstance().callRegistry.getCallIds().get(callUid);
            EventBus.getDefault().post(new PwEvents.SwitchDevice(callIdSip, null, device));
        }
    }

    /**
     * Turns the speaker button into an "Audio" route selector with the Bluetooth icon. Replacing
     * its click listener means onClick's speaker branch is no longer reached for this button.
     */
    @SuppressLint("RestrictedApi")
    private void setupBluetooth() {
        speakerButton.setSelected(false);
        speakerButton.setLabel(getString(R.string.audio));
        speakerButton.setIconResId(R.drawable.sht_ic_bluetooth);
        bluetoothSetUp = true;

        // Re-applies Bluetooth routing when the audio helper already reports it on.
        if(BluetoothCallAudio.getInstance(requireContext()).isBluetoothOn()) {
            BluetoothCallAudio.getInstance(requireContext()).setBluetoothOn(true);
        }

        String earpiece = getString(R.string.earpiece);
        String speaker = getString(R.string.speaker);
        String bluetooth = getString(R.string.bluetooth);

        speakerButton.setOnClickListener(view -> showAudioRouteMenu(
                earpiece,
                speaker,
                bluetooth,
                view
        ));
    }

    /**
     * Does nothing until setupBluetooth has run. Speaker wins over Bluetooth: connected Bluetooth
     * with speaker on shows the speaker icon, and with speaker off shows the Bluetooth icon. No
     * Bluetooth and speaker off shows the earpiece.
     */
    private void updateAudioIcon(Boolean haveBluetooth, Boolean speakerOn) {
        if (!bluetoothSetUp) {
            return;
        }
        speakerButton.setSelected(false);
        if(haveBluetooth && !speakerOn) {
            speakerButton.setIconResId(R.drawable.sht_ic_bluetooth);
        } else if (speakerOn) {
            speakerButton.setIconResId(R.drawable.ic_speaker_blue);
        } else {
            speakerButton.setIconResId(R.drawable.sht_ic_earpiece);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout when encryption isn't
     * confirmed.
     */
    private void updateEncryptionVisibility(Boolean srtpActive, Boolean tlsInUse) {
        Logger.logDebug(TAG, "Updating call encryption view visibility. SRTP " + srtpActive + " TLS " + tlsInUse);
        if (srtpActive && tlsInUse) {
            encryptionButton.setVisibility(View.VISIBLE);
        } else {
            encryptionButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the state for the options menu. State 1 shows the view as recording and 2 as paused,
     * with visibility decided by the "inst_rec" service and the hide-recording setting. State 0
     * and any other value hide the view.
     */
    private void updateRecordingState(int state) {
        recordingState = state;
        switch (state) {
            case 0:
            default:
                recordingView.hide();
                break;
            case 1:
                boolean resumeSupported = PbxwareConfig.getInstance(getContext()).isEnhancedServiceEnabled("inst_rec");
                recordingView.updateVisibility(resumeSupported, PbxwareConfig.getInstance(getContext()).getAdditionalConfig().getHideCallRecording());
                recordingView.resumeRecording();
                break;
            case 2:
                boolean support = PbxwareConfig.getInstance(getContext()).isEnhancedServiceEnabled("inst_rec");
                recordingView.updateVisibility(support, PbxwareConfig.getInstance(getContext()).getAdditionalConfig().getHideCallRecording());
                recordingView.pauseRecording();
                break;
        }
    }

    /**
     * Sets up Bluetooth routing only when at least one device is connected. Otherwise it just
     * logs.
     */
    public void setupBluetoothIfAvailable() {
        if(!BluetoothCallAudio.getInstance(requireContext()).getConnectedDevices().isEmpty()) {
            setupBluetooth();
        } else {
            Logger.logDebug(TAG, "setupBluetooth: empty list of devices");
        }
    }

    /**
     * srtpActive falls back to false when the service is absent, the lookup throws, or no SRTP
     * info is returned.
     */
    private void updateSrtpInfo() {
        SrtpInfo srtpInfo = null;
        try {
            if (App.getInstance().pwService != null) {
                srtpInfo = App.getInstance().pwService.getSrtpInfo(callId);

            }
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        if (srtpInfo != null) {
            srtpActive = srtpInfo.isActive();
        } else {
            srtpActive = false;
        }

        Logger.logDebug(TAG, "srtpInfo: " + srtpInfo);
    }

    /**
     * TLS counts as in use only when both the local and the remote contact contain "transport=TLS"
     * or "transport=tls". For example, a local contact ending ";transport=tls" with a remote one
     * ending ";transport=udp" gives false. Mixed case such as "Tls" is not matched.
     */
    private void updateTlsState(CallInfo callInfo) {
        Boolean localTls = false;
        Boolean remoteTls = false;
        if (callInfo != null) {
            String localContact = callInfo.getLocalContact();
            String remoteContact = callInfo.getRemoteContact();

            if (!TextUtils.isEmpty(localContact)) {
                localTls = localContact.contains("transport=TLS");
                if (!localTls) {
                    localTls = localContact.contains("transport=tls");
                }
            }
            if (!TextUtils.isEmpty(remoteContact)) {
                remoteTls = remoteContact.contains("transport=TLS");
                if (!remoteTls) {
                    remoteTls = remoteContact.contains("transport=tls");
                }
            }
        }

        tlsInUse = localTls && remoteTls;
        Logger.logDebug(TAG, "LocalContact TLS=" + localTls + " RemoteContactTLS=" + remoteTls);
        Logger.logDebug(TAG, "TLS is in use " + tlsInUse);
    }

    /**
     * The delayed re-check's version of the state handling. Unlike onCallStateChanged it sets no
     * status text or timer, and on disconnect it finishes the activity directly.
     */
    private void applyCallState(int callState, int lastStatusCode) {

        switch (callState) {

            case 1:
            case 3:
                disableCallControls();
                break;
            case 4:
                disableCallControls();
                break;
            case 5:
                updateTlsState(callInfo);
                updateSrtpInfo();
                updateEncryptionVisibility(srtpActive, tlsInUse);
                enableCallControls();
                break;
            case 6:
                disableCallControls();

                callId = -1;
                // The registry entry is dropped before the error check so the call no longer
                // counts as active.
                if (App.getInstance().callRegistry.getActiveCalls().containsKey(callInfo.getCallId())) {
                    App.getInstance().callRegistry.getActiveCalls().remove(callInfo.getCallId());
                }

                // Status 0, 200 and 487 close the screen quietly. Any other status shows the error
                // dialog, which closes it on OK.
                if (lastStatusCode != 0 && lastStatusCode != 200 && lastStatusCode != 487) {
                    showCallError(lastStatusCode, callInfo.getLastStatusText());
                } else {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                break;
        }
    }

    /**
     * Fills the caller name, number and avatar from the call and syncs the timer, speaker and mute
     * controls. A missing call or remote info closes the screen.
     */
    private void showCallUi(CallInfo callInfo) {
        Logger.logDebug(TAG, "showCallUiFromSession");
        if (callInfo == null || callInfo.getRemoteInfo() == null) {
            Logger.logWarning(TAG, "callSession or getRemoteInfo null");
            cancelNotification();
            getActivity().finish();
            return;
        }
        callId = callInfo.getId();
        CallDisplayInfo callDisplayInfo = new CallDisplayInfo(callInfo);
        nameText.setText(callDisplayInfo.getName());
        extensionText.setText(callDisplayInfo.getNumber());

        // When the name is just the number, the second line is hidden so the number isn't shown
        // twice.
        if(Objects.equals(callDisplayInfo.getName(), callDisplayInfo.getNumber())) {
            extensionText.setVisibility(View.GONE);
        }
        Object avatar = callDisplayInfo.getAvatar();

        if(avatar != null) {
            // An Integer avatar is a drawable resource set directly. Any other value is loaded by
            // Glide with the default avatar as placeholder and a circle crop.
            if(avatar instanceof Integer) {
                avatarImage.setImageResource(((Integer)avatar).intValue());
            } else {
                GlideHelper.with(this)
                        .load(avatar)
                        .placeholder(R.drawable.ic_avatar)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().circleCrop())
                        .into(
                                avatarImage
                        );
            }
        } else {
            GlideHelper.with(this)
                    .load(R.drawable.ic_avatar)
                    .apply(new RequestOptions().circleCrop())
                    .into(
                            avatarImage
                    );
        }

        // The timer runs only for state 5. Its base is backdated by the connect duration, as in
        // onResume.
        if (callInfo.getInvState() == 5) {
            callTimer.setBase(SystemClock.elapsedRealtime() - callInfo.getConnectDuration() * 1000L);
            callTimer.start();
        }
        // Once Bluetooth routing is set up, the button's look is left to updateAudioIcon.
        if(!bluetoothSetUp) {
            speakerButton.setSelected(BluetoothCallAudio.getInstance(getContext()).isSpeakerphoneOn());
        }
        muteButton.setSelected(BluetoothCallAudio.getInstance(getContext()).isMicrophoneMuted());
        speakerOn = BluetoothCallAudio.getInstance(getContext()).isSpeakerphoneOn();
    }

    /**
     * Enables only options, invite and hold. Mute, keypad, speaker and hangup are never disabled
     * here.
     */
    private void enableCallControls() {
        optionsButton.setEnabled(true);
        inviteButton.setEnabled(true);
        holdButton.setEnabled(true);
    }

    /**
     * Disables only options, invite and hold, leaving hangup usable while calling, ringing or
     * connecting.
     */
    protected void disableCallControls() {
        optionsButton.setEnabled(false);
        inviteButton.setEnabled(false);
        holdButton.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.logDebug(TAG, "onCrateView");
        View v = inflater.inflate(R.layout.fragment_ongoing_call, container, false);

        muteButton = v.findViewById(R.id.fragment_ongoing_call_mute);
        holdButton = v.findViewById(R.id.fragment_ongoing_call_hold);
        inviteButton = v.findViewById(R.id.fragment_ongoing_call_invite);
        keypadButton = v.findViewById(R.id.fragment_ongoing_call_keypad);
        optionsButton = v.findViewById(R.id.fragment_ongoing_call_options);
        hangupButton = v.findViewById(R.id.fragment_ongoing_call_hangup);
        speakerButton = v.findViewById(R.id.fragment_ongoing_call_speaker);

        nameText = v.findViewById(R.id.fragment_ongoing_call_name);
        avatarImage = v.findViewById(R.id.fragment_ongoing_call_avatar);
        callTimer = v.findViewById(R.id.fragment_ongoing_call_chronometer);
        extensionText = v.findViewById(R.id.fragment_ongoing_call_ext);

        networkChangeInfo = v.findViewById(R.id.view_in_call_network_change_info);
        networkChangeInfo.setVisibility(View.GONE);
        recordingView = v.findViewById(R.id.ongoingCallFragmentCallRecordingView);
        encryptionButton = v.findViewById(R.id.ongoingCallFragmentEncryptionView);
        qualityButton = v.findViewById(R.id.callQuality);
        qualityButton.setOnClickListener(view -> onQualityClick(view));

        return v;
    }

    @Override
    public void onAddNumber(String number) {
    }

    @Override
    public void onSendSms(String number) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.in_call_more_options: {
                showCallOptions(callId);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.in_call, menu);
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug(TAG, "onClick callId=" + callId);
        if (callId == -1) {
            cancelNotification();
            getActivity().finish();
            return;
        }

        final int id = v.getId();

        if (id != R.id.fragment_ongoing_call_hangup && !App.getInstance().isNetworkAvailable()) {
            Toast.makeText(getActivity(), R.string.call_actions_network_disconnected, Toast.LENGTH_SHORT).show();
            return;
        }

        CallInfo callInfo = null;
        try {
            if (App.getInstance().pwService != null) {
                callInfo = App.getInstance().pwService.getCallInfo(callId);
            }
        } catch (PjSipException e) {
            e.printStackTrace();
        }

        if (callInfo == null) {
            cancelNotification();
            getActivity().finish();
            return;
        }

        switch (id) {
            case R.id.fragment_ongoing_call_mute:
                Logger.logDebug(TAG, "call mute clicked");
                // An activated button means the microphone permission is missing, so the click
                // asks for it instead of toggling mute.
                if (!muteButton.isActivated()) {
                    muted = !muted;
                    BluetoothCallAudio.getInstance(getContext()).setMicrophoneMute(muted);
                    muteButton.setSelected(muted);
                } else {
                    Log.d(TAG, "No permissions for microphone");
                    requestRecordAudioPermission();
                }
                break;
            case R.id.fragment_ongoing_call_hold:
                Logger.logDebug(TAG, "call hold clicked, local hold: " + callInfo.isLocalHold());
                // The button is toggled at once. If resuming is blocked by an active phone call,
                // it is forced back to selected. The quality icon is hidden while holding and
                // shown again on resume.
                holdButton.setSelected(!holdButton.isSelected());

                if (callInfo.isLocalHold()) {
                    if (App.getInstance().pwService.isPhoneCallActive()) {
                        holdButton.setSelected(true);
                        Toast.makeText(getActivity(), R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
                    } else {
                        qualityButton.setVisibility(View.VISIBLE);
                        try {
                            App.getInstance().pwService.resumeCall(callInfo.getId());
                        } catch (PjSipException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    qualityButton.setVisibility(View.INVISIBLE);
                    try {
                        App.getInstance().pwService.holdCall(callInfo.getId());
                    } catch (PjSipException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ongoingCallFragmentEncryptionView:
                AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                        .setTitle(R.string.end_to_end_encryption_message)
                        .setMessage(R.string.end_to_end_encryption_detail_message)
                        .setNegativeButton(R.string.close, null)
                        .show();
                break;
            case R.id.fragment_ongoing_call_keypad:
                Logger.logDebug(TAG, "call keypad clicked");
                openKeypad(callInfo.getId());
                break;
            case R.id.fragment_ongoing_call_speaker:
                Logger.logDebug(TAG, "call speaker clicked");
                // Toggles the loudspeaker and mirrors the new value on the button. This branch is
                // reached only while setupBluetooth hasn't replaced the button's listener.
                speakerOn = !speakerOn;
                speakerButton.setSelected(speakerOn);

                BluetoothCallAudio.getInstance(getContext()).setSpeakerphoneOn(speakerOn);
                break;
            case R.id.fragment_ongoing_call_hangup:
                Logger.logDebug(TAG, "call hangup clicked, forceHangup=" + hangupPending);
                if(TextUtils.isEmpty(callInfo.getRemoteInfo())) {
                    Logger.logWarning(TAG, "remoteInfo empty on call hangup");
                }

                // The first click sends a normal hangup, or a forced hangup when offline, and arms
                // hangupPending. A second click forces the hangup and closes the screen without
                // waiting.
                if (hangupPending) {
                    hangupPending = false;
                    App.getInstance().pwService.forceHangup(true);
                    cancelNotification();
                    getActivity().finish();
                } else {
                    hangupPending = true;
                    if (App.getInstance().isNetworkAvailable()) {
                        try {
                            App.getInstance().pwService.hangupCall(callInfo.getId());
                        } catch (PjSipException e) {
                            e.printStackTrace();
                        }
                        disableCallControls();
                    } else {
                        App.getInstance().pwService.forceHangup(true);
                    }
                    lastHangupTime = System.currentTimeMillis();
                }
                break;
            case R.id.fragment_ongoing_call_invite:
                // Inviting is refused while a regular phone call is active.
                if (App.getInstance().pwService.isPhoneCallActive()) {
                    Toast.makeText(getActivity(), R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
                    break;
                }

                String ext = AppUtils.stripCountryPrefix(callInfo.getRemoteInfo());
                Logger.logDebug(TAG, "remoteIfno=" + callInfo.getRemoteInfo());
                Logger.logDebug(TAG, "ext=" + ext);
                Logger.logDebug(TAG, "calls=" + App.getInstance().callRegistry.getCalls());
                Logger.logDebug(TAG, "dynamic confs=" + App.getInstance().conferenceRegistry.getDynamicConferences());
                Logger.logDebug(TAG, "static confs=" + App.getInstance().conferenceRegistry.getStaticConferences());
                Logger.logDebug(TAG, "callIds=" + App.getInstance().callRegistry.getCallIds());
                // Resolves the SIP call id for the remote number only once. If the registry has no
                // entry for that number, a toast is shown and the picker isn't opened.
                if (TextUtils.isEmpty(conferenceCallId)) {
                    if (!App.getInstance().callRegistry.getCallIds().containsKey(ext)) {
                        Toast.makeText(getContext(), R.string.call_not_found, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    conferenceCallId = App.getInstance().callRegistry.getCallIds().get(ext);
                }

                ArrayList<String> included = new ArrayList<>();
                ArrayList<String> excluded = new ArrayList<>();

                // The remote number is pre-included unless a conference is found. In that case the
                // conference's participants replace it.
                included.add(ext);
                Conference conf = null;
                Call call = App.getInstance().callRegistry.getCall(callInfo.getCallId());

                // The conference is looked up by the call's conference id first, then by the
                // remote number.
                if(call != null && call.isConferenceCall()) {
                    conf = App.getInstance().conferenceRegistry.getConference(call.getConferenceId());
                }
                if (conf == null) {
                    conf = App.getInstance().conferenceRegistry.getConferenceByNumber(ext);
                }
                if (conf != null) {
                    included.clear();
                    for (Conference.Participant p : conf.getParticipants()) {
                        included.add(p.getCid());
                    }
                } else {
                    Logger.logWarning(TAG, "Conf not found by number or sip call ID");
                }

                // The picker result returns with request code 1 to onActivityResult. An empty
                // conference number is passed when no conference was found.
                startActivityForResult(PickContactsActivity.createConferenceIntent(getContext(), included, excluded, conf == null ? "" : conf.getNumber(), callId, false), 1);
                break;
            case R.id.fragment_ongoing_call_options:
                Logger.logDebug(TAG, "call options clicked");
                // The options sheet always has transfer and switch-device entries. The recording
                // entry is added only when the "inst_rec" service is enabled, recording is idle or
                // unknown, and the recording setting isn't HIDDEN.
                final int id2 = callInfo.getId();

                ContextMenuDialogFragment menuDialog = new ContextMenuDialogFragment(null, new Pair<>(getString(R.string.cancel), (ContextMenuDialogFragment.OnActionListener) (dialog1, items) -> dismissOptionsDialog(dialog1, items)));

                ContextMenuItem transferFragment = new ContextMenuItem(getString(R.string.transfer_call), getString(R.string.transfer_call_desc), view -> onTransferClick(id2, view));
                ContextMenuItem switchDevice;
                switchDevice = new ContextMenuItem(getString(R.string.switch_device), getString(R.string.switch_device_desc), view -> onSwitchDeviceClick(view));

                ContextMenuItem recordingOption = null;
                if (PbxwareConfig.getInstance(getContext()).isEnhancedServiceEnabled("inst_rec")) {
                    if (recordingState == -1 || recordingState == 0) {
                        PbxwareConfig.AdditionalConfig.HideCallRecording recordingSetting = PbxwareConfig.getInstance(getContext()).getAdditionalConfig().getHideCallRecording();
                        if (recordingSetting != PbxwareConfig.AdditionalConfig.HideCallRecording.HIDDEN) {
                            recordingOption = new ContextMenuItem(getString(R.string.ongoing_call_recording_title), getString(R.string.ongoing_call_recording_subtitle), view -> onRecordingClick(view));
                        }
                    }

                }

                // The adapter's list always holds three slots, the third being the recording entry
                // or null. The dialog receives only the non-null items.
                List< ContextMenuItem > items = new ArrayList<>();
                items.add(transferFragment);
                items.add(switchDevice);
                items.add(recordingOption);

                menuDialog.addItem(transferFragment);
                menuDialog.addItem(switchDevice);
                if(recordingOption != null) {
                    menuDialog.addItem(recordingOption);
                }
                menuDialog.setAdapter(new CallOptionAdapter(requireContext(), items));

                menuDialog.show(getParentFragmentManager(), TAG);

                break;
        }
    }

    /**
     * The previous transmit RTCP snapshot, used as the baseline for the next quality calculation.
     * It is null until the first usable statistics event.
     */
    private CallStats.RtcpStreamStats lastRtcpStats = null;
    /**
     * The last CallInfo delivered by onEvent. Null means no statistics event has arrived yet.
     */
    private CallInfo lastCallInfo = null;

    /**
     * Only hides the network banner, for network types 5 and 0. It never shows it.
     */
    public void handleIpChange(IpChanged event) {
        Logger.logDebug(TAG, "handleIpChange " + event);

        if (event.getNetworkType() == 5 || event.getNetworkType() == 0) {
            networkChangeInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows "waiting for network" while disconnected and hides the banner again on reconnect.
     */
    public void onNetworkStateChanged(NetworkStateChanged event) {
        if (event.isConnected()) {
            networkChangeInfo.setVisibility(View.GONE);
        } else {
            networkChangeInfo.setVisibility(View.VISIBLE);
            networkChangeInfo.setText(R.string.waiting_for_network);
        }
    }

    /**
     * Waits one second before re-reading the hold state and re-applying Bluetooth routing. A
     * failed lookup is only printed.
     */
    public void onPhoneCallStateChanged() {
        Logger.logDebug(TAG, "onPhoneCallStateChanged");
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (App.getInstance().pwService != null) {
                        callInfo = App.getInstance().pwService.getCallInfo(callId);
                        Logger.logDebug(TAG, "onPhoneCallStateChanged local hold: " + callInfo.isLocalHold());
                        Logger.logDebug(TAG, "onPhoneCallStateChanged remote hold: " + callInfo.isRemoteHold());
                        holdButton.setSelected(callInfo.isLocalHold());

                        if(BluetoothCallAudio.getInstance(getContext()).isBluetoothOn()) {
                            setupBluetoothIfAvailable();
                        }
                    }
                } catch (PjSipException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Reacts only to events with state 3 that match this call's SIP Call-ID or carry no Call-ID.
     * It shows the invite button, refreshes recording, and updates the caller view from the
     * conference, extension cache or contacts.
     */
    public void onCallUpdated(CallUpdatedEvent event) {
        Logger.logDebug(TAG, "onCallUpdated " + event);

        try {
            callInfo = App.getInstance().pwService.getCallInfo(callId);
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        String sipCallId;
        if (callInfo != null) {
            sipCallId = callInfo.getCallId();
        } else {
            sipCallId = "";
        }
        Logger.logDebug(TAG, "onCallUpdated callID= " + sipCallId);

        if ((sipCallId.equals(event.getSipCallId()) || event.getSipCallId() == null) && event.getState() == 3) {
            Call call = App.getInstance().callRegistry.getCall(sipCallId);
            if (call != null) {
                inviteButton.setVisibility(View.VISIBLE);
                Logger.logDebug(TAG, "onCallUpdated call= " + call);
                updateRecordingState(call.getCallRecord());

                if (call.isConferenceCall()) {
                    Conference conference = App.getInstance().conferenceRegistry.getConference(call.getConferenceId());
                    Logger.logWarning(TAG, "onCallUpdated: CONFERENCE IS: " + conference);
                    if (conference != null) {
                        ((OngoingCallActivity) getActivity()).setConferenceId(conference.getUid());
                        ((OngoingCallActivity) getActivity()).setConferenceNumber(conference.getNumber());
                        if (conference.getName() != null) {
                            nameText.setText(conference.getName());
                        }
                        extensionText.setText(conference.getNumber());
                        avatarImage.setImageResource(R.drawable.sht_ic_conf);
                    }
                } else if (!TextUtils.isEmpty(event.getNumber())) {
                    Extension extension = App.getInstance().extensionCache.get(event.getNumber());
                    if (extension == null) {
                        // contact name and photo looked up by number
                        Pair contact = AppUtils.findContact(event.getNumber());
                        if (TextUtils.isEmpty((CharSequence) contact.first)) {
                            nameText.setText(event.getNumber());
                            extensionText.setVisibility(View.INVISIBLE);
                        } else {
                            nameText.setText((CharSequence) contact.first);
                            extensionText.setVisibility(View.VISIBLE);
                            extensionText.setText(event.getNumber());
                        }
                        if (contact.second == null) {
                            GlideHelper.with(this)
                                    .load(R.drawable.ic_avatar)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .apply(new RequestOptions().circleCrop())
                                    .into(avatarImage);
                        } else {
                            GlideHelper.with(this)
                                    .load((String) contact.second)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .apply(new RequestOptions().circleCrop())
                                    .into(avatarImage);
                        }
                    } else {
                        nameText.setText(extension.getName());
                        extensionText.setVisibility(View.VISIBLE);
                        extensionText.setText(extension.getExtension());
                        GlideHelper.with(this)
                                .load(AppUtils.getAvatarUri(extension.getAvatar()))
                                .placeholder(R.drawable.ic_avatar)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .apply(new RequestOptions().circleCrop())
                                .into(avatarImage);
                    }
                }
            }
        }
    }

    /**
     * Handles state changes for this call only; others are ignored. Status 603 and 404 show a
     * toast and may close the screen, and 401 closes it unless the media status is 1. Every state
     * except disconnect ends by refreshing the caller view.
     */
    public void onCallStateChanged(CallInfo callSession) {
        Logger.logDebug(TAG, "onCallStateChanged " + callSession);

        if (callId != callSession.getId()) {
            Logger.logWarning(TAG, "callId not matching, ignoring...");
            return;
        }

        // The switch below gives calling, ringing and connecting text, with the quality icon
        // hidden and controls disabled, for states 1, 3 and 4. State 5 starts the timer and
        // refreshes encryption, and state 6 ends the call.
        int callState = callSession.getInvState();
        int lastStatusCode = callSession.getLastStatus();

        Logger.logInfo(TAG, "callSession=" + callSession);
        Logger.logInfo(TAG, "lastStatusCode=" + lastStatusCode);
        Logger.logInfo(TAG, "callState=" + callState);
        Logger.logInfo(TAG, "lastStatusComment=" + callSession.getLastStatusText());
        Logger.logInfo(TAG, "localHold: " + callSession.isLocalHold());

        if (lastStatusCode == 603) {
            Toast.makeText(getContext(), "DECLINED (603)", Toast.LENGTH_SHORT).show();
            if (!finishOnDecline)
                getActivity().finish();
        }

        if (lastStatusCode == 404) {
            Toast.makeText(getContext(), "NOT FOUND (404)", Toast.LENGTH_SHORT).show();
            if (!finishOnDecline)
                getActivity().finish();
        }

        if (lastStatusCode == 401 && callSession.getCallMediaStatus() != 1) {
            getActivity().finish();
        }

        Logger.logDebug(TAG, "onCallStateChanged: Callstate" + callState);

        switch (callState) {
            case 1:
                callTimer.setText(R.string.calling);
                qualityButton.setVisibility(View.INVISIBLE);

                disableCallControls();
                break;
            case 3:
                callTimer.setText(R.string.ringing);
                qualityButton.setVisibility(View.INVISIBLE);

                disableCallControls();
                break;
            case 4:
                callTimer.setText(R.string.connecting);
                qualityButton.setVisibility(View.INVISIBLE);

                disableCallControls();
                break;
            case 5:
                updateTlsState(callSession);
                updateSrtpInfo();
                updateEncryptionVisibility(srtpActive, tlsInUse);
                callTimer.setBase(SystemClock.elapsedRealtime() - callSession.getConnectDuration() * 1000L);
                callTimer.start();

                enableCallControls();
                break;
            case 6:
                disableCallControls();

                // On disconnect the timer stops and callId becomes -1, so any later button click
                // just closes the screen.
                callTimer.stop();
                callTimer.setText(getString(R.string.disconnected));

                callId = -1;

                if (lastStatusCode != 0 && lastStatusCode != 200 && lastStatusCode != 487) {
                    showCallError(lastStatusCode, callSession.getLastStatusText());
                } else {
                    // A normal end goes through the activity's back handling rather than finish.
                    getActivity().onBackPressed();
                }

                if (App.getInstance().callRegistry.getActiveCalls().containsKey(callSession.getCallId())) {
                    App.getInstance().callRegistry.getActiveCalls().remove(callSession.getCallId());
                }
                // Returning here skips showCallUi, so the disconnected text and the finished
                // call's views are not overwritten.
                return;
        }

        showCallUi(callSession);
    }
}
