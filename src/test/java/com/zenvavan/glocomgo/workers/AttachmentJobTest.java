package com.zenvavan.glocomgo.workers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.ApiClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker;
import com.zenvavan.glocomgo.ui.chat.camera.ChatCameraActivity;
import com.zenvavan.glocomgo.ui.chat.media_and_files.MediaAndFilesActivity;
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.share.ShareActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.chat.contextmenu.ContextMenuUtil;
import app.util2.PermissionUtils;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import stub.pbx.PbxServer;

/**
 * Chat attachments of a logged-in user (Ana, 101) against the PBX stand-in and its HTTPS file server: a picture
 * picked in the chat screen is compressed, uploaded and sent as a file message that the PBX holds for Boris; a file
 * that Boris sends is downloaded into the app's storage; a voice message and a camera shot are sent, a tapped picture
 * opens in the media preview, an own file tapped in the media and files list is fetched and opens, and a forwarded
 * file reaches Cvita; a group icon taken in the chat info is cropped,
 * uploaded and shown. The workers run on the app's own WorkManager configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentJobTest {
    private PbxServer pbx;
    private RoomDb db;
    private ActivityController<ChatActivity> chatScreen;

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
        PbxLogin.wifi();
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
        // the chat screen is left, as a user leaves it (its rows would bind again in the next test)
        if (chatScreen != null) chatScreen.pause().stop().destroy();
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

    /** The chat screen of the chat that Boris starts with his message; answers {screen, chat, session id}. */
    private Object[] openChatFromBoris(String text) throws Exception {
        String[] first = pbx.control("msg 102 101 " + text).substring(3).split(" ");
        Chat chat = awaitChat(first[0], first[1]);
        chatScreen = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(App.getInstance(), chat.chatId)).setup();
        ChatActivity activity = chatScreen.get();
        View root = activity.findViewById(R.id.chat_fragment_container);
        assertTrue(PbxLogin.loop(() -> root.findViewById(R.id.button_send) != null, 10000));
        return new Object[]{activity, chat, first[1]};
    }

    /** A file of the app's files, chosen in the document picker that the chat screen opens, and sent. */
    private ChatMessage2 sendPicked(ChatActivity activity, Chat chat, File file) throws Exception {
        View root = activity.findViewById(R.id.chat_fragment_container);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        activity.openDocumentPicker();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue("the file waits in the composer", PbxLogin.loop(
                () -> root.findViewById(R.id.mediaPreviewCounterTextView).getVisibility() == View.VISIBLE, 5000));
        root.findViewById(R.id.button_send).performClick();
        return awaitSent(chat, "file");
    }

    private ChatMessage2 awaitSent(Chat chat, String type) throws Exception {
        ChatMessage2[] mine = new ChatMessage2[1];
        assertTrue("the " + type + " message is sent: " + state(chat), PbxLogin.loop(() -> {
            mine[0] = db.getMessageDao().findLastInChat(chat.chatId);
            return mine[0] != null && mine[0].outgoing && type.equals(mine[0].type) && "sent".equals(mine[0].status);
        }, 20000));
        return mine[0];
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
        activity.openDocumentPicker();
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

    /** Gallery in the chat's share menu asks for the media permissions; Ana allows pictures and videos, not audio. */
    @Test
    public void audioDeniedAtTheGalleryIsRememberedForAudio() throws Exception {
        ChatActivity activity = (ChatActivity) openChatFromBoris("Any photos?")[0];
        activity.findViewById(R.id.fab_view_chat_share_menu).performClick();
        activity.findViewById(R.id.fab_view_chat_share_galery).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(109, asked.requestCode);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        int[] results = new int[asked.requestedPermissions.length];
        results[Arrays.asList(asked.requestedPermissions).indexOf(Manifest.permission.READ_MEDIA_AUDIO)] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(109, asked.requestedPermissions, results);
        assertTrue(PermissionUtils.isDontAskAgain(activity, "don't ask again read media audio"));
        assertFalse(PermissionUtils.isDontAskAgain(activity, "don't ask again read media images"));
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

    /** Ana records a voice message in the chat screen, stops and sends it: it is uploaded and the PBX has it. */
    @Test
    public void voiceMessageIsUploadedAndSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Object[] opened = openChatFromBoris("Tell me");
        ChatActivity activity = (ChatActivity) opened[0];
        Chat chat = (Chat) opened[1];
        View root = activity.findViewById(R.id.chat_fragment_container);

        root.findViewById(R.id.button_start_recording).performClick();
        assertTrue("recording", PbxLogin.loop(() -> root.findViewById(R.id.recording_info).getVisibility() == View.VISIBLE, 5000));
        // the microphone's sound, as the recorder writes it into the file that the chat screen records to
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container);
        File recording = new ViewModelProvider(screen).get(com.zenvavan.glocomgo.ui.chat.ChatViewModel.class).getRecordingFile();
        Files.write(recording.toPath(), new byte[2048]);
        root.findViewById(R.id.button_stop_recording).performClick();
        assertTrue("the recording waits to be sent", PbxLogin.loop(
                () -> root.findViewById(R.id.voice_message_preview).getVisibility() == View.VISIBLE, 5000));
        root.findViewById(R.id.button_send).performClick();

        ChatMessage2 voice = awaitSent(chat, "voice");
        String stored = pbx.control("messages " + opened[2]);
        assertTrue(stored, stored.contains(voice.uid + " u101 sent {") && stored.contains("\"name\":\"" + recording.getName()));
    }

    /** Boris's voice message, fetched as its row shows; its file gone from the device, a tap on play keeps the message and fetches the file again. */
    @Test
    public void voiceMessageWhoseFileIsGoneIsKept() throws Exception {
        String[] sent = pbx.control("voice 102 101 hello.wav").substring(3).split(" ");
        Chat chat = awaitChat(sent[0], sent[1]);
        chatScreen = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(App.getInstance(), chat.chatId)).setup();
        assertTrue("the voice file is fetched", PbxLogin.loop(() -> db.getMessageDao().findByUid(sent[0]).localFilePath != null, 20000));
        assertTrue(new File(db.getMessageDao().findByUid(sent[0]).localFilePath).delete());
        View list = chatScreen.get().findViewById(R.id.recyclerview_fragment_chat_messages);
        assertTrue(PbxLogin.loop(() -> list.findViewById(R.id.voiceMessagePlayImageView) != null && list.findViewById(R.id.voiceMessagePlayImageView).isShown(), 5000));
        list.findViewById(R.id.voiceMessagePlayImageView).performClick();
        assertTrue("the message stays and its file is fetched again", PbxLogin.loop(() -> {
            ChatMessage2 m = db.getMessageDao().findByUid(sent[0]);
            return m != null && m.localFilePath != null && new File(m.localFilePath).exists();
        }, 20000));
    }

    /** The attach menu's camera takes a shot; its preview's Send puts it into the composer, and it is sent. */
    @Test
    @Config(shadows = PictureCamera.class)
    public void cameraShotIsSent() throws Exception {
        String stored = sendFromCamera("Show me", false);
        assertTrue(stored, stored.contains("\"dimensions\":\"64x48\""));
    }

    /** The attach menu's camera records a video (video mode, record with its time counting, stop); its preview's Send puts it into the composer, and it is sent. */
    @Test
    @Config(shadows = VideoRecorder.class)
    public void cameraVideoIsSent() throws Exception {
        String stored = sendFromCamera("Film it", true);
        assertTrue(stored, stored.contains("\"size\":2000,\"type\":\"video\""));
    }

    /** Boris's message opens the chat, whose camera takes a shot (or a video) that is sent; answers what the PBX holds of the chat. */
    private String sendFromCamera(String text, boolean video) throws Exception {
        Object[] opened = openChatFromBoris(text);
        ChatActivity activity = (ChatActivity) opened[0];
        View root = activity.findViewById(R.id.chat_fragment_container);

        root.findViewById(R.id.fab_view_chat_share_camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ChatCameraActivity camera = shoot(request.intent, video);
        shadowOf(activity).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue("the shot waits in the composer", PbxLogin.loop(
                () -> root.findViewById(R.id.mediaPreviewCounterTextView).getVisibility() == View.VISIBLE, 5000));
        root.findViewById(R.id.button_send).performClick();

        ChatMessage2 sent = awaitSent((Chat) opened[1], "file");
        String stored = pbx.control("messages " + opened[2]);
        assertTrue(stored, stored.contains(sent.uid + " u101 sent {"));
        return stored;
    }

    /** Robolectric's camera, whose shots are empty, with a sensor: a shot hands the app a JPEG picture. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            jpeg.onPictureTaken(picture.toByteArray(), camera);
        }
    }

    /** Robolectric's recorder, whose recordings are empty, with a sensor: a stopped recording leaves its file. */
    @Implements(MediaRecorder.class)
    public static class VideoRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[2000]);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The camera screen that the intent opens, as a user takes a photo (or a video) in it: its preview surface comes
     * up, the shutter is tapped (or video mode, record and stop), and Send in the preview hands the shot back.
     * Answers the finished camera screen.
     */
    private static ChatCameraActivity shoot(Intent intent, boolean video) throws Exception {
        assertEquals(ChatCameraActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // a phone with a back camera (a CameraInfo faces back unless set otherwise)
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ChatCameraActivity camera = Robolectric.buildActivity(ChatCameraActivity.class, intent).setup().get();
        assertTrue("the camera shows", PbxLogin.loop(() -> camera.findViewById(R.id.cameraFragmentPreviewView) != null, 5000));
        // the camera's preview surface comes up, as the screen draws it (Robolectric draws none)
        TextureView surface = (TextureView) ((ViewGroup) camera.findViewById(R.id.cameraFragmentPreviewView)).getChildAt(0);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 48);
        if (video) {
            tap(camera, R.id.cameraFragmentSwitchToVideoButton);
            tap(camera, R.id.cameraFragmentTakeVideoButton);
            // the recording's time shows, and counts on as the clock moves
            TextView time = camera.findViewById(R.id.cameraFragmentRecordingIndicatorTimerTextView);
            assertTrue("the recording's time shows", PbxLogin.loop(() -> time.isShown() && "00:00".contentEquals(time.getText()), 5000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("00:03", time.getText().toString());
            tap(camera, R.id.cameraFragmentStopVideoButton);
            tap(camera, R.id.videoPreviewFragmentSendButton);
        } else {
            tap(camera, R.id.cameraFragmentTakePhotoButton);
            assertTrue("the shot's preview shows", PbxLogin.loop(() -> camera.findViewById(R.id.imagePreviewFragmentImageView) != null
                    && ((ImageView) camera.findViewById(R.id.imagePreviewFragmentImageView)).getDrawable() != null, 5000));
            tap(camera, R.id.cameraImagePreviewFragmentSendButton);
        }
        assertTrue("the preview's Send returns the shot", PbxLogin.loop(camera::isFinishing, 10000));
        return camera;
    }

    /** Taps a view of the screen as a user can: once it shows, laid out with a size. */
    private static void tap(Activity screen, int id) throws InterruptedException {
        View[] view = new View[1];
        assertTrue(screen.getResources().getResourceEntryName(id) + " shows, with a size to tap", PbxLogin.loop(() -> (view[0] = screen.findViewById(id)) != null
                && view[0].isShown() && view[0].getWidth() > 0 && view[0].getHeight() > 0, 5000));
        view[0].performClick();
    }

    /** A tap on a picture in the chat opens it in MediaPreviewActivity. */
    @Test
    public void pictureTappedInChatOpensMediaPreview() throws Exception {
        // as on a device, the public folders (Pictures, where a download goes) are in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Object[] opened = openChatFromBoris("Send me the picture");
        ChatActivity activity = (ChatActivity) opened[0];
        File picture = new File(activity.getFilesDir(), "holiday.png");
        assertTrue(ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture));
        ChatMessage2 sent = sendPicked(activity, (Chat) opened[1], picture);

        ViewGroup list = activity.findViewById(R.id.recyclerview_fragment_chat_messages);
        WorkManager workManager = WorkManager.getInstance(App.getInstance());
        assertTrue(PbxLogin.loop(() -> thumbnail(list) != null && uncheckedGet(workManager.getWorkInfosForUniqueWork(sent.uid))
                .stream().allMatch(w -> w.getState().isFinished()), 10000));
        // once the upload's work is over, the first tap fetches the picture to the device, the next one opens it
        thumbnail(list).performClick();
        assertTrue("the picture is downloaded", PbxLogin.loop(() -> db.getMessageDao().findByUid(sent.uid).localFilePath != null, 20000));
        PbxLogin.loop(() -> false, 300);
        thumbnail(list).performClick();
        Intent[] preview = new Intent[1];
        assertTrue("the picture opens", PbxLogin.loop(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && MediaPreviewActivity.class.getName().equals(next.getComponent().getClassName())) preview[0] = next;
            return preview[0] != null;
        }, 10000));
        Robolectric.buildActivity(MediaPreviewActivity.class, preview[0]).setup();
    }

    /**
     * Ana's own sent file, tapped in the chat info's media and files list: the first tap fetches it to the device,
     * the next one opens it in an app that views it.
     */
    @Test
    public void ownFileTappedInMediaAndFilesOpens() throws Exception {
        // as on a device, the public folders (Download, where a download goes) are in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter views = new IntentFilter(Intent.ACTION_VIEW);
        views.addCategory(Intent.CATEGORY_DEFAULT);
        views.addDataType("*/*");
        shadowOf(App.getInstance().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(App.getInstance().getPackageManager()).addIntentFilterForActivity(viewer, views);
        Object[] opened = openChatFromBoris("Send me the offer");
        ChatActivity activity = (ChatActivity) opened[0];
        File offer = new File(activity.getFilesDir(), "offer.txt");
        Files.write(offer.toPath(), "Offer: 3 licences\n".getBytes(StandardCharsets.UTF_8));
        ChatMessage2 sent = sendPicked(activity, (Chat) opened[1], offer);
        WorkManager workManager = WorkManager.getInstance(App.getInstance());
        assertTrue(PbxLogin.loop(() -> uncheckedGet(workManager.getWorkInfosForUniqueWork(sent.uid)).stream().allMatch(w -> w.getState().isFinished()), 10000));

        activity.findViewById(R.id.chat_toolbar).performClick();
        View[] entry = new View[1];
        assertTrue("the chat info offers media and files", PbxLogin.loop(() -> (entry[0] = activity.findViewById(R.id.mediaFilesTitleTextView)) != null, 10000));
        ((View) entry[0].getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaAndFilesActivity.class.getName(), next.getComponent().getClassName());
        MediaAndFilesActivity media = Robolectric.buildActivity(MediaAndFilesActivity.class, next).setup().get();
        ViewGroup list = media.findViewById(R.id.media_and_files_recycler_view);
        View[] row = new View[1];
        assertTrue("the list shows the file", PbxLogin.loop(() -> (row[0] = PbxLogin.rowShowing(list, "offer.txt")) != null, 10000));
        row[0].performClick();
        assertTrue("the file is downloaded", PbxLogin.loop(() -> db.getMessageDao().findByUid(sent.uid).localFilePath != null, 20000));
        PbxLogin.loop(() -> false, 300);
        while (shadowOf(media).getNextStartedActivity() != null) {
            // the screens started before this tap
        }
        PbxLogin.rowShowing(list, "offer.txt").performClick();
        Intent[] view = new Intent[1];
        assertTrue("the file opens", PbxLogin.loop(() -> (view[0] = shadowOf(media).getNextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertTrue(view[0].getData().toString(), view[0].getData().getPath().endsWith(".txt"));
    }

    /** Ana forwards her own file and one that Boris sent to Cvita: Cvita's messages carry the uploaded files. */
    @Test
    public void forwardedFilesReachReceiver() throws Exception {
        String[] cvita = pbx.control("msg 103 101 Send me the offer").substring(3).split(" ");
        awaitChat(cvita[0], cvita[1]);
        String[] boris = pbx.control("file 102 101 notes.txt").substring(3).split(" ");
        Chat chat = awaitChat(boris[0], boris[1]);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(App.getInstance(), chat.chatId)).setup().get();
        assertTrue(PbxLogin.loop(() -> activity.findViewById(R.id.button_send) != null, 10000));
        File offer = new File(activity.getFilesDir(), "offer.txt");
        Files.write(offer.toPath(), "Offer: 3 licences\n".getBytes(StandardCharsets.UTF_8));
        ChatMessage2 own = sendPicked(activity, chat, offer);

        for (ChatMessage2 message : new ChatMessage2[]{own, db.getMessageDao().findByUid(boris[0])}) {
            // the file menu's forward option, then Cvita's chat in the share list
            ContextMenuUtil.INSTANCE.createForwardMessageOption(activity, message).getListener().onClick(activity.findViewById(R.id.button_send));
            Intent forward = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), forward.getComponent().getClassName());
            Activity share = Robolectric.buildActivity(ShareActivity.class, forward).setup().get();
            ViewGroup list = share.findViewById(R.id.shareRecyclerView);
            View[] row = new View[1];
            assertTrue("the share list shows Cvita", PbxLogin.loop(() -> (row[0] = PbxLogin.rowShowing(list, "Cvita")) != null, 10000));
            row[0].performClick();
            PbxLogin.loop(() -> false, 200);
            share.findViewById(R.id.sendTextView).performClick();
            String body = message.body;
            assertTrue("Cvita has the uploaded file: " + body, PbxLogin.loop(
                    () -> pbx.control("messages " + cvita[1]).contains(" u101 sent " + body + ";"), 10000));
        }
    }

    private static <T> T uncheckedGet(java.util.concurrent.Future<T> future) {
        try {
            return future.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The picture of the list's last picture message. */
    private static View thumbnail(ViewGroup list) {
        View thumbnail = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.thumbnailImageView);
            if (t != null) thumbnail = t;
        }
        return thumbnail;
    }

    /**
     * The admin of a group, new to the app, sets its icon in the chat info: "Select picture" asks for the picture
     * permission and, once it is allowed, opens the gallery; "Take a photo" takes one in the app's camera, which is
     * cropped in the crop screen, uploaded to the PBX's file server, becomes the group's icon at the PBX and shows in
     * the chat info.
     */
    @Test
    @Config(shadows = PictureCamera.class)
    public void groupIconSetInChatInfoIsCroppedUploadedAndShown() throws Exception {
        String sessionId = pbx.control("group 101 102,103 Group").substring(3);
        assertTrue(PbxLogin.loop(() -> db.getChatDao().findBySessionId(sessionId) != null, 10000));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(App.getInstance(), db.getChatDao().findBySessionId(sessionId).chatId)).setup().get();
        assertTrue(PbxLogin.loop(() -> PbxLogin.showing(activity.findViewById(R.id.chat_toolbar), "Group") != null, 10000));
        activity.findViewById(R.id.chat_toolbar).performClick();
        View[] edit = new View[1];
        assertTrue("the chat info offers to edit the icon", PbxLogin.loop(() -> (edit[0] = activity.findViewById(R.id.list_item_chat_info_edit)) != null
                && edit[0].getVisibility() == View.VISIBLE, 10000));
        edit[0].performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Select picture", popup.getMenu().findItem(R.id.popup_avatar_sources_gallery).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popup_avatar_sources_gallery));
        // Ana lets the app read her pictures when it asks
        assertEquals(5234, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.onRequestPermissionsResult(5234, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // she takes a photo for it instead
        edit[0].performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popup_avatar_sources_camera));
        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        ChatCameraActivity camera = shoot(photo.intent, false);
        shadowOf(activity).receiveResult(photo.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        PbxLogin.showing(cropper.getWindow().getDecorView(), activity.getString(R.string.save)).performClick();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // the PBX tells the group of its new icon: the file that the file server stored, which the info's icon row shows
        assertTrue("the group's icon is the uploaded picture", PbxLogin.loop(() -> {
            FileUploadResponse icon = db.getChatDao().findBySessionId(sessionId).getApiEntity();
            return icon != null && icon.getId() != null;
        }, 20000));
        ContactIconView icon = activity.findViewById(R.id.list_item_chat_info_image);
        // the photo, black as the camera's shot is
        assertTrue("the chat info shows the icon", PbxLogin.loop(() -> icon.getHeight() > 0 && icon.getImageView().getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getImageView().getDrawable()).getBitmap().getPixel(0, 0) == Color.BLACK, 10000));
    }
}
