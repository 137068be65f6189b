package com.zenvavan.glocomgo.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.call.quality.MosRating;
import app.dashboard2.MenuTile;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.DeepLinkActivity;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.phone.AddNumbersActivity;
import com.zenvavan.glocomgo.ui.phone.call.CallKeypadActivity;
import com.zenvavan.glocomgo.ui.phone.call.IncomingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallFragment;
import com.zenvavan.glocomgo.ui.phone.call.TransferActivity;
import com.zenvavan.glocomgo.ui.phone.call.transfer.SupervisedCallTransferActivity;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.call.CallInfo;
import org.pjsip.call.InvState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.pbx.PbxServer;
import sync.PhonebookSyncAdapter;

/**
 * The SIP jobs of ana (101), logged in through the app: the call service registers her line at the
 * PBX; the dialer calls boris (102), the call screen shows, rates the call's quality and holds it;
 * its keypad sends DTMF to boris;
 * a call from boris shows the incoming call screen and is answered and hung up; a call that boris
 * turns down shows why. The call screen's options record the call at the PBX and transfer it, blind
 * or attended. The app's links call and start or join conferences; the conferences tile makes a
 * conference of typed numbers. Boris's phone is a plain client of the PBX's SIP line.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobTest {
    private PbxServer server;
    private ServiceController<PwService> service;
    private Phone boris;
    /** The screens a test opened: destroyed after it, so that none stays subscribed to the app's event bus. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        if (boris != null) boris.socket.close();
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    /** Logs ana in, opens the main screen and runs the call service that the app asks Android for. */
    private MainActivity loginAndRegister() throws Exception {
        server = PbxLogin.login("ana@pbx.test", "ana-pass");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = open(MainActivity.class, PbxLogin.mainIntent);
        PbxLogin.loop(() -> false, 50);
        // The main screen asks Android for the call service; Android creates and starts it.
        Intent start = shadowOf(App.getInstance()).getNextStartedService();
        while (start != null && !PwService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(App.getInstance()).getNextStartedService();
        }
        assertNotNull("the app asked for no call service", start);
        service = Robolectric.buildService(PwService.class, start).create().startCommand(0, 1);
        // Android hands the running service's binder to the screens that bind to it.
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindService(start.getComponent(), service.get().onBind(start));
        assertTrue("ana's line did not register", PbxLogin.loop(() -> App.getInstance().connectionStatus.isSipConnected(), 20000));
        return main;
    }

    @Test
    public void registersTheLineAndCallsAnotherExtensionFromTheDialer() throws Exception {
        MainActivity main = loginAndRegister();
        assertTrue(server.control("online").contains("101"));
        boris = new Phone("102", "sip102");

        OngoingCallActivity call = dial(main, R.id.dialerViewNumberOneView, R.id.dialerViewNumberZeroView, R.id.dialerViewNumberTwoView);

        String invite = boris.await("INVITE");
        String id = invite.split(" ")[1];
        assertTrue(invite, invite.endsWith(" 101 Ana Horvat"));
        boris.send("RINGING " + id);
        boris.send("ANSWER " + id);
        assertTrue("the call was not confirmed", PbxLogin.loop(() -> confirmedCalls() == 1, 10000));
        assertTrue(call.getSupportFragmentManager().findFragmentById(R.id.activity_ongoing_call_content) instanceof OngoingCallFragment);
        assertTrue(server.control("calls").contains("101->102 up"));
        // The call's statistics, sampled every 3 s, rate its quality on the call screen (no loss, no jitter: excellent).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ImageView quality = call.findViewById(R.id.callQuality);
        assertTrue("no call quality shown", PbxLogin.loop(() -> quality.getVisibility() == View.VISIBLE, 10000));
        assertEquals(MosRating.EXCELLENT.getIconRes(), shadowOf(quality.getDrawable()).getCreatedFromResId());

        // Hold and resume from the call screen reach the other extension.
        call.findViewById(R.id.fragment_ongoing_call_hold).performClick();
        assertEquals("HOLD " + id, boris.await("HOLD"));
        call.findViewById(R.id.fragment_ongoing_call_hold).performClick();
        assertEquals("UNHOLD " + id, boris.await("UNHOLD"));

        // The call screen's keypad sends each pressed digit to the other extension as DTMF.
        call.findViewById(R.id.fragment_ongoing_call_keypad).performClick();
        Intent keypadIntent = shadowOf(call).getNextStartedActivity();
        assertEquals(CallKeypadActivity.class.getName(), keypadIntent.getComponent().getClassName());
        CallKeypadActivity keypad = open(CallKeypadActivity.class, keypadIntent);
        keypad.findViewById(R.id.dialer_4).performClick();
        assertEquals("DTMF " + id + " 4", boris.await("DTMF"));
        keypad.findViewById(R.id.dialer_pound).performClick();
        assertEquals("DTMF " + id + " #", boris.await("DTMF"));

        boris.send("BYE " + id + " 200");
        assertTrue("the call did not end", PbxLogin.loop(() -> App.getInstance().pwService.getActiveCallCount() == 0, 10000));
        assertTrue("the keypad stayed open after the call", PbxLogin.loop(keypad::isFinishing, 2000));
    }

    @Test
    public void anIncomingCallFromAnotherExtensionShowsItsScreenAndIsAnswered() throws Exception {
        loginAndRegister();
        PwService pw = App.getInstance().pwService;
        boris = new Phone("102", "sip102");
        boris.send("INVITE in-1 102 101");
        assertEquals("RINGING in-1", boris.await("RINGING"));

        Intent[] incoming = new Intent[1];
        PbxLogin.loop(() -> {
            for (Notification n : shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                if (n.fullScreenIntent != null) incoming[0] = shadowOf(n.fullScreenIntent).getSavedIntent();
            }
            return incoming[0] != null;
        }, 10000);
        assertNotNull("no incoming call notification", incoming[0]);
        assertEquals(IncomingCallActivity.class.getName(), incoming[0].getComponent().getClassName());
        IncomingCallActivity screen = open(IncomingCallActivity.class, incoming[0]);
        PbxLogin.loop(() -> false, 50);
        assertEquals("Boris Kovac", ((TextView) screen.findViewById(R.id.activity_incoming_call_caller)).getText().toString());

        screen.findViewById(R.id.activity_incoming_call_answer).performClick();
        assertEquals("ANSWERED in-1", boris.await("ANSWERED"));
        assertTrue("the call was not confirmed", PbxLogin.loop(() -> confirmedCalls() == 1, 10000));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OngoingCallActivity.class.getName(), next.getComponent().getClassName());
        OngoingCallActivity call = open(OngoingCallActivity.class, next);
        PbxLogin.loop(() -> false, 50);
        call.findViewById(R.id.fragment_ongoing_call_hangup).performClick();
        assertTrue(boris.await("BYE").startsWith("BYE in-1 200"));
        assertTrue("the call did not end", PbxLogin.loop(() -> pw.getActiveCallCount() == 0, 10000));
    }

    /** A second call rings while the first one's prompt shows: its full-screen intent puts it on that prompt, and answer takes it. */
    @Test
    public void aSecondIncomingCallIsOfferedOnTheShowingPrompt() throws Exception {
        loginAndRegister();
        boris = new Phone("102", "sip102");
        Phone cvita = new Phone("103", "sip103");
        boris.send("INVITE in-1 102 101");
        assertEquals("RINGING in-1", boris.await("RINGING"));
        ActivityController<IncomingCallActivity> prompt = Robolectric.buildActivity(IncomingCallActivity.class, fullScreenIntent("Boris Kovac")).setup();
        screens.add(prompt);
        cvita.send("INVITE in-2 103 101");
        assertEquals("RINGING in-2", cvita.await("RINGING"));
        prompt.newIntent(fullScreenIntent("Cvita Maric"));
        PbxLogin.loop(() -> false, 50);
        assertEquals("Cvita Maric", ((TextView) prompt.get().findViewById(R.id.activity_incoming_call_caller)).getText().toString());
        prompt.get().findViewById(R.id.activity_incoming_call_answer).performClick();
        assertEquals("ANSWERED in-2", cvita.await("ANSWERED"));
        cvita.socket.close();
    }

    /** The full-screen intent of the incoming call notification for that caller. */
    private static Intent fullScreenIntent(String caller) throws Exception {
        Intent[] incoming = new Intent[1];
        assertTrue("no incoming call notification for " + caller, PbxLogin.loop(() -> {
            for (Notification n : shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                if (n.fullScreenIntent != null && String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith(caller)) incoming[0] = shadowOf(n.fullScreenIntent).getSavedIntent();
            }
            return incoming[0] != null;
        }, 10000));
        return incoming[0];
    }

    /** Two calls ring at once: the decline button of the first one's notification turns down that call, not the other. */
    @Test
    public void declineOnTheFirstOfTwoRingingCallsTurnsDownThatCall() throws Exception {
        loginAndRegister();
        boris = new Phone("102", "sip102");
        Phone cvita = new Phone("103", "sip103");
        boris.send("INVITE in-1 102 101");
        assertEquals("RINGING in-1", boris.await("RINGING"));
        cvita.send("INVITE in-2 103 101");
        assertEquals("RINGING in-2", cvita.await("RINGING"));

        // The first call's notification, and its decline button.
        Notification.Action[] decline = new Notification.Action[1];
        assertTrue("no notification for the first call", PbxLogin.loop(() -> {
            for (Notification n : shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                if (n.actions == null || !String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("Boris Kovac")) continue;
                for (Notification.Action a : n.actions) if (App.getInstance().getString(R.string.decline).contentEquals(a.title)) decline[0] = a;
            }
            return decline[0] != null && App.getInstance().pwService.getActiveCallCount() == 2;
        }, 10000));
        decline[0].actionIntent.send();
        assertTrue(boris.await("BYE").startsWith("BYE in-1 "));
        assertTrue("the other call does not ring on", PbxLogin.loop(() -> App.getInstance().pwService.getActiveCallCount() == 1, 5000));
        cvita.socket.close();
    }

    /** A call that the other extension turns down as busy ends with the reason on the call screen. */
    @Test
    public void aCallThatTheOtherExtensionTurnsDownShowsTheReason() throws Exception {
        MainActivity main = loginAndRegister();
        boris = new Phone("102", "sip102");
        OngoingCallActivity call = dial(main, R.id.dialerViewNumberOneView, R.id.dialerViewNumberZeroView, R.id.dialerViewNumberTwoView);
        String id = boris.await("INVITE").split(" ")[1];
        boris.send("BYE " + id + " 486");
        assertTrue("no error shown", PbxLogin.loop(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Call error: Busy Here (486)", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, App.getInstance().pwService.getActiveCallCount());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PbxLogin.loop(call::isFinishing, 2000));
    }

    /**
     * The app's links as Android hands them to DeepLinkActivity: logged out, it says so; logged in, a call link
     * rings 102, a join-conference link puts ana in room 800, a create-conference link makes a dynamic conference.
     */
    @Test
    public void theLinksCallAndStartOrJoinConferences() throws Exception {
        ActivityController<DeepLinkActivity> loggedOut = Robolectric.buildActivity(DeepLinkActivity.class, link("call?number=102")).setup();
        PbxLogin.loop(() -> false, 50);
        assertEquals("You are logged out", ((TextView) loggedOut.get().findViewById(R.id.deep_link_connecting_state_text_view)).getText().toString());
        assertNull(shadowOf(loggedOut.get()).getNextStartedActivity());
        loggedOut.pause().stop().destroy();

        loginAndRegister();
        boris = new Phone("102", "sip102");
        OngoingCallActivity call = followLink("call?number=102");
        assertTrue(boris.await("INVITE").endsWith(" 101 Ana Horvat"));
        call.findViewById(R.id.fragment_ongoing_call_hangup).performClick();
        boris.await("BYE");
        assertTrue("the call did not end", PbxLogin.loop(() -> App.getInstance().pwService.getActiveCallCount() == 0, 10000));

        call = followLink("join-conf?confNumber=800");
        assertTrue("ana is not in the room", PbxLogin.loop(() -> inConference("800", "101"), 10000));
        call.findViewById(R.id.fragment_ongoing_call_hangup).performClick();
        assertTrue("the call did not end", PbxLogin.loop(() -> App.getInstance().pwService.getActiveCallCount() == 0, 10000));

        open(DeepLinkActivity.class, link("create-conf?numbers=102&numbers=5550123"));
        assertTrue(boris.await("INVITE").endsWith(" 8100 Conference 8100"));
        assertTrue("no dynamic conference", PbxLogin.loop(() -> inConference("8100", "101") && inConference("8100", "5550123"), 10000));
    }

    /** Recording from the call screen's options reaches the PBX for that call and shows; its pause button pauses and resumes it, its stop button ends it. */
    @Test
    public void theCallScreenRecordsTheCallAtThePbx() throws Exception {
        OngoingCallActivity call = callAnsweredByBoris(loginAndRegister());
        View recording = call.findViewById(R.id.callRecordingMotionLayout);
        choose(call, 2);
        // The recording view blinks for as long as it shows: its frames come as the clock moves on, as on a device.
        ShadowChoreographer.setPaused(true);
        assertTrue("not recorded", frames(() -> server.control("calls").contains("101->102 up recording;")));
        assertTrue("no recording shown", frames(recording::isShown));

        call.findViewById(R.id.callRecordingExpandButton).performClick();
        View pauseResume = call.findViewById(R.id.callRecordingPauseResumeButton);
        pauseResume.performClick();
        assertTrue("not paused", frames(() -> server.control("calls").contains("101->102 up;")
                && shadowOf(pauseResume.getBackground()).getCreatedFromResId() == R.drawable.ic_resume_recording));
        pauseResume.performClick();
        assertTrue("not resumed", frames(() -> server.control("calls").contains("101->102 up recording;")));

        call.findViewById(R.id.callRecordingStopButton).performClick();
        assertTrue("still recorded", frames(() -> server.control("calls").contains("101->102 up;")));
        assertTrue("the recording still shows", frames(() -> !recording.isShown()));
    }

    /** Runs the main looper with its clock moving on until the condition holds (10 s at most). */
    private static boolean frames(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** The transfer screen's contact picker stays open while the call lasts and closes when boris hangs up. */
    @Test
    public void theTransferContactPickerClosesWhenTheCallEnds() throws Exception {
        OngoingCallActivity call = callAnsweredByBoris(loginAndRegister());
        choose(call, 0);
        TransferActivity transfer = open(TransferActivity.class, started(call, TransferActivity.class));
        transfer.findViewById(R.id.activity_transfer_select_contact_wrapper).performClick();
        PickContactsActivity picker = open(PickContactsActivity.class, shadowOf(transfer).getNextStartedActivityForResult().intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse("the picker closed while the call lasts", picker.isFinishing());

        boris.send("BYE " + borisCall + " 200");
        assertTrue("the picker stayed open after the call", PbxLogin.loop(picker::isFinishing, 10000));
    }

    /** A blind transfer from the call screen connects boris with 5550140 at the PBX and ends ana's call. */
    @Test
    public void aBlindTransferConnectsTheOtherSideToTheTarget() throws Exception {
        TransferActivity transfer = transferScreen(callAnsweredByBoris(loginAndRegister()));
        transfer.findViewById(R.id.activity_transfer_direct).performClick();
        assertTrue("not transferred", PbxLogin.loop(() -> server.control("calls").equals("OK " + borisCall + " 102->5550140 up; "), 10000));
        assertTrue("ana's call did not end", PbxLogin.loop(() -> App.getInstance().pwService.getActiveCallCount() == 0, 10000));
    }

    /** An attended transfer: ana calls 5550140 from the transfer screen, finish connects boris with it. */
    @Test
    public void anAttendedTransferConnectsTheOtherSideToTheTarget() throws Exception {
        TransferActivity transfer = transferScreen(callAnsweredByBoris(loginAndRegister()));
        transfer.findViewById(R.id.activity_transfer_supervised).performClick();
        SupervisedCallTransferActivity attended = open(SupervisedCallTransferActivity.class, shadowOf(transfer).getNextStartedActivityForResult().intent);
        View finish = attended.findViewById(R.id.activity_supervised_call_transfer_finish);
        assertTrue("5550140 did not answer", PbxLogin.loop(() -> finish.getVisibility() == View.VISIBLE, 10000));
        finish.performClick();
        assertTrue("not transferred", PbxLogin.loop(() -> server.control("calls").equals("OK " + borisCall + " 102->5550140 up; "), 10000));
        assertTrue("ana's calls did not end", PbxLogin.loop(() -> App.getInstance().pwService.getActiveCallCount() == 0, 10000));
    }

    /** The conferences tile's new conference: 102 and 5550123 typed in, the PBX rings boris and ana into it. */
    @Test
    public void aConferenceOfTwoTypedNumbersRingsThemIn() throws Exception {
        MainActivity main = loginAndRegister();
        boris = new Phone("102", "sip102");
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(MenuTile.conferences);
        PbxLogin.loop(() -> false, 50);
        main.findViewById(R.id.fragmentConferencesCreateConferenceFAB).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        AddNumbersActivity numbers = open(AddNumbersActivity.class, request.intent);
        for (String number : new String[]{"102", "5550123"}) {
            ((EditText) numbers.findViewById(R.id.activity_add_numbers_number)).setText(number);
            numbers.findViewById(R.id.activity_add_numbers_add).performClick();
        }
        numbers.findViewById(R.id.activity_add_numbers_invite).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());

        assertTrue(boris.await("INVITE").endsWith(" 8100 Conference 8100"));
        assertTrue("ana is not rung", PbxLogin.loop(() -> App.getInstance().pwService.getActiveCallCount() == 1, 10000));
        assertTrue("not in the conference", PbxLogin.loop(() -> inConference("8100", "101") && inConference("8100", "102") && inConference("8100", "5550123"), 10000));
    }

    /** Digits of a number in the PBX's central phone book, typed on the dialer, list its contact, whose call button calls it. */
    @Test
    public void theDialersSearchListsAPhoneBookContactAndCallsIt() throws Exception {
        MainActivity main = loginAndRegister();
        // The phone book, synced as Android runs its sync adapter, from the PBX's file server (not at the default HTTPS port).
        App app = App.getInstance();
        String address = app.profile.getServerAddress();
        app.profile.setServerAddress("127.0.0.1:" + server.getHttpsPort());
        app.sessionController.clearSolsaBexContainer();
        app.sessionController.initSolsaBexContainer();
        new PhonebookSyncAdapter(app, true).onPerformSync(null, null, null, null, new SyncResult());
        app.profile.setServerAddress(address);

        for (int i = 0; i < 3; i++) main.findViewById(R.id.dialerViewNumberNineView).performClick();
        RecyclerView results = main.findViewById(R.id.phoneDialerViewFragmentSearchResultsRecyclerView);
        View[] row = new View[1];
        assertTrue("no phone-book contact listed", PbxLogin.loop(() -> (row[0] = PbxLogin.rowShowing(results, "+38512999102")) != null, 10000));
        row[0].findViewById(R.id.phoneDialerSearchResultViewCallButton).performClick();
        open(OngoingCallActivity.class, started(main, OngoingCallActivity.class));
        assertTrue(server.control("calls"), PbxLogin.loop(() -> server.control("calls").contains("101->+38512999102"), 10000));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Types a number on the dialer of the main screen, presses call and opens the call screen that it starts. */
    private OngoingCallActivity dial(MainActivity main, int... keys) throws Exception {
        for (int key : keys) main.findViewById(key).performClick();
        main.findViewById(R.id.dialerViewCallImageButton).performClick();
        PbxLogin.loop(() -> false, 50);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OngoingCallActivity.class.getName(), next.getComponent().getClassName());
        return open(OngoingCallActivity.class, next);
    }

    /** A link of the app's scheme, which Android resolves to DeepLinkActivity. */
    private static Intent link(String path) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.zenvavan.glocomgo6play://" + path));
        assertEquals(DeepLinkActivity.class.getName(), App.getInstance().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return link;
    }

    /** Opens a link and the call screen that it starts once the app is connected. */
    private OngoingCallActivity followLink(String path) throws Exception {
        return open(OngoingCallActivity.class, started(open(DeepLinkActivity.class, link(path)), OngoingCallActivity.class));
    }

    /** The next screen of that type that the app starts. */
    private static Intent started(Activity from, Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue("no " + type.getSimpleName() + " started", PbxLogin.loop(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && type.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        }, 10000));
        return next[0];
    }

    private static boolean inConference(String number, String participant) {
        Conference conference = App.getInstance().conferenceRegistry.findConference(number);
        return conference != null && conference.hasParticipant(participant);
    }

    /** The SIP line's id of the call that callAnsweredByBoris made. */
    private String borisCall;

    /** Ana calls boris from the dialer and boris answers: the call screen, once the PBX's record of the call is in. */
    private OngoingCallActivity callAnsweredByBoris(MainActivity main) throws Exception {
        boris = new Phone("102", "sip102");
        OngoingCallActivity call = dial(main, R.id.dialerViewNumberOneView, R.id.dialerViewNumberZeroView, R.id.dialerViewNumberTwoView);
        borisCall = boris.await("INVITE").split(" ")[1];
        boris.send("ANSWER " + borisCall);
        assertTrue("the call was not confirmed", PbxLogin.loop(() -> confirmedCalls() == 1 && App.getInstance().callRegistry.getCall(borisCall) != null, 10000));
        return call;
    }

    /** Picks an item of the call screen's options (0 transfer, 1 switch device, 2 recording). */
    private static void choose(OngoingCallActivity call, int item) throws Exception {
        call.findViewById(R.id.fragment_ongoing_call_options).performClick();
        PbxLogin.loop(() -> false, 50);
        ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(list.getAdapter().getView(item, null, list), item, list.getAdapter().getItemId(item));
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** The call screen's transfer option, with 5550140 typed in. */
    private TransferActivity transferScreen(OngoingCallActivity call) throws Exception {
        choose(call, 0);
        PbxLogin.loop(() -> false, 50);
        TransferActivity transfer = open(TransferActivity.class, started(call, TransferActivity.class));
        ((EditText) transfer.findViewById(R.id.activity_transfer_number)).setText("5550140");
        return transfer;
    }

    private static int confirmedCalls() {
        int n = 0;
        for (CallInfo info : App.getInstance().pwService.getActiveCalls()) {
            if (info.getInvState() == InvState.PJSIP_INV_STATE_CONFIRMED) n++;
        }
        return n;
    }

    /** Another extension's phone on the PBX's SIP line (the stand-ins' line protocol, stubs/pjsua/PROTOCOL.md). */
    private final class Phone {
        final Socket socket;
        final PrintWriter out;
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

        Phone(String user, String password) throws Exception {
            socket = new Socket("127.0.0.1", server.getSipPort());
            out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String l; (l = in.readLine()) != null; ) lines.add(l);
                } catch (Exception ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            send("REGISTER " + user + " " + password + " 300");
            assertEquals("REG " + user + " 200 OK", await("REG"));
        }

        void send(String line) {
            out.println(line);
        }

        /** The next line of the given verb, while the main looper runs. */
        String await(String verb) throws Exception {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                PbxLogin.loop(() -> false, 20);
                String l = lines.poll(20, TimeUnit.MILLISECONDS);
                if (l != null && l.startsWith(verb + " ")) return l;
            }
            throw new AssertionError("no " + verb + " for " + socket.getLocalPort());
        }
    }
}
