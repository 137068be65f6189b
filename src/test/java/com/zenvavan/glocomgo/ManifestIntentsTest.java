/*
 * Checks the manifest's intent filters through Robolectric's package manager. Shares, a contacts
 * data row with the app's MIME type and the package-named deep links must each resolve to exactly
 * one activity. tel: intents resolve only after the call handler component is enabled at run time.
 */
package com.zenvavan.glocomgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zenvavan.glocomgo.ui.phone.call.ExternalCallIntentHandlerActivity;
import com.zenvavan.glocomgo.ui.share.ShareActivity;
import com.zenvavan.glocomgo.ui.sms.SmsContactHandlerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import contacts.ContactMimeTypes;

/** What other apps send (shares, the contacts app's SMS row, links, tel: calls) reaches the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class ManifestIntentsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The one activity that startActivity would open for the intent, or null when none takes it. */
    private String target(Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only filters with the DEFAULT category, as startActivity does
        // for implicit intents.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // With more than one match startActivity would show a chooser, so such a case fails and
        // prints the matches in its message.
        assertTrue(found.toString(), found.size() <= 1);
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    @Test
    public void sharesContactSmsAndLinksOpenTheirScreens() {
        assertEquals(ShareActivity.class.getName(), target(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "hello")));
        assertEquals(ShareActivity.class.getName(), target(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")));

        // A row URI under ContactsContract.Data, here with id 7, typed with the app's contact MIME
        // type; this pair must resolve to the SMS handler.
        Uri contactRow = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, 7);
        assertEquals(SmsContactHandlerActivity.class.getName(),
                target(new Intent(Intent.ACTION_VIEW).setDataAndType(contactRow, ContactMimeTypes.CONTACT_TYPE)));

        // The deep-link scheme is the package name, so each link reads as the package name
        // followed by, for example, ://call?number=1002.
        String scheme = app.getPackageName();
        for (String link : new String[] {"://call?number=1002", "://join-conf?confNumber=800", "://create-conf?numbers=1002&numbers=1003"}) {
            // BROWSABLE is added as a browser adds it, since only filters that declare it can be
            // opened from a web link.
            assertEquals(link, DeepLinkActivity.class.getName(), target(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + link))
                    .addCategory(Intent.CATEGORY_BROWSABLE)));
        }
    }

    /** The tel: handler answers only once the dialer integration setting has enabled it, as SettingsFragment does. */
    @Test
    public void telCallsReachTheAppOnlyWithDialerIntegration() {
        Uri tel = Uri.parse("tel:+15550100");
        // The handler starts disabled, so no activity takes a tel: call yet and target returns
        // null.
        assertEquals(null, target(new Intent(Intent.ACTION_CALL, tel)));

        // DONT_KILL_APP keeps the process running while the component's enabled state changes.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, ExternalCallIntentHandlerActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        for (String action : new String[] {Intent.ACTION_CALL, Intent.ACTION_DIAL, Intent.ACTION_VIEW}) {
            assertEquals(action, ExternalCallIntentHandlerActivity.class.getName(), target(new Intent(action, tel)));
        }
    }
}
