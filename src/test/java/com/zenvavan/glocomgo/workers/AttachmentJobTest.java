package com.zenvavan.glocomgo.workers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stub.pbx.PbxServer;

/**
 * Chat attachments of a logged-in user (Ana, 101) against the PBX stand-in and its HTTPS file server: a picture
 * picked in the chat screen is compressed, uploaded and sent as a file message that the PBX holds for Boris; a file
 * that Boris sends is downloaded into the app's storage. The workers run on the app's own WorkManager configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentJobTest {
    private PbxServer pbx;
    private RoomDb db;

    /** As in ChatJobTest: a crash of the app's own threads fails the test; Firebase's own are only printed. */
    @BeforeClass
    public static void catchCrashes() {
        PbxLogin.catchCrashes();
    }

    @Before
    public void logIn() throws Exception {
        PbxLogin.crash = null;
        // The workers need a connected network (requiredNetworkType CONNECTED): WorkManager reads the active
        // network's info and, from API 26, its VALIDATED capability, as a device online has them.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // WorkManager keeps its instance in a static across tests, bound to the first test's application and its
        // files: each test gets one of its own, made from the app's own configuration as WorkManager makes it.
        App current = (App) RuntimeEnvironment.getApplication();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(current, current.getWorkManagerConfiguration()));
        pbx = PbxLogin.login("ana@pbx.test", "ana-pass");
        App app = App.getInstance();
        db = app.getRoomDb();
        Robolectric.buildActivity(MainActivity.class, MainActivity.newChatListIntent(app)).setup();
        Intent[] started = new Intent[1];
        assertTrue("the app starts its session service", PbxLogin.loop(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && PwService.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        }, 3000));
        PbxLogin.session = Robolectric.buildService(PwService.class, started[0]).create().startCommand(0, 1);
        assertTrue("the session is up", PbxLogin.loop(() -> pbx.control("online").contains("101") && app.connectionStatus.isPwConnected(), 10000));
        // The file server is the PBX's host at its HTTPS port, which here is not the default one: the server
        // address names it (Profile.getPort), and the file client takes the address when it is built.
        app.profile.setServerAddress("127.0.0.1:" + pbx.getHttpsPort());
        ApiClient.clearInstance();
    }

    @After
    public void stop() {
        PbxLogin.stop();
        WorkManagerImpl.setDelegate(null);
        if (PbxLogin.crash != null) throw new AssertionError("a thread crashed", PbxLogin.crash);
    }

    private Chat awaitChat(String messageId, String sessionId) throws InterruptedException {
        assertTrue("message " + messageId + " not stored", PbxLogin.loop(() -> db.getMessageDao().findByUid(messageId) != null
                && db.getChatDao().findBySessionId(sessionId) != null, 10000));
        return db.getChatDao().findBySessionId(sessionId);
    }

    private static String work() throws Exception {
        android.net.ConnectivityManager cm = App.getInstance().getSystemService(android.net.ConnectivityManager.class);
        return cm.getActiveNetworkInfo() + " " + cm.getNetworkCapabilities(cm.getActiveNetwork()) + " " + String.valueOf(androidx.work.WorkManager.getInstance(App.getInstance()).getWorkInfosByTag(UploadProgressTracker.WORK_TAG).get());
    }

    private String state(Chat chat) throws Exception {
        ChatMessage2 m = db.getMessageDao().findLastInChat(chat.chatId);
        return work() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + (m == null ? null : m.type + " " + m.status + " " + m.messageInfo + " " + m.body);
    }

    @Test
    public void pictureAttachedInChatIsUploadedAndSent() throws Exception {
        String[] first = pbx.control("msg 102 101 Send me the picture").substring(3).split(" ");
        Chat chat = awaitChat(first[0], first[1]);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(App.getInstance(), chat.chatId)).setup().get();
        View root = activity.findViewById(R.id.chat_fragment_container);
        assertTrue(PbxLogin.loop(() -> root.findViewById(R.id.button_send) != null, 10000));

        // a picture in the app's files, chosen in the document picker that the chat screen opens
        File picture = new File(activity.getFilesDir(), "holiday.png");
        assertTrue(ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture));
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", picture);
        activity.onRefresh();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue("the picture waits in the composer", PbxLogin.loop(
                () -> root.findViewById(R.id.mediaPreviewCounterTextView).getVisibility() == View.VISIBLE, 5000));
        root.findViewById(R.id.button_send).performClick();

        ChatMessage2[] mine = new ChatMessage2[1];
        assertTrue("the file message is sent: " + state(chat), PbxLogin.loop(() -> {
            mine[0] = db.getMessageDao().findLastInChat(chat.chatId);
            return mine[0] != null && mine[0].outgoing && "file".equals(mine[0].type) && "sent".equals(mine[0].status);
        }, 20000));
        String stored = pbx.control("messages " + first[1]);
        assertTrue(stored, stored.contains(mine[0].uid + " u101 sent {") && stored.contains("\"name\":\"holiday."));
    }

    @Test
    public void fileFromAnotherUserIsDownloaded() throws Exception {
        String answer = pbx.control("file 102 101 notes.txt");
        assertTrue(answer, answer.startsWith("OK "));
        String[] sent = answer.substring(3).split(" ");
        awaitChat(sent[0], sent[1]);
        ChatMessage2 message = db.getMessageDao().findByUid(sent[0]);

        // what the chat screen's file row does when it is tapped
        UploadProgressTracker.getInstance().enqueueDownload(message.uid);

        assertTrue("the file is downloaded: " + work() + " " + db.getMessageDao().findByUid(sent[0]).status, PbxLogin.loop(() -> {
            ChatMessage2 m = db.getMessageDao().findByUid(sent[0]);
            return m.localFilePath != null && new File(m.localFilePath).exists();
        }, 20000));
        File file = new File(db.getMessageDao().findByUid(sent[0]).localFilePath);
        assertNotNull(file);
        assertArrayEquals("A file from Boris Kovac: notes.txt\n".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
    }
}
