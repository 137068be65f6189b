/*
 * Hosts the screen for one outgoing or ongoing call and decides how a dial request is carried out.
 * Intents built by the static factories reach processIntent from onCreate or onNewIntent. A show
 * action attaches OngoingCallFragment for a call id, answering the call first if asked. A
 * make-call action goes through handleMakingCall, which normalizes the number and then places a
 * SIP call, asks for microphone permission, or posts a callback request on EventBus. After onStart
 * registers it, the activity forwards call, network, Bluetooth and recording events to the
 * fragment in the content container. When the call belongs to a conference, prepareTabs adds tabs
 * that swap that container between OngoingCallFragment and ConferenceDialog.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.calls.ActiveCallsDialog;
import app.calls.ConferenceDialog;
import app.calls.Participant;

import com.zenvavan.glocomgo.ActiveCallHolder;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.events.ConferenceEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.events.CallUpdatedEvent;
import com.zenvavan.glocomgo.pw.model.AsyncRequestStatus;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.CallRecordingResponse;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.QuickShortcutsFAB;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;
import com.zenvavan.glocomgo6play.R;
import com.google.android.material.tabs.TabLayout;

import app.voice.CallbackResp;
import app.calllog.CallLogger;
import app.events.BluetoothConnected;
import app.events.BluetoothDisconnected;
import app.events.IpChanged;
import app.events.NetworkStateChanged;
import app.locale.LocaleContextWrapper;
import notify.NotificationsManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

import kotlin.Unit;

import app.util2.PhoneNumberUtils2;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.PermissionUtils;

/**
 * Implements CallInfoListener so the service can push call-state changes into onCallInfo once
 * onStart has registered this activity.
 */
public class OngoingCallActivity extends AppCompatActivity implements PwService.CallInfoListener {

    private static String TAG = "OngoingCallActivity";

    /**
     * SIP call id shown by this screen; -1 means no call is known yet, which onResume and
     * rejectTfaCall check before looking the call up. It is set from EXTRA_CALL_ID in
     * processIntent or from makeCall in startSipCall.
     */
    protected int callId = -1;

    /**
     * The primary button opens the active-calls list and shows the call count when there is more
     * than one call; the secondary button jumps back to an active meeting.
     */
    private QuickShortcutsFAB quickShortcutsFab;
    /**
     * Hidden until prepareTabs finds a conference; tab 0 is the call and tab 1 the participants,
     * and other methods address them by those positions.
     */
    private TabLayout tabLayout;
    /**
     * The fragment container; it is made invisible while a callback is being arranged, because no
     * call screen belongs on it then.
     */
    private View contentView;
    /**
     * Created in onCreate and cleared in onPause, together with pendingRunnable; onPause removes
     * any pending runnable from it before dropping the reference.
     */
    private Handler handler;
    private AlertDialog alertDialog;

    private Runnable pendingRunnable;
    /**
     * The last intent seen by processIntent; onRequestPermissionsResult reads the callee name from
     * it to log a call that did not go out.
     */
    private Intent lastIntent;


    /**
     * True between onResume and onPause; onCallInfo re-invites a single confirmed call only while
     * this flag is set.
     */
    private boolean isResumed;

    /**
     * Number of the conference this call belongs to, empty when none is known; prepareTabs, the
     * participant-event handler and ConferenceDialog look the conference up by it.
     */
    private String conferenceNumber = "";
    private String conferenceId = "";

    /**
     * The number being dialed, after normalization in handleMakingCall; startSipCall,
     * retryCallback and the denied-permission log all use this stored value rather than the raw
     * extra.
     */
    private String calleeNumber = "";
    /**
     * Shown by startCallbackCall while a callback is arranged and dismissed by the
     * AsyncRequestStatus, CallbackResp and CallbackSuccessful handlers. It is null until a
     * callback starts, so every use checks it first.
     */
    private ProgressDialog callbackProgressDialog;
    /**
     * Delays the reaction to CallbackSuccessful by two seconds.
     */
    private Handler callbackHandler = new Handler();
    /**
     * Checked by the delayed CallbackSuccessful runnable before it acts; onCreate resets it to
     * false.
     */
    private boolean callbackCancelled;

