/*
 * Drives sharing and group-chat creation against a local PBX server. logIn logs Ana in through
 * PbxLogin, opens MainActivity on a tile, then catches the PwService start intent and builds that
 * service by hand, waiting until both server and app report the session up. Tests then create
 * chats through pbx.control, wait for Room to store them, and click through the share and picker
 * screens, finding rows with rowShowing. PbxLogin.crash and PbxLogin.session are static, so logIn
 * clears crash first and stop rethrows any recorded crash after cleanup.
 */
package com.zenvavan.glocomgo.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.main.GroupChatCreateDialog;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.dashboard2.MenuTile;
import stub.pbx.PbxServer;

/**
 * Sharing into the app: another app's ACTION_SEND of plain text reaches ShareActivity through the manifest; a
 * logged-in user (Ana, 101) picks the chat with Boris (102) and the text goes to the PBX as a chat message. A
 * logged-out user is sent to the login screen. And creating a group chat (Boris and Cvita, 103) from the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    /**
     * Set only by logIn; loggedOutUserIsSentToLogin leaves it unassigned.
     */
    private PbxServer pbx;

    /** Crashlytics ends the JVM on a thread's crash when no handler is set: a crash of the app's threads fails the test. */
    @BeforeClass
    public static void catchCrashes() {
        PbxLogin.catchCrashes();
    }

    /** Ana logs in; the main screen starts the session service, created from the app's own intent as Android would. */
    private MainActivity logIn(int tile) throws Exception {
        // The static field outlives earlier tests, so a crash left there would otherwise fail this
        // one.
        PbxLogin.crash = null;
        pbx = PbxLogin.login("ana@pbx.test", "ana-pass");
        App app = App.getInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newTileIntent(app, tile)).setup().get();
        // A one-element array lets the polling lambda store the found intent, since captured
        // locals must be effectively final.
        Intent[] started = new Intent[1];
        assertTrue("the app starts its session service", PbxLogin.loop(() -> {
            // Each call consumes one started-service intent; intents for other services are passed
            // over and polling goes on.
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && PwService.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        }, 3000));
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent, keeping the app's extras.
        PbxLogin.session = Robolectric.buildService(PwService.class, started[0]).create().startCommand(0, 1);
        // Both sides must agree: the server's online list contains 101 and the app's status says
        // connected.
        assertTrue("the session is up", PbxLogin.loop(() -> pbx.control("online").contains("101") && app.connectionStatus.isPwConnected(), 10000));
        return main;
    }

    @After
    public void stop() {
        // Cleanup runs before the crash check, so the server and session are stopped even when the
        // test then fails on a crash.
        PbxLogin.stop();
        if (PbxLogin.crash != null) throw new AssertionError("a thread crashed", PbxLogin.crash);
    }

    /** Another app's share of plain text, routed to the activity that the manifest names for it. */
    private static Intent sharedText(String text) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // Matching goes through the manifest's intent filters; null means no activity takes a
        // plain-text send.
        ResolveInfo target = App.getInstance().getPackageManager().resolveActivity(share, 0);
        assertNotNull("the app takes shared text", target);
        assertEquals(ShareActivity.class.getName(), target.activityInfo.name);
        // Made explicit so buildActivity delivers it to the resolved activity, with its type and
        // text extra kept.
        return share.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /**
     * Depth-first search for the first TextView whose text contains the given text. A matching
     * TextView returns itself and an ordinary group returns itself, but a RecyclerView returns its
     * direct child that holds the match, so callers pass the RecyclerView itself to get a
     * clickable row. For RecyclerView, row, TextView "Boris ...": the row level returns the row,
     * and the RecyclerView level returns that same child.
     */
    private static View rowShowing(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (rowShowing(((ViewGroup) view).getChildAt(i), text) != null) {
                    return view instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : view;
                }
            }
        }
        return null;
    }

    @Test
    public void sharedTextIsSentToPickedChat() throws Exception {
        logIn(MenuTile.chats);
        // A message between 102 and 101 makes the PBX open the session the app later stores as the
        // chat with Boris.
        String answer = pbx.control("msg 102 101 Hello Ana");
        assertTrue(answer, answer.startsWith("OK "));
        // The session id is the second space-separated token after "OK ": for "OK x y",
        // substring(3) gives "x y" and split gives y.
        String sessionId = answer.substring(3).split(" ")[1];
        assertTrue("the chat with Boris is stored", PbxLogin.loop(
                () -> App.getInstance().getRoomDb().getChatDao().findBySessionId(sessionId) != null, 10000));
        Chat chat = App.getInstance().getRoomDb().getChatDao().findBySessionId(sessionId);
        // Ana has read it: the share list offers read chats too
        ActivityController<ChatActivity> read = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(App.getInstance(), chat.chatId)).setup();
        // Polling waits until the stored unread count for this session reaches zero before the
        // chat screen is left.
        assertTrue(PbxLogin.loop(() -> App.getInstance().getRoomDb().getChatDao().findBySessionId(sessionId).unreadCount == 0, 10000));
        read.pause().stop();

        Activity share = Robolectric.buildActivity(ShareActivity.class, sharedText("Look at this")).setup().get();
        RecyclerView list = share.findViewById(R.id.shareRecyclerView);
        View[] boris = new View[1];
        // The assignment inside the condition keeps the row that ended the wait, so the click
        // lands on it.
        assertTrue("the share list shows Boris", PbxLogin.loop(() -> (boris[0] = rowShowing(list, "Boris")) != null, 10000));
        boris[0].performClick();
        // A condition that never holds turns this into a fixed 200 ms wait, giving the click's
        // work time to settle before sending.
        PbxLogin.loop(() -> false, 200);
        share.findViewById(R.id.sendTextView).performClick();

        assertTrue("the PBX has the shared text", PbxLogin.loop(
                () -> pbx.control("messages " + sessionId).contains(" u101 sent Look at this"), 10000));
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes a missing CHATID extra fail the comparison.
        assertEquals(chat.chatId, next.getLongExtra("CHATID", -1));
        assertTrue(share.isFinishing());
    }

    /** Shared text to two picked chats (Boris and Cvita) goes to each, and the chat list opens once. */
    @Test
    public void sharedTextIsSentToEachPickedChat() throws Exception {
        logIn(MenuTile.chats);
        String[] sessionIds = new String[2];
        for (int i = 0; i < 2; i++) {
            // For i = 0 the message involves 102 (Boris), for i = 1 103 (Cvita), giving one
            // session each.
            String answer = pbx.control("msg " + (102 + i) + " 101 Hello Ana");
            assertTrue(answer, answer.startsWith("OK "));
            String sessionId = sessionIds[i] = answer.substring(3).split(" ")[1];
            assertTrue(PbxLogin.loop(() -> App.getInstance().getRoomDb().getChatDao().findBySessionId(sessionId) != null, 10000));
        }

        Activity share = Robolectric.buildActivity(ShareActivity.class, sharedText("Look at this")).setup().get();
        for (String name : new String[] {"Boris", "Cvita"}) {
            View[] row = new View[1];
            assertTrue("the share list shows " + name, PbxLogin.loop(
                    () -> (row[0] = rowShowing(share.findViewById(R.id.shareRecyclerView), name)) != null, 10000));
            row[0].performClick();
            PbxLogin.loop(() -> false, 200);
        }
        share.findViewById(R.id.sendTextView).performClick();

        for (String sessionId : sessionIds) {
            assertTrue("the PBX has the shared text", PbxLogin.loop(
                    () -> pbx.control("messages " + sessionId).contains(" u101 sent Look at this"), 10000));
        }
        // With two chats picked, the share screen opens MainActivity rather than a single chat;
        // the next read being null shows only one start was queued.
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertNull("the chat list opens once", shadowOf(share).getNextStartedActivity());
        assertTrue(share.isFinishing());
    }

    /** From the dashboard's new chat: Ana picks Boris and Cvita, names the group, and the PBX creates it. */
    @Test
    public void groupChatIsCreatedWithPickedUsers() throws Exception {
        MainActivity main = logIn(MenuTile.dashboard);
        View[] newChat = new View[1];
        assertTrue("the dashboard offers a new chat", PbxLogin.loop(
                () -> (newChat[0] = main.findViewById(R.id.quickActionsDashboardModuleViewNewChat)) != null, 5000));
        newChat[0].performClick();
        // The request is kept so the picker's result can later be handed back to main.
        ShadowActivity.IntentForResult pickRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PickContactsActivity.class.getName(), pickRequest.intent.getComponent().getClassName());

        PickContactsActivity pick = Robolectric.buildActivity(PickContactsActivity.class, pickRequest.intent).setup().get();
        for (String name : new String[] {"Boris", "Cvita"}) {
            View[] row = new View[1];
            assertTrue("the picker shows " + name, PbxLogin.loop(
                    () -> (row[0] = rowShowing(pick.findViewById(R.id.fragment_extensions_departments_recycler), name)) != null, 10000));
            row[0].performClick();
            PbxLogin.loop(() -> false, 100);
        }
        pick.findViewById(R.id.activity_pick_contacts_invite_selected).performClick();
        GroupChatCreateDialog[] dialog = new GroupChatCreateDialog[1];
        // Only a GroupChatCreateDialog whose view exists counts, so the loop waits until the
        // dialog is actually shown.
        assertTrue("the group dialog opens", PbxLogin.loop(() -> {
            for (Fragment f : pick.getSupportFragmentManager().getFragments()) {
                if (f instanceof GroupChatCreateDialog && f.getView() != null) dialog[0] = (GroupChatCreateDialog) f;
            }
            return dialog[0] != null;
        }, 5000));
        ((EditText) dialog[0].requireView().findViewById(R.id.groupNameEditText)).setText("Team");
        dialog[0].requireView().findViewById(R.id.createButtonView).performClick();
        // Tapping create finishes the picker, leaving its result code and intent on its shadow.
        assertTrue(pick.isFinishing());
        // Robolectric does not pass results between separately built activities, so the picker's
        // result is delivered to main by hand, matched to the original request.
        shadowOf(main).receiveResult(pickRequest.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        assertTrue("the PBX creates the group", PbxLogin.loop(() -> {
            String sessions = pbx.control("sessions 101");
            return sessions.contains("u102") && sessions.contains("u103");
        }, 10000));
        assertTrue("the app stores the group", PbxLogin.loop(() -> {
            // Stored chats are scanned by group name, as no session id is known for the new group.
            for (Chat c : App.getInstance().getRoomDb().getChatDao().getAllSessions()) {
                if ("Team".equals(c.groupName)) return true;
            }
            return false;
        }, 10000));
        // A fresh MainActivity on the chat list checks that the group shows in the UI, not only in
        // Room.
        MainActivity chats = Robolectric.buildActivity(MainActivity.class, MainActivity.newChatListIntent(App.getInstance())).setup().get();
        assertTrue("the chat list shows the group", PbxLogin.loop(
                () -> rowShowing(chats.findViewById(R.id.fragment_chat_list_recycler), "Team") != null, 10000));
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        // No logIn runs here, so the profile is still logged out when the share arrives.
        Activity share = Robolectric.buildActivity(ShareActivity.class, sharedText("Look at this")).setup().get();

        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(share.isFinishing());
        assertEquals(share.getString(R.string.to_use_share_function), ShadowToast.getTextOfLatestToast());
    }
}
