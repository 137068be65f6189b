package com.zenvavan.glocomgo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.threads.ThreadActivity;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.chat.mention.ComposeText;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;


import notify.NotificationsManager;
import app.chat.contextmenu.ContextMenuDialogFragment;
import messageinfo.MessageInfoFragment;
import messageinfo.MoreInfoBottomSheet;
import app.chatinfo.EditTextDialogFragment;
import stub.pbx.PbxServer;

/**
 * The chat jobs of a logged-in user (Ana, 101) against the PBX stand-in: a message that Boris (102) sends reaches
 * the chat list and the chat screen; a message typed in the chat screen reaches the PBX and its seen mark comes back;
 * typing shows both ways; a mention picked in a group chat goes out with the message; Ana's own delete and reaction
 * show on her screen. A group's chat info lists its admin and members, removes and adds members and renames the group
 * at the PBX; a thread made on a message takes its messages to the PBX.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    private PbxServer pbx;
    private RoomDb db;
    private MainActivity main;
    private Intent serviceIntent;

    /**
     * Set before the app starts: Crashlytics hands a thread's crash on to the handler it found, and ends the JVM
     * when there is none. A crash of the app's own threads fails the test; Firebase's own are only printed.
     */
    @BeforeClass
    public static void catchCrashes() {
        PbxLogin.catchCrashes();
    }

    @Before
    public void logIn() throws Exception {
        PbxLogin.crash = null;
        pbx = PbxLogin.login("ana@pbx.test", "ana-pass");
        db = App.getInstance().getRoomDb();
        // the main screen's chat list; the app, now in front, starts its PBX session service
        App app = App.getInstance();
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.newChatListIntent(app)).setup().get();
        Intent[] started = new Intent[1];
        assertTrue("the app starts its session service", PbxLogin.loop(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && PwService.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        }, 3000));
        // Robolectric only records the start: the service is created from the app's intent as Android would
        serviceIntent = started[0];
        PbxLogin.session = Robolectric.buildService(PwService.class, started[0]).create().startCommand(0, 1);
        assertTrue("the session is up", PbxLogin.loop(() -> pbx.control("online").contains("101") && app.connectionStatus.isPwConnected(), 10000));
    }

    @After
    public void stop() {
        PbxLogin.stop();
        if (PbxLogin.crash != null) throw new AssertionError("a thread crashed", PbxLogin.crash);
    }

    /** Boris writes to Ana through the PBX; answers {message id, session id}. */
    private String[] borisWrites(String text) {
        String answer = pbx.control("msg 102 101 " + text);
        assertTrue(answer, answer.startsWith("OK "));
        return answer.substring(3).split(" ");
    }

    private Chat awaitChat(String sessionId, String messageId) throws InterruptedException {
        assertTrue("message " + messageId + " not stored", PbxLogin.loop(() -> db.getMessageDao().findByUid(messageId) != null
                && db.getChatDao().findBySessionId(sessionId) != null, 10000));
        return db.getChatDao().findBySessionId(sessionId);
    }

    /** A group that Boris creates with Ana and Cvita, with his first message in it; answers its session id. */
    private String borisGroup(String firstMessage) throws InterruptedException {
        String group = pbx.control("group 102 101,102,103 Team");
        assertTrue(group, group.startsWith("OK "));
        String sessionId = group.substring(3);
        awaitChat(sessionId, borisWrites(sessionId, firstMessage)[0]);
        return sessionId;
    }

    private String[] borisWrites(String sessionId, String text) {
        String answer = pbx.control("msg 102 " + sessionId + " " + text);
        assertTrue(answer, answer.startsWith("OK "));
        return answer.substring(3).split(" ");
    }

    /** The chat screen, once its conversation is loaded (its toolbar shows the title). */
    private View openLoaded(Chat chat, String title) throws InterruptedException {
        return loaded(openChat(chat), title);
    }

    /** The chat screen's content, once its composer and title show. */
    private static View loaded(ActivityController<ChatActivity> screen, String title) throws InterruptedException {
        ChatActivity activity = screen.get();
        View root = activity.findViewById(R.id.chat_fragment_container);
        assertTrue(PbxLogin.loop(() -> root.findViewById(R.id.button_send) != null && PbxLogin.showing(activity.findViewById(R.id.chat_toolbar), title) != null, 10000));
        return root;
    }

    private ChatMessage2 send(View root, Chat chat, String text) throws InterruptedException {
        ((EditText) root.findViewById(R.id.edittext_fragment_chat_message)).setText(text);
        root.findViewById(R.id.button_send).performClick();
        ChatMessage2[] mine = new ChatMessage2[1];
        assertTrue("the message is sent", PbxLogin.loop(() -> {
            mine[0] = db.getMessageDao().findLastInChat(chat.chatId);
            return mine[0] != null && mine[0].outgoing && text.equals(mine[0].body) && "sent".equals(mine[0].status);
        }, 10000));
        return mine[0];
    }

    private ActivityController<ChatActivity> openChat(Chat chat) {
        return Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(App.getInstance(), chat.chatId)).setup();
    }

    @Test
    public void messageFromAnotherUserReachesChatListAndChatScreen() throws Exception {
        String[] sent = borisWrites("Hello Ana");
        Chat chat = awaitChat(sent[1], sent[0]);

        // the chat list's row: the message is the chat's last one and counts as unread
        assertTrue(PbxLogin.loop(() -> sent[0].equals(db.getChatDao().findBySessionId(sent[1]).lastMsgId), 5000));
        assertEquals(1, db.getChatDao().findBySessionId(sent[1]).unreadCount);
        assertEquals("u102", db.getMessageDao().findByUid(sent[0]).sender);

        assertTrue("the chat list shows it", PbxLogin.loop(() -> PbxLogin.showing(main.findViewById(R.id.fragment_chat_list_recycler), "Hello Ana") != null, 10000));

        ChatActivity activity = openChat(chat).get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_fragment_chat_messages);
        assertTrue("chat screen shows the message", PbxLogin.loop(() -> PbxLogin.showing(list, "Hello Ana") != null, 10000));
    }

    /** Ana's message goes out from the composer; the PBX stores it, and when Boris sees it the message shows seen. */
    @Test
    public void messageTypedInChatScreenReachesPbxAndIsSeen() throws Exception {
        String[] first = borisWrites("Hi");
        Chat chat = awaitChat(first[1], first[0]);
        ChatActivity activity = openChat(chat).get();
        View root = activity.findViewById(R.id.chat_fragment_container);
        // the conversation is loaded (its toolbar names Boris) before Ana types
        assertTrue(PbxLogin.loop(() -> root.findViewById(R.id.button_send) != null && PbxLogin.showing(activity.findViewById(R.id.chat_toolbar), "Boris") != null, 10000));

        ((EditText) root.findViewById(R.id.edittext_fragment_chat_message)).setText("Hello Boris");
        root.findViewById(R.id.button_send).performClick();

        ChatMessage2[] mine = new ChatMessage2[1];
        assertTrue("the message is sent", PbxLogin.loop(() -> {
            mine[0] = db.getMessageDao().findLastInChat(chat.chatId);
            return mine[0] != null && mine[0].outgoing && "sent".equals(mine[0].status);
        }, 10000));
        String stored = pbx.control("messages " + first[1]);
        assertTrue(stored, stored.contains(mine[0].uid + " u101 sent Hello Boris"));

        assertTrue(pbx.control("seen 102 " + first[1] + " " + mine[0].uid).startsWith("OK"));
        assertTrue("the message shows seen", PbxLogin.loop(() -> "seen".equals(db.getMessageDao().findByUid(mine[0].uid).status), 10000));
    }

    /** A message typed while the PBX session is down stays sending, and goes out once the session is back. */
    @Test
    public void messageTypedWhileDisconnectedIsSentOnReconnect() throws Exception {
        String[] first = borisWrites("Hi");
        Chat chat = awaitChat(first[1], first[0]);
        ChatActivity activity = openChat(chat).get();
        View root = activity.findViewById(R.id.chat_fragment_container);
        assertTrue(PbxLogin.loop(() -> root.findViewById(R.id.button_send) != null && PbxLogin.showing(activity.findViewById(R.id.chat_toolbar), "Boris") != null, 10000));
        PbxLogin.session.destroy();

        ((EditText) root.findViewById(R.id.edittext_fragment_chat_message)).setText("Sent later");
        root.findViewById(R.id.button_send).performClick();
        ChatMessage2[] mine = new ChatMessage2[1];
        assertTrue("the message waits", PbxLogin.loop(() -> {
            mine[0] = db.getMessageDao().findLastInChat(chat.chatId);
            return mine[0] != null && mine[0].outgoing && "sending".equals(mine[0].status);
        }, 10000));
        assertTrue(!pbx.control("messages " + first[1]).contains(mine[0].uid));

        PbxLogin.session = Robolectric.buildService(PwService.class, serviceIntent).create().startCommand(0, 2);
        assertTrue("the message is sent", PbxLogin.loop(() -> "sent".equals(db.getMessageDao().findByUid(mine[0].uid).status), 10000));
        String stored = pbx.control("messages " + first[1]);
        assertTrue(stored, stored.contains(mine[0].uid + " u101 sent Sent later"));
    }

    /** Reading a chat tells the PBX that its messages are seen, and the chat no longer counts them unread. */
    @Test
    public void openingChatReportsItsMessagesSeen() throws Exception {
        String[] sent = borisWrites("Are you there?");
        Chat chat = awaitChat(sent[1], sent[0]);
        assertTrue(PbxLogin.loop(() -> db.getChatDao().findBySessionId(sent[1]).unreadCount == 1, 5000));

        openChat(chat);

        assertTrue("the PBX has the message seen", PbxLogin.loop(
                () -> pbx.control("messages " + sent[1]).contains(sent[0] + " u102 seen "), 10000));
        assertTrue("no unread message left", PbxLogin.loop(() -> db.getChatDao().findBySessionId(sent[1]).unreadCount == 0, 5000));
    }

    /** Two messages from Boris while Ana is on the chat list show in the chat's notification; its inline reply reaches him. */
    @Test
    public void messagesOutsideTheChatAreNotifiedAndAnsweredInline() throws Exception {
        String[] first = borisWrites("Hi");
        awaitChat(first[1], first[0]);
        borisWrites("Are you there?");
        borisWrites("Call me");
        NotificationManager nm = (NotificationManager) NotificationsManager.getContext(NotificationsManager.getInstance(App.getInstance()))
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        assertTrue("the chat notification shows both", PbxLogin.loop(() -> (shown[0] = shadowOf(nm).getNotification(first[1], 6)) != null
                && lastTwo(shown[0]).equals("Are you there? / Call me"), 10000));
        java.util.List<NotificationCompat.MessagingStyle.Message> messages = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shown[0]).getMessages();
        assertEquals("Boris Kovac", messages.get(messages.size() - 1).getPerson().getName().toString());

        Notification.Action reply = shown[0].actions[0];
        Intent typed = new Intent();
        Bundle text = new Bundle();
        text.putString(reply.getRemoteInputs()[0].getResultKey(), "On my way");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        reply.actionIntent.send(App.getInstance(), 0, typed);
        assertTrue("the reply reaches the PBX", PbxLogin.loop(() -> pbx.control("messages " + first[1]).contains("u101 ") && pbx.control("messages " + first[1]).contains("On my way"), 10000));
    }

    /** The texts of a chat notification's last two messages, "first / second". */
    public static String lastTwo(Notification notification) {
        java.util.List<NotificationCompat.MessagingStyle.Message> shown = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification).getMessages();
        return shown.size() < 2 ? "" : shown.get(shown.size() - 2).getText() + " / " + shown.get(shown.size() - 1).getText();
    }

    /** Boris's typing shows in Ana's chat until its time is up; Ana's typing reaches the PBX. */
    @Test
    public void typingShowsInChatAndReachesPbx() throws Exception {
        String[] first = borisWrites("Hi");
        Chat chat = awaitChat(first[1], first[0]);
        View root = openLoaded(chat, "Boris");
        TextView typing = root.findViewById(R.id.text_view_typing);

        assertTrue(pbx.control("typing 102 " + first[1]).startsWith("OK"));
        assertTrue("Boris's typing shows", PbxLogin.loop(
                () -> typing.getVisibility() == View.VISIBLE && typing.getText().toString().contains("Boris"), 10000));
        // no more typing from Boris: it goes away once its time is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue("his typing goes away", PbxLogin.loop(() -> typing.getVisibility() == View.GONE, 10000));

        ((EditText) root.findViewById(R.id.edittext_fragment_chat_message)).setText("Hel");
        assertTrue("Ana's typing reaches the PBX", PbxLogin.loop(() -> "OK u101".equals(pbx.control("typed " + first[1])), 10000));
    }

    /** "@Bor" in a group chat lists Boris alone; picking him puts the mention in, the words typed after it list no one, and the message carries it. */
    @Test
    public void mentionPickedInGroupChatIsSent() throws Exception {
        String sessionId = borisGroup("Who takes this?");
        Chat chat = db.getChatDao().findBySessionId(sessionId);
        View root = openLoaded(chat, "Team");
        ComposeText text = root.findViewById(R.id.edittext_fragment_chat_message);
        RecyclerView mentions = root.findViewById(R.id.mention_recycler_view);

        text.setText("@Bor");
        text.setSelection(4);
        View[] boris = new View[1];
        assertTrue("the list shows Boris: " + root.findViewById(R.id.mention_container_linear_layout).getVisibility() + " "
                + mentions.getAdapter().getItemCount() + " " + db.getChatDao().getParticipants((int) chat.chatId).size(), PbxLogin.loop(() -> root.findViewById(R.id.mention_container_linear_layout).getVisibility() == View.VISIBLE
                && (boris[0] = PbxLogin.rowShowing(mentions, "Boris")) != null, 10000));
        assertTrue(PbxLogin.rowShowing(mentions, "Cvita") == null);
        boris[0].performClick();
        text.append("please check");
        assertEquals("@Boris Kovac please check", text.getText().toString());
        assertEquals("the list still shows", View.GONE, root.findViewById(R.id.mention_container_linear_layout).getVisibility());
        root.findViewById(R.id.button_send).performClick();

        assertTrue("the PBX has the message with the mention", PbxLogin.loop(() -> pbx.control("messages " + sessionId)
                .contains(" u101 sent [u102:Boris Kovac] please check mentions u102;"), 10000));
    }

    /**
     * Ana reacts to Boris's message, Boris likes it through the PBX, and she deletes two of her own for everyone from
     * their menus: her screen shows both reactions and both deleted, also once the app's chat sync has read them from
     * the PBX again, and so does the chat reopened.
     */
    @Test
    public void ownDeleteAndReactionShow() throws Exception {
        String sessionId = borisGroup("Lunch?");
        Chat chat = db.getChatDao().findBySessionId(sessionId);
        String lunch = db.getChatDao().findBySessionId(sessionId).lastMsgId;
        ActivityController<ChatActivity> screen = openChat(chat);
        View root = loaded(screen, "Team");
        RecyclerView list = root.findViewById(R.id.recyclerview_fragment_chat_messages);

        // the reaction button of Boris's message, then the heart
        View[] row = new View[1];
        assertTrue(PbxLogin.loop(() -> (row[0] = PbxLogin.rowShowing(list, "Lunch?")) != null, 5000));
        row[0].findViewById(R.id.reactionFabContainer).performClick();
        ReactionsView reactions = root.findViewById(R.id.reactionsView);
        assertTrue(PbxLogin.loop(reactions::isVisible, 5000));
        reactions.findViewById(R.id.heartButton).performClick();
        assertTrue("her reaction shows", PbxLogin.loop(
                () -> db.getMessageDao().findByUid(lunch).myReaction == ReactionsView.ReactionType.HEART.getCode(), 10000));
        assertTrue(pbx.control("react 102 " + sessionId + " " + lunch + " " + ReactionsView.ReactionType.LIKE.getCode()).startsWith("OK"));
        assertTrue("her heart and his like show", PbxLogin.loop(() -> heartAndLike(list), 10000));

        java.util.List<String> mine = new java.util.ArrayList<>();
        for (String text : new String[] {"Wrong chat", "Wrong again"}) {
            String uid = send(root, chat, text).uid;
            mine.add(uid);
            assertTrue(PbxLogin.loop(() -> (row[0] = PbxLogin.rowShowing(list, text)) != null, 10000));
            row[0].findViewById(R.id.msgBubble).performLongClick();
            // "Delete", the last item of her message's menu, below the fold of its list
            assertTrue("her message's menu offers delete", PbxLogin.loop(() -> {
                View menu = dialogOf(screen.get(), ContextMenuDialogFragment.class);
                ListView items = menu == null ? null : find(menu, ListView.class);
                if (items == null) return false;
                items.setSelection(items.getCount() - 1);
                View last = items.getChildAt(items.getChildCount() - 1);
                return PbxLogin.showing(last, "Delete") != null && items.performItemClick(last, items.getCount() - 1, 0);
            }, 5000));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue("her message is deleted", PbxLogin.loop(() -> db.getMessageDao().findByUid(uid).deleted, 10000));
        }

        // a minute on the screen: the app's chat sync stores the PBX's copies of her messages again (their body empty)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue("the sync stores them again", PbxLogin.loop(() -> mine.stream().allMatch(
                uid -> db.getMessageDao().findByUid(uid) != null && "".equals(db.getMessageDao().findByUid(uid).body)), 10000));
        assertTrue("both show deleted", PbxLogin.loop(() -> rowsShowing(list, "Message deleted") == 2, 5000));
        assertTrue("the reactions still show", PbxLogin.loop(() -> heartAndLike(list), 5000));
        screen.pause().stop().destroy();

        RecyclerView reopened = openLoaded(chat, "Team").findViewById(R.id.recyclerview_fragment_chat_messages);
        assertTrue("the chat reopened shows both deleted", PbxLogin.loop(() -> rowsShowing(reopened, "Message deleted") == 2, 10000));
        assertTrue("and the reactions", PbxLogin.loop(() -> heartAndLike(reopened), 5000));
    }

    @Test
    public void messageInfoShowsWhoSawAndGotIt() throws Exception {
        String sessionId = borisGroup("Lunch?");
        ActivityController<ChatActivity> screen = openChat(db.getChatDao().findBySessionId(sessionId));
        RecyclerView list = loaded(screen, "Team").findViewById(R.id.recyclerview_fragment_chat_messages);
        View[] row = new View[1];
        assertTrue(PbxLogin.loop(() -> (row[0] = PbxLogin.rowShowing(list, "Lunch?")) != null, 5000));
        row[0].findViewById(R.id.msgBubble).performLongClick();
        assertTrue("his message's menu offers its info", PbxLogin.loop(() -> choose(screen.get(), "Info"), 5000));
        // the sheet leaves its spinner for the PBX's answer: the Seen and Delivered tabs
        assertTrue("the info sheet shows the PBX's answer", PbxLogin.loop(() -> {
            for (Fragment f : screen.get().getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container).getChildFragmentManager().getFragments()) {
                View sheet = f instanceof MoreInfoBottomSheet && ((MoreInfoBottomSheet) f).getDialog() != null ? ((MoreInfoBottomSheet) f).getDialog().getWindow().getDecorView() : null;
                if (sheet != null) return PbxLogin.showing(sheet, "Seen") != null && PbxLogin.showing(sheet, "Delivered") != null;
            }
            return false;
        }, 10000));
        // turned, the screen is made again with the sheet and its tabs' lists
        int seen = seenTab(screen).getList().size();
        screen.recreate();
        assertEquals(seen, seenTab(screen).getList().size());
    }

    private static MessageInfoFragment seenTab(ActivityController<ChatActivity> screen) {
        Fragment sheet = screen.get().getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container).getChildFragmentManager()
                .findFragmentByTag(MoreInfoBottomSheet.class.getSimpleName());
        return (MessageInfoFragment) sheet.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Whether Boris's "Lunch?" shows her heart on its reaction button, and his like as the last with a count of 2; the
     * list is scrolled to its top when the row is out of view (the screen shows a few rows).
     */
    private static boolean heartAndLike(RecyclerView list) {
        View row = PbxLogin.rowShowing(list, "Lunch?");
        if (row == null) {
            list.scrollToPosition(0);
            return false;
        }
        android.widget.ImageView mine = row.findViewById(R.id.reactionsButtonImage), last = row.findViewById(R.id.lastReactionImage);
        return shadowOf(mine.getDrawable()).getCreatedFromResId() == R.drawable.ic_reaction_heart && last.isShown() && last.getDrawable() != null
                && shadowOf(last.getDrawable()).getCreatedFromResId() == R.drawable.ic_reaction_like
                && "2".equals(((TextView) row.findViewById(R.id.totalReactionCount)).getText().toString());
    }

    /** How many rows of the list show the text. */
    private static int rowsShowing(RecyclerView list, String text) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (PbxLogin.showing(list.getChildAt(i), text) != null) n++;
        return n;
    }

    private String groupId;

    /** Chooses the item of a context menu (ContextMenuDialogFragment) that shows the text. */
    private static boolean choose(ChatActivity activity, String text) {
        View window = dialogOf(activity, ContextMenuDialogFragment.class);
        ListView items = window == null ? null : find(window, ListView.class);
        for (int i = 0; items != null && i < items.getChildCount(); i++) {
            if (PbxLogin.showing(items.getChildAt(i), text) != null) return items.performItemClick(items.getChildAt(i), i, i);
        }
        return false;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The window of the dialog fragment of that class that the activity shows. */
    private static View dialogOf(ChatActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            Dialog d = type.isInstance(f) ? ((DialogFragment) f).getDialog() : null;
            if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        }
        return null;
    }

    /** Ana has made a group with Boris and Cvita (from another of her devices); its chat screen, its info opened. */
    private ChatActivity openGroupInfo(String name) throws Exception {
        String sessionId = groupId = pbx.control("group 101 102,103 " + name).substring(3);
        assertTrue("the group is stored", PbxLogin.loop(() -> db.getChatDao().findBySessionId(sessionId) != null, 10000));
        ChatActivity activity = openChat(db.getChatDao().findBySessionId(sessionId)).get();
        assertTrue(PbxLogin.loop(() -> PbxLogin.showing(activity.findViewById(R.id.chat_toolbar), name) != null, 10000));
        activity.findViewById(R.id.chat_toolbar).performClick();
        assertTrue("the chat info opens", PbxLogin.loop(() -> activity.findViewById(R.id.recyclerview_chat_info) != null, 5000));
        return activity;
    }

    /** The chat info's row that shows the text, scrolled into view (the list shows a screen's worth of rows), or null. */
    private static View scan(ChatActivity activity, String text) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerview_chat_info);
        View[] row = new View[1];
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount() && row[0] == null; i++) {
            list.scrollToPosition(i);
            PbxLogin.loop(() -> (row[0] = PbxLogin.rowShowing(list, text)) != null, 40);
        }
        return row[0];
    }

    /** Waits (millis at most) until the chat info shows every text. */
    private static boolean infoShows(ChatActivity activity, long millis, String... texts) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            boolean all = true;
            for (String text : texts) all &= scan(activity, text) != null;
            if (all) return true;
            PbxLogin.loop(() -> false, 100);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    private static View infoRow(ChatActivity activity, String text) throws InterruptedException {
        assertTrue("the chat info shows " + text, infoShows(activity, 10000, text));
        return scan(activity, text);
    }

    /** A group's info lists its admin (Ana) and members; Ana removes Cvita, and the PBX and the list lose her. */
    @Test
    public void groupInfoShowsMembersAndRemovesOne() throws Exception {
        ChatActivity activity = openGroupInfo("Group");
        assertTrue("admin and members show", infoShows(activity, 10000, "Participants (2)", "Boris Kovac", "Cvita Maric", "(You)"));
        assertEquals(null, scan(activity, "No admin assigned"));
        infoRow(activity, "Cvita Maric").performClick();
        assertTrue("the member's menu offers to remove her", PbxLogin.loop(() -> choose(activity, "Remove Cvita Maric from the group"), 5000));
        PbxLogin.loop(() -> false, 100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue("the PBX removes her", PbxLogin.loop(() -> !pbx.control("sessions 101").contains("u103"), 10000));
        assertTrue("the list loses her", infoShows(activity, 10000, "Participants (1)") && scan(activity, "Cvita Maric") == null);
    }

    /**
     * "Add participants" in a group's info opens the picker; its members show as already added and a tap on one picks
     * nothing; Davor, picked there, joins at the PBX and in the list.
     */
    @Test
    public void memberPickedInGroupInfoIsAdded() throws Exception {
        ChatActivity activity = openGroupInfo("Group");
        infoRow(activity, activity.getString(R.string.add_participants)).performClick();
        // the picker opens once, for this screen's result
        java.util.List<ShadowActivity.IntentForResult> pickers = new java.util.ArrayList<>();
        PbxLogin.loop(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && PickContactsActivity.class.getName().equals(next.intent.getComponent().getClassName())) pickers.add(next);
            return false;
        }, 2000);
        assertEquals(1, pickers.size());
        ShadowActivity.IntentForResult[] request = {pickers.get(0)};

        PickContactsActivity pick = Robolectric.buildActivity(PickContactsActivity.class, request[0].intent).setup().get();
        View[] davor = new View[1];
        assertTrue("the picker offers Davor", PbxLogin.loop(() -> (davor[0] = PbxLogin.rowShowing(pick.findViewById(R.id.fragment_extensions_departments_recycler), "Davor")) != null, 10000));
        View boris = PbxLogin.rowShowing(pick.findViewById(R.id.fragment_extensions_departments_recycler), "Boris");
        assertTrue("Boris shows as already added", PbxLogin.showing(boris, pick.getString(R.string.already_added)) != null);
        boris.performClick();
        PbxLogin.loop(() -> false, 100);
        assertTrue("the tap picks nothing", !pick.isFinishing() && !pick.findViewById(R.id.activity_pick_contacts_invite_selected).isEnabled());
        davor[0].performClick();
        PbxLogin.loop(() -> false, 100);
        pick.findViewById(R.id.activity_pick_contacts_invite_selected).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(activity).receiveResult(request[0].intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        assertTrue("the PBX adds him", PbxLogin.loop(() -> pbx.control("sessions 101").contains("u104"), 10000));
        // the list shows two members and a row that shows them all
        assertTrue("the list counts him", infoShows(activity, 10000, "Participants (3)"));
        infoRow(activity, activity.getString(R.string.show_all_participants)).performClick();
        assertTrue("the list shows him", infoShows(activity, 5000, "Davor Babic"));
    }

    /** The admin renames the group in its info: the PBX renames it, and the new name comes back to Ana's app. */
    @Test
    public void groupRenamedInInfoIsRenamedAtPbx() throws Exception {
        ChatActivity activity = openGroupInfo("Group");
        String sessionId = groupId;
        infoRow(activity, "Group").performClick();
        View[] dialog = new View[1];
        assertTrue("the name dialog opens", PbxLogin.loop(() -> (dialog[0] = dialogOf(activity, EditTextDialogFragment.class)) != null, 5000));
        ((EditText) dialog[0].findViewById(R.id.edit_text_edit_fragment_value)).setText("Team Alpha");
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue("the PBX renames it", PbxLogin.loop(() -> pbx.control("sessions 101").contains(sessionId + " group_chat u101,u102,u103 Team Alpha"), 10000));
        assertTrue("the app has the new name", PbxLogin.loop(() -> "Team Alpha".equals(db.getChatDao().findBySessionId(sessionId).groupName), 10000));
        assertTrue("the chat info shows it", infoShows(activity, 5000, "Team Alpha"));
    }

    /** The root's thread block shows the thread's last message, "Then the plan"; no message of the thread is a row. */
    private static boolean threadInRootOnly(RecyclerView list) {
        View root = PbxLogin.rowShowing(list, "Plan for Monday");
        return root != null && PbxLogin.showing(root.findViewById(R.id.threadLastMessageTextView), "Then the plan") != null
                && rowsShowing(list, "Then the plan") == 1 && rowsShowing(list, "First the budget") == 0;
    }

    /**
     * "Create thread" on Boris's message in a group: Ana's two messages in the new thread reach the PBX in the thread
     * of that message; the group's chat shows them only as the last message in its root's thread block, also reopened;
     * the group's thread list shows the thread by its root's text.
     */
    @Test
    public void threadCreatedOnMessageTakesItsMessages() throws Exception {
        String sessionId = pbx.control("group 102 101,103 Team").substring(3);
        String root = pbx.control("msg 102 " + sessionId + " Plan for Monday").substring(3).split(" ")[0];
        Chat chat = awaitChat(sessionId, root);
        ChatActivity activity = openChat(chat).get();
        View[] row = new View[1];
        assertTrue(PbxLogin.loop(() -> (row[0] = PbxLogin.rowShowing(activity.findViewById(R.id.recyclerview_fragment_chat_messages), "Plan for Monday")) != null, 10000));
        row[0].findViewById(R.id.msgBubble).performLongClick();
        assertTrue("the message's menu offers a thread", PbxLogin.loop(() -> choose(activity, "Create thread"), 5000));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadActivity.class.getName(), open.getComponent().getClassName());

        ThreadActivity thread = Robolectric.buildActivity(ThreadActivity.class, open).setup().get();
        for (String text : new String[] {"First the budget", "Then the plan"}) {
            assertTrue(PbxLogin.loop(() -> thread.findViewById(R.id.button_send) != null, 10000));
            ((EditText) thread.findViewById(R.id.edittext_fragment_chat_message)).setText(text);
            thread.findViewById(R.id.button_send).performClick();
            assertTrue("the PBX has " + text + " in the thread", PbxLogin.loop(
                    () -> pbx.control("messages " + sessionId).contains(" u101 sent in " + root + " " + text), 10000));
        }
        assertTrue("the message is the thread's root", PbxLogin.loop(() -> db.getMessageDao().findByUid(root).isThreadRoot, 5000));
        RecyclerView list = activity.findViewById(R.id.recyclerview_fragment_chat_messages);
        assertTrue("the chat shows the thread in its root", PbxLogin.loop(() -> threadInRootOnly(list), 10000));
        RecyclerView reopened = openChat(chat).get().findViewById(R.id.recyclerview_fragment_chat_messages);
        assertTrue("the chat reopened shows it in its root", PbxLogin.loop(() -> threadInRootOnly(reopened), 10000));

        ThreadActivity threads = Robolectric.buildActivity(ThreadActivity.class, ThreadActivity.Companion.createSessionIntent(App.getInstance(), sessionId)).setup().get();
        assertTrue("the thread list shows the thread", PbxLogin.loop(() -> PbxLogin.showing(threads.findViewById(R.id.fragment_container), "Plan for Monday") != null, 10000));
    }
}
