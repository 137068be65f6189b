/*
 * Drives the main screen's meetings module under Robolectric as the logged-in extension 101, with
 * a local meeting server and PBX login started for each test and stopped after it. Each test opens
 * the main screen through openMain, switches to the meetings module through the drawer, then taps
 * views, dialogs and toolbar items as a user would. It waits for asynchronous results with
 * PbxLogin.loop. Meetings a test needs in advance are created, started and ended through the app's
 * meeting connector, run synchronously by await. Results are checked on screen and at the server
 * through atServer and who, which need openMain to have connected the connector socket first.
 */
package app.meeting5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.MeetingIntegrationModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.meetingconnector.ConnectorWebSocketClient;
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector;
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.meeting.AddMeetingParticipantsActivity;
import com.zenvavan.glocomgo.ui.meeting.CreateMeetingScheduleFragment;
import com.zenvavan.glocomgo6play.R;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.dashboard2.MenuTile;
import app.drawer2.DrawerItem;
import app.meeting.request.RequestParticipantPayload;
import app.meeting4.CreateMeetingResponse;
import app.meeting4.MeetingParticipant;
import app.meeting4.MeetingWithParticipants;
import app.meeting6.MeetingItem;
import app.util2.IpAddressMatcher;
import notify.NotificationsManager;
import stub.meeting.MeetingServer;