    /**
     * Wraps the base context before the activity is attached, so resources and strings load in the
     * locale chosen by LocaleContextWrapper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * Called by the service for each call-state change. The fragment in the content container
     * decides the route: the call screen or the conference view get the update directly;
     * otherwise, with exactly one confirmed call and the screen resumed, the call is re-invited;
     * otherwise an ActiveCallsDialog found there refreshes its list.
     */
    @Override
    public void onCallInfo(CallInfo callInfo) {
        Logger.logDebug(TAG, "onCallStateChanged " + callInfo);

        // Stays 0 if counting fails, which keeps the re-invite branch below from running.
        int activeCalls = 0;
        try {
            // pwService can be null here, which surfaces as the NullPointerException caught below;
            // both failures are only printed.
            activeCalls = App.getInstance().pwService.countConfirmedCalls();
        } catch (PjSipException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        Logger.logDebug(TAG, "activeCalls=" + activeCalls + " isResumed=" + isResumed);

        callInfo.getLastStatus();
        // The fragment currently filling the content container; the tabs swap it between
        // OngoingCallFragment and ConferenceDialog.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content);

        if (fragment instanceof OngoingCallFragment) {
            ((OngoingCallFragment) fragment).onCallStateChanged(callInfo);

        } else if (fragment instanceof ConferenceDialog) {
            ((ConferenceDialog) fragment).onCallStateChanged(callInfo);
        } else if (activeCalls == 1 && isResumed) {
            try {
                // Because this test comes before the ActiveCallsDialog check, a dialog in the
                // container is refreshed only when the re-invite branch does not apply.
                App.getInstance().pwService.reinviteCurrentCall();
            } catch (PjSipException e) {
                e.printStackTrace();
                String title = getString(R.string.error);
                // The exception message is filled into the reinvite_error_ string and shown as an
                // alert.
                String message = getString(R.string.reinvite_error_, e.getMessage());
                AppUtils.showAlert(this, title, message);
            }
        } else if (fragment instanceof ActiveCallsDialog) {
            ((ActiveCallsDialog) fragment).updateActiveCalls();
        }

    }

    /**
     * Reads the service's call list and updates the shortcut button; with no service the primary
     * button is simply hidden. A failure in getCalls is only printed and leaves the button as it
     * was.
     */
    private void refreshCallList() {
        if (App.getInstance().pwService != null) {
            try {
                List<CallInfo> list = App.getInstance().pwService.getCalls();
                // runOnUiThread runs the update at once when already on the main thread and posts
                // it otherwise.
                runOnUiThread(() -> updateShortcuts(list));
            } catch (PjSipException e) {
                e.printStackTrace();
            }

        } else {
            quickShortcutsFab.hidePrimaryButton();
        }
    }

    /**
     * With zero or one call there is nothing to switch to, so the primary button hides; with two
     * or more it shows the count, e.g. three calls shows 3.
     */
    private void updateShortcuts(List<CallInfo> list) {
        if (list.size() <= 1) {
            quickShortcutsFab.hidePrimaryButton();
        } else {
            quickShortcutsFab.showWithCount(list.size());
        }
    }

    /**
     * Back opens MainActivity instead of returning to the previous screen, then finishes this one.
     */
    @Override
    public void onBackPressed() {
        Logger.logDebug(TAG, "onBackPressed");
        Intent intent = MainActivity.newIntent(OngoingCallActivity.this);
        startActivity(intent);
        finish();
    }

    /**
     * The service checks come before any layout, so a missing service or an active phone call
     * closes the screen without inflating it. The views must be bound before processIntent,
     * because handleMakingCall and startCallbackCall use contentView and the fragment container.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(TAG, "onCreate called");

        // Without the service nothing can be dialed or shown; the notification named in the
        // intent, if any, is cancelled before closing.
        if (App.getInstance().pwService == null) {
            Logger.logError(TAG, "PwService not running, exit");
            cancelNotification();
            finish();
            return;
        }

        // A regular phone call blocks this screen entirely: a toast explains and the activity
        // closes before anything is set up.
        if (App.getInstance().pwService.isInPhoneCall()) {
            Toast.makeText(this, R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // These flags let the call screen appear over the lock screen, turn the display on and
        // keep it on while the screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);


        setContentView(R.layout.activity_ongoing_call);

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        quickShortcutsFab = findViewById(R.id.quick_shortcuts_fab);
        contentView = findViewById(R.id.activity_ongoing_call_content);
        tabLayout = findViewById(R.id.activity_ongoing_call_tabs);
        // Tabs stay hidden until prepareTabs learns that the call belongs to a conference.
        tabLayout.setVisibility(View.GONE);
        handler = new Handler();
        callbackCancelled = false;

        // processIntent runs before rejectTfaCall, so with an inactive connection a show intent
        // has already set callId, and rejectTfaCall can hang up that call.
        processIntent(getIntent());
        rejectTfaCall();

        quickShortcutsFab.setOnClickListener(new QuickShortcutsFAB.ClickCallback() {
            @Override
            public void onPrimaryAction() {
                // The primary action lists every active call so the user can switch between them.
                new ActiveCallsDialog().show(getSupportFragmentManager(), ActiveCallsDialog.TAG);
            }

            @Override
            public void onSecondaryAction() {
                // The secondary action returns to the active meeting, if the holder has one; the
                // navigator builds the intent from the meeting's id, name, number and type.
                ActiveCallHolder.ActiveCall activeCall = App.getInstance().sessionController.getActiveCallHolder().getActiveMeeting();
                if (activeCall != null && activeCall.isActive()) {
                    Intent intent = App.getInstance().sessionController.getCallNavigator().createCallIntent(
                            OngoingCallActivity.this,
                            activeCall.getId(),
                            activeCall.getName(),
                            activeCall.getNumber(),
                            activeCall.getType());
                    startActivity(intent);
                }
            }
        });

        // Registers updateFabVisibility with this activity as owner, so the secondary button
        // follows the active-meeting state.
        Participant.observe(this, this::updateFabVisibility);
    }


    /**
     * Reads EXTRA_IS_CONFERENCE from getIntent(), defaulting to false when the extra is absent.
     */
    private boolean isConferenceIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            return getIntent().getBooleanExtra("EXTRA_IS_CONFERENCE", false);
        }
        return false;
    }

    /**
     * Reads EXTRA_FROM_CHAT, which createChatCallIntent sets; false when absent.
     */
    private boolean isFromChat() {
        Intent intent = getIntent();
        if (intent != null) {
            return getIntent().getBooleanExtra("EXTRA_FROM_CHAT", false);
        }
        return false;
    }


    /**
     * With the service's connection inactive, no call can be taken here: the screen hangs up the
     * call it was opened for, if callId is known, cancels its notification and closes. If fetching
     * or hanging up the call fails, the catch restarts the SIP stack with restartPjsua(true)
     * instead.
     */
    private void rejectTfaCall() {
        if (App.getInstance().pwService.isPwConnectionInactive()) {

            Toast.makeText(this, R.string.tfa_cannot_answer_call, Toast.LENGTH_SHORT).show();
            if (callId != -1) {
                try {
                    // The call info is fetched first and its own id is passed to hangupCall.
                    CallInfo info = App.getInstance().pwService.getCallInfo(callId);
                    App.getInstance().pwService.hangupCall(info.getId());
                } catch (PjSipException e) {
                    e.printStackTrace();
                    App.getInstance().pwService.restartPjsua(true);
                }
            }
            cancelNotification();

            finish();
        }
    }

    /**
     * Three outcomes: a permission already marked blocked shows the dialog that offers callback
     * instead; if no rationale is due, permission is requested directly with
     * REQUEST_AUDIO_CALL_BACK; otherwise a rationale dialog explains first and its OK button makes
     * the same request. The answer always comes back in onRequestPermissionsResult.
     */
    private void checkRecordPermission() {
        if (PermissionUtils.isPermissionBlocked(this, Manifest.permission.RECORD_AUDIO)) {
            showMicPermissionRationale();
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO_CALL_BACK);
            } else {
                showRecordAudioRationale(getString(R.string.rationale_record_audio_, getString(R.string.app_name)));
            }
        }
    }

    /**
     * Dismisses the focus-error alert stored by focusCall, so it is not left attached to a
     * destroyed window.
     */
    @Override
    public void onDestroy() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Waits two seconds before acting, then, unless callbackCancelled is set, closes the progress
     * dialog, shows the arranged toast and finishes. The runnable reaches this instance's state
     * through the static helpers isCallbackCancelled and hideCallbackDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CallbackSuccessful event) {
        Logger.logDebug(TAG, "onEvent " + event.getClass().getSimpleName());

        callbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCallbackCancelled(OngoingCallActivity.this)) return;
                hideCallbackDialog(OngoingCallActivity.this);

                Toast.makeText(OngoingCallActivity.this, R.string.callback_arranged, Toast.LENGTH_LONG).show();
                finish();
            }
        }, 2000);

    }


    /**
     * Shows the error text from a failed add-into-call request; the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ErrorAddingIntoCall event) {
        Logger.logDebug(TAG, "onEvent " + event);
        Toast.makeText(this, event.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Only logs the key and event, then returns super's result so default key handling is kept.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logDebug("KeyCode", "" + keyCode);
        Logger.logDebug("KeyEvent", "" + event);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the activity is already running, e.g. brought forward by FLAG_ACTIVITY_REORDER_TO_FRONT
     * from createOngoingCallIntent, the new intent goes through the same processIntent path as the
     * first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logDebug(TAG, "onNewIntent");
        processIntent(intent);

    }

    /**
     * Dispatches on the action string: ACTION_SHOW_ONGOING_CALL restores a call screen, while
     * ACTION_MAKE_CALL and ACTION_MAKE_CALL_VIA_CALLBACK start dialing. Any other action, or none,
     * leaves the container as it was.
     */
    private void processIntent(Intent intent) {
        String action = intent.getAction();

        // Saved before dispatch, so a later permission result can still read the callee name.
        lastIntent = intent;
        Logger.logDebug(TAG, "processIntent action=" + action);

        if (action != null && action.equals("ACTION_SHOW_ONGOING_CALL")) {
            // A missing EXTRA_CALL_ID yields -1, and the fragment is still created with that id.
            callId = intent.getIntExtra("EXTRA_CALL_ID", -1);
            Logger.logInfo(TAG, "should restore session " + callId);
            boolean shouldAnswer = intent.getBooleanExtra("EXTRA_ANSWER", false);

            PwService pwService = App.getInstance().pwService;

            // Answering happens before the fragment is attached, so the call screen starts on the
            // answered call; a failure to answer is only printed.
            if (shouldAnswer && pwService != null) {
                try {
                    pwService.answerCall(callId);
                } catch (PjSipException e) {
                    e.printStackTrace();
                }
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_ongoing_call_content, OngoingCallFragment.newInstance(callId))
                    .commit();
        }

        if (action != null && (action.equals("ACTION_MAKE_CALL") || action.equals("ACTION_MAKE_CALL_VIA_CALLBACK"))) {
            handleMakingCall(intent);
        }
    }

    /**
     * Stores the number and builds or refreshes the tabs at once, so a call screen that learns it
     * is in a conference gets the participants tab.
     */
    public void setConferenceNumber(final String conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
        prepareTabs();
    }

    /**
     * The uid of the conference this call is in, as the call screen learns it from call updates.
     */
    public void setConferenceId(final String conferenceId) {
        this.conferenceId = conferenceId;
    }

    /**
     * Only touches tab 1 when it exists, so calls made before prepareTabs has added both tabs are
     * ignored; e.g. 4 sets tab 1 to the participants_ title with 4.
     */
    public void updateParticipantsTabTitle(int participants) {
        if (tabLayout != null && tabLayout.getTabCount() > 1) {
            tabLayout.getTabAt(1).setText(getString(R.string.participants_, participants));
        }
    }

    /**
     * Validates and normalizes the callee, then picks one route in this order: an explicit
     * callback action; callback when preferred and a callback number is set; a SIP call when SIP
     * is connected; callback as a fallback when the service reports an active connection;
     * otherwise a no-network toast. Each route that starts a callback logs the call first; the SIP
     * route logs nothing here.
     */
    protected void handleMakingCall(Intent intent) {
        Logger.logDebug(TAG, "handleMakingCall");
        String action = intent.getAction();
        calleeNumber = intent.getStringExtra("EXTRA_CALLEE");
        String calleeName = intent.getStringExtra("EXTRA_CALLEE_NAME");

        // An empty or missing callee leaves nothing to dial, so the screen closes.
        if (TextUtils.isEmpty(calleeNumber)) {
            finish();
            return;
        }

        boolean autoNumberFormatting = App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false);
        if (autoNumberFormatting) {
            // only numbers longer than the user's own number that are not feature codes get formatted
            if (((calleeNumber.length() > App.getInstance().profile.getExtension().length() && !calleeNumber.startsWith("*"))) &&
                    (PhoneNumberUtils2.isPossible(calleeNumber, App.getInstance().profile.getCountryCode()))) {
                // Formatting mode 0 leaves a possible number as typed; any other mode rewrites it
                // for the profile's country. For example, with a three-digit extension, *123 only
                // gets plain normalization, while 5551234 is checked against the country first.
                if (App.getInstance().profile.getFormattingMode() != 0) {
                    calleeNumber = PhoneNumberUtils2.normalizeForCountry(calleeNumber, App.getInstance().profile.getCountryCode(), App.getInstance().profile.getFormattingMode());
                }
                Logger.logInfo(TAG, "Formatted number: " + calleeNumber);
            } else {
                // Feature codes, numbers no longer than the extension and numbers judged
                // impossible get plain normalization instead.
                calleeNumber = PhoneNumberUtils2.normalizeNumber(calleeNumber);
            }
        } else {
            // With auto formatting off, the number is only normalized.
            calleeNumber = PhoneNumberUtils2.normalizeNumber(calleeNumber);
        }


        // Dry-run mode stops before any call: a dialog shows the number as dialed next to the
        // converted one.
        boolean dryRun = App.getInstance().prefs.getBoolean("CALLS_DRY_RUN", false);

        if (dryRun) {
            // The raw extra is read again because calleeNumber now holds the converted value.
            String originalNumber = intent.getStringExtra("EXTRA_CALLEE");
            showDryRunDialog(originalNumber, calleeNumber);
            return;
        }

        // SIP and the other connection are read from the app's connection state; the last fallback
        // branch below asks the service instead.
        boolean isSipAvailable = App.getInstance().connectionState.isSipConnected();
        boolean isPwConnectionActive = App.getInstance().connectionState.isPwConnected();
        boolean preferCallback = App.getInstance().prefs.getBoolean("useCallbackAlways", false);

        // An explicit callback request never falls back to SIP: without the connection or a
        // callback number, it shows why and closes.
        if (action.equals("ACTION_MAKE_CALL_VIA_CALLBACK")) {
            if (!isPwConnectionActive || App.getInstance().profile.getCallbackNumber().isEmpty()) {
                showCallbackError(isPwConnectionActive);
                finish();
            } else {
                CallLogger.getInstance().logCallEvent(calleeNumber, calleeName, 0L);
                startCallbackCall(calleeNumber);
            }
        } else if (isPwConnectionActive && preferCallback && !App.getInstance().profile.getCallbackNumber().isEmpty()) {
            CallLogger.getInstance().logCallEvent(calleeNumber, calleeName, 0L);
            startCallbackCall(calleeNumber);
        } else if (isSipAvailable) {
            Logger.logInfo(TAG, "should call " + calleeNumber);
            // SIP calls need the microphone; without it the permission flow decides, and
            // onRequestPermissionsResult continues with startSipCall once permission is granted.
            if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                startSipCall();
            } else {
                checkRecordPermission();
            }
        } else if (App.getInstance().pwService.isPwConnectionActive()) {
            CallLogger.getInstance().logCallEvent(calleeNumber, calleeName, 0L);
            startCallbackCall(calleeNumber);
        } else {
            Toast.makeText(this, R.string.cant_make_call_without_network, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * The dialog is not cancelable, so OK is the only way out, and it finishes the screen.
     */
    private void showDryRunDialog(String dialedNumber, String convertedNumber) {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.dialed_number)
                .setMessage(getString(R.string.dialed_number_, dialedNumber, convertedNumber))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }


    /**
     * Picks the message by cause, checking the connection before the callback number, so when both
     * are missing the network message is shown.
     */
    private void showCallbackError(boolean connected) {
        String toastMSg = "";

        if (!connected) {
            toastMSg = getString(R.string.check_network_connection);
        } else if (App.getInstance().profile.getCallbackNumber().isEmpty()) {
            toastMSg = getString(R.string.callback_failed);
        }
        Toast.makeText(getBaseContext(), toastMSg, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the call container, then either asks the user to open the country and phone settings,
     * when the callback number or country code is missing, or shows a non-cancelable progress
     * dialog and posts InitiateCallback on EventBus.
     */
    private void startCallbackCall(String number) {
        // start call using callback
        Logger.logDebug(TAG, "makeCallViaCallback number=" + number);

        contentView.setVisibility(View.INVISIBLE);

        // Each flag is true when its profile value is empty or null.
        boolean callerId = TextUtils.isEmpty(App.getInstance().profile.getCallbackNumber());
        boolean countryCode = TextUtils.isEmpty(App.getInstance().profile.getCountryCode());

        if (callerId || countryCode) {
            showCountrySettingsDialog();
        } else {
            int themeId = R.style.MyDialogTheme;
            callbackProgressDialog = new ProgressDialog(OngoingCallActivity.this, themeId);

            // Back and outside touches cannot close it; the Cancel button is the only way out, and
            // it finishes the screen.
            callbackProgressDialog.setCancelable(false);
            callbackProgressDialog.setMessage(getString(R.string.arranging_callback));
            callbackProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            callbackProgressDialog.show();


            // The outcome arrives later as AsyncRequestStatus, CallbackResp or
            // CallbackSuccessful.
            EventBus.getDefault().post(new PwEvents.InitiateCallback(number));
        }
    }

    /**
     * Shown when the microphone is blocked: instead of asking again, it offers to place the same
     * call by callback through retryCallback, or to cancel and close.
     */
    private void showMicPermissionRationale() {

        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.permission_needed)
                .setMessage(getString(R.string.rationale_make_call_microphone, getString(R.string.app_name)))
                .setPositiveButton(R.string.use_callback, (dialog, which) -> retryCallback(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> finishAfterMicDeclined(dialog, which))
                .show();
    }

    /**
     * Places the SIP call with the chat and conference flags from the launch intent, then puts
     * OngoingCallFragment for the returned id in the container. A PjSipException shows an error
     * alert whose OK closes the screen, and callId keeps its previous value, because the
     * assignment never happens.
     */
    private void startSipCall() {
        try {
            // If the service has gone away, the screen refreshes the shortcut state, cancels the
            // notification and closes.
            if (App.getInstance().pwService == null) {
                refreshCallList();
                cancelNotification();
                finish();
                return;
            } else {
                boolean isFromChat = isFromChat();
                boolean isConference = isConferenceIntent();
                callId = App.getInstance().pwService.makeCall(calleeNumber, isFromChat, isConference);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.activity_ongoing_call_content, OngoingCallFragment.newInstance(callId))
                        .commit();
            }

        } catch (PjSipException e) {
            e.printStackTrace();
            new AlertDialog.Builder(this, R.style.AlertDialog)
                    .setTitle(R.string.error)
                    .setMessage(getString(R.string.error_making_call_, e.getMessage()))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }


    /**
     * Observer passed to Participant.observe: shows the secondary button for an active meeting and
     * hides it otherwise, returning null for the Unit result the signature requires.
     */
    private Unit updateFabVisibility(ActiveCallHolder.ActiveCall activeCall) {
        if (activeCall != null && activeCall.isActive()) {
            quickShortcutsFab.showSecondaryButton();
        } else {
            quickShortcutsFab.hideSecondaryButton();
        }
        return null;
    }

    /**
     * OK repeats the permission request with the same request code, so its answer returns to
     * onRequestPermissionsResult; Cancel closes the screen.
     */
    private void showRecordAudioRationale(String rationale) {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.permission_needed)
                .setMessage(rationale)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(OngoingCallActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO_CALL_BACK);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> finishAfterRationaleCancelled(dialog, which))
                .show();
    }

    /**
     * Both buttons finish this screen; Open settings first starts CountryAndPhoneActivity so the
     * missing value can be filled in.
     */
    private void showCountrySettingsDialog() {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.settings)
                .setMessage(R.string.country_or_phone_number_not_set)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(OngoingCallActivity.this, CountryAndPhoneActivity.class));
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        })
                .show();
    }

    /**
     * Mirrors onResume: clears isResumed, drops the handler and any pending runnable, and calls
     * setDnd(false) to undo setDnd(true).
     */
    @Override
    public void onPause() {
        isResumed = false;
        if (handler != null) {
            handler.removeCallbacks(pendingRunnable);
            handler = null;
            pendingRunnable = null;
        }
        super.onPause();
        if (App.getInstance().pwService != null) {
            App.getInstance().pwService.setDnd(false);
        }
        Logger.logInfo(TAG, "onPause called");
    }

    /**
     * Only REQUEST_AUDIO_CALL_BACK is handled. A grant is recorded through PermissionUtils and the
     * SIP call is placed. An empty result array skips both denial dialogs, as happens when the
     * request is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.logDebug(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_AUDIO_CALL_BACK) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.onPermissionGranted(this);
                startSipCall();
            } else {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // After a denial, no rationale being due means the system will not ask again,
                    // so the flag is stored and the screen offers callback instead; otherwise the
                    // rationale is shown again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        PermissionUtils.setPermissionFlag(this, "don't ask again record audio", true);
                        showMicPermissionRationale();
                    } else {
                        showRecordAudioRationale(getString(R.string.rationale_record_audio_, getString(R.string.app_name)));
                    }
                }
                // On every non-grant, the attempted call is logged with the stored number and the
                // name from the last intent; with no name it is not logged.
                if (lastIntent != null) {
                    String calleeName = lastIntent.getStringExtra("EXTRA_CALLEE_NAME");
                    if (calleeName != null)
                        CallLogger.getInstance().logCallEvent(calleeNumber, calleeName, 0L);
                }

            }
        }
    }

    /**
     * Turns DND on and marks the screen resumed. For a known call, it then prepares audio or
     * focuses the call and tries to recognise a conference so the tabs can be shown;
     * refreshCallList runs at the end whenever the service exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (App.getInstance().pwService == null) {
            Logger.logError(TAG, "PwService not running, exit from onResume");
            refreshCallList();
            cancelNotification();
            finish();
            return;
        }

        App.getInstance().pwService.setDnd(true);
        Logger.logInfo(TAG, "onResume called");
        Logger.logInfo(TAG, "CALLSSIPTOUID: " + App.getInstance().callRegistry.getSipToUid());
        Logger.logInfo(TAG, "Calls:" + App.getInstance().callRegistry.getCalls());
        isResumed = true;

        // Nothing to restore until a call id is known.
        if (callId != -1) {
            CallInfo callInfo = null;
            try {
                callInfo = App.getInstance().pwService.getCallInfo(callId);

                // While a regular phone call is active, the SIP call is not focused.
                if (!App.getInstance().pwService.isInPhoneCall()) {
                    // The audio router is prepared on first use, and focusCall runs only when it
                    // is already ready, so a resume that prepares the router does not focus the
                    // call.
                    if (!App.getInstance().pwService.getAudioRouter().isReady()) {
                        App.getInstance().pwService.getAudioRouter().prepare();
                    } else {
                        focusCall(callInfo);
                    }
                } else {
                    Logger.logWarning(TAG, "Not focusing SIP call, GSM call is in progress");
                }

                Logger.logDebug(TAG, "Trying to find conference by number(ri): " + AppUtils.extractSipUser(callInfo.getRemoteInfo()));

                // First lookup: the user extracted from the call's remote info is matched against
                // known conference numbers.
                Conference conference = App.getInstance().conferenceRegistry.findConferenceByNumber(
                        AppUtils.extractSipUser(
                                callInfo.getRemoteInfo()
                        )
                );

                if (conference != null) {
                    Logger.logDebug(TAG, "Found conference by number ");
                    conferenceNumber = conference.getNumber();
                    prepareTabs();
                } else {
                    // No direct match: the tabs are hidden, the call is looked up in the call
                    // registry by its SIP call id, and a conference call's conference id gives a
                    // second chance to find the conference.
                    tabLayout.setVisibility(View.GONE);
                    String sipCallId = "";
                    try {
                        CallInfo sipCallInfo = App.getInstance().pwService.getCallInfo(callId);
                        Logger.logDebug(TAG, "callInfo: " + sipCallInfo);
                        sipCallId = sipCallInfo.getCallId();
                    } catch (PjSipException e) {
                        e.printStackTrace();
                    }

                    // Only a non-null SIP call id is looked up in the registry.
                    if (sipCallId != null) {
                        Call call = App.getInstance().callRegistry.getCallBySipId(sipCallId);
                        Logger.logDebug(TAG, "onResume: call by sip ID is: " + call);
                        if (call == null) {
                            Logger.logDebug(TAG, "CAll is NULL should not happen. Calls in call manager are: " + App.getInstance().callRegistry.getCalls() + "");
                        }
                        // Only calls the registry marks as conference calls are resolved by
                        // conference id; for other calls the known conferences are just logged.
                        if (call != null && call.isConferenceCall()) {
                            conference = App.getInstance().conferenceRegistry.findConferenceById(call.getConferenceId());
                        } else if (call != null) {
                            Logger.logWarning(TAG, "onResume: dynamic conferences" + App.getInstance().conferenceRegistry.getDynamicConferences());
                            Logger.logWarning(TAG, "onResume: static conferences" + App.getInstance().conferenceRegistry.getStaticConferences());
                        }
                        if (conference != null) {
                            conferenceNumber = conference.getNumber();
                            Logger.logDebug(TAG, "onResume: CONFERENCE IS NOT NULL, CALLING PREPARE TABS :" + conference);
                            prepareTabs();
                        }
                    }
                }
            } catch (PjSipException e) {
                // A failed call-info lookup skips focusing and tab setup, but the shortcut refresh
                // below still runs.
                Logger.logWarning(TAG, "Error getting call info: " + e);
                e.printStackTrace();
            }
        }
        refreshCallList();
    }

    /**
     * With more than one confirmed call, the call is focused through the service; with one call, a
     * call on local hold is re-invited instead. A focus failure becomes an alert kept in
     * alertDialog, which onDestroy dismisses; failing to count calls or to re-invite shows an
     * alert directly.
     */
    private void focusCall(CallInfo callInfo) {

        try {
            // A single confirmed call needs no focus switch, which leaves only the local-hold
            // check below.
            if (App.getInstance().pwService.countConfirmedCalls() > 1) {
                try {
                    App.getInstance().pwService.focusCall(callId);
                } catch (PjSipException e) {
                    // errors with these codes are not reported
                    if (e.getCode() != 171141 && e.getCode() != 70013) {
                        e.printStackTrace();
                        String title = getResources().getString(R.string.error);
                        String message = getResources().getString(R.string.couldnt_focus_call) + e.getMessage();
                        alertDialog = AppUtils.createAlert(this, title, message);
                    }
                }
            } else if (callInfo.isLocalHold()) {
                // Only a single call held locally is re-invited; a single call that is not on
                // local hold is left alone.
                App.getInstance().pwService.reinviteCall(callId);
            }
        } catch (PjSipException e) {
            Logger.logWarning(TAG, "Error getting groupActive calls: " + e);
            e.printStackTrace();
            String title = getResources().getString(R.string.error);
            String message = getResources().getString(R.string.error_getting_active_calls) + e.getMessage();
            AppUtils.showAlert(OngoingCallActivity.this, title, message);
        }
    }


    /**
     * Registers for EventBus and call-state updates only when the service exists; otherwise the
     * screen closes without registering.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (App.getInstance().pwService == null) {
            Logger.logError(TAG, "PwService not running, exit");
            cancelNotification();
            finish();
            return;
        }

        EventBus.getDefault().register(this);
        App.getInstance().pwService.registerCallStateListener(this);
    }

    /**
     * Cancels the notification whose id came with the launch intent; an intent without
     * EXTRA_NOTIFICATION_ID yields -1 and leaves notifications alone.
     */
    private void cancelNotification() {
        if (getIntent() != null && getIntent().getIntExtra("EXTRA_NOTIFICATION_ID", -1) != -1) {
            Logger.logDebug(TAG, "CANCEL NON EXISTING CALL");
            int notificationId = getIntent().getIntExtra("EXTRA_NOTIFICATION_ID", -1);
            NotificationsManager.getInstance(this).cancel(notificationId);

        }
    }

    /**
     * Undoes onStart's registrations; the call-state listener is removed only if the service still
     * exists.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger.logInfo(TAG, "onStop called");
        EventBus.getDefault().unregister(this);
        if (App.getInstance().pwService != null) {
            App.getInstance().pwService.unregisterCallStateListener(this);
        }
    }

    /**
     * The toolbar's up arrow only closes this screen, unlike back, which opens MainActivity first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On success, the conference number from the response is recorded as started by this user and
     * a toast confirms the invites; on failure, an alert shows the error code and message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.AddToCallResponse response) {
        Logger.logDebug(TAG, "onEvent " + response);
        if (response.isSuccess()) {
            App.getInstance().conferenceRegistry.setStartedByMe(response.getConferenceNumber());
            Toast.makeText(this, R.string.contacts_invited, Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showAlert(OngoingCallActivity.this,
                    getString(R.string.error),
                    getString(R.string.error_with_code_,
                            response.getErrorCode(),
                            response.getMessage()
                    ));
        }
    }

    /**
     * Subscribed for logging only; no state changes here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceEvent event) {
        Logger.logDebug(TAG, "onEvent " + event);

    }

    /**
     * Forwards to the call screen only; while the participants view is shown, the update is
     * dropped here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallUpdatedEvent event) {
        Logger.logDebug(TAG, "onEvent " + event);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null && fragment instanceof OngoingCallFragment) {
            ((OngoingCallFragment) fragment).onCallUpdated(event);
        }
    }

    /**
     * Only events for ACTION_CALLBACK are handled, and each one replaces the progress text with
     * its state text plus an ellipsis, e.g. a state text Ringing shows Ringing.... State 4 closes
     * the screen with a success toast; state 5 shows a failure alert whose OK closes the screen;
     * other states only update the text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AsyncRequestStatus event) {
        Logger.logDebug(TAG, "onEvent AsyncRequestStatus: " + event);

        if (event.getActionId().equals("ACTION_CALLBACK")) {
            if (callbackProgressDialog != null && callbackProgressDialog.isShowing()) {
                callbackProgressDialog.setMessage(event.getStateText() + "...");
            }
            if (event.getState() == 4) {
                if (callbackProgressDialog != null && callbackProgressDialog.isShowing()) {
                    callbackProgressDialog.dismiss();
                }
                Toast.makeText(this, R.string.callback_completed_successfully, Toast.LENGTH_SHORT).show();
                finish();
            }
            if (event.getState() == 5) {
                if (callbackProgressDialog != null && callbackProgressDialog.isShowing()) {
                    callbackProgressDialog.dismiss();
                }
                new AlertDialog.Builder(this, R.style.AlertDialog)
                        .setTitle(R.string.callback_status)
                        .setMessage(getString(R.string.callback_failed_, event.getStateText()))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * A successful response changes nothing here; the other callback events finish the flow. A
     * failure dismisses the progress dialog and shows a non-cancelable alert whose OK closes the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallbackResp event) {
        Logger.logDebug(TAG, "onEvent CallbackResp: " + event);

        if (event.isSuccess()) {

        } else {
            if (callbackProgressDialog != null && callbackProgressDialog.isShowing()) {
                callbackProgressDialog.dismiss();
            }
            String errorMessage = "";
            // Code 178 selects the callback_is_disabled string. A message containing virtual
            // method is replaced by the generic connection message, any other message is shown as
            // is, and with no message the text stays empty.
            if (event.getErrorCode() == 178) {
                errorMessage = getString(R.string.callback_is_disabled);
            } else if (event.getMessage() != null) {
                if (event.getMessage().contains("virtual method")) {
                    errorMessage = getString(R.string.couldnt_connect_check_network);
                } else {
                    errorMessage = event.getMessage();
                }
            }
            new AlertDialog.Builder(this, R.style.AlertDialog)
                    .setTitle(R.string.callback_status)
                    .setMessage(getString(R.string.callback_failed_, errorMessage))
                    .setPositiveButton(R.string.ok, (dialog, which) -> finishAfterCallbackFailure(dialog, which))
                    .setCancelable(false)
                    .show();

        }
    }

    /**
     * Of the plain string events posted on EventBus, only the three CALL_STATE values are acted
     * on, by telling the call screen that the phone state changed; other strings are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        Logger.logDebug(TAG, "onEvent " + event);
        if (event.equals("CALL_STATE_IDLE") ||
                event.equals("CALL_STATE_RINGING") ||
                event.equals("CALL_STATE_OFFHOOK")) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content);
            if (fragment != null && fragment instanceof OngoingCallFragment) {
                ((OngoingCallFragment) fragment).onPhoneCallStateChanged();
            }
        }
    }

    /**
     * Updates the participants tab only when the event's uid matches the conference found by
     * conferenceNumber; e.g. three active participants sets tab 1 to the participants_ title with
     * 3. The tab typeface is reapplied after every event, matching or not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceParticipantEvent event) {
        Logger.logDebug(TAG, "onEvent " + event);

        Conference conf = App.getInstance().conferenceRegistry.findConferenceByNumber(conferenceNumber);
        Logger.logDebug(TAG, "conf=" + conf);
        if (conf != null && conf.getUid().equals(event.getUid())) {
            String title = getString(R.string.participants_, conf.countActiveParticipants());
            if (tabLayout.getTabCount() > 1) tabLayout.getTabAt(1).setText(title);
        }
        AppUtils.applyTabTypeface(tabLayout, App.getInstance().regularFont);
    }

    /**
     * Refreshes the shortcut button 500 ms later through a post on the button's view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwService.CallDisconnectedEvent event) {
        Logger.logDebug(TAG, "onEvent " + event);
        quickShortcutsFab.postDelayed(OngoingCallActivity.this::refreshCallListDelayed, 500L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IpChanged event) {
        Logger.logDebug(TAG, "onEvent " + event);
        // IP changes are forwarded to the call screen only; other fragments never see them.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null && fragment instanceof OngoingCallFragment) {
            ((OngoingCallFragment) fragment).handleIpChange(event);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkStateChanged event) {
        Logger.logDebug(TAG, "onEvent " + event);
        // Network state changes reach the call screen only, like the IP change above.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null && fragment instanceof OngoingCallFragment) {
            ((OngoingCallFragment) fragment).onNetworkStateChanged(event);
        }
    }

    /**
     * The number is always stored, but the tabs are refreshed only while the call screen is shown,
     * so an open participants view keeps its tabs untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ConferenceUpdatedByNumber e) {
        Logger.logDebug(TAG, "onEvent " + e);
        conferenceNumber = e.getNumber();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null && fragment instanceof OngoingCallFragment) {
            prepareTabs();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CallRecordingStateUpdatedEvent event) {
        Logger.logDebug(TAG, "onEvent " + event);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content);
        // Fragments opt in to recording events by implementing CallRecordingListener; other
        // fragments never see them.
        if (fragment instanceof CallRecordingListener) {
            ((CallRecordingListener) fragment).onRecordingStateUpdated(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallRecordingResponse event) {
        Logger.logDebug(TAG, "onEvent " + event);

        // Only failures are handled. Code 141 also posts CheckEnhancedServices before the fragment
        // is told about the failure.
        if (!event.isSuccess()) {
            if (event.getErrorCode() == 141) {
                EventBus.getDefault().post(new PwEvents.CheckEnhancedServices());
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content);
            if (fragment instanceof CallRecordingListener) {
                ((CallRecordingListener) fragment).onRecordingResponse(event.getMessage(), event.getErrorCode());
            }
        }
    }

    /**
     * Both connect and disconnect ask the call screen to check Bluetooth again, so one fragment
     * method covers either direction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BluetoothConnected event) {
        Logger.logDebug(TAG, "onEvent BluetoothConnected");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null && fragment instanceof OngoingCallFragment) {
            ((OngoingCallFragment) fragment).setupBluetoothIfAvailable();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BluetoothDisconnected event) {
        Logger.logDebug(TAG, "onEvent BluetoothDisconnected");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null && fragment instanceof OngoingCallFragment) {
            ((OngoingCallFragment) fragment).setupBluetoothIfAvailable();
        }
    }


    /**
     * Shows the tab row. If tabs already exist, it selects the call tab and refreshes the
     * participant count; otherwise it builds the call and participants tabs and a listener that
     * swaps the container between OngoingCallFragment and ConferenceDialog.
     */
    private void prepareTabs() {

        Logger.logDebug(TAG, "perpareTabs: Preparing tabs");

        // dontUpdateTabs is static, so it is shared by every instance of this activity in the
        // process. When set while tabs are visible, it skips exactly one refresh and is cleared.
        if (dontUpdateTabs && tabLayout != null && tabLayout.getVisibility() == View.VISIBLE && tabLayout.getTabCount() > 0) {
            Logger.logDebug(TAG, "perpareTabs: DON'T UPDATE TABS");
            dontUpdateTabs = false;
            return;
        }

        tabLayout.setVisibility(View.VISIBLE);

        if (tabLayout.getTabCount() > 0) {
            // If the participants tab was selected, this switches back and the listener loads the
            // call screen; if tab 0 is already selected, the empty onTabReselected is the only
            // effect.
            tabLayout.getTabAt(0).select();


            if (conferenceNumber != null && conferenceNumber != "") {

                // The count is read live from the conference registry, so the tab title matches
                // the registry at this moment.
                Conference group = App.getInstance().conferenceRegistry.findConferenceByNumber(conferenceNumber);
                if (group != null) {
                    updateParticipantsTabTitle(group.countActiveParticipants());
                }
            }
        } else {
            tabLayout.removeAllTabs();

            // Tabs are built in fixed order, call at 0 and participants at 1, which
            // updateParticipantsTabTitle and the participant event handler rely on.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.call));
            String participantsTabTitle = getString(R.string.participants);
            if (conferenceNumber != null && conferenceNumber != "") {
                Conference group = App.getInstance().conferenceRegistry.findConferenceByNumber(conferenceNumber);
                if (group != null) {
                    participantsTabTitle = getString(R.string.participants_, group.countActiveParticipants());
                }
            }
            tabLayout.addTab(tabLayout.newTab().setText(participantsTabTitle));

            AppUtils.applyTabTypeface(tabLayout, App.getInstance().regularFont);

            // The listener is added only in the branch that builds the tabs, and tabs are never
            // removed once built, so repeated calls do not stack listeners.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        // commitAllowingStateLoss lets the swap go through even after state has
                        // been saved, at the cost that it may not survive a restore.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.activity_ongoing_call_content, OngoingCallFragment.newInstance(callId))
                                .commitAllowingStateLoss();
                    } else {
                        // ConferenceDialog gets the conferenceNumber and callId current at the
                        // moment the tab is chosen.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.activity_ongoing_call_content, ConferenceDialog.newInstance(conferenceNumber, callId))
                                .commitAllowingStateLoss();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }
    }

    /**
     * Target of the method reference that the disconnect handler posts with a delay.
     */
    private void refreshCallListDelayed() {
        refreshCallList();
    }

    /**
     * Static accessors let the anonymous runnable in the CallbackSuccessful handler read and act
     * on this instance's state.
     */
    static boolean isCallbackCancelled(OngoingCallActivity activity) {
        return activity.callbackCancelled;
    }

    static void hideCallbackDialog(OngoingCallActivity activity) {
        activity.dismissCallbackDialog();
    }

    /**
     * Dial again by callback to the stored, already normalized number, for the microphone dialog's
     * callback button.
     */
    private void retryCallback(DialogInterface dialog, int which) {
        startCallbackCall(calleeNumber);
    }

    /**
     * Button handlers that only close the screen; each keeps the listener signature so it can be
     * passed as a method reference.
     */
    private void finishAfterRationaleCancelled(DialogInterface dialog, int which) {
        finish();
    }

    private void finishAfterMicDeclined(DialogInterface dialog, int which) {
        finish();
    }

    private void finishAfterCallbackFailure(DialogInterface dialog, int which) {
        finish();
    }

    private void dismissCallbackDialog() {
        if (callbackProgressDialog != null && callbackProgressDialog.isShowing()) {
            callbackProgressDialog.dismiss();
        }
    }

    /**
     * Accessor for the current conference number, which is empty when no conference is known.
     */
    static String getConferenceNumber(OngoingCallActivity activity) {
        return activity.conferenceNumber;
    }

    /**
     * Set from outside to make the next prepareTabs skip its refresh; prepareTabs clears it after
     * one skip.
     */
    public static boolean dontUpdateTabs = false;

    /**
     * Request code that ties the permission requests from checkRecordPermission and the rationale
     * dialog to onRequestPermissionsResult.
     */
    private static final int REQUEST_AUDIO_CALL_BACK = 101;

    /**
     * Intent used to make a call, directly or via callback.
     */
    public static Intent createMakeCallIntent(Context context, String number, String name, boolean viaCallback, boolean isConference) {
        // Also stores the number as the profile's last dialed number, even if the intent is never
        // started.
        Intent intent = new Intent(context, OngoingCallActivity.class);
        if (viaCallback) {
            intent.setAction("ACTION_MAKE_CALL_VIA_CALLBACK");
        } else {
            intent.setAction("ACTION_MAKE_CALL");
        }
        intent.putExtra("EXTRA_CALLEE", number);
        intent.putExtra("EXTRA_CALLEE_NAME", name);
        intent.putExtra("EXTRA_IS_CONFERENCE", isConference);
        App.getInstance().profile.setLastDialedNumber(number);
        return intent;
    }

    /**
     * The make-call intent under the names the other screens use: a call to number, directly or
     * via callback, to a conference or not.
     */
    public static Intent createIntent(Context context, String number, String name, boolean viaCallback, boolean isConference) {
        return createMakeCallIntent(context, number, name, viaCallback, isConference);
    }

    /**
     * Same as the five-argument createIntent with isConference set to false.
     */
    public static Intent createIntent(Context context, String number, String name, boolean viaCallback) {
        return createMakeCallIntent(context, number, name, viaCallback, false);
    }

    /**
     * Another name for createMakeCallIntent, with identical arguments.
     */
    public static Intent createCallIntent(Context context, String number, String name, boolean viaCallback, boolean isConference) {
        return createMakeCallIntent(context, number, name, viaCallback, isConference);
    }

    /**
     * Another name for createMakeCallIntent, with identical arguments.
     */
    public static Intent getDialIntent(Context context, String number, String name, boolean viaCallback, boolean isConference) {
        return createMakeCallIntent(context, number, name, viaCallback, isConference);
    }

    /**
     * The intent that shows the screen of the call with this id.
     */
    public static Intent createIntent(Context context, int callId) {
        return createOngoingCallIntent(context, callId);
    }

    /**
     * Another name for createOngoingCallIntent.
     */
    public static Intent getCallIntent(Context context, int callId) {
        return createOngoingCallIntent(context, callId);
    }

    /**
     * The intent that shows the screen of the call with this id and answers it.
     */
    public static Intent createAnswerIntent(Context context, int callId) {
        return createAnswerCallIntent(context, callId);
    }

    /**
     * Marks the call as started from chat; startSipCall passes this flag on to makeCall.
     */
    public static Intent createChatCallIntent(Context context, String number, String name, boolean viaCallback) {
        Intent intent = createMakeCallIntent(context, number, name, viaCallback, false);
        intent.putExtra("EXTRA_FROM_CHAT", true);
        return intent;
    }

    /**
     * Intent used to open the ongoing call screen.
     */
    public static Intent createOngoingCallIntent(Context context, int callId) {
        Intent intent = new Intent(context, OngoingCallActivity.class);
        intent.setAction("ACTION_SHOW_ONGOING_CALL");
        // REORDER_TO_FRONT brings a running instance forward, so onNewIntent handles the request
        // instead of a new screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("EXTRA_CALL_ID", callId);

        return intent;
    }

    /**
     * Intent used to open the ongoing call screen and answer the call.
     */
    public static Intent createAnswerCallIntent(Context context, int callId) {
        Intent intent = new Intent(context, OngoingCallActivity.class);
        intent.setAction("ACTION_SHOW_ONGOING_CALL");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("EXTRA_CALL_ID", callId);
        // EXTRA_ANSWER makes processIntent answer the call before attaching its screen.
        intent.putExtra("EXTRA_ANSWER", true);

        return intent;
    }

    /**
     * Fragments in the content container implement this to receive recording state updates and
     * recording failures from the activity's event handlers.
     */
    interface CallRecordingListener {
        void onRecordingStateUpdated(PwEvents.CallRecordingStateUpdatedEvent event);

        void onRecordingResponse(String message, int errorCode);
    }

}
