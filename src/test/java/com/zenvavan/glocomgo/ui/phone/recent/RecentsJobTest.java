/*
 * Exercises the recent-calls and conference screens end to end under Robolectric against a stub
 * PBX. Each test logs in as extension 101 through openMain. Calls come from the dialer's keypad,
 * from a raw text socket registered on the PBX's SIP port that plays another phone, or from PBX
 * control commands such as ring and hangup. Started activities are built by hand from the captured
 * intents. Outcomes are checked by polling with PbxLogin.loop: the app's call count and profile,
 * the PBX's call and missed-call state, and the lists on screen. Two tests end the session and
 * start it again with its own intent, so history is fetched again.
 */
package com.zenvavan.glocomgo.ui.phone.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.conference.ConferencesFragment;
import app.contact.RecentsFragment;
import app.dashboard2.MenuTile;
import stub.pbx.PbxServer;

/**
 * Recent calls and conferences of ana (101), logged in through the app: a call that she makes to boris (102)
 * is in the PBX's call history, fetched when it ends, listed once by the dialer's recents entry after the next
 * session, and opens its details; calls made and missed show in recents and on the dashboard while the session
 * runs; opening recents from the dialer marks two missed calls seen at the PBX; the conferences tile
 * lists the PBX's room 800 and tapping it calls the room, or says it can't be joined while she is in it from another phone.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentsJobTest {
    /**
     * Stub PBX from the login; provides the SIP port for raw phone sockets and the text control
     * channel.
     */
    private PbxServer server;

    @After
    public void stopServer() {
        // Stops the login after every test, including failed ones.
        PbxLogin.stop();
    }

    /** Logs ana in, opens the main screen and runs the session service that it asks Android for. */
    private MainActivity openMain() throws Exception {
        server = PbxLogin.login("ana@pbx.test", "ana-pass");
        // The microphone permission is granted before the main screen and its session start,
        // because these tests place and take calls.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return PbxLogin.openMain();
    }

    /**
     * The fragment shown in the main screen's content container, used to check which module a
     * navigation step opened.
     */
    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_modules_content);
    }

    @Test
    public void aCallMadeInTheAppIsInTheRecentsThatThePbxSendsAndOpensItsDetails() throws Exception {
        MainActivity main = openMain();
        App app = App.getInstance();
        // Every calling test first waits up to 20000 for the app's SIP line to register.
        assertTrue("ana's line did not register", PbxLogin.loop(() -> app.connectionStatus.isSipConnected(), 20000));

        // This socket plays extension 102's phone using the stub PBX's line protocol: a
        // three-field REGISTER line answered by REG 102 200 OK.
        Socket boris = new Socket("127.0.0.1", server.getSipPort());
        try {
            // The writer flushes on each println, so every line reaches the PBX at once.
            PrintWriter out = new PrintWriter(boris.getOutputStream(), true, StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(boris.getInputStream(), StandardCharsets.UTF_8));
            out.println("REGISTER 102 sip102 300");
            assertEquals("REG 102 200 OK", in.readLine());
            // The keys 1, 0 and 2 dial extension 102.
            for (int key : new int[] {R.id.dialerViewNumberOneView, R.id.dialerViewNumberZeroView, R.id.dialerViewNumberTwoView}) {
                main.findViewById(key).performClick();
            }
            main.findViewById(R.id.dialerViewCallImageButton).performClick();
            // Robolectric records started activities instead of launching them, so the captured
            // intent is built into a real OngoingCallActivity.
            Intent call = shadowOf(main).getNextStartedActivity();
            assertEquals(OngoingCallActivity.class.getName(), call.getComponent().getClassName());
            ActivityController<OngoingCallActivity> screen = Robolectric.buildActivity(OngoingCallActivity.class, call).setup();
            String[] invite = new String[1];
            assertTrue(PbxLogin.loop(() -> {
                try {
                    // ready() keeps the poll from blocking on the socket. One line is read per
                    // pass, and polling continues until the latest line starts with INVITE.
                    if (in.ready()) invite[0] = in.readLine();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return invite[0] != null && invite[0].startsWith("INVITE ");
            }, 10000));
            // The second word of the INVITE line is the call id; for a line such as INVITE c1 ...,
            // c1 is used to answer and end the call.
            String id = invite[0].split(" ")[1];
            out.println("ANSWER " + id);
            // The PBX's calls listing shows 101->102 up once the answer is processed.
            assertTrue(PbxLogin.loop(() -> server.control("calls").contains("101->102 up"), 10000));
            // The far phone ends the call with a 200 status; the app's active call count falling
            // to 0 shows the app saw the end.
            out.println("BYE " + id + " 200");
            assertTrue("the call did not end", PbxLogin.loop(() -> app.pwService.getActiveCallCount() == 0, 10000));
            // The call screen is taken through the rest of its lifecycle before the session is
            // restarted.
            screen.pause().stop().destroy();
        } finally {
            // Closed even when an assertion fails, so the second registration's socket is not left
            // open.
            boris.close();
        }

        // The next session (Android restarts the service) fetches the history after the last fetch: the call stays listed once.
        PbxLogin.session.destroy();
        // The same intent is reused, so the new session starts as the destroyed one did.
        PbxLogin.startSession(PbxLogin.session.getIntent());

        // The dialer's recents entry in the toolbar.
        Toolbar toolbar = main.findViewById(R.id.activity_module_toolbar);
        // The toolbar menu is rebuilt and given 50 to appear before its recents action view is
        // clicked.
        main.invalidateOptionsMenu();
        PbxLogin.loop(() -> false, 50);
        toolbar.getMenu().findItem(R.id.phoneDialerRecentCallsMenuItem).getActionView().performClick();
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof RecentsFragment);
        RecyclerView list = main.findViewById(R.id.fragment_recents_list);
        // Waits for both adapter items and laid-out rows, since the first row is read next.
        assertTrue("no recent call listed", PbxLogin.loop(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 10000));
        TextView text = list.getChildAt(0).findViewById(R.id.list_item_recent_name_text_view);
        // Row 0 holds the call just made to 102, shown by the user's name.
        assertEquals("Boris Kovac", text.getText().toString());

        list.getChildAt(0).performClick();
        // The tap opens the details activity with the number in EXTRA_RECENT_NUMBER. It is built
        // by hand, and its name field is polled because it fills asynchronously.
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(RecentInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("102", info.getStringExtra("EXTRA_RECENT_NUMBER"));
        RecentInfoActivity details = Robolectric.buildActivity(RecentInfoActivity.class, info).setup().get();
        TextView name = details.findViewById(R.id.textview_activity_recent_info_name);
        assertTrue(PbxLogin.loop(() -> "Boris Kovac".equals(name.getText().toString()), 5000));
    }

    @Test
    public void callsOfTheRunningSessionShowOnceInRecentsAndOnTheDashboard() throws Exception {
        MainActivity main = openMain();
        App app = App.getInstance();
        assertTrue("ana's line did not register", PbxLogin.loop(() -> app.connectionStatus.isSipConnected(), 20000));
        // The keys spell 5550123.
        for (int key : new int[] {R.id.dialerViewNumberFiveView, R.id.dialerViewNumberFiveView, R.id.dialerViewNumberFiveView,
                R.id.dialerViewNumberZeroView, R.id.dialerViewNumberOneView, R.id.dialerViewNumberTwoView, R.id.dialerViewNumberThreeView}) {
            main.findViewById(key).performClick();
        }
        main.findViewById(R.id.dialerViewCallImageButton).performClick();
        // This call is ended from the app's own hangup button, not by the far end.
        ActivityController<OngoingCallActivity> screen = Robolectric.buildActivity(OngoingCallActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(PbxLogin.loop(() -> server.control("calls").contains("101->5550123 up"), 10000));
        screen.get().findViewById(R.id.fragment_ongoing_call_hangup).performClick();
        assertTrue("the call did not end", PbxLogin.loop(() -> app.pwService.getActiveCallCount() == 0, 10000));
        screen.pause().stop().destroy();
        // boris calls and gives up before ana answers
        String call = server.control("ring 101 102 Boris Kovac").substring(3);
        // A count of 1 shows the incoming call reached the app before the PBX ends it unanswered.
        assertTrue(PbxLogin.loop(() -> app.pwService.getActiveCallCount() == 1, 10000));
        assertEquals("OK", server.control("hangup " + call));
        assertTrue("the call did not end", PbxLogin.loop(() -> app.pwService.getActiveCallCount() == 0, 10000));

        Toolbar toolbar = main.findViewById(R.id.activity_module_toolbar);
        main.invalidateOptionsMenu();
        PbxLogin.loop(() -> false, 50);
        toolbar.getMenu().findItem(R.id.phoneDialerRecentCallsMenuItem).getActionView().performClick();
        PbxLogin.loop(() -> false, 50);
        RecyclerView list = main.findViewById(R.id.fragment_recents_list);
        // Exactly two rows are expected: one dialed call and one missed call.
        assertTrue("the calls are not listed", PbxLogin.loop(() -> list.getChildCount() == 2, 10000));
        // newest first, each once (a call stored twice would be grouped, its count after the name)
        for (int i = 0; i < 2; i++) {
            // Newest first, so the missed call from 102 comes before the dialed number.
            assertEquals(i == 0 ? "Boris Kovac" : "5550123",
                    ((TextView) list.getChildAt(i).findViewById(R.id.list_item_recent_name_text_view)).getText().toString());
        }

        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(MenuTile.dashboard);
        // The dashboard's recent-calls module is looked up on each pass because it exists only
        // after navigation, and it must hold the same two calls.
        assertTrue("the dashboard does not list the two calls", PbxLogin.loop(() -> {
            RecyclerView module = main.findViewById(R.id.recentCallsDashboardModuleRecyclerViewRecentCalls);
            return module != null && module.getAdapter().getItemCount() == 2;
        }, 10000));
    }

    @Test
    public void openingRecentsFromTheDialerMarksTheMissedCallsSeenAtThePbx() throws Exception {
        MainActivity main = openMain();
        App app = App.getInstance();
        assertTrue("ana's line did not register", PbxLogin.loop(() -> app.connectionStatus.isSipConnected(), 20000));
        for (int i = 0; i < 2; i++) {
            // Each ring is hung up at once, leaving a missed call from an outside number; after
            // two passes the PBX's missed count reads OK 2.
            String call = server.control("ring 101 +38591555000 Caller").substring(3);
            assertEquals("OK", server.control("hangup " + call));
        }
        assertEquals("OK 2", server.control("missed 101"));
        // the next session fetches the history with its missed calls
        PbxLogin.session.destroy();
        PbxLogin.startSession(PbxLogin.session.getIntent());
        // The profile's missed count is checked after the restarted session fetches the history.
        assertTrue(PbxLogin.loop(() -> app.profile.getMissedCallCount() == 2, 10000));

        Toolbar toolbar = main.findViewById(R.id.activity_module_toolbar);
        main.invalidateOptionsMenu();
        PbxLogin.loop(() -> false, 50);
        // Opening recents is the only action here; the PBX count falling to OK 0, and then the
        // profile's count to 0, show the calls were marked seen.
        toolbar.getMenu().findItem(R.id.phoneDialerRecentCallsMenuItem).getActionView().performClick();
        assertTrue("the PBX's missed calls are not marked seen",
                PbxLogin.loop(() -> "OK 0".equals(server.control("missed 101")), 10000));
        assertTrue(PbxLogin.loop(() -> app.profile.getMissedCallCount() == 0, 5000));
    }

    @Test
    public void theConferencesTileListsThePbxRoomsAndTappingOneCallsIt() throws Exception {
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(MenuTile.conferences);
        // Lets the conferences module load before the content fragment is checked.
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof ConferencesFragment);
        RecyclerView rooms = main.findViewById(R.id.fragmentConferencesConfRecyclerView);
        assertTrue("no room listed", PbxLogin.loop(() -> rooms.getChildCount() > 0, 10000));
        TextView name = rooms.getChildAt(0).findViewById(R.id.listItemConferencesFragmentStaticConfNameTextView);
        // Room 800 is listed by its display name.
        assertEquals("Team room", name.getText().toString());

        rooms.getChildAt(0).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(OngoingCallActivity.class.getName(), call.getComponent().getClassName());
        // The tap starts a call to the room's number, flagged as a conference in the intent's
        // extras.
        assertEquals("800", call.getStringExtra("EXTRA_CALLEE"));
        assertTrue(call.getBooleanExtra("EXTRA_IS_CONFERENCE", false));
    }

    /** Ana is in the team room from her desk phone: a tap on the room in the app starts nothing and says it can't join. */
    @Test
    public void aRoomThatTheUserIsInFromAnotherPhoneSaysItCannotBeJoined() throws Exception {
        MainActivity main = openMain();
        App app = App.getInstance();
        assertTrue("ana's line did not register", PbxLogin.loop(() -> app.connectionStatus.isSipConnected(), 20000));
        // A second registration of 101 on this socket plays the same user's desk phone, alongside
        // the app's own line.
        Socket desk = new Socket("127.0.0.1", server.getSipPort());
        try {
            PrintWriter out = new PrintWriter(desk.getOutputStream(), true, StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(desk.getInputStream(), StandardCharsets.UTF_8));
            out.println("REGISTER 101 sip101 300");
            assertEquals("REG 101 200 OK", in.readLine());
            // The desk phone calls room 800 with call id desk1. The app sees it in the conference
            // registry, where the room's uid is conf-800 and the participant's cid is 101.
            out.println("INVITE desk1 101 800");
            assertTrue("the app does not see her in the room", PbxLogin.loop(() -> {
                Conference room = app.conferenceRegistry.getConferenceByUid("conf-800");
                return room != null && room.getParticipants().stream().anyMatch(p -> "101".equals(p.getCid()));
            }, 10000));

            ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(MenuTile.conferences);
            PbxLogin.loop(() -> false, 50);
            RecyclerView rooms = main.findViewById(R.id.fragmentConferencesConfRecyclerView);
            assertTrue("no room listed", PbxLogin.loop(() -> rooms.getChildCount() > 0, 10000));
            // With 101 already in the room, the tap must start no activity; the 100 wait gives the
            // click time to show its toast.
            rooms.getChildAt(0).performClick();
            PbxLogin.loop(() -> false, 100);
            assertNull(shadowOf(main).getNextStartedActivity());
            // The latest toast must carry the unable_to_join_conference text.
            assertEquals(main.getString(R.string.unable_to_join_conference), ShadowToast.getTextOfLatestToast());
        } finally {
            desk.close();
        }
    }
}
