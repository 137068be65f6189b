/*
 * Runs the old SMS screens against a PbxServer that reports version 6.5.0, and logs user 101 in
 * through the login screen. openOldSmsList must run first in each test: it starts the server, sets
 * the version, logs in, opens MainActivity on the SMS tile, starts the session from the recorded
 * PwService intent and keeps the list's RecyclerView in rows. The conversation is built directly
 * from SmsActivityOld's intent for the far number, and checks poll for text found anywhere under a
 * view.
 */
package com.zenvavan.glocomgo.ui.sms.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard2.MenuTile;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.pbx.PbxServer;
import java.util.function.Predicate;

/**
 * SMS with a PBX that has no SMS sync service (version 6.5.0): the SMS tile shows the old list, a conversation
 * for a new number opens (as the SMS notification opens it), an SMS from outside shows in the list and in the
 * open conversation, and a reply the PBX refuses offers its retry. Ana (101) logs in through the login screen after the PBX has taken that version (SmsJobTest
 * logs in to the current one).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsOldJobTest {
    private static final String FAR = "+38591555000";

    @After
    public void stop() {
        PbxLogin.stop();
    }

    private PbxServer server;
    /**
     * The old SMS list's RecyclerView; openOldSmsList sets it, and the checks and unreadCount read
     * it.
     */
    private RecyclerView rows;

    @Test
    public void smsFromPbxShowsInTheOldListAndTheOpenConversation() throws Exception {
        openOldSmsList();
        App app = App.getInstance();
        // Built straight from createIntent for the far number, before any SMS from that number
        // exists.
        SmsActivityOld conversation = Robolectric.buildActivity(SmsActivityOld.class, SmsActivityOld.Companion.createIntent(app, FAR)).setup().get();
        assertEquals("OK", server.control("sms 101 " + FAR + " Hello old PBX"));
        assertTrue("the SMS shows in the list", PbxLogin.loop(() -> showsText(rows, "Hello old PBX"), 10000));
        assertTrue("the SMS shows in the conversation", PbxLogin.loop(() -> showsText(conversation.getWindow().getDecorView(), "Hello old PBX"), 10000));
    }

    @Test
    public void replyFromTheOldConversationBecomesTheListsLastMessageOrFails() throws Exception {
        openOldSmsList();
        App app = App.getInstance();
        SmsActivityOld conversation = Robolectric.buildActivity(SmsActivityOld.class, SmsActivityOld.Companion.createIntent(app, FAR)).setup().get();
        assertEquals("OK", server.control("sms 101 " + FAR + " Are you there?"));
        assertTrue(PbxLogin.loop(() -> showsText(rows, "Are you there?"), 10000));

        // The unread badge text before the reply, compared with the text after it; an empty string
        // means the badge is hidden.
        String unread = unreadCount();

        EditText text = conversation.findViewById(R.id.smsScreenEditText);
        text.setText("Yes, here");
        conversation.findViewById(R.id.smsScreenSendButton).performClick();
        assertTrue("the reply is the list's last message", PbxLogin.loop(() -> showsText(rows, "Yes, here"), 10000));
        assertEquals("the reply leaves the unread count as it was", unread, unreadCount());

        // smsdid without a number makes the server refuse the next reply.
        assertEquals("OK", server.control("smsdid 101"));
        text.setText("Refused reply");
        conversation.findViewById(R.id.smsScreenSendButton).performClick();
        // Passes when a shown view with the retry id exists anywhere under the window's decor
        // view.
        assertTrue("a refused reply offers its retry", PbxLogin.loop(() -> shows(conversation.getWindow().getDecorView(), v -> v.getId() == R.id.fab_retry_failed), 10000));
    }

    private String unreadCount() {
        // Reads only row 0, so the conversation is expected to be the list's first row.
        View layout = rows.getChildAt(0).findViewById(R.id.smsUnreadCountLayout);
        return layout.isShown() ? ((TextView) layout.findViewById(R.id.smsUnreadCountTextView)).getText().toString() : "";
    }

    private void openOldSmsList() throws Exception {
        server = PbxLogin.start();
        // The version is set before login, so the app meets the server already reporting it.
        server.control("version 6.5.0");
        App app = App.getInstance();
        ActivityController<LoginActivity> login = PbxLogin.openLogin();
        PbxLogin.submit(login.get(), "ana@pbx.test", "ana-pass");
        // Each poll either accepts a certificate prompt or finds the user logged in; this loop's
        // result is not asserted, the next line checks the login.
        PbxLogin.loop(() -> PbxLogin.acceptCertificate(login.get()) || app.profile.isLoggedIn(), 20000);
        assertTrue(PbxLogin.loop(() -> app.profile.isLoggedIn(), 20000));
        // The login activity is torn down before MainActivity opens.
        login.pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newTileIntent(app, MenuTile.sms)).setup().get();
        // Skips recorded service starts until it reaches the one for PwService.
        Intent start = shadowOf(app).getNextStartedService();
        while (!PwService.class.getName().equals(start.getComponent().getClassName())) start = shadowOf(app).getNextStartedService();
        PbxLogin.startSession(start);
        SmsListFragment list = null;
        // If several SmsListFragment instances are present, the last one is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SmsListFragment) list = (SmsListFragment) f;
        assertTrue("the old SMS list shows", list != null);
        rows = list.requireView().findViewById(R.id.smsListRecyclerView);
    }

    private static boolean showsText(View view, String text) {
        // Matches text contained anywhere in a TextView, not only the whole text.
        return shows(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    /** Whether the first view under view that is wanted, on each branch, is shown. */
    private static boolean shows(View view, Predicate<View> wanted) {
        // A wanted view ends its branch with its own isShown result, and its children are not
        // searched.
        if (wanted.test(view)) return view.isShown();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), wanted)) return true;
        }
        return false;
    }
}
