package com.zenvavan.glocomgo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;
import com.zenvavan.glocomgo6play.R;

import org.minidns.hla.DnssecResolverApi;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import certificates.InvalidCertificatesBottomSheet;
import stub.pbx.PbxDns;
import stub.pbx.PbxServer;

/**
 * Logs a user in to the PBX stand-in through the app's own login screen, as a new user does. API:
 * <pre>
 * PbxServer PbxLogin.login(String email, String password)  start(), then the launcher's LoginActivity: accepts the
 *     privacy policy, types e-mail, password and DOMAIN into LoginFragment's fields, presses its login button, accepts
 *     the untrusted certificate, and waits (20 s at most) until the profile is logged in and MainActivity is started;
 *     fails (AssertionError) otherwise; then the finished LoginActivity is paused, stopped and destroyed.
 *     Returns the running server: call control(...) on it; PbxLogin.stop() in @After stops it.
 *     The started MainActivity intent is in PbxLogin.mainIntent (Robolectric.buildActivity(MainActivity.class, it)).
 * PbxServer PbxLogin.start()  stub.pbx.PbxServer (stubs/pbx/users.json) on free 127.0.0.1 ports (plain HTTP too: getHttpPort()), published to the
 *     app's DNS resolver as DOMAIN ("pbx.test", the domain of the users' e-mails; SRV "_pwproxy._tcp.pbx.test"),
 *     and a device's default hostname check for TLS sessions.
 * ActivityController&lt;LoginActivity&gt; PbxLogin.openLogin()  the LoginActivity, set up and resumed, privacy policy
 *     accepted (destroy it when done: its LoginFragment listens on the default EventBus).
 * void PbxLogin.submit(activity, email, password)  types into LoginFragment's fields and presses its login button.
 * boolean PbxLogin.acceptCertificate(activity)  turns on "allow" in the untrusted-certificate sheet, if shown, and
 *     presses proceed.
 * boolean PbxLogin.loop(condition, millis)  runs the main looper until the condition holds or the time is up.
 * View PbxLogin.showing(view, text)  the view, or the first below it, that is a TextView whose text holds the text;
 *     null when none is.
 * View PbxLogin.rowShowing(list, text)  the list's row (a direct child) that shows the text, or null.
 * MainActivity PbxLogin.openMain()  after login(): the main screen of mainIntent, and the PBX session service that it
 *     asks Android for, created as Android would, its binder handed to the screens that bind to it; waits until the
 *     session is up. The service is in PbxLogin.session.
 * ServiceController&lt;PwService&gt; PbxLogin.startSession(Intent start)  the PBX session service of the app's start
 *     intent, created as Android would, its binder handed to the screens that bind to it; waits until the session is up.
 * void PbxLogin.stop()  in @After: destroys PbxLogin.session and stops the server that start() began.
 * void PbxLogin.wifi()  a connected, validated, unmetered Wi-Fi network, as WorkManager's network constraints read it
 *     (the active network's info and, from API 26, its capabilities), as a device online has them.
 * void PbxLogin.catchCrashes()  in @BeforeClass, before the app starts: a crash of an app thread (Firebase's own are
 *     only printed) is kept in PbxLogin.crash, as Crashlytics hands a thread's crash on to the default handler (and
 *     ends the JVM when there is none).
 * </pre>
 * Needs AndroidKeyStoreStandIn.install() before the App is created (TestApp, or a @BeforeClass).
 * Users (stubs/pbx/users.json): ana@pbx.test / ana-pass (101), boris@pbx.test / boris-pass (102), cvita@pbx.test /
 * cvita-pass (103, two-factor), davor@pbx.test / davor-pass (104, first login).
 */
public final class PbxLogin {
    public static final String DOMAIN = "pbx.test";
    public static Intent mainIntent;
    public static ServiceController<PwService> session;
    public static volatile Throwable crash;
    private static PbxServer running;

    private PbxLogin() {
    }

    public static PbxServer start() throws Exception {
        PbxServer server = new PbxServer(Paths.get("stubs/pbx/users.json"), 0, 0, 0, 0, 0);
        server.start();
        running = server;
        HttpsURLConnection.setDefaultHostnameVerifier(PbxLogin::verifyHostname);
        PbxDns.serve(DnssecResolverApi.INSTANCE.getClient(), DOMAIN, server);
        return server;
    }

    public static PbxServer login(String email, String password) throws Exception {
        PbxServer server = start();
        mainIntent = null;
        ActivityController<LoginActivity> login = openLogin();
        LoginActivity activity = login.get();
        submit(activity, email, password);
        loop(() -> acceptCertificate(activity) || App.getInstance().profile.isLoggedIn(), 20000);
        if (!loop(() -> App.getInstance().profile.isLoggedIn() && startedMain(activity), 20000)) {
            throw new AssertionError("Login of " + email + " did not finish");
        }
        login.pause().stop().destroy();
        return server;
    }

    public static ActivityController<LoginActivity> openLogin() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View accept = f.getView() == null ? null : f.getView().findViewById(R.id.privacy_policy_accept_button);
            if (accept != null) accept.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    public static void submit(FragmentActivity activity, String email, String password) {
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.activity_login_content).requireView();
        ((EditText) root.findViewById(R.id.fragment_login_email)).setText(email);
        ((EditText) root.findViewById(R.id.fragment_login_password)).setText(password);
        ((EditText) root.findViewById(R.id.fragment_login_serverAddress)).setText(DOMAIN);
        root.findViewById(R.id.fragment_login_done).performClick();
    }

    public static void wifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    public static boolean acceptCertificate(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InvalidCertificatesBottomSheet && f.getView() != null) {
                ((CompoundButton) f.requireView().findViewById(R.id.invalidCertificatesAllowSwitch)).setChecked(true);
                f.requireView().findViewById(R.id.invalidCertificatesProceedButton).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    public static View showing(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showing(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    public static boolean loop(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * A device's default hostname check (Robolectric's default passes every session, even one whose handshake
     * failed): a session that the handshake completed, whose peer certificate names the host.
     */
    private static boolean verifyHostname(String host, SSLSession session) {
        if (!session.isValid()) return false;
        try {
            for (List<?> name : ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames()) {
                if (host.equalsIgnoreCase(String.valueOf(name.get(1)))) return true;
            }
        } catch (Exception unverified) {
            return false;
        }
        return false;
    }

    public static MainActivity openMain() throws Exception {
        App app = App.getInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
            if (start == null) throw new AssertionError("the main screen starts no session service");
        } while (!PwService.class.getName().equals(start.getComponent().getClassName()));
        startSession(start);
        return main;
    }

    public static ServiceController<PwService> startSession(Intent start) throws InterruptedException {
        App app = App.getInstance();
        session = Robolectric.buildService(PwService.class, start).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(start.getComponent(), session.get().onBind(start));
        if (!loop(() -> app.connectionStatus.isPwConnected() && app.pwService != null && app.pwService.isPwConnectionActive(), 10000))
            throw new AssertionError("the session is not up");
        return session;
    }

    public static void stop() {
        if (session != null) session.destroy();
        if (running != null) running.stop();
        session = null;
        running = null;
    }

    public static void catchCrashes() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (!t.getName().startsWith("Firebase")) crash = e;
            e.printStackTrace();
        });
    }

    private static boolean startedMain(FragmentActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            mainIntent = next;
        }
        return mainIntent != null;
    }
}
