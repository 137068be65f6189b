package com.zenvavan.glocomgo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo.pwcommand.PwService;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.chat.contextmenu.ContextMenuUtil;
import kotlin.Unit;

import notify.NotificationsManager;
import stub.pbx.PbxServer;

/**
 * The chat jobs of a logged-in user (Ana, 101) against the PBX stand-in: a message that Boris (102) sends reaches
 * the chat list and the chat screen; a message typed in the chat screen reaches the PBX and its seen mark comes back;
 * typing shows both ways; a mention picked in a group chat goes out with the message; Ana's own delete and reaction
 * show on her screen.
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

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The list's row (a direct child of the RecyclerView) that shows the text. */
    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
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
        ChatActivity activity = openChat(chat).get();
        View root = activity.findViewById(R.id.chat_fragment_container);
        assertTrue(PbxLogin.loop(() -> root.findViewById(R.id.button_send) != null && shows(activity.findViewById(R.id.chat_toolbar), title), 10000));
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

        assertTrue("the chat list shows it", PbxLogin.loop(() -> shows(main.findViewById(R.id.fragment_chat_list_recycler), "Hello Ana"), 10000));

        ChatActivity activity = openChat(chat).get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_fragment_chat_messages);
        assertTrue("chat screen shows the message", PbxLogin.loop(() -> shows(list, "Hello Ana"), 10000));
    }

    /** Ana's message goes out from the composer; the PBX stores it, and when Boris sees it the message shows seen. */
    @Test
    public void messageTypedInChatScreenReachesPbxAndIsSeen() throws Exception {
        String[] first = borisWrites("Hi");
        Chat chat = awaitChat(first[1], first[0]);
        ChatActivity activity = openChat(chat).get();
        View root = activity.findViewById(R.id.chat_fragment_container);
        // the conversation is loaded (its toolbar names Boris) before Ana types
        assertTrue(PbxLogin.loop(() -> root.findViewById(R.id.button_send) != null && shows(activity.findViewById(R.id.chat_toolbar), "Boris"), 10000));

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
        assertTrue(PbxLogin.loop(() -> root.findViewById(R.id.button_send) != null && shows(activity.findViewById(R.id.chat_toolbar), "Boris"), 10000));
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

    /** "@Bor" in a group chat lists Boris alone; picking him puts the mention in, and the message carries it. */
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
                && (boris[0] = rowShowing(mentions, "Boris")) != null, 10000));
        assertTrue(rowShowing(mentions, "Cvita") == null);
        boris[0].performClick();
        text.append("please check");
        assertEquals("@Boris Kovac please check", text.getText().toString());
        root.findViewById(R.id.button_send).performClick();

        assertTrue("the PBX has the message with the mention", PbxLogin.loop(() -> pbx.control("messages " + sessionId)
                .contains(" u101 sent [u102:Boris Kovac] please check mentions u102;"), 10000));
    }

    /** Ana deletes her message for everyone and reacts to Boris's: her screen shows both once the PBX has them. */
    @Test
    public void ownDeleteAndReactionShow() throws Exception {
        String sessionId = borisGroup("Lunch?");
        Chat chat = db.getChatDao().findBySessionId(sessionId);
        String lunch = db.getChatDao().findBySessionId(sessionId).lastMsgId;
        View root = openLoaded(chat, "Team");
        ChatMessage2 mine = send(root, chat, "Wrong chat");

        // the delete option of her message's menu, "Delete for everyone" in its dialog
        ContextMenuUtil.INSTANCE.createDeleteMessageOption(root.getContext(), mine, () -> Unit.INSTANCE, () -> Unit.INSTANCE)
                .getListener().onClick(root);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue("her message shows deleted", PbxLogin.loop(() -> db.getMessageDao().findByUid(mine.uid).deleted, 10000));

        // the reaction button of Boris's message, then the heart
        RecyclerView list = root.findViewById(R.id.recyclerview_fragment_chat_messages);
        View[] row = new View[1];
        assertTrue(PbxLogin.loop(() -> (row[0] = rowShowing(list, "Lunch?")) != null, 5000));
        row[0].findViewById(R.id.reactionFabContainer).performClick();
        ReactionsView reactions = root.findViewById(R.id.reactionsView);
        assertTrue(PbxLogin.loop(reactions::isVisible, 5000));
        reactions.findViewById(R.id.heartButton).performClick();
        assertTrue("her reaction shows", PbxLogin.loop(
                () -> db.getMessageDao().findByUid(lunch).myReaction == ReactionsView.ReactionType.HEART.getCode(), 10000));
    }
}