/**
 * The meetings tile of the main screen for ana (101) logged in through the app: schedule a meeting on the
 * schedule screen, see it listed, open its details, its host's and an invitee's controls, edit it, the history of
 * ended meetings and their chat, participants added from the meeting screen; against the PBX and meeting stand-ins.
 * Meetings that a test starts from are made through the app's meeting connector.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingsScreenJobTest {
    /**
     * Set by openMain; it stays null if a test fails before that, which stopServers checks.
     */
    private MeetingServer meetingServer;

    /**
     * Runs after every test, failed or not, closing the connector socket, the PBX login and the
     * meeting server.
     */
    @After
    public void stopServers() {
        App.getInstance().sessionController.disconnectConnectorWebSocket();
        PbxLogin.stop();
        if (meetingServer != null) meetingServer.stop();
    }

    /** Logs ana in, opens the main screen and its session service, and points the meeting socket at the stand-in. */
    private MainActivity openMain() throws Exception {
        meetingServer = new MeetingServer(Paths.get("stubs/pbx/users.json"), 0, true);
        meetingServer.start();
        // These JVM-wide JSSE properties make the process's default TLS setup use the server's
        // trust store; they are set before the connector socket connects below.
        System.setProperty("javax.net.ssl.trustStore", meetingServer.getTrustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", MeetingServer.STORE_PASSWORD);
        PbxLogin.login("ana@pbx.test", "ana-pass");
        MainActivity main = PbxLogin.openMain();
        App app = App.getInstance();
        // The profile's server address is set to the local server's port after login and before
        // the socket connects.
        app.profile.setServerAddress("127.0.0.1:" + meetingServer.getPort());
        app.sessionController.connectConnectorWebSocket();
        return main;
    }

    /**
     * The fragment now in the main screen's content container; tests compare its type to tell
     * which screen is showing.
     */
    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_modules_content);
    }

    /**
     * Clicks the drawer row whose DrawerItem id matches, as the list itself would, and fails when
     * no row has that id. A PbxLogin.loop whose condition is always false serves as a fixed wait
     * of that many milliseconds, here for the screen change.
     */
    private static void tapDrawer(MainActivity main, int id) throws Exception {
        ListView drawer = main.findViewById(R.id.activity_modules_drawer_menu);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((DrawerItem) drawer.getItemAtPosition(i)).getId() == id) {
                drawer.performItemClick(null, i, i);
                PbxLogin.loop(() -> false, 50);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + id);
    }

    @Test
    public void aMeetingScheduledOnTheScheduleScreenIsListedAndOpens() throws Exception {
        MainActivity main = openMain();
        tapDrawer(main, MenuTile.meetings);
        assertTrue(content(main) instanceof MeetingsFragment);

        // The add button offers join, create and schedule; schedule opens the form.
        main.findViewById(R.id.meetingsFloatingActionButton).performClick();
        PbxLogin.loop(() -> false, 50);
        // The options sheet is a child of the meetings fragment, looked up by its tag.
        MeetingOptionsBottomSheet sheet = (MeetingOptionsBottomSheet) content(main).getChildFragmentManager()
                .findFragmentByTag("MoreInfoBottomSheet");
        sheet.requireView().findViewById(R.id.scheduleMeetingLinearLayout).performClick();
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof CreateMeetingScheduleFragment);
        android.view.View form = content(main).requireView();
        // The participants view is polled for up to 5 s before any field of the form is touched.
        assertTrue("the form has its participants part", PbxLogin.loop(
                () -> form.findViewById(R.id.editParticipantsCreateMeetingTextView) != null, 5000));

        ((EditText) form.findViewById(R.id.titleScheduleMeetingTextView)).setText("Weekly sync");
        // Next year keeps the picked date in the future on whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        form.findViewById(R.id.dateCreateMeetingLinearLayout).performClick();
        // getLatestDialog returns the picker the click just opened; its positive button applies
        // the value as a user's OK would.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, Calendar.MARCH, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.startsAtCreateMeetingLinearLayout).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A guest invited by e-mail on the participants dialog, kept with its Save.
        form.findViewById(R.id.editParticipantsCreateMeetingTextView).performClick();
        PbxLogin.loop(() -> false, 50);
        View dialog = content(main).getChildFragmentManager().findFragmentByTag("EditParticipantsDialogFragment").requireView();
        dialog.findViewById(R.id.inviteByEmailCreateMeetingTextView).performClick();
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.alertDialogEditText)).setText("guest@example.com");
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The participants dialog's own Save keeps the guest; the form's bar below then saves the
        // meeting.
        tapInBar(dialog.findViewById(R.id.activity_module_toolbar), R.id.menu_item_save);

        tapInBar(main.findViewById(R.id.activity_main_toolbar), R.id.menu_item_save);
        // Saving goes to the meeting server, so the return to the list is polled for up to 20 s.
        assertTrue("saved, back on the list", PbxLogin.loop(() -> content(main) instanceof MeetingsFragment, 20000));
        assertFalse("the form's bar is gone", main.findViewById(R.id.activity_main_toolbar).isShown());
        RecyclerView list = main.findViewById(R.id.meetingsRecyclerView);
        // Nothing draws the RecyclerView here, so each poll measures and lays it out by hand to
        // create its row views.
        assertTrue("the meeting is listed", PbxLogin.loop(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == 1;
        }, 10000));
        TextView title = list.getChildAt(0).findViewById(R.id.titleItemMeetingHistoryTextView);
        assertEquals("Weekly sync", title.getText().toString());
        // The server holds the host's extension and the guest's e-mail.
        assertEquals(Set.of("101", "guest@example.com"), who(idOf(list, "Weekly sync")));

        // Opening it shows its details, fetched from the meeting server.
        list.getChildAt(0).performClick();
        PbxLogin.loop(() -> false, 100);
        assertTrue(content(main) instanceof MeetingInfoFragment2);
        assertTrue("the details show the meeting", PbxLogin.loop(() -> {
            TextView subject = main.findViewById(R.id.subjectMeetingInfoTextView);
            return subject != null && "Weekly sync".contentEquals(subject.getText());
        }, 10000));
        TextView starts = main.findViewById(R.id.startMeetingInfoTextView);
        // The details' start text shows the 10:30 picked on the form.
        assertTrue(starts.getText().toString(), starts.getText().toString().contains("10:30"));

        back(main);
        // A second schedule starts empty (date now) and saves with only what was picked: nobody.
        main.findViewById(R.id.meetingsFloatingActionButton).performClick();
        PbxLogin.loop(() -> false, 50);
        ((MeetingOptionsBottomSheet) content(main).getChildFragmentManager().findFragmentByTag("MoreInfoBottomSheet"))
                .requireView().findViewById(R.id.scheduleMeetingLinearLayout).performClick();
        PbxLogin.loop(() -> false, 50);
        EditText secondTitle = main.findViewById(R.id.titleScheduleMeetingTextView);
        // The second form carries nothing over: no title, the default participants label, and
        // today's date in the form's own format.
        assertEquals("", secondTitle.getText().toString());
        assertEquals(main.getString(R.string.edit_participants),
                ((TextView) main.findViewById(R.id.editParticipantsCreateMeetingTextView)).getText().toString());
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) main.findViewById(R.id.dateCreateMeetingTextView)).getText().toString());
        secondTitle.setText("Vendor call");
        tapInBar(main.findViewById(R.id.activity_main_toolbar), R.id.menu_item_save);
        assertTrue("saved and listed", PbxLogin.loop(() -> content(main) instanceof MeetingsFragment
                && row(main.findViewById(R.id.meetingsRecyclerView), "Vendor call") != null, 20000));
        // Only the host is at the server, so the first meeting's guest did not carry into the
        // second.
        assertEquals(Set.of("101"), who(idOf(main.findViewById(R.id.meetingsRecyclerView), "Vendor call")));
    }

    /**
     * Runs a suspending connector call to completion on the calling thread with Kotlin's
     * runBlocking. The lambda gets the continuation that it passes as the call's last argument.
     */
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /**
     * The session controller's connector, usable once openMain has connected its socket.
     */
    private static MeetingConnector2 meetings() {
        return App.getInstance().sessionController.meetingConnector();
    }

    /** Ana schedules a meeting through the app's meeting connector, inviting the given extensions. */
    private static CreateMeetingResponse schedule(String title, String... invited) throws InterruptedException {
        List<RequestParticipantPayload> participants = new ArrayList<>();
        for (String extension : invited) participants.add(new RequestParticipantPayload(null, extension, 10));
        return await((scope, c) -> meetings().createMeeting("ana@pbx.test", 1, "", "101", "", 1, 0, participants,
                title, 30, "", "", "2031-01-01 10:00", "UTC", c));
    }

    /**
     * Reads the meeting and its participants from the server, not from the app's list.
     */
    private static MeetingWithParticipants atServer(String meetingId) throws InterruptedException {
        return await((scope, c) -> meetings().getMeetingWithParticipants(meetingId, c));
    }

    /** The meeting's participants at the server: extensions, and e-mails of guests. */
    private static Set<String> who(String meetingId) throws InterruptedException {
        // A set, so comparisons ignore order and duplicates.
        Set<String> who = new HashSet<>();
        for (MeetingParticipant p : atServer(meetingId).getParticipants()) {
            // A participant with no extension is counted by its e-mail.
            who.add(p.getExtension() != null ? p.getExtension() : p.getEmail());
        }
        return who;
    }

    /** The id of the listed meeting of that title. */
    private static String idOf(RecyclerView list, String title) {
        // Searches the adapter's current items rather than laid-out rows, so no layout pass is
        // needed.
        for (MeetingItem item : ((MeetingListAdapter) list.getAdapter()).getCurrentList()) {
            if (title.equals(item.getName())) return item.getMeetingId();
        }
        throw new AssertionError(title + " is not listed");
    }

    /** Taps an item of a bar as a user does: the bar shows, with the item on it. */
    private static void tapInBar(Toolbar bar, int item) throws Exception {
        // After a 50 ms wait the bar must be shown, so tapping an item on a hidden bar fails the
        // test.
        PbxLogin.loop(() -> false, 50);
        assertTrue("the bar shows", bar.isShown());
        bar.findViewById(item).performClick();
    }

    /** The row of a list, laid out, whose title is the given one; null when there is none. */
    private static View row(RecyclerView list, String title) {
        // Laid out at 1000 by 2000 so that its rows exist as child views; only rows that fit are
        // searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.titleItemMeetingHistoryTextView);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** From the meetings tile (or the history), opens the meeting of that title and waits for its details. */
    private static void openDetails(MainActivity main, int listId, String title) throws Exception {
        // A one-element array lets the polling lambda hand back the row it found, since a lambda
        // cannot assign a local.
        View[] found = new View[1];
        assertTrue(title + " is listed", PbxLogin.loop(
                () -> (found[0] = row(main.findViewById(listId), title)) != null, 10000));
        found[0].performClick();
        // Waits until the details show this meeting's subject and the buttons row is visible, so
        // the button checks that follow see them set for this meeting.
        assertTrue("the details show " + title, PbxLogin.loop(() -> {
            TextView subject = main.findViewById(R.id.subjectMeetingInfoTextView);
            return content(main) instanceof MeetingInfoFragment2 && subject != null && title.contentEquals(subject.getText())
                    && main.findViewById(R.id.buttonsMeetingInfoLinearLayout).getVisibility() == View.VISIBLE;
        }, 10000));
    }

    private static void tapEdit(MainActivity main) throws Exception {
        // Edit is an item on the details' toolbar; after the tap the form must be the content.
        tapInBar(main.findViewById(R.id.toolbar), R.id.item_meeting_edit);
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof CreateMeetingScheduleFragment);
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The tests tell whether the user may edit by the edit item's visibility on the details bar.
     */
    private static boolean editOffered(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_meeting_edit).isVisible();
    }

    /**
     * Presses the positive button of the newest AppCompat alert, the confirmation that delete and
     * end open.
     */
    private static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Goes back through the back dispatcher as the system Back would, then waits 100 ms.
     */
    private static void back(MainActivity main) throws Exception {
        main.getOnBackPressedDispatcher().onBackPressed();
        PbxLogin.loop(() -> false, 100);
    }

    @Test
    public void theHistoryListsTheEndedMeetings() throws Exception {
        MainActivity main = openMain();
        // Each meeting is started and ended at the server; the third meeting is only scheduled.
        for (String title : new String[] {"Kickoff", "Retrospective"}) {
            String id = schedule(title).getMeetingId();
            await((scope, c) -> meetings().startMeeting(id, c));
            await((scope, c) -> meetings().endMeeting(id, c));
        }
        schedule("Not yet held");
        tapDrawer(main, MenuTile.meetings);
        // History is an options-menu item of the main screen, clicked through Robolectric's
        // shadow.
        shadowOf(main).clickMenuItem(R.id.menu_item_history);
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof MeetingHistoryFragment);
        RecyclerView list = main.findViewById(R.id.meetingHistoryRecyclerView);
        assertTrue("both ended meetings are listed", PbxLogin.loop(
                () -> row(list, "Kickoff") != null && row(list, "Retrospective") != null, 10000));
        // Exactly two rows: the meeting that was never started is not in the history.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void theHostStartsEndsAndDeletesHerMeetingAtTheServer() throws Exception {
        MainActivity main = openMain();
        // Two meetings, so that deleting one can be seen to leave the other.
        String planning = schedule("Planning").getMeetingId();
        schedule("Cancelled sync");
        tapDrawer(main, MenuTile.meetings);

        openDetails(main, R.id.meetingsRecyclerView, "Cancelled sync");
        // Before the meeting runs, the host sees start and delete but neither end nor join.
        assertTrue(shown(main, R.id.startMeetingInfoButton) && shown(main, R.id.deleteMeetingInfoButton));
        assertFalse(shown(main, R.id.endMeetingInfoButton) || shown(main, R.id.joinMeetingInfoButton));
        assertTrue("the host may edit", editOffered(main));
        main.findViewById(R.id.deleteMeetingInfoButton).performClick();
        confirm();
        assertTrue("deleted, back on the list", PbxLogin.loop(() -> content(main) instanceof MeetingsFragment, 10000));
        RecyclerView list = main.findViewById(R.id.meetingsRecyclerView);
        assertTrue("only Planning is left", PbxLogin.loop(
                () -> row(list, "Planning") != null && list.getChildCount() == 1, 10000));

        openDetails(main, R.id.meetingsRecyclerView, "Planning");
        main.findViewById(R.id.startMeetingInfoButton).performClick();
        Intent[] started = new Intent[1];
        // Start opens a separate meeting activity, whose intent is polled from the shadow's
        // started-activity queue.
        assertTrue("the meeting screen opens", PbxLogin.loop(
                () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 10000));
        assertEquals(com.talbefen.MainActivity.class.getName(), started[0].getComponent().getClassName());
        // After Start, the server's status for the meeting reads 1; once End is confirmed below,
        // it reads 2.
        assertEquals(1, (int) atServer(planning).getMeeting().getStatus());

        back(main);
        openDetails(main, R.id.meetingsRecyclerView, "Planning");
        assertTrue("the running meeting can be ended", shown(main, R.id.endMeetingInfoButton));
        main.findViewById(R.id.endMeetingInfoButton).performClick();
        confirm();
        assertTrue("ended at the server", PbxLogin.loop(() -> {
            // atServer runs inside a lambda, so its InterruptedException is rethrown as an
            // AssertionError.
            try {
                return atServer(planning).getMeeting().getStatus() == 2;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }

    @Test
    public void anInviteeHasNoHostControlsAndJoinsWithHerEmailAndName() throws Exception {
        MainActivity main = openMain();
        // boris, on a device of his own, schedules a meeting with ana (101)
        App app = App.getInstance();
        // A second connector client, with its own Profile and a second user's login, hosts the
        // meeting as another device would.
        ConnectorWebSocketClient boris = new ConnectorWebSocketClient(new IpAddressMatcher(),
                NotificationsManager.getInstance(app), app.sessionController.getTokenProvider(), app, new Profile(app));
        // The latch is released on CONNECTED, so the test waits at most 20 s for the second client
        // before creating anything.
        CountDownLatch up = new CountDownLatch(1);
        boris.addStateListener(state -> { if (state == ConnectorWebSocketClient.ConnectionState.CONNECTED) up.countDown(); });
        boris.connect("boris@pbx.test", "boris-pass", "127.0.0.1:" + meetingServer.getPort());
        assertTrue(up.await(20, TimeUnit.SECONDS));
        MeetingConnector borisMeetings = new MeetingConnector(boris);
        try {
            List<RequestParticipantPayload> ana = List.of(new RequestParticipantPayload(null, "101", 10));
            // The second client creates the meeting as host extension 102 and invites only 101.
            CreateMeetingResponse created = await((scope, c) -> borisMeetings.createMeeting("boris@pbx.test", 1, "", "102",
                    "", 1, 0, ana, "Boris call", 30, "", "", "2031-02-01 10:00", "UTC", c));
            tapDrawer(main, MenuTile.meetings);
            openDetails(main, R.id.meetingsRecyclerView, "Boris call");
            // Before the meeting starts, an invitee sees none of the host's start, delete and end
            // buttons.
            for (int id : new int[] {R.id.startMeetingInfoButton, R.id.deleteMeetingInfoButton, R.id.endMeetingInfoButton}) {
                assertFalse(shown(main, id));
            }
            assertFalse("an invitee may not edit", editOffered(main));

            // After the host starts the meeting, the details are reopened so they show the new
            // state: Join but not End.
            await((scope, c) -> borisMeetings.startMeeting(created.getMeetingId(), c));
            back(main);
            openDetails(main, R.id.meetingsRecyclerView, "Boris call");
            assertTrue(shown(main, R.id.joinMeetingInfoButton));
            assertFalse(shown(main, R.id.endMeetingInfoButton));
            main.findViewById(R.id.joinMeetingInfoButton).performClick();
            Intent[] started = new Intent[1];
            assertTrue("the meeting screen opens", PbxLogin.loop(
                    () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 10000));
            // Join hands the meeting activity the meeting number and the logged-in user's e-mail
            // and display name as extras.
            assertEquals(created.getMeetingNumber(), started[0].getStringExtra("EXTRA_MEETING_NUMBER"));
            assertEquals("ana@pbx.test", started[0].getStringExtra("EXTRA_EMAIL"));
            assertEquals("Ana Horvat", started[0].getStringExtra("EXTRA_DISPLAY_NAME"));
        } finally {
            // Disconnects the second client even when an assertion fails.
            boris.disconnect();
        }
    }

    @Test
    public void anEditedMeetingChangesAtTheServer() throws Exception {
        MainActivity main = openMain();
        String id = schedule("Budget review").getMeetingId();
        tapDrawer(main, MenuTile.meetings);
        openDetails(main, R.id.meetingsRecyclerView, "Budget review");
        // Edit in the details' bar opens the form; Back returns to the details, whose bar is back.
        tapEdit(main);
        back(main);
        assertTrue(content(main) instanceof MeetingInfoFragment2);
        assertFalse("the form's bar is gone", main.findViewById(R.id.activity_main_toolbar).isShown());
        tapEdit(main);
        EditText title = main.findViewById(R.id.titleScheduleMeetingTextView);
        // The form opens prefilled with the meeting's current title.
        assertEquals("Budget review", title.getText().toString());
        title.setText("Budget review v2");
        tapInBar(main.findViewById(R.id.activity_main_toolbar), R.id.menu_item_save);
        // Saving an edit returns to the details, not to the list.
        assertTrue("saved, back on the details", PbxLogin.loop(() -> content(main) instanceof MeetingInfoFragment2, 10000));

        // The new name is read from the server to show that the save reached it.
        assertEquals("Budget review v2", atServer(id).getMeeting().getName());
        back(main);
        RecyclerView list = main.findViewById(R.id.meetingsRecyclerView);
        // One row, renamed: the edit changed the meeting instead of adding a copy.
        assertTrue("one meeting, renamed", PbxLogin.loop(
                () -> row(list, "Budget review v2") != null && list.getChildCount() == 1, 10000));
    }

    @Test
    public void participantsPickedAndInvitedFromTheMeetingScreenJoinTheMeeting() throws Exception {
        openMain();
        App app = App.getInstance();
        // Extension 103 must be among the app's loaded extensions before it can be picked below.
        assertTrue(PbxLogin.loop(() -> app.extensionsById.containsKey("103"), 10000));
        CreateMeetingResponse created = schedule("Workshop");
        String id = created.getMeetingId();
        await((scope, c) -> meetings().startMeeting(id, c));
        // The meeting screen is built straight from the intent that its IntentFactory makes.
        ActivityController<com.talbefen.MainActivity> screen = Robolectric.buildActivity(com.talbefen.MainActivity.class,
                com.talbefen.MainActivity.IntentFactory.createIntent(app, id, created.getMeetingNumber(), "ana@pbx.test", ""))
                .setup();
        try {
            // The meeting app's add-participants button, as its JavaScript calls it.
            new MeetingIntegrationModule(new ReactApplicationContext(app), app).addParticipantToMeeting(id);
            // The module starts the add-participants activity for a result from the meeting
            // screen. The test builds that activity itself from the captured intent.
            ShadowActivity.IntentForResult request = shadowOf(screen.get()).getNextStartedActivityForResult();
            assertEquals(AddMeetingParticipantsActivity.class.getName(), request.intent.getComponent().getClassName());
            AddMeetingParticipantsActivity add = Robolectric.buildActivity(AddMeetingParticipantsActivity.class, request.intent)
                    .setup().get();
            PbxLogin.loop(() -> false, 100);

            add.findViewById(R.id.addParticipantsCreateMeetingTextView).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
            // The picker's result is supplied directly: two extensions from the app's map under
            // the extra the activity reads.
            ArrayList<Extension> picked = new ArrayList<>(List.of(app.extensionsById.get("102"), app.extensionsById.get("103")));
            shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS", picked));
            PbxLogin.loop(() -> false, 100);

            add.findViewById(R.id.inviteByEmailCreateMeetingTextView).performClick();
            AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) invite.findViewById(R.id.alertDialogEditText)).setText("guest@example.com");
            invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            PbxLogin.loop(() -> false, 100);
            RecyclerView shownList = add.findViewById(R.id.participantsCreateMeetingRecyclerView);
            // Three rows: the two picked extensions and the guest invited by e-mail.
            assertEquals(3, shownList.getAdapter().getItemCount());

            ((Toolbar) add.findViewById(R.id.activity_module_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
            assertTrue(add.isFinishing());
            shadowOf(screen.get()).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

            // The host plus everyone added; this passes only once the meeting screen's result has
            // reached the server.
            Set<String> expected = Set.of("101", "102", "103", "guest@example.com");
            assertTrue("the server has the picked and invited participants", PbxLogin.loop(() -> {
                try {
                    return who(id).equals(expected);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }, 10000));
        } finally {
            // Takes the meeting screen through pause, stop and destroy whether the test passed or
            // not.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void anEndedMeetingsChatShowsOwnAndOthersMessages() throws Exception {
        MainActivity main = openMain();
        // Invites 102 so that a message from another participant can be posted.
        String id = schedule("Design review", "102").getMeetingId();
        await((scope, c) -> meetings().startMeeting(id, c));
        // Messages are posted while the meeting runs; the meeting is then ended so that it appears
        // in the history.
        assertTrue(meetingServer.postChatMessage(id, "101", "The agenda is ready"));
        assertTrue(meetingServer.postChatMessage(id, "102", "Thanks, Ana"));
        await((scope, c) -> meetings().endMeeting(id, c));

        tapDrawer(main, MenuTile.meetings);
        shadowOf(main).clickMenuItem(R.id.menu_item_history);
        PbxLogin.loop(() -> false, 50);
        openDetails(main, R.id.meetingHistoryRecyclerView, "Design review");
        ViewPager pager = main.findViewById(R.id.main_meeting_info_view_pager);
        assertTrue("the chat tab shows", PbxLogin.loop(
                () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 10000));
        pager.setCurrentItem(1);
        RecyclerView chat = main.findViewById(R.id.meetingChatRecyclerView);
        Set<String> texts = new HashSet<>();
        // Each poll lays the chat out and rebuilds the set of bubble texts until two distinct
        // texts show.
        assertTrue("both messages show", PbxLogin.loop(() -> {
            chat.measure(0, 0);
            chat.layout(0, 0, 1000, 2000);
            texts.clear();
            for (int i = 0; i < chat.getChildCount(); i++) {
                texts.add(((TextView) chat.getChildAt(i).findViewById(R.id.bubbleTextView)).getText().toString());
            }
            return texts.size() == 2;
        }, 10000));
        assertEquals(Set.of("The agenda is ready", "Thanks, Ana"), texts);
    }
}
