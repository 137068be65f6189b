/*
 * Drives the SMS and MMS screens under Robolectric against a PbxServer with user 101 logged in,
 * and checks views, the adapter's message list, the Room MMS slide table and WorkManager state.
 * Each test starts from logIn, which builds PwService from the start intent the app recorded and
 * waits until the server lists 101 online; stop takes down the service, the server and any
 * WorkManager delegate. Most tests reach a conversation through openConversationAfter, which has
 * the server deliver an incoming SMS, opens the SMS list and clicks its single row. Because the
 * app works asynchronously, most checks poll with PbxLogin.loop until a timeout instead of
 * asserting once.
 */
package com.zenvavan.glocomgo.ui.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import app.mms.MmsSlide;

import app.dashboard2.MenuTile;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo.pw.events.SmsReceivedEventOld;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import stub.pbx.PbxServer;

/**
 * The SMS jobs of a logged-in user (Ana, 101, SMS number +38512000101) against the PBX stand-in: an SMS
 * from outside shows in the SMS list and the conversation; a reply typed in the conversation reaches the
 * PBX, which reports it sent and delivered; one the PBX refuses (no SMS number) shows failed, and its retry
 * sends it once the number is back; a picture attached is uploaded and the MMS reaches the PBX, and
 * one whose upload fails shows failed with a retry; the old SMS
 * history is exported and offered to share; two MMS with files are downloaded, and a failed download starts
 * again from its row; a search in the conversation jumps to the older message found; the composer counts a euro
 * sign as two characters of the SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsJobTest {
    /**
     * The outside number that every incoming SMS and MMS comes from; both the control commands and
     * the checks on the server's smslist output embed it.
     */
    private static final String FAR = "+38591555000";

    /**
     * Server returned by the login; its control method takes text commands, and the tests expect
     * the answer "OK" when one succeeds.
     */
    private PbxServer server;
    /**
     * Kept so that stop can destroy the service created in logIn.
     */
    private ServiceController<PwService> service;
    private App app;

    @Before
    public void logIn() throws Exception {
        server = PbxLogin.login("ana@pbx.test", "ana-pass");
        app = App.getInstance();
        // the app starts the PBX service when it comes to the foreground logged in (App's ON_START); Robolectric
        // only records the start, so the service is then created as Android would
        PwService.startPwService(app);
        // Drains every recorded service start and keeps the last one aimed at PwService, because
        // other services may have been started first; the loop ends when the shadow returns null.
        Intent started = null;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService())
            if (i.getComponent() != null && PwService.class.getName().equals(i.getComponent().getClassName())) started = i;
        assertNotNull(started);
        // startCommand(0, 1) passes no flags and start id 1; the server listing 101 as online is
        // the sign that the session has connected.
        service = Robolectric.buildService(PwService.class, started).create().startCommand(0, 1);
        assertTrue("the PBX service is online", PbxLogin.loop(() -> server.control("online").contains("101"), 10000));
    }

    @After
    public void stop() {
        // Each teardown step is null-checked because logIn can fail before the service or the
        // server is assigned.
        if (service != null) service.destroy();
        if (server != null) server.stop();
        // Clearing the delegate undoes the WorkManager that runWorkers installed, so the next test
        // does not inherit it.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void smsFromPbxShowsInListAndConversation() throws Exception {
        MainActivity main = openSmsList();
        RecyclerView list = smsList(main);

        // The control command "sms <extension> <from> <text>" makes the server deliver an incoming
        // SMS; the row at position 0 is polled because it stays null until the adapter binds it.
        assertEquals("OK", server.control("sms 101 " + FAR + " Hello from outside"));
        assertTrue("the conversation shows in the list", PbxLogin.loop(() -> rowText(list, 0, R.id.smsLastMsgTextView) != null
                && rowText(list, 0, R.id.smsLastMsgTextView).contains("Hello from outside"), 10000));

        // Under Robolectric the click only records a start intent; openStarted turns that intent
        // into a live SmsActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SmsActivity conversation = openStarted(main);
        assertTrue("the message shows in the conversation",
                PbxLogin.loop(() -> showsText(conversation.getBinding().smsScreenRecyclerView, "Hello from outside"), 10000));
        // The adapter's first entry is expected to carry the localized "today" string in its local
        // file path field, which the test reads as the day header above the new message.
        assertEquals("dated by its arrival", app.getString(R.string.today), conversation.getMessagesAdapter().getList().get(0).getLocalFilePath());
    }

    @Test
    public void sentSmsReachesPbxAndShowsDelivered() throws Exception {
        SmsActivity conversation = openConversationAfter("Are you there?");

        send(conversation, "Yes, here");

        // Polls until our reply reaches status 2, which this test reads as delivered, and until
        // its bubble is actually shown.
        boolean delivered = PbxLogin.loop(() -> statusOf(conversation, "Yes, here") == 2
                && showsText(conversation.getBinding().smsScreenRecyclerView, "Yes, here"), 10000);
        assertTrue("the reply shows delivered (status " + statusOf(conversation, "Yes, here") + ")", delivered);
        // The composer must be empty once the reply has gone out.
        assertEquals("", conversation.getBinding().smsScreenEditText.getText().toString());
    }

    @Test
    public void searchJumpsToTheOlderMessageFound() throws Exception {
        SmsActivity conversation = openConversationAfter("Lunch at noon?");
        // Two newer SMS follow the first one, so the message searched for is the oldest of the
        // three.
        for (String text : new String[] {"Running late", "See you soon"}) assertEquals("OK", server.control("sms 101 " + FAR + " " + text));
        assertTrue(PbxLogin.loop(() -> showsText(conversation.getBinding().smsScreenRecyclerView, "See you soon"), 10000));

        // the search in the bar, and the query submitted from the keyboard
        MenuItem search = conversation.getBinding().toolbarBinding.activityModuleToolbar.getMenu().findItem(R.id.sms_search);
        // The query is then set with submit set to true, as pressing the keyboard's search key
        // would do.
        search.expandActionView();
        ((SearchView) search.getActionView().findViewById(R.id.editText_message_search)).setQuery("Lunch", true);
        assertTrue(PbxLogin.loop(() -> {
            // Each poll advances the main looper by 300 ms so that delayed search or highlight
            // steps run, since Robolectric's paused looper does not move the clock by itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return highlighted(conversation) != null;
        }, 10000));
        // A highlighted bubble is recognized by its background tint, as done in highlighted.
        assertEquals("the message found is highlighted", "Lunch at noon?", highlighted(conversation));
    }

    @Test
    public void theEuroSignCountsAsTwoCharactersOfAnSms() throws Exception {
        SmsActivity conversation = openConversationAfter("How much?");

        conversation.getBinding().smsScreenEditText.setText("Ticket 20€");
        // Worked count: "Ticket 20€" has 9 plain characters plus the euro sign, which counts as 2,
        // so 160 - 11 = 149 is left.
        assertEquals("160 less 9 and the euro sign's 2", "149", conversation.getBinding().smsScreenCharCounterTextView.getText().toString());
    }

    @Test
    public void refusedSmsShowsFailedAndRetrySendsIt() throws Exception {
        SmsActivity conversation = openConversationAfter("Are you there?");
        // smsdid with no number removes the extension's SMS number, so the server refuses the next
        // send; the test expects status 0 for the failed message.
        assertEquals("OK", server.control("smsdid 101"));

        send(conversation, "Yes, here");
        assertTrue("the refused reply shows failed, with a retry button",
                PbxLogin.loop(() -> statusOf(conversation, "Yes, here") == 0 && retryButton(conversation) != null, 10000));

        // The number is restored before retry is clicked, so that the same message can be resent
        // and reach status 2.
        assertEquals("OK", server.control("smsdid 101 +38512000101"));
        retryButton(conversation).performClick();
        assertTrue("sent again, it is delivered", PbxLogin.loop(() -> statusOf(conversation, "Yes, here") == 2, 10000));
    }

    @Test
    public void pictureAttachedIsUploadedAndTheMmsReachesThePbx() throws Exception {
        // runWorkers must run before the conversation opens, so that the attachment upload runs on
        // the app's WorkManager aimed at the server's HTTPS port.
        runWorkers();
        SmsActivity conversation = openConversationAfter("Send a photo");
        attachPicture(conversation);
        send(conversation, "Photo attached");

        // The server's smslist line for an MMS holds the sender, the type, the text and the file
        // name in brackets; the 20 s timeout leaves room for the upload followed by the send.
        assertTrue("the PBX has the MMS: " + server.control("smslist 101"), PbxLogin.loop(() ->
                server.control("smslist 101").contains(FAR + " MMS Photo attached [photo.png]"), 20000));
    }

    /** A picture whose upload can't reach the file server (no one listens at the port the app names): the MMS shows failed, with its retry button. */
    @Test
    public void mmsWhoseUploadFailsShowsFailedWithRetry() throws Exception {
        runWorkers();
        SmsActivity conversation = openConversationAfter("Send a photo");
        // After runWorkers the address is changed to port 1 and ApiClient is cleared, so the
        // upload is attempted against that address.
        app.profile.setServerAddress("127.0.0.1:1");
        ApiClient.clearInstance();
        attachPicture(conversation);
        send(conversation, "Photo attached");

        assertTrue("the MMS shows failed, with a retry button (status " + statusOf(conversation, "Photo attached") + ")",
                PbxLogin.loop(() -> statusOf(conversation, "Photo attached") == 0 && retryButton(conversation) != null, 20000));
    }

    @Test
    public void oldSmsHistoryIsExportedAndOfferedToShare() throws Exception {
        // an SMS that the PBX sent before it had the SMS sync service, stored as the app stored those
        assertTrue(app.GSON.fromJson("{\"id\":7,\"from\":\"" + FAR + "\",\"message\":\"From the old days\","
                + "\"message_type\":\"SMS\",\"timestamp\":1700000000}", SmsReceivedEventOld.class).isValid());
        // The JSON above is only parsed and checked for validity; the SMS list is opened after
        // that.
        MainActivity main = openSmsList();

        // The share intent is polled for, up to 10 s, after the export menu item is clicked.
        shadowOf(main).clickMenuItem(R.id.export_old_sms);
        // A one-element array lets the lambda hand the intent back out, because captured locals
        // must be effectively final.
        Intent[] share = new Intent[1];
        assertTrue("the export is offered to share", PbxLogin.loop(() -> (share[0] = shadowOf(main).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        // The shared stream is read as a zip: its first entry is named after the far number, and
        // its text joins the sender, the user's own number marked "(You)" and the message.
        try (ZipInputStream zip = new ZipInputStream(app.getContentResolver().openInputStream(share[0].getParcelableExtra(Intent.EXTRA_STREAM)))) {
            assertEquals(FAR + ".txt", zip.getNextEntry().getName());
            String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains(FAR + ", +38512000101 (You), From the old days"));
        }
    }

    @Test
    public void mmsWithFilesAreDownloadedAndAFailedDownloadStartsAgainFromItsRow() throws Exception {
        runWorkers();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SmsActivity conversation = openConversationAfter("Two files coming");
        // The "mms" control command sends an MMS with one named file and a text; rowsOf is
        // expected to list each text with slide type 1.
        assertEquals("OK", server.control("mms 101 " + FAR + " sunset.png Look at this"));
        assertEquals("OK", server.control("mms 101 " + FAR + " notes.txt And the notes"));
        assertTrue("both are stored and listed", PbxLogin.loop(() -> rowsOf(conversation).contains("Look at this/1")
                && rowsOf(conversation).contains("And the notes/1"), 10000));
        // Each file row must report downloaded, which downloadsOf derives from a non-empty local
        // path on the slide.
        assertTrue("both are downloaded", PbxLogin.loop(() -> downloadsOf(conversation).contains("sunset.png: downloaded")
                && downloadsOf(conversation).contains("notes.txt: downloaded"), 20000));

        // the file server is not reached (the app names a port where none listens): a download from the row fails
        app.profile.setServerAddress("127.0.0.1:1");
        ApiClient.clearInstance();
        assertEquals("OK", server.control("mms 101 " + FAR + " later.txt One more"));
        // The row for this MMS's text is expected with slide type 2, unlike the earlier ones.
        assertTrue(PbxLogin.loop(() -> rowsOf(conversation).contains("One more/2"), 10000));
        // Clicking the file bubble starts the download by hand; with the unreachable address its
        // unique work ends FAILED, which downloadsOf reports as failed.
        rowOf(conversation, "later.txt").performClick();
        assertTrue("the download fails", PbxLogin.loop(() -> downloadsOf(conversation).contains("later.txt: failed"), 20000));
        // Restoring the HTTPS port and clearing ApiClient lets the second click run the download
        // again.
        app.profile.setServerAddress("127.0.0.1:" + server.getHttpsPort());
        ApiClient.clearInstance();
        rowOf(conversation, "later.txt").performClick();
        assertTrue("downloaded again from its row", PbxLogin.loop(() -> downloadsOf(conversation).contains("later.txt: downloaded"), 20000));
    }

    // ---- helpers

    /**
     * The workers run on the app's own WorkManager configuration, on a connected Wi-Fi network; the file server is
     * the PBX's host at its HTTPS port (as in AttachmentJobTest).
     */
    private void runWorkers() {
        // The network and the WorkManager delegate are set first, then the address; clearInstance
        // drops any client built before the address changed.
        PbxLogin.wifi();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, app.getWorkManagerConfiguration()));
        app.profile.setServerAddress("127.0.0.1:" + server.getHttpsPort());
        ApiClient.clearInstance();
    }

    /** The file rows of the conversation: "name: downloaded|failed|(the download's work state)". */
    private String downloadsOf(SmsActivity conversation) {
        StringBuilder b = new StringBuilder();
        SmsMessageAdapter adapter = conversation.getMessagesAdapter();
        if (adapter != null && adapter.getList() != null) for (SmsMessageWithSlide m : adapter.getList()) {
            // Only file rows, slide type 2, are reported; the slide is looked up in Room by its id
            // passed as a string.
            if (m == null || m.getSlideType() == null || m.getSlideType() != 2) continue;
            MmsSlide slide = App.roomDb.getMmsSlideDao().getSlideById(String.valueOf(m.getSlideId()));
            // An empty local path means the file is not downloaded yet; the state then comes from
            // the unique work "UNIQUE_MMS_" plus the slide id, with FAILED shown as failed and
            // other states by name, for example ENQUEUED. Only the first work info counts, because
            // the state leaves "none" after it.
            String state = slide.getLocalFilePath().isEmpty() ? "none" : "downloaded";
            try {
                for (WorkInfo w : WorkManager.getInstance(app).getWorkInfosForUniqueWork("UNIQUE_MMS_" + slide.getId()).get())
                    if (state.equals("none")) state = w.getState() == WorkInfo.State.FAILED ? "failed" : w.getState().toString();
            } catch (Exception e) {
                // An error from the work query is rethrown as an AssertionError, so it surfaces as
                // a test failure.
                throw new AssertionError(e);
            }
            b.append(b.length() > 0 ? ", " : "").append(slide.getFile().getName()).append(": ").append(state);
        }
        return b.toString();
    }

    /** The conversation's rows: "text/slide type; ..." */
    private static String rowsOf(SmsActivity c) {
        StringBuilder b = new StringBuilder();
        if (c.getMessagesAdapter() != null && c.getMessagesAdapter().getList() != null)
            for (SmsMessageWithSlide m : c.getMessagesAdapter().getList()) if (m != null) b.append(m.getMessage()).append('/').append(m.getSlideType()).append("; ");
        return b.toString();
    }

    /** The bubble of the file row with the name, scrolled into view. */
    private static View rowOf(SmsActivity conversation, String fileName) throws InterruptedException {
        RecyclerView rows = conversation.getBinding().smsScreenRecyclerView;
        List<SmsMessageWithSlide> list = conversation.getMessagesAdapter().getList();
        for (int i = 0; i < list.size(); i++) {
            SmsMessageWithSlide m = list.get(i);
            // Rows that are not file rows, or whose slide file has another name, are skipped; the
            // first match wins.
            if (m.getSlideType() == null || m.getSlideType() != 2
                    || !fileName.equals(App.roomDb.getMmsSlideDao().getSlideById(String.valueOf(m.getSlideId())).getFile().getName())) continue;
            // A final copy of i, so the lambda can use it.
            int position = i;
            // The list scrolls first because a view holder exists only for bound, laid-out
            // positions.
            rows.scrollToPosition(position);
            assertTrue(PbxLogin.loop(() -> rows.findViewHolderForAdapterPosition(position) != null, 5000));
            return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.msgBubble);
        }
        throw new AssertionError("no row for " + fileName);
    }

    /** The SMS list, an SMS from outside, and its conversation opened from the list. */
    private SmsActivity openConversationAfter(String text) throws Exception {
        MainActivity main = openSmsList();
        RecyclerView list = smsList(main);
        assertEquals("OK", server.control("sms 101 " + FAR + " " + text));
        // Exactly one conversation must be in the list, so that position 0 is the far number's
        // conversation.
        assertTrue(PbxLogin.loop(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null, 10000));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SmsActivity conversation = openStarted(main);
        // Also waits until the conversation holder and its SMS session are set, so callers find
        // them in place.
        assertTrue(PbxLogin.loop(() -> conversation.getConversationHolder() != null
                && conversation.getConversationHolder().getSmsSession() != null
                && showsText(conversation.getBinding().smsScreenRecyclerView, text), 10000));
        return conversation;
    }

    /** A picture, picked in the gallery of the conversation's share menu, waits in the composer. */
    private static void attachPicture(SmsActivity conversation) throws Exception {
        File picture = new File(conversation.getFilesDir(), "photo.png");
        // Writes a blank 64x48 PNG into the activity's files directory, then exposes it through
        // the FileProvider authority made of the package name plus ".provider".
        assertTrue(ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture));
        Uri uri = FileProvider.getUriForFile(conversation, conversation.getPackageName() + ".provider", picture);
        // The share menu must open before its gallery button is clicked; the gallery click records
        // a start-for-result, and that intent is answered with the picture's uri.
        conversation.findViewById(R.id.fab_view_chat_share_menu).performClick();
        conversation.findViewById(R.id.fab_view_chat_share_galery).performClick();
        Intent picker = shadowOf(conversation).getNextStartedActivityForResult().intent;
        shadowOf(conversation).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // The attachment strip turning visible is the sign that the composer accepted the picture.
        assertTrue("the picture waits in the composer", PbxLogin.loop(() -> conversation.getBinding()
                .smsActivitySmsBoxMmsItemsRecyclerView.getVisibility() == View.VISIBLE, 5000));
    }

    /**
     * Sets the text and clicks send without waiting; callers poll for the outcome.
     */
    private static void send(SmsActivity conversation, String text) {
        conversation.getBinding().smsScreenEditText.setText(text);
        conversation.getBinding().smsScreenSendButton.performClick();
    }

    /**
     * Returns the first visible retry button among the children currently attached to the
     * RecyclerView, or null if there is none.
     */
    private static View retryButton(SmsActivity conversation) {
        RecyclerView rows = conversation.getBinding().smsScreenRecyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View retry = rows.getChildAt(i).findViewById(R.id.fab_retry_failed);
            if (retry != null && retry.getVisibility() == View.VISIBLE) return retry;
        }
        return null;
    }

    private MainActivity openSmsList() throws InterruptedException {
        // newTileIntent with MenuTile.sms opens MainActivity on the SMS tile; the fragment and its
        // view appear later, hence the poll.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newTileIntent(app, MenuTile.sms)).setup().get();
        assertTrue("the SMS list opens", PbxLogin.loop(() -> smsListFragment(main) != null && smsListFragment(main).getView() != null, 5000));
        return main;
    }

    private static Fragment smsListFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SmsListFragment) return f;
        return null;
    }

    private static RecyclerView smsList(MainActivity main) {
        // requireView throws if the fragment has no view, so this is only called after openSmsList
        // has waited for that view.
        return smsListFragment(main).requireView().findViewById(R.id.smsListRecyclerView);
    }

    /**
     * Returns null when the row at that position is not bound or has no TextView with that id, so
     * callers check for null while polling.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) return null;
        TextView text = row.itemView.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly; a match counts only if it
     * and its ancestors are shown, and a match that is not shown does not stop the search of
     * sibling branches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (showsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    private SmsActivity openStarted(MainActivity from) throws InterruptedException {
        // The click may record the start on the activity or on the application, so both are
        // checked in that order.
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null) started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsActivity.class.getName(), started.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible, so the returned
        // activity is live.
        ActivityController<SmsActivity> controller = Robolectric.buildActivity(SmsActivity.class, started).setup();
        return controller.get();
    }

    /** The text of the row whose bubble is highlighted, or null. */
    private static String highlighted(SmsActivity conversation) {
        RecyclerView rows = conversation.getBinding().smsScreenRecyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View bubble = rows.getChildAt(i).findViewById(R.id.msgBubble);
            // A bubble with a background tint list is taken as highlighted; the child's adapter
            // position maps it back to its message.
            if (bubble != null && bubble.getBackgroundTintList() != null)
                return conversation.getMessagesAdapter().getList().get(rows.getChildAdapterPosition(rows.getChildAt(i))).getMessage();
        }
        return null;
    }

    /** The status of our message with the text in the conversation's list, -100 if it has none. */
    private static int statusOf(SmsActivity conversation, String text) {
        SmsMessageAdapter adapter = conversation.getMessagesAdapter();
        if (adapter == null || adapter.getList() == null) return -100;
        for (SmsMessageWithSlide m : adapter.getList())
            if (m != null && text.equals(m.getMessage()) && m.getDirection() == 0) return m.getStatus();
        return -100;
    }
}
