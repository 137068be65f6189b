/*
 * Runs the meeting features end to end against a local TLS meeting server. Each test starts the
 * server, points the JVM's default trust store at the server's store, and builds the session's
 * meeting context and view model on a bare FragmentActivity. It also records every state the
 * meeting connector reports. logIn stores the address, extension and credentials, then connects.
 * The tests call suspend functions of the view model and connector through runBlocking and check
 * the server's answers, a second user's invitation notification and a refused login. After each
 * test the socket is disconnected before the server stops.
 */
package com.zenvavan.glocomgo.meetingconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.conference2.ConferenceFilter;
import app.meeting.request.RequestParticipantPayload;
import app.meeting4.BaseModel;
import app.meeting4.Meeting;
import app.meeting4.MeetingList;
import app.meeting4.MeetingParticipant;
import app.meeting4.MeetingWithParticipants;
import app.meeting5.MeetingContainerViewModelFactory;
import app.meeting5.MeetingStore;
import app.meeting5.MeetingViewModel2;
import app.util2.IpAddressMatcher;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.MeetingContext;
import com.zenvavan.glocomgo.pw.model.Profile;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import notify.NotificationsManager;
import stub.meeting.MeetingServer;

/**
 * The meetings jobs as the meeting screens run them: the session's meeting context, its view model and
 * repository, the connector and its socket client, against the meeting server stand-in (wss on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingConnectorTest {
    private MeetingServer server;
    private App app;
    private MeetingContext meetingContext;
    private MeetingViewModel2 viewModel;
    private final List<ConnectorWebSocketClient.ConnectionState> states = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The server's actual port is read back with getPort wherever an address is built.
        server = new MeetingServer(Paths.get("stubs/pbx/users.json"), 0, true);
        server.start();
        // The javax.net.ssl properties point the JVM's default TLS setup at the server's store and
        // its password, so clients using the default context can verify its certificate.
        System.setProperty("javax.net.ssl.trustStore", server.getTrustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", MeetingServer.STORE_PASSWORD);
        app = (App) RuntimeEnvironment.getApplication();
        // A plain FragmentActivity is enough to own the meeting state and the view model store.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        app.sessionController.initMeetingState(activity);
        meetingContext = app.sessionController.getMeetingContext(activity);
        // The factory passes the session's meeting context into MeetingViewModel2.
        viewModel = new ViewModelProvider(activity, new MeetingContainerViewModelFactory(meetingContext))
                .get(MeetingViewModel2.class);
        // The copy-on-write list lets the test thread scan the states while connector callbacks
        // add to it.
        meetingContext.getMeetingConnector().addListener(states::add);
    }

    @After
    public void stopServer() {
        // The connector socket is closed first, so it is not left connected to a stopped server.
        app.sessionController.disconnectConnectorWebSocket();
        server.stop();
    }

    /** The user's settings, as login leaves them, then the session's connect. */
    private void logIn(String email, String password, String extension) {
        app.profile.setServerAddress("127.0.0.1:" + server.getPort()).setExtension(extension).setName(email);
        app.sessionController.getCredentialsCrypto().saveEmail(email);
        app.sessionController.getCredentialsCrypto().savePassword(password);
        // Connecting comes last, once the address, extension and credentials are in place.
        app.sessionController.connectConnectorWebSocket();
    }

    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        // The Java lambda stands in for a suspend block. It receives the continuation as c and
        // passes it on as the suspend function's last argument, while runBlocking waits on this
        // thread for the result.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    private List<Meeting> upcoming(MeetingStore store) throws InterruptedException {
        MeetingList list = this.<MeetingList>await((scope, c) ->
                store.getListOfMeetings(ConferenceFilter.UPCOMING, null, null, null, null, "30", c));
        return list.getData();
    }

    /** Schedules a meeting as the schedule screen's view model does, inviting extension 102; its id from the list. */
    private String schedule(String title) throws InterruptedException {
        BaseModel.Result created = this.<BaseModel.Result>await((scope, c) -> viewModel.createMeeting(1, false,
                Collections.singletonList(new RequestParticipantPayload(null, "102", 10)), "ana@pbx.test",
                title, 30, "Plans", "", "2031-01-01 10:00", "UTC", c));
        assertEquals(BaseModel.Status.RESPONSE_SUCCESS, created.getStatus());
        // The id is that of the first upcoming meeting listed. This is the new meeting only while
        // the server holds no other upcoming meeting for this user.
        return upcoming(meetingContext.getMeetingStore()).get(0).getId();
    }

    private List<String> participants(String meetingId) throws InterruptedException {
        MeetingWithParticipants details = this.<MeetingWithParticipants>await((scope, c) ->
                meetingContext.getMeetingConnector().getMeetingWithParticipants(meetingId, c));
        List<String> who = new ArrayList<>();
        for (MeetingParticipant participant : details.getParticipants()) {
            who.add(participant.getExtension() != null ? participant.getExtension() : participant.getEmail());
        }
        return who;
    }

    @Test
    public void aScheduledMeetingIsListed() throws InterruptedException {
        logIn("ana@pbx.test", "ana-pass", "101");
        schedule("Weekly sync");
        List<Meeting> scheduled = upcoming(meetingContext.getMeetingStore());
        assertEquals(1, scheduled.size());
        assertEquals("Weekly sync", scheduled.get(0).getName());
        assertEquals("101", scheduled.get(0).getHostExtension());
        // The time is sent without seconds and listed with them.
        assertEquals("2031-01-01 10:00:00", scheduled.get(0).getUtcDateTime());
    }

    @Test
    public void aParticipantIsAddedListedAndDeleted() throws InterruptedException {
        logIn("ana@pbx.test", "ana-pass", "101");
        String meetingId = schedule("Weekly sync");
        await((scope, c) -> viewModel.addParticipantMulti(meetingId,
                Collections.singletonList(new RequestParticipantPayload("guest@example.com", null, 10)), c));
        assertEquals(List.of("101", "102", "guest@example.com"), participants(meetingId));

        await((scope, c) -> viewModel.deleteParticipant(meetingId, null, "guest@example.com", c));
        assertEquals(List.of("101", "102"), participants(meetingId));
    }

    @Test
    public void aDeletedMeetingLeavesTheList() throws InterruptedException {
        logIn("ana@pbx.test", "ana-pass", "101");
        String meetingId = schedule("Weekly sync");
        assertTrue(this.<Boolean>await((scope, c) -> viewModel.deleteMeeting(meetingId, c)));
        assertTrue(upcoming(meetingContext.getMeetingStore()).isEmpty());
    }

    @Test
    public void anInvitationFromAnotherUserIsNotified() throws InterruptedException {
        logIn("ana@pbx.test", "ana-pass", "101");
        upcoming(meetingContext.getMeetingStore());
        // boris, on a device of his own, schedules a meeting with ana (101)
        ConnectorWebSocketClient boris = new ConnectorWebSocketClient(new IpAddressMatcher(),
                NotificationsManager.getInstance(app), app.sessionController.getTokenProvider(), app, new Profile(app));
        // Boris gets his own socket client and a fresh Profile, so he shares no profile with Ana's
        // session. The latch opens on the first CONNECTED state, and the wait gives up after 20
        // seconds.
        java.util.concurrent.CountDownLatch up = new java.util.concurrent.CountDownLatch(1);
        boris.addStateListener(state -> { if (state == ConnectorWebSocketClient.ConnectionState.CONNECTED) up.countDown(); });
        boris.connect("boris@pbx.test", "boris-pass", "127.0.0.1:" + server.getPort());
        assertTrue(up.await(20, TimeUnit.SECONDS));
        // The meeting is created through a connector over Boris's socket and invites 101. The
        // finally block disconnects him whether or not the call succeeds.
        MeetingConnector borisConnector = new MeetingConnector(boris);
        try {
            this.<Object>await((scope, c) -> borisConnector.createMeeting("boris@pbx.test", 1, "", "102", "", 1, 0,
                    Collections.singletonList(new RequestParticipantPayload(null, "101", 10)), "Boris call", 30, "", "",
                    "2031-02-01 10:00", "UTC", c));
        } finally {
            boris.disconnect();
        }

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // The main looper is idled on each pass so that work posted to it can run. The loop stops
        // at the first notification or after 10 seconds, and exactly one notification must then be
        // there.
        while (notifications.size() == 0 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, notifications.size());
        assertEquals("Boris call", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aMeetingThatIsNotThereIsNotDeleted() throws InterruptedException {
        logIn("ana@pbx.test", "ana-pass", "101");
        // deleteMeeting answers false for an id the server does not have.
        assertFalse(this.<Boolean>await((scope, c) -> viewModel.deleteMeeting("no-such-meeting", c)));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheSocketCloses() throws InterruptedException {
        logIn("ana@pbx.test", "wrong-pass", "101");
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // Polls the recorded states for CLOSED for up to 10 seconds. The socket must have passed
        // through authenticating but never reached CONNECTED.
        while (!states.contains(ConnectorWebSocketClient.ConnectionState.CLOSED) && System.nanoTime() < end) {
            Thread.sleep(50);
        }
        assertTrue(states.contains(ConnectorWebSocketClient.ConnectionState.AUTHENTICATING));
        assertTrue(states.contains(ConnectorWebSocketClient.ConnectionState.CLOSED));
        assertFalse(states.contains(ConnectorWebSocketClient.ConnectionState.CONNECTED));
    }
}
