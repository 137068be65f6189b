package com.zenvavan.glocomgo.fcm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.chat.ChatJobTest;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;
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

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.drawer.DrawerBaseActivity;
import app.drawer2.DrawerItem;
import notify.NotificationsManager;
import stub.pbx.PbxServer;

/**
 * Pushes of the PBX for Ana (101), encrypted for the public key that the app gave the PBX with its push token, handed
 * to the app's messaging service as Firebase hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private PbxServer pbx;

    @BeforeClass
    public static void catchCrashes() {
        PbxLogin.catchCrashes();
    }

    @Before
    public void logIn() throws Exception {
        // Cleared before each test so that a crash left from an earlier test does not fail this
        // one.
        PbxLogin.crash = null;
        // Granted up front so the shadowed application is allowed to post notifications.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        pbx = PbxLogin.login("ana@pbx.test", "ana-pass");
    }

    @After
    public void stop() {
        PbxLogin.stop();
        // A background thread's exception does not fail JUnit by itself; rethrowing it after the
        // stop fails the test with that exception as the cause.
        if (PbxLogin.crash != null) throw new AssertionError("a thread crashed", PbxLogin.crash);
    }

    @Test
    public void aVoicemailPushShowsAfterLoggingOutAndInAgain() throws Exception {
        MainActivity main = PbxLogin.openMain();
        App app = App.getInstance();
        ListView drawer = main.findViewById(R.id.activity_modules_drawer_menu);
        // Every drawer row whose item id is DRAWER_LOGOUT is clicked, with the position passed as
        // both position and row id.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((DrawerItem) drawer.getItemAtPosition(i)).getId() == DrawerBaseActivity.DRAWER_LOGOUT) drawer.performItemClick(null, i, i);
        }
        // An array slot, because the lambda can only capture effectively final variables.
        // getNextStartedActivity removes each intent it returns, so the login intent is kept once
        // it is seen while the loop waits for the profile to read as logged out.
        Intent[] login = new Intent[1];
        assertTrue("logout opens the login screen", PbxLogin.loop(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) login[0] = next;
            return login[0] != null && app.profile.isLoggedOut();
        }, 10000));
        PbxLogin.session.destroy();

        // The second login runs in a LoginActivity built from the intent that the logout started.
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class, login[0]).setup();
        PbxLogin.submit(again.get(), "ana@pbx.test", "ana-pass");
        // Each pass accepts the certificate prompt if one shows; the loop ends once a prompt is
        // accepted or the profile reads as logged in.
        PbxLogin.loop(() -> PbxLogin.acceptCertificate(again.get()) || app.profile.isLoggedIn(), 20000);
        assertTrue("logged in again", PbxLogin.loop(() -> app.profile.isLoggedIn() && shadowOf(again.get()).peekNextStartedActivity() != null, 20000));
        // The intent the second login starts is stored as PbxLogin.mainIntent before openMain is
        // called. The login activity is then taken through pause, stop and destroy.
        PbxLogin.mainIntent = shadowOf(again.get()).getNextStartedActivity();
        again.pause().stop().destroy();
        PbxLogin.openMain();

        JsonObject voicemail = new JsonObject();
        voicemail.addProperty("event", "voicemail");
        voicemail.addProperty("from", "102");
        deliver(push("voicemail", null, voicemail.toString()));
        assertTrue("the voicemail notification shows", PbxLogin.loop(() -> notification("102", 5) != null, 10000));
    }

    /** Chat messages, an SMS and a missed call pushed while the session service is stopped and the PBX is gone. */
    @Test
    public void pushesShowWhileTheSessionIsDown() throws Exception {
        PbxLogin.openMain();
        String[] first = pbx.control("msg 102 101 Hi Ana").substring(3).split(" ");
        assertTrue(PbxLogin.loop(() -> App.getInstance().getRoomDb().getChatDao().findBySessionId(first[1]) != null, 10000));
        Chat chat = App.getInstance().getRoomDb().getChatDao().findBySessionId(first[1]);
        // The session is stopped, and the connection must read as down, before any push is
        // delivered, so the notifications checked below come from the pushes.
        PbxLogin.stop();
        assertTrue(PbxLogin.loop(() -> !App.getInstance().connectionStatus.isPwConnected(), 5000));

        // Each chat message's timestamp is one million above the one before, so the second sorts
        // after the first. msg_id is built from the text length, push-14 and push-7, so the two
        // ids differ.
        long now = System.currentTimeMillis() * 1000000;
        for (String text : new String[] {"Are you there?", "Call me"}) {
            JsonObject msg = new JsonObject();
            msg.addProperty("notif_type", "chat_event_msg");
            msg.addProperty("msg_id", "push-" + text.length());
            msg.addProperty("session_id", chat.sessionId);
            msg.addProperty("body", text);
            msg.addProperty("timestamp", now += 1000000);
            msg.addProperty("msg_type", "text");
            JsonArray events = new JsonArray();
            events.add(msg);
            JsonObject im = new JsonObject();
            // The im payload carries its events as a JSON array serialised into a string, not as a
            // nested array.
            im.addProperty("message", events.toString());
            deliver(push("im", "u102", null, im));
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("event", "sms_event_received");
        sms.addProperty("uid", "sms-push-1");
        sms.addProperty("session_id", "sms-push-session");
        sms.addProperty("from_number", "+38591555666");
        sms.addProperty("timestamp", now);
        sms.addProperty("message_type", "SMS");
        sms.addProperty("message", "Your parcel is here");
        sms.add("files", new JsonArray());
        deliver(push("sms", null, null, sms));
        JsonObject missed = new JsonObject();
        missed.addProperty("event", "missed_call");
        missed.addProperty("from", "+38591555777");
        missed.addProperty("remote_name", "Courier");
        deliver(push("missed_call", null, missed.toString()));

        // Both messages must end up in the one notification for the chat session, with the two
        // texts in the order they were sent.
        assertTrue("the chat notification shows both messages", PbxLogin.loop(() -> notification(chat.sessionId, 6) != null
                && ChatJobTest.lastTwo(notification(chat.sessionId, 6)).equals("Are you there? / Call me"), 10000));
        assertTrue("the SMS notification shows", PbxLogin.loop(() -> notification("sms-push-session", 8) != null, 10000));
        assertTrue("the missed-call notification shows", PbxLogin.loop(() -> notification("+38591555777", 12) != null, 10000));
    }

    private static Notification notification(String tag, int id) {
        // The manager is taken from the context that NotificationsManager posts with, and each
        // notification is looked up by the tag and id it was posted under.
        NotificationManager nm = (NotificationManager) NotificationsManager.getContext(NotificationsManager.getInstance(App.getInstance()))
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(tag, id);
    }

    private static void deliver(RemoteMessage message) {
        // Each push gets a new service instance with onCreate run, and the message goes straight
        // to onMessageReceived as Firebase would hand it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    private static RemoteMessage push(String what, String from, String payload) throws Exception {
        // Pushes without extra top-level fields start from an empty object.
        return push(what, from, payload, new JsonObject());
    }

    /**
     * As the PBX encrypts a push: the JSON, base64, behind 16 random bytes, in AES/CFB under a random key of 16
     * characters, which goes along RSA-encrypted for the device's public key.
     */
    private static RemoteMessage push(String what, String from, String payload, JsonObject decoded) throws Exception {
        // what, from and payload are added to the object the caller passes, so any fields already
        // in it travel beside them.
        decoded.addProperty("what", what);
        if (from != null) decoded.addProperty("from", from);
        if (payload != null) decoded.addProperty("payload", payload);
        SecureRandom random = new SecureRandom();
        // OR-ing in the sign bit makes the hex string 16 digits long every time; a zero draw gives
        // 8000000000000000. Its 16 UTF-8 bytes then form an AES-128 key.
        String aesKey = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
        byte[] plain = Base64.encode(decoded.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // nextBytes fills the whole array, and the copy then overwrites everything after the first
        // 16 bytes, which stay random.
        byte[] salted = new byte[16 + plain.length];
        random.nextBytes(salted);
        System.arraycopy(plain, 0, salted, 16, plain.length);
        // CFB with NoPadding takes any length, so the ciphertext is exactly as long as the salted
        // bytes.
        Cipher aes = Cipher.getInstance("AES/CFB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15}));
        // The PEM header and footer lines and all whitespace are stripped, leaving the base64
        // X.509 key that X509EncodedKeySpec takes.
        String pem = App.getInstance().profile.getPublicKey().replaceAll("-----[A-Z ]+-----|\\s", "");
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        Map<String, String> data = new HashMap<>();
        // key carries the AES key encrypted with RSA, and data carries the AES ciphertext. Both go
        // in the message's data map as unwrapped base64.
        data.put("key", Base64.encodeToString(rsa.doFinal(aesKey.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        data.put("data", Base64.encodeToString(aes.doFinal(salted), Base64.NO_WRAP));
        return new RemoteMessage.Builder("pbx@fcm.googleapis.com").setData(data).build();
    }
}
