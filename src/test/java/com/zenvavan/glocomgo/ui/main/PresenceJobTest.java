/*
 * Drives the app's presence features end to end under Robolectric against a stub PBX. Each test
 * logs a user in through PbxLogin, moves through the main screen's bottom navigation and acts on
 * real views. It then polls the PBX's text control channel and the app's state with PbxLogin.loop
 * until they agree or the time runs out. The private helpers find the directory's
 * ExtensionsFragment, its data items and laid-out rows, the presence icon a row draws, and the
 * status picker dialog wherever it is nested. The server field is set at login and read by every
 * control call.
 */
package com.zenvavan.glocomgo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dashboard2.MenuTile;
import app.directory.DirectoryTabsFragment;
import app.directory.DirectoryViewModel;
import app.presence.ExtensionWithPresenceView;
import app.profile.PresenceDialogFragment;
import app.search.ExtensionsFragment;
import stub.pbx.PbxServer;

/**
 * Presence: ana (101) sets her status from the dashboard's status entry and the PBX gets it; another user's
 * status change, sent by the PBX, shows in ana's directory.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenceJobTest {
    /**
     * Stub PBX returned by the login; tests read and change its state through control commands,
     * whose replies start with OK on success.
     */
    private PbxServer server;

    /**
     * Runs after every test, including failed ones, so the login that the test started is stopped.
     */
    @After
    public void stopServer() {
        PbxLogin.stop();
    }

    /** Logs ana in and opens the main screen with the PBX session service that it starts. */
    private MainActivity openMain() throws Exception {
        // The server field is set here and read later by the tests' control calls, so this login
        // must come before any of them.
        server = PbxLogin.login("ana@pbx.test", "ana-pass");
        return PbxLogin.openMain();
    }

    /** The main screen's directory tab, with the PBX's other users listed. */
    private ExtensionsFragment openDirectory() throws Exception {
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(MenuTile.directory);
        // The condition never holds, so the result is ignored and the call only spends its 50
        // budget before the tab's fragment is looked up.
        PbxLogin.loop(() -> false, 50);
        // The directory tab puts a DirectoryTabsFragment into the content container, and the
        // extensions list is one of that fragment's children.
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.activity_modules_content);
        assertTrue(tabs instanceof DirectoryTabsFragment);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof ExtensionsFragment) {
                // The list fills asynchronously, so the helper waits up to 10000 for a known
                // user's entry before returning the fragment.
                assertTrue("the directory lists the users", PbxLogin.loop(() -> item(f, "Boris Kovac") != null, 10000));
                return (ExtensionsFragment) f;
            }
        }
        // Reached when the tabs fragment has no ExtensionsFragment child at all.
        throw new AssertionError("no extensions tab");
    }

    /**
     * Every helper below goes through this RecyclerView; requireView throws if the fragment has no
     * view yet.
     */
    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.recycler_view);
    }

    /** The directory's entry of the named user. */
    private static ExtensionWithPresenceView item(Fragment fragment, String name) {
        // Reads the adapter's data rather than its rows, so an entry is found even when its row is
        // not laid out.
        PagedList<?> items = ((PagedListAdapter<?, ?>) list(fragment).getAdapter()).getCurrentList();
        // A null list means nothing has been submitted yet; it reads as not found, and a polling
        // caller simply tries again.
        if (items == null) return null;
        for (Object item : items) {
            // Null entries are skipped, and the first entry whose name matches exactly is
            // returned.
            if (item != null && name.equals(((ExtensionWithPresenceView) item).getName())) return (ExtensionWithPresenceView) item;
        }
        return null;
    }

    /** The row of the directory, laid out on a phone-sized screen, that shows the name. */
    private static View row(Fragment fragment, String name) {
        RecyclerView recycler = list(fragment);
        // The RecyclerView creates no child rows until it is measured and laid out. Forcing a 1080
        // by 1920 pass gives it a phone-sized area to fill, so a row is found only if it fits in
        // that height.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView shown = recycler.getChildAt(i).findViewById(R.id.list_item_extension_name);
            if (shown != null && name.contentEquals(shown.getText())) return recycler.getChildAt(i);
        }
        return null;
    }

    /** The drawable resource of the presence icon that a row's contact icon shows. */
    private static int presenceIcon(View row) {
        ContactIconView icon = row.findViewById(R.id.list_item_extension_contact_icon);
        ImageView status = null;
        for (int i = 0; i < icon.getChildCount(); i++) {
            // Each ImageView child replaces the previous one, so when there are several, the last
            // one is used.
            if (icon.getChildAt(i) instanceof ImageView) status = (ImageView) icon.getChildAt(i);
        }
        // Returns 0 when there is no ImageView or it has no drawable. Otherwise the Robolectric
        // shadow gives the drawable resource the image was created from, which can be compared
        // with R.drawable ids.
        return status == null || status.getDrawable() == null ? 0 : shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first search: checks each fragment of this manager, then recurses into its child
     * manager, and returns the first PresenceDialogFragment it meets, or null.
     */
    private static PresenceDialogFragment findDialog(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof PresenceDialogFragment) return (PresenceDialogFragment) f;
            PresenceDialogFragment inner = findDialog(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void theStatusChosenOnTheDashboardReachesThePbx() throws Exception {
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(MenuTile.dashboard);
        // The dashboard module appears after navigation, so the test polls for its status entry
        // before clicking it.
        assertTrue("the dashboard shows the status entry",
                PbxLogin.loop(() -> main.findViewById(R.id.profileDashboardModuleViewPresence) != null, 10000));
        main.findViewById(R.id.profileDashboardModuleViewPresence).performClick();
        // Lets the click's dialog transaction run before the fragment managers are searched.
        PbxLogin.loop(() -> false, 50);
        PresenceDialogFragment picker = findDialog(main.getSupportFragmentManager());
        assertNotNull("the status entry opens the status picker", picker);

        // Enters spinner position 3 and a message padded with spaces, then the positive button
        // submits them.
        AlertDialog dialog = (AlertDialog) picker.requireDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_status)).setSelection(3);
        ((EditText) dialog.findViewById(R.id.edit_text_presence_msg)).setText(" At lunch ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String[] now = new String[1];
        // The last reply is kept through the array so the failure message can show it. The
        // expected reply, OK 3 At lunch, means position 3 arrived as code 3 and the message lost
        // its outer spaces.
        boolean got = PbxLogin.loop(() -> "OK 3 At lunch".equals(now[0] = server.control("presence 101")), 10000);
        assertTrue("the PBX has ana's status, not " + now[0], got);
        // The PBX tells the app back, and her profile keeps it.
        assertTrue(PbxLogin.loop(() -> App.getInstance().profile.getPresenceStatusCode() == 3, 10000));
        // The stored message is compared in its trimmed form.
        assertEquals("At lunch", App.getInstance().profile.getPresenceStatusMessage());
    }

    @Test
    public void anotherUsersStatusShowsInTheDirectory() throws Exception {
        ExtensionsFragment extensions = openDirectory();
        // Before any change, the PBX reports this user online, drawn with status_online.
        assertEquals(R.drawable.status_online, presenceIcon(row(extensions, "Boris Kovac")));

        // The control command takes an extension, a status code and a message, and replies OK.
        assertEquals("OK", server.control("presence 102 3 Out for lunch"));
        assertTrue("the directory has Boris away",
                PbxLogin.loop(() -> item(extensions, "Boris Kovac").getStatusCode() == 3, 10000));
        // Status code 3 is drawn with ic_presence_away.
        assertEquals(R.drawable.ic_presence_away, presenceIcon(row(extensions, "Boris Kovac")));
    }

    /** In the list view a status message shows under the name; without one, the status's name; available shows none. */
    @Test
    public void theDirectoryListShowsTheMessageOrTheStatusName() throws Exception {
        ExtensionsFragment extensions = openDirectory();
        // Passing false stores the list view mode, in which a row's second line shows status text.
        new ViewModelProvider(extensions).get(DirectoryViewModel.class).saveViewMode(extensions.requireActivity(), false);
        server.control("presence 102 3 Out for lunch");
        // No message is given for 103, so its row falls back to the status name.
        server.control("presence 103 1");
        assertTrue(PbxLogin.loop(() -> item(extensions, "Boris Kovac").getStatusCode() == 3
                && item(extensions, "Cvita Maric").getStatusCode() == 1, 10000));
        // The extra 50 after the data change lets the list rebind before its rows are laid out.
        PbxLogin.loop(() -> false, 50);

        assertEquals("Out for lunch", ((TextView) row(extensions, "Boris Kovac").findViewById(R.id.list_item_extension_ext)).getText().toString());
        assertEquals(extensions.getString(R.string.presence_busy),
                ((TextView) row(extensions, "Cvita Maric").findViewById(R.id.list_item_extension_ext)).getText().toString());
        // The third user's status is never changed here, and their second line is hidden rather
        // than left blank.
        assertEquals(View.GONE, row(extensions, "Davor Babic").findViewById(R.id.list_item_extension_ext).getVisibility());
        // Status code 1 maps to the busy icon as well as the busy string.
        assertEquals(R.drawable.ic_presence_busy, presenceIcon(row(extensions, "Cvita Maric")));
    }

    @Test
    public void aUserOfferedDoNotDisturbSwitchesItAtThePbxFromTheStatusPicker() throws Exception {
        // Logs in as the user whose DND is later queried as extension 102, and keeps this login's
        // server for those queries.
        server = PbxLogin.login("boris@pbx.test", "boris-pass");
        MainActivity main = PbxLogin.openMain();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(MenuTile.dashboard);
        // Also waits for App.dashboard to be set, not just the view, before the status entry is
        // clicked.
        assertTrue(PbxLogin.loop(() -> main.findViewById(R.id.profileDashboardModuleViewPresence) != null
                && App.getInstance().dashboard != null, 10000));
        main.findViewById(R.id.profileDashboardModuleViewPresence).performClick();
        PbxLogin.loop(() -> false, 50);
        AlertDialog dialog = (AlertDialog) findDialog(main.getSupportFragmentManager()).requireDialog();
        // The DND row must be visible for this user before the switch is used.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.editPresenceDialogFragmentFrameDnd).getVisibility());

        CompoundButton dnd = dialog.findViewById(R.id.editPresenceDialogFragmentSwitchCompatDnd);
        // Toggling the switch reaches the PBX without any dialog button being pressed: dnd 102
        // reads OK 1 after checking it and OK 0 after unchecking it.
        dnd.setChecked(true);
        assertTrue("the PBX has Boris's DND on", PbxLogin.loop(() -> "OK 1".equals(server.control("dnd 102")), 10000));
        dnd.setChecked(false);
        assertTrue("the PBX has Boris's DND off", PbxLogin.loop(() -> "OK 0".equals(server.control("dnd 102")), 10000));
        // The negative button closes the picker without submitting a status.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }
}
