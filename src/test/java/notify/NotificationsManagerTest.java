/*
 * Checks, under Robolectric, what the app's NotificationsManager posts through the system
 * NotificationManager, and what the Logger writes to its file. Each notification test gets the
 * process-wide manager for the application and calls one of its show or remove methods. It then
 * reads the result back from Robolectric's shadow of NotificationManager by tag and id: a chat's
 * session id with id 6, or a caller's number with id 12. Chat messages are built by incoming from
 * a Chat. The first test also stores the sender's Extension in the Room database, so the posted
 * message's person carries that extension's name.
 */
package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import org.robolectric.RuntimeEnvironment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.util2.Logger;

/**
 * The notifications that App's NotificationsManager posts on the channels App.onCreate creates,
 * and the Logger's log file.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsManagerTest {

    /** The manager lives for the process and keeps the context it was first made with. */
    private static NotificationManager systemManager(App app) {
        // Goes through the context the singleton keeps, not the app argument, so the shadow read
        // is the manager the notifications went to, even when an earlier test's application made
        // the instance.
        return (NotificationManager) NotificationsManager.getContext(NotificationsManager.getInstance(app)).getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification awaitNotification(NotificationManager nm, String tag, int id) throws Exception {
        // Tries up to 200 times, 25 ms apart (about 5 seconds), and runs pending main-looper tasks
        // between tries, for a notification not yet posted when the show call returns; it gives
        // null once the tries run out.
        for (int i = 0; i < 200; i++) {
            Notification n = shadowOf(nm).getNotification(tag, id);
            if (n != null) return n;
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return null;
    }

    private static ChatMessage2 incoming(Chat chat, String uid, String body) {
        // The uid given here is what the redelivery test repeats; the chat and session ids and the
        // remote user come from the chat, and the time is now.
        return new ChatMessage2(uid, chat.chatId, chat.sessionId, body, false, "delivered",
                System.currentTimeMillis(), chat.remoteUser, "text", null, null, null, false);
    }

    @Test
    public void aNewChatMessageIsPostedOnTheChatChannel() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        NotificationManager nm = systemManager(app);
        Extension sender = new Extension();
        sender.setUserId("u-5");
        sender.setExtension("105");
        sender.setName("Bob");
        // The chat holds only the user id u-5, so this row is where the name "Bob" asserted below
        // comes from.
        App.roomDb.getExtensionDao().insertAll(Collections.singletonList(sender));
        Chat chat = new Chat();
        chat.sessionId = "s-5";
        chat.remoteUser = "u-5";
        chat.type = "chat";
        chat.chatId = App.roomDb.getChatDao().insert(chat);

        NotificationsManager.getInstance(app).showNewChatMessage(incoming(chat, "m-5", "lunch?"));

        // Awaited rather than read at once, unlike the direct showChatMessageNotification calls in
        // the next test.
        Notification posted = awaitNotification(nm, "s-5", 6);
        assertNotNull(posted);
        assertNotNull(nm.getNotificationChannel(posted.getChannelId()));
        NotificationCompat.MessagingStyle style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(posted);
        assertEquals("lunch?", style.getMessages().get(0).getText().toString());
        assertEquals("Bob", style.getMessages().get(0).getPerson().getName().toString());
    }

    @Test
    public void aChatNotificationKeepsTenMessagesAndIgnoresARedelivery() {
        App app = (App) RuntimeEnvironment.getApplication();
        NotificationManager nm = systemManager(app);
        NotificationsManager manager = NotificationsManager.getInstance(app);
        Chat chat = new Chat();
        chat.chatId = 42;
        chat.sessionId = "s-42";
        chat.remoteUser = "u-42";
        chat.type = "chat";
        for (int i = 1; i <= 12; i++) {
            manager.showChatMessageNotification(chat, incoming(chat, "m-" + i, "line " + i), "u-42", "Eve", null, false);
        }
        manager.showChatMessageNotification(chat, incoming(chat, "m-12", "line 12 again"), "u-42", "Eve", null, false);

        NotificationCompat.MessagingStyle style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shadowOf(nm).getNotification("s-42", 6));
        assertEquals(10, style.getMessages().size());
        assertEquals("line 3", style.getMessages().get(0).getText().toString());
        assertEquals("line 12", style.getMessages().get(9).getText().toString());
    }

    @Test
    public void missedCallsFromOneCallerAreCountedUntilCleared() {
        App app = (App) RuntimeEnvironment.getApplication();
        NotificationManager nm = systemManager(app);
        NotificationsManager manager = NotificationsManager.getInstance(app);

        manager.showMissedCallNotification("+15550101", "Carol", null);
        Notification first = shadowOf(nm).getNotification("+15550101", 12);
        assertNotNull(nm.getNotificationChannel(first.getChannelId()));
        assertEquals("Missed call", first.extras.getString(Notification.EXTRA_TITLE));
        // A second call for the same number replaces the notification under the same tag and id,
        // and its title becomes "Missed call (2) ", trailing space included.
        manager.showMissedCallNotification("+15550101", "Carol", null);
        assertEquals("Missed call (2) ", shadowOf(nm).getNotification("+15550101", 12).extras.getString(Notification.EXTRA_TITLE));

        // Removal clears both the notification and the count, so the next missed call starts again
        // at the plain title.
        manager.removeMissedCallNotification("+15550101");
        assertNull(shadowOf(nm).getNotification("+15550101", 12));
        manager.showMissedCallNotification("+15550101", "Carol", null);
        assertEquals("Missed call", shadowOf(nm).getNotification("+15550101", 12).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theLoggerWritesItsFileOnlyWhenFileLoggingIsOn() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        File logFile = new File(app.sessionController.getDebugLogAppender().getLogFilePath());
        // Logged while file logging is off, so this line must be absent even after logging is
        // switched on.
        Logger.info("LoggerTest", "not written");
        app.profile.setFileLogEnabled(true);
        Logger.info("LoggerTest", "written line");

        String text = "";
        // Rereads the whole file up to 200 times, 25 ms apart, until the line appears, since the
        // write may land after info returns.
        for (int i = 0; i < 200 && !text.contains("written line"); i++) {
            Thread.sleep(25);
            text = logFile.exists() ? new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8) : "";
        }
        // The expected line is level letter and tag in brackets, then the message; passing text as
        // the message shows the file's contents on failure.
        assertTrue(text, text.contains("[I][LoggerTest] written line"));
        assertTrue(!text.contains("not written"));
    }
}
