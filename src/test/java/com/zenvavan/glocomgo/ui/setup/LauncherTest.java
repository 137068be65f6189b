/*
 * Resolves the app's launcher activity as the home screen would and checks that, for a fresh
 * logged-out profile, it finishes at once and forwards to LoginActivity, whose content container
 * then holds a LoginFragment. The main looper is idled after each setup so posted work, such as
 * the forwarding start and fragment transactions, runs before the assertions.
 */
package com.zenvavan.glocomgo.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void appStartsAndLauncherShowsLoginToNewUser() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(app.profile != null && App.getInstance() == app && app.profile.isLoggedOut());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // Taking the class from the manifest's launcher entry keeps the test on whichever activity
        // is declared there.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(type, launch).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(main.isFinishing());
        // Reading from the application's shadow takes this intent off its queue of started
        // activities.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.activity_login_content) instanceof LoginFragment);
    }
}
