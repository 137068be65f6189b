package com.zenvavan.glocomgo.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.login.sso.SsoEnterHostFragment;
import app.login.sso.SsoWebPageFragment;
import app.profile.PasswordResetFragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PrivacyPolicyState;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.testing.AndroidKeyStoreStandIn;
import com.zenvavan.glocomgo.testing.PbxLogin;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stub.pbx.PbxServer;

import static org.robolectric.Shadows.shadowOf;

/** A new user logs in to the PBX from the launcher's login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private PbxServer server;
    private ActivityController<LoginActivity> login;

    @BeforeClass
    public static void deviceKeyStore() {
        AndroidKeyStoreStandIn.install();
    }

    @Before
    public void startPbx() throws Exception {
        server = PbxLogin.start();
    }

    @After
    public void stopPbx() {
        login.pause().stop().destroy();
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void newUserLogsInAfterAcceptingTheCertificate() throws Exception {
        // a new user is shown the privacy policy, which openLogin accepts
        assertEquals(PrivacyPolicyState.NOT_ACCEPTED, App.getInstance().profile.getPrivacyPolicyState());
        login = PbxLogin.openLogin();
        LoginActivity activity = login.get();
        assertEquals(PrivacyPolicyState.ACCEPTED, App.getInstance().profile.getPrivacyPolicyState());
        PbxLogin.submit(activity, "ana@pbx.test", "ana-pass");

        // The stand-in's certificate is self-signed: the app asks first, and goes on once the user allows it.
        assertTrue(PbxLogin.loop(() -> PbxLogin.acceptCertificate(activity), 20000));
        Profile profile = App.getInstance().profile;
        assertTrue(PbxLogin.loop(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        assertTrue(profile.isLoggedIn());

        assertEquals("101", profile.getExtension());
        assertTrue(profile.isAllowAllCertificates());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // and is not asked again
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
        assertNull(again.get().getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialogFrag"));
        again.pause().stop().destroy();
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysLoggedOut() throws Exception {
        login = PbxLogin.openLogin();
        LoginActivity activity = login.get();
        PbxLogin.submit(activity, "ana@pbx.test", "wrong");

        assertTrue(PbxLogin.loop(() -> PbxLogin.acceptCertificate(activity), 20000));
        assertTrue(PbxLogin.loop(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 20000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Wrong e-mail or password", message.getText().toString());
        assertFalse(App.getInstance().profile.isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void twoFactorUserLogsInWithTheAuthenticatorsCode() throws Exception {
        login = PbxLogin.openLogin();
        LoginActivity activity = login.get();
        PbxLogin.submit(activity, "cvita@pbx.test", "cvita-pass");
        assertTrue(PbxLogin.loop(() -> PbxLogin.acceptCertificate(activity), 20000));
        assertTrue(PbxLogin.loop(() -> shown(activity, TwoFactorAuthFragment.class) != null, 20000));
        assertFalse(App.getInstance().profile.isLoggedIn());

        // The user reads the current code from an authenticator app holding the secret (stubs/pbx/users.json).
        View screen = shown(activity, TwoFactorAuthFragment.class).requireView();
        ((EditText) screen.findViewById(R.id.authCodeEditText)).setText(totp("JBSWY3DPEHPK3PXP"));
        screen.findViewById(R.id.verifyButton).performClick();

        assertTrue(PbxLogin.loop(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        Profile profile = App.getInstance().profile;
        assertTrue(profile.isLoggedIn());
        assertEquals("103", profile.getExtension());
        assertFalse(profile.getAuthToken().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLoginSetsANewPassword() throws Exception {
        login = PbxLogin.openLogin();
        LoginActivity activity = login.get();
        PbxLogin.submit(activity, "davor@pbx.test", "davor-pass");
        assertTrue(PbxLogin.loop(() -> PbxLogin.acceptCertificate(activity), 20000));
        assertTrue(PbxLogin.loop(() -> shown(activity, ChangePasswordFragment.class) != null, 20000));

        View screen = shown(activity, ChangePasswordFragment.class).requireView();
        ((EditText) screen.findViewById(R.id.fragment_new_password)).setText("Davor-Pass1");
        ((EditText) screen.findViewById(R.id.fragment_retype_password)).setText("Davor-Pass1");
        screen.findViewById(R.id.fragment_new_password_done).performClick();

        assertTrue(PbxLogin.loop(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        assertTrue(App.getInstance().profile.isLoggedIn());
        assertEquals("104", App.getInstance().profile.getExtension());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A user who forgot the password, having allowed the PBX's certificate at a first try, asks the PBX's HTTPS server
     * (its address and port in the server field) for a reset link: the PBX's answer shows (an unknown e-mail gets the
     * same text, so as not to tell which accounts exist; a request that fails shows its error instead).
     */
    @Test
    public void forgottenPasswordAsksThePbxForAResetLink() throws Exception {
        login = PbxLogin.openLogin();
        LoginActivity activity = login.get();
        acceptCertificateAtAWrongPassword(activity);

        assertEquals("If the account exists, a reset link was sent.", resetPassword(activity, "ana@pbx.test"));
        assertEquals("If the account exists, a reset link was sent.", resetPassword(activity, "nobody@pbx.test"));
    }

    /**
     * SSO with the PBX's host (the device reaches pbx.test's web pages through the PBX stand-in's HTTP port, as a
     * network's proxy would), the PBX's certificate allowed at a first try: the sign-in page opens in the login screen's
     * web view and its redirect brings the token back to the login screen. A token that the PBX refuses shows the error
     * and a retry, which opens the page again; signing in there as ana opens the main screen.
     */
    @Test
    public void ssoLoginSignsInOnThePbxsPage() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getHttpPort()));
        login = PbxLogin.openLogin();
        LoginActivity activity = login.get();
        acceptCertificateAtAWrongPassword(activity);

        activity.findViewById(R.id.fragment_login_sso).performClick();
        assertTrue(PbxLogin.loop(() -> shown(activity, SsoEnterHostFragment.class) != null, 20000));
        View host = shown(activity, SsoEnterHostFragment.class).requireView();
        ((EditText) host.findViewById(R.id.ssoLoginHost)).setText(PbxLogin.DOMAIN);
        host.findViewById(R.id.continueButton).performClick();

        WebView page = signInPage(activity, null);
        login.newIntent(redirect(activity, page, "com.zenvavan.glocomgo6play://sso?sso_token=stale"));
        assertTrue(PbxLogin.loop(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null, 20000));
        assertEquals("The sign-in is not valid. Sign in again.",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(App.getInstance().profile.isLoggedIn());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        page = signInPage(activity, page);
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write(("email=" + URLEncoder.encode("ana@pbx.test", "UTF-8") + "&password=ana-pass").getBytes(StandardCharsets.UTF_8));
        assertEquals(302, form.getResponseCode());
        login.newIntent(redirect(activity, page, form.getHeaderField("Location")));

        assertTrue(PbxLogin.loop(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        assertTrue(App.getInstance().profile.isLoggedIn());
        assertEquals("101", App.getInstance().profile.getExtension());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The SSO page's web view, once another than before has loaded the PBX's sign-in page. */
    private static WebView signInPage(LoginActivity activity, WebView before) throws Exception {
        assertTrue(PbxLogin.loop(() -> shown(activity, SsoWebPageFragment.class) != null
                && shown(activity, SsoWebPageFragment.class).requireView().findViewById(R.id.ssoWebView) != before, 20000));
        WebView page = shown(activity, SsoWebPageFragment.class).requireView().findViewById(R.id.ssoWebView);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://pbx.test/sso/auth?device_uid="));
        return page;
    }

    /** The page's redirect to url, as the web view hands it on: the intent that Android delivers to the login screen. */
    private static Intent redirect(LoginActivity activity, WebView page, String url) {
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /** The forgotten-password dialog sent for the e-mail; answers the message shown. */
    private String resetPassword(LoginActivity activity, String email) throws Exception {
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.activity_login_content).requireView();
        ((EditText) root.findViewById(R.id.fragment_login_email)).setText(email);
        ((EditText) root.findViewById(R.id.fragment_login_serverAddress)).setText("127.0.0.1:" + server.getHttpsPort());
        root.findViewById(R.id.fragment_login_forgotPasswordBtn).performClick();
        assertTrue(PbxLogin.loop(() -> shown(activity, PasswordResetFragment.class) != null, 20000));
        android.app.Dialog asking = ShadowDialog.getLatestDialog();
        shown(activity, PasswordResetFragment.class).requireView().findViewById(R.id.fragment_password_reset_btn).performClick();
        assertTrue(PbxLogin.loop(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != asking
                && ShadowDialog.getLatestDialog().isShowing() && shown(activity, PasswordResetFragment.class) == null, 20000));
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) answer.findViewById(android.R.id.message)).getText().toString();
        answer.dismiss();
        return text;
    }

    private static Fragment shown(LoginActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }

    /** RFC 6238 as an authenticator app computes it: HMAC-SHA1 of the 30-second step, six digits. */
    private static String totp(String base32Secret) throws Exception {
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : base32Secret.toCharArray()) {
            buffer = buffer << 5 | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
            bits += 5;
            if (bits >= 8) key.write(buffer >> (bits -= 8) & 0xff);
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array());
        int offset = hash[hash.length - 1] & 0xf;
        return String.format("%06d", (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1000000);
    }

    /** A first try with a wrong password, at which the user allows the PBX's certificate; its error is dismissed. */
    private static void acceptCertificateAtAWrongPassword(LoginActivity activity) throws Exception {
        PbxLogin.submit(activity, "ana@pbx.test", "wrong");
        assertTrue(PbxLogin.loop(() -> PbxLogin.acceptCertificate(activity), 20000));
        assertTrue(PbxLogin.loop(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 20000));
        ShadowDialog.getLatestDialog().dismiss();
    }
}
