package com.zenvavan.glocomgo.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.testing.AndroidKeyStoreStandIn;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
    }

    @Test
    public void newUserLogsInAfterAcceptingTheCertificate() throws Exception {
        login = PbxLogin.openLogin();
        LoginActivity activity = login.get();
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
}
