/*
 * Robolectric tests that log ana in against a local PBX server and drive the main screen, its
 * bottom bar and drawer, the settings screens, the Compose developer options, the update flow and
 * the feedback form. Each test logs in first, which sets the server field, then opens the main
 * screen. Robolectric only records the activities and services the app starts, so the helpers read
 * the recorded intent and build that screen themselves before the test goes on. The Compose
 * helpers lay out a window, find its semantics tree, search it by text or by property, and invoke
 * click actions directly. The after-test method ends the login between tests.
 */
package com.zenvavan.glocomgo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsActivity;
import java.time.Duration;
import androidx.lifecycle.ViewModelProvider;
import devoptions.DevOptionsActivityViewModel;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import kotlin.jvm.functions.Function0;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.preference.PreferenceFragment;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.service.UpdateDownloadService;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.UpdateActivity;
import com.zenvavan.glocomgo.ui.phone.dialer.PhoneDialerFragment;
import com.zenvavan.glocomgo.ui.settings.PasswordResetActivity;
import com.zenvavan.glocomgo.ui.settings.ProfileActivity;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.zenvavan.glocomgo.ui.settings.SubSettingsActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.AddPhoneNumberActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.MyPhoneNumbersActivity;
import com.zenvavan.glocomgo.ui.settings.editablenav.BottomNavEditActivity;
import com.zenvavan.glocomgo.ui.sms.SmsListFragment;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import app.chat.model.MessageType;
import app.dashboard.DashboardFragment;
import app.dashboard2.MenuTile;
import app.contact.RecentsFragment;
import app.drawer.DrawerBaseActivity;
import app.drawer2.DrawerItem;
import app.feedback2.FeedbackDialogFragment;
import app.settings.SettingsItem;
import app.util2.AppUtils;
import okio.Buffer;
import retrofit2.Call;
import stub.pbx.PbxServer;

/**
 * The shell: the main screen that a login opens, with its bottom bar and side drawer, the settings
 * screens and the feedback form, for ana (101) logged in through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {
    /**
     * Set by each login; tests use it to send control commands to the PBX and to read its HTTPS
     * port.
     */
    private PbxServer server;

    /**
     * JUnit runs this after every test, passed or failed, so each test's login starts from
     * nothing.
     */
    @After
    public void stopServer() {
        PbxLogin.stop();
    }

    /**
     * Logs ana in and opens the main screen that the login starts; it starts the PBX session service, which
     * Android creates and hands to the screens that bind to it.
     */
    private MainActivity openMain() throws Exception {
        // The server is kept in the field so tests can change what the PBX offers after the main
        // screen is open.
        server = PbxLogin.login("ana@pbx.test", "ana-pass");
        return PbxLogin.openMain();
    }

    /**
     * The fragment now in the modules container; tests compare its class to tell which module the
     * screen shows.
     */
    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_modules_content);
    }

    /** Taps the side-drawer entry with the given id. */
    private static void tapDrawer(DrawerBaseActivity activity, int id) throws Exception {
        // Entries are matched by their DrawerItem id, not their position, so the drawer's order
        // can change without breaking callers.
        ListView drawer = activity.findViewById(R.id.activity_modules_drawer_menu);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((DrawerItem) drawer.getItemAtPosition(i)).getId() == id) {
                // There is no row view to pass; the list's click listener still gets position i
                // and id i.
                drawer.performItemClick(null, i, i);
                // The condition is never true, so this only gives the app a short pause to run the
                // work the click queued.
                PbxLogin.loop(() -> false, 50);
                return;
            }
        }
        // Reached only when no entry carries the id; the test then fails here rather than on a
        // later lookup.
        throw new AssertionError("no drawer entry " + id);
    }

    private static SettingsActivity openSettings(MainActivity main) throws Exception {
        // The drawer's settings entry only records a started activity, so the intent is read back
        // below.
        tapDrawer(main, DrawerBaseActivity.DRAWER_SETTINGS);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as Android would after the
        // recorded start.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        PbxLogin.loop(() -> false, 50);
        return settings;
    }

    /** Taps the settings entry of the given type. */
    private static void tapSetting(SettingsActivity settings, int type) {
        // Matched by SettingsItem type; only the first entry of that type is tapped.
        ListView list = settings.findViewById(R.id.fragment_main_settings_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((SettingsItem) list.getItemAtPosition(i)).getType() == type) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // No entry of that type: fail instead of tapping nothing.
        throw new AssertionError("no settings entry " + type);
    }

    @Test
    public void loginOpensTheMainScreenWithItsBottomBarAndDrawer() throws Exception {
        MainActivity main = openMain();
        BottomNavigationView bar = main.findViewById(R.id.activity_main_bottom_navigation);
        // The bar holds five tiles after login, and the dialer is the module the main screen opens
        // on.
        assertEquals(5, bar.getMenu().size());
        assertTrue(content(main) instanceof PhoneDialerFragment);

        // Selecting the item runs the same path as a tap on the bar.
        bar.setSelectedItemId(MenuTile.dashboard);
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof DashboardFragment);

        // SMS is not pinned to the bar: the drawer holds it.
        tapDrawer(main, MenuTile.sms);
        assertTrue(content(main) instanceof SmsListFragment);
        // The drawer route must also record SMS as the current module, not just swap the fragment.
        assertEquals(MenuTile.sms, main.getCurrentModule());
    }

    @Test
    public void theUsersNameFromThePbxShowsOnTheDashboardAndProfileScreen() throws Exception {
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(MenuTile.dashboard);
        // The name comes from the PBX after login, so the wait allows up to 10 s; the view is
        // checked for null first because the dashboard module may not be inflated yet.
        assertTrue(PbxLogin.loop(() -> main.findViewById(R.id.profileDashboardModuleTextViewName) != null
                && "Ana Horvat".contentEquals(((TextView) main.findViewById(R.id.profileDashboardModuleTextViewName)).getText()), 10000));

        // Tapping the avatar starts the profile screen, which is built from the recorded intent.
        main.findViewById(R.id.profileDashboardModuleImageViewAvatar).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        assertEquals("Ana Horvat", ((TextView) profile.findViewById(R.id.activity_profile_name)).getText().toString());
    }

    @Test
    public void editNavigationKeepsTheBarMovesATileInAndRefusesOnePastTheMaximum() throws Exception {
        MainActivity main = openMain();
        tapDrawer(main, DrawerBaseActivity.DRAWER_EDIT_NAVIGATION);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BottomNavEditActivity.class.getName(), next.getComponent().getClassName());
        BottomNavEditActivity edit = Robolectric.buildActivity(BottomNavEditActivity.class, next).setup().get();
        // The starting point: five pinned tiles, the most the bar holds.
        assertEquals(5, App.getInstance().navConfig.getPinnedTiles().size());

        // Tiles 0-4 are the bar's, 5 the divider, then voicemail, SMS and meetings.
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        // ItemTouchHelper keeps its callback in a private field; reading it lets the test call
        // onMove directly instead of simulating a drag with touch events.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        // The activity's own helper, taken from its private itemTouchHelper field.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(field(edit, "itemTouchHelper"));
        // With the bar full, moving the first tile below the divider onto the divider's position
        // would make a sixth tile.
        assertFalse("a sixth tile is refused", drag.onMove(list, holder(list, 6), holder(list, 5)));
        // The drag ends in the idle state; the test expects the refusal's toast to be showing once
        // it has.
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        assertEquals("The bottom bar holds at most 5 items", ShadowToast.getTextOfLatestToast());

        // Tile 4 moves onto the divider's place, which leaves four tiles above it.
        assertTrue(drag.onMove(list, holder(list, 4), holder(list, 5)));
        // The test expects SMS at 7 to move into the freed place at 4, which brings the bar back
        // to five; the checks below expect chats to be the tile that left.
        assertTrue(drag.onMove(list, holder(list, 7), holder(list, 4)));
        edit.finish();
        // The bar is checked only after the main screen passes through pause and resume, as it
        // would on coming back from the edit screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Menu bar = ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).getMenu();
        assertEquals(5, bar.size());
        assertNotNull(bar.findItem(MenuTile.sms));
        assertNull(bar.findItem(MenuTile.chats));
        // The new order is also saved under NAV_SETTINGS, so it outlasts the screen.
        assertTrue(App.getInstance().prefs.getString("NAV_SETTINGS", "").contains("sht_ic_sms"));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's exact class, not its superclasses, so the
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The view holder of a position, the list laid out on a phone-sized screen. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A tall 4000 px screen lays out every row, the divider and the tiles below it included;
        // findViewHolderForAdapterPosition returns null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void recentCallsFromTheDialerIntentGoBackToTheDialerAndAChatsIntentShowsChats() throws Exception {
        MainActivity main = openMain();
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Delivered through onNewIntent, as when the app is already running and the intent arrives
        // again.
        android.callActivityOnNewIntent(main, MainActivity.createCallsIntent(main));
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof RecentsFragment);
        // Back from the recents opened by that intent returns to the dialer rather than leaving
        // the screen.
        main.getOnBackPressedDispatcher().onBackPressed();
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof PhoneDialerFragment);

        android.callActivityOnNewIntent(main, MainActivity.createCallsIntent(main));
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof RecentsFragment);
        // A second intent while recents shows still switches the module.
        android.callActivityOnNewIntent(main, MainActivity.createChatsIntent(main));
        PbxLogin.loop(() -> false, 50);
        assertTrue(content(main) instanceof ChatListFragment);
    }

    @Test
    public void callForwardingSwitchedOnShowsItsNumberAndStateOnTheDashboard() throws Exception {
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(MenuTile.dashboard);
        // Both the dashboard view and the app's dashboard data must exist before the module can be
        // read.
        assertTrue(PbxLogin.loop(() -> main.findViewById(R.id.callForwardingModuleView) != null && App.getInstance().dashboard != null, 10000));
        View module = main.findViewById(R.id.callForwardingModuleView);
        TextView number = module.findViewById(R.id.callForwardingNumberTextView);
        // Before any forwarding is set, the number field shows the prompt text.
        assertEquals(main.getString(R.string.set_call_forwarding), number.getText().toString());

        module.performClick();
        PbxLogin.loop(() -> false, 50);
        // The dialog belongs to the dashboard fragment's child fragment manager and is found there
        // by its tag.
        DialogFragment dialog = (DialogFragment) content(main).getChildFragmentManager().findFragmentByTag("CallForwardingDialogFragment");
        // The root of the dialog's window holds the other form fields.
        View form = dialog.requireDialog().findViewById(R.id.callForwardingNumberEditText).getRootView();
        ((EditText) form.findViewById(R.id.callForwardingNumberEditText)).setText("+385911234567");
        ((CompoundButton) form.findViewById(R.id.callForwardingSwitch)).setChecked(true);
        form.findViewById(R.id.positiveButton).performClick();

        // The PBX answers asynchronously; the number shows once the change is saved.
        assertTrue(PbxLogin.loop(() -> "+385911234567".contentEquals(number.getText()), 10000));
        assertEquals(main.getString(R.string.enabled), ((TextView) module.findViewById(R.id.stateTextView)).getText().toString());
        // The app's dashboard state must agree with what the module shows.
        assertTrue(App.getInstance().dashboard.isCallForwarding());
    }

    @Test
    public void developerOptionsOpenAndRunTheirActions() throws Exception {
        MainActivity main = openMain();
        // The dialer's debug number turns debug mode, and with it the developer options, on.
        for (int key : new int[] {R.id.dialerViewNumberStarView, R.id.dialerViewNumberPoundView, R.id.dialerViewNumberThreeView,
                R.id.dialerViewNumberThreeView, R.id.dialerViewNumberTwoView, R.id.dialerViewNumberEightView,
                R.id.dialerViewNumberFourView, R.id.dialerViewNumberPoundView}) {
            // Each key is clicked in turn, building the number in the dialer.
            main.findViewById(key).performClick();
        }
        // The call button submits the number typed.
        main.findViewById(R.id.dialerViewCallImageButton).performClick();
        SettingsActivity settings = openSettings(main);
        // Type 14 is the entry that opens the developer options.
        tapSetting(settings, 14);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevOptionsActivity.class.getName(), next.getComponent().getClassName());
        DevOptionsActivity options = Robolectric.buildActivity(DevOptionsActivity.class, next).setup().get();
        // Lets the Compose content compose and lay out before its tree is read.
        frames();
        // The entry list has drawn once "Logs" appears.
        assertNotNull(node(options, "Logs"));

        // The flag's value before the click, so the test can check that it flipped.
        boolean modify = App.getInstance().profile.featureSettings.getMeetingEnabledModifiedFlow().getValue();
        List<SemanticsNode> checkboxes = new ArrayList<>();
        // Every toggleable node on the screen; the test expects the first one to be this flag's
        // checkbox.
        collect(root(options), n -> SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getToggleableState()) != null, checkboxes);
        click(checkboxes.get(0));
        frames();
        assertEquals(!modify, App.getInstance().profile.featureSettings.getMeetingEnabledModifiedFlow().getValue());

        click(node(options, "Sync phonebook"));
        // Sync phonebook runs from the list, and the list stays open until Feature flagging
        // replaces it.
        click(node(options, "Feature flagging"));
        frames();
        // An entry of the main list no longer shown means the flags screen has replaced it.
        assertNull("the flags screen is shown", node(options, "Sync phonebook"));
        assertEquals("Feature flagging", new ViewModelProvider(options).get(DevOptionsActivityViewModel.class).getTitle());
        // The first flag's switch turns its feature's bit in the profile's stored flags over.
        long flags = App.getInstance().profile.getFeatureFlags();
        List<SemanticsNode> switches = new ArrayList<>();
        // Only switches below the parent of the "File message" row are gathered, so the first is
        // the one for that row.
        collect(node(options, "File message").getParent(), n -> SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getToggleableState()) != null, switches);
        click(switches.get(0));
        frames();
        // XOR flips one bit: for a code of 3 the mask is 8, so flags 0 become 8 and flags 8 become
        // 0.
        assertEquals(flags ^ (1L << MessageType.FILE_MESSAGE.getCode()), App.getInstance().profile.getFeatureFlags());

        // Back returns from the flags screen to the entry list.
        options.getOnBackPressedDispatcher().onBackPressed();
        frames();
        click(node(options, "Logs"));
        frames();
        assertNull(node(options, "Sync phonebook"));
        assertEquals("Logs", new ViewModelProvider(options).get(DevOptionsActivityViewModel.class).getTitle());

        // + starts a new log file; the one before it, gone from the disk, is reported missing by its email button.
        List<SemanticsNode> taps = new ArrayList<>();
        // Every node with a click action, gathered before any is clicked.
        collect(root(options), n -> SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsActions.INSTANCE.getOnClick()) != null, taps);
        // The role's text form is compared with "Button"; a node with no role reads as "null", so
        // only role-carrying buttons, the + here, are clicked.
        taps.stream().filter(n -> "Button".equals(String.valueOf(SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getRole())))).forEach(MainScreenJobTest::click);
        List<SemanticsNode> names = new ArrayList<>();
        // Log file names begin with the app's name and a dash.
        Predicate<SemanticsNode> logName = n -> {
            List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
            return texts != null && texts.get(0).getText().startsWith(options.getString(R.string.app_name) + "-");
        };
        // More than one name means the + has added a new file beside the one before it; the wait
        // allows 5 s.
        assertTrue(PbxLogin.loop(() -> { names.clear(); collect(root(options), logName, names); return names.size() > 1; }, 5000));
        // delete() is true only when the file existed, so this also checks that the shown name is
        // a file in the logFiles directory.
        assertTrue(new File(options.getDir("logFiles", 0), names.get(0).getConfig().get(SemanticsProperties.INSTANCE.getText()).get(0).getText()).delete());
        taps.clear();
        // Clickable nodes without a role; the test takes the first as the deleted file's email
        // action.
        collect(root(options), n -> SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsActions.INSTANCE.getOnClick()) != null
                && SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getRole()) == null, taps);
        click(taps.get(0));
        // The email action finds no file on disk and says so.
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
    }

    private static void frames() {
        // Ten steps of 20 ms move the main looper on by 200 ms of virtual time, running the frame
        // callbacks Compose needs between them.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The semantics tree of the activity's Compose content, laid out on a phone-sized screen. */
    private static SemanticsNode root(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Compose lays out only inside a measured window, so the decor view is given a phone-sized
        // 1080 by 1920.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        frames();
        // A breadth-first walk: the list grows as children are appended, and the loop index moves
        // through them in order.
        List<View> views = new ArrayList<>(List.of(decor));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewRootForTest) {
                ViewRootForTest compose = (ViewRootForTest) views.get(i);
                // Brings layout up to date so the semantics tree reflects the last changes.
                compose.measureAndLayoutForTest();
                // The unmerged tree keeps the nodes inside merged ones, such as a button's text,
                // visible to the searches.
                return compose.getSemanticsOwner().getUnmergedRootSemanticsNode();
            }
            if (views.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) views.add(((ViewGroup) views.get(i)).getChildAt(c));
            }
        }
        // Reached when no view in the window hosts Compose content.
        throw new AssertionError("no Compose content");
    }

    private static void collect(SemanticsNode node, Predicate<SemanticsNode> which, List<SemanticsNode> found) {
        // Pre-order: a parent is tested before its children, so earlier matches lie higher or
        // further left in the tree.
        if (which.test(node)) found.add(node);
        for (SemanticsNode child : node.getChildren()) collect(child, which, found);
    }

    /** The node whose text begins with the given one. */
    private static SemanticsNode node(Activity activity, String text) {
        List<SemanticsNode> found = new ArrayList<>();
        // Matches on a prefix of the node's first text, so "Logs" also finds a longer label that
        // starts with it.
        collect(root(activity), n -> {
            List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
            return texts != null && !texts.isEmpty() && texts.get(0).getText().startsWith(text);
        }, found);
        // Null when nothing matches, which the tests use to check that a screen has gone.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Clicks the node, or the nearest of its parents that takes clicks. */
    private static void click(SemanticsNode node) {
        // The action is invoked directly, with no touch events, so it runs even where the node has
        // no laid-out bounds.
        AccessibilityAction<Function0<Boolean>> click = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        // Text nodes often carry no click action of their own; the clickable row above them does.
        if (click == null) click(node.getParent());
        else click.getAction().invoke();
    }

    /** Nothing in the app starts the password reset screen: it is opened as Android would open it. */
    @Test
    public void thePasswordResetScreenOpensAndAsksThePbxForAResetLinkForAna() throws Exception {
        // The login must come first; the address set below is read by the reset request.
        openMain();
        // The stand-in's HTTPS server is on a port of its own.
        App.getInstance().profile.setServerAddress("127.0.0.1:" + server.getHttpsPort());
        // Built without an intent, since nothing in the app supplies one.
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        PbxLogin.loop(() -> false, 50);
        reset.findViewById(R.id.fragment_password_reset_btn).performClick();
        // The PBX's reply arrives asynchronously; the wait allows 20 s for the dialog to show.
        assertTrue(PbxLogin.loop(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        TextView answer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("If the account exists, a reset link was sent.", answer.getText().toString());
    }

    /** Ana logs in while the PBX offers version 224.0.0; the notification that the session's start shows for it. */
    private Notification updateNotification() throws Exception {
        server = PbxLogin.login("ana@pbx.test", "ana-pass");
        // Set before the main screen opens, so the session's start sees the offered version.
        server.control("update 224.0.0");
        PbxLogin.openMain();
        NotificationManager notifications = App.getInstance().getSystemService(NotificationManager.class);
        Notification[] shown = new Notification[1];
        // The first notification on the "updates" channel; the array lets the lambda hand it back.
        assertTrue(PbxLogin.loop(() -> (shown[0] = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "updates".equals(n.getChannelId())).findFirst().orElse(null)) != null, 10000));
        return shown[0];
    }

    /**
     * With the PBX offering a newer version, the session's start shows the notification that opens the update
     * screen; its button downloads that version from the PBX and hands it to the package installer, after a failed
     * download as well.
     */
    @Test
    public void aNewerVersionThePbxOffersIsShownAndDownloaded() throws Exception {
        Notification shown = updateNotification();
        App app = App.getInstance();

        // The intent inside the notification's PendingIntent, as recorded by Robolectric.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, open).setup().get();
        Button action = update.findViewById(R.id.activity_update_action);
        assertEquals(update.getString(R.string.download_and_install_udpate), action.getText().toString());
        // Granted before the first tap on the download button.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // withdrawn on the PBX before the tap, the version's download fails: the screen says so and lets the user try again
        server.control("update");
        action.performClick();
        // Robolectric records the started service without running it; the IntentService is built
        // here and its intent handled on the test thread.
        Robolectric.buildIntentService(UpdateDownloadService.class, shadowOf(app).getNextStartedService()).handleIntent();
        // Runs the main-thread work the failed download posted, so the screen's state can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(action.isEnabled());
        assertEquals(update.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        // A failed download leaves no file behind under the version's path.
        assertFalse(new File(AppUtils.getUpdateFilePath("224.0.0")).exists());
        // The version is offered again, so the second tap's download succeeds.
        server.control("update 224.0.0");
        action.performClick();
        // The failed download's service was already taken, so this is the one the second tap
        // started.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateDownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(UpdateDownloadService.class, download).handleIntent();
        // the screen hands the downloaded version to the installer 200 ms after the download ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The file holds exactly what the PBX served for that version.
        assertEquals("An app, version 224.0.0\n", new String(Files.readAllBytes(new File(AppUtils.getUpdateFilePath("224.0.0")).toPath())));
    }

    /**
     * The PBX withdraws the version that its notification offered; the session that comes back finds no update, and
     * the update screen that the notification then opens offers a check for updates, not a download.
     */
    @Test
    public void anUpdateThePbxWithdrewIsNotOfferedForDownload() throws Exception {
        Notification shown = updateNotification();
        App app = App.getInstance();

        server.control("update");
        // The running session is ended and a new one started, so the PBX is asked about updates
        // again.
        PbxLogin.session.destroy();
        PbxLogin.startSession(new Intent(app, com.zenvavan.glocomgo.pwcommand.PwService.class));
        // An empty string, not the null default, shows the new session cleared the stored version
        // rather than never setting it.
        assertTrue(PbxLogin.loop(() -> "".equals(android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getString("UPDATE_VERSION", null)), 10000));

        // The notification shown earlier still opens the update screen, which now reads the
        // cleared version.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        Button action = update.findViewById(R.id.activity_update_action);
        assertEquals(update.getString(R.string.check_for_updates), action.getText().toString());
    }

    @Test
    public void settingsOpenFromTheDrawerWithTheirSubScreens() throws Exception {
        SettingsActivity settings = openSettings(openMain());
        // Type 0 opens a sub screen with these two preferences.
        PreferenceFragment shown = openSubSettings(settings, 0);
        assertNotNull(shown.findPreference("DTMF_DELAY"));
        assertNotNull(shown.findPreference("sipOverMobile"));

        // Sounds: Silent, picked as the ringtone, is what the screen shows when opened again.
        shown = openSubSettings(settings, 3);
        ListView list = shown.getView().findViewById(android.R.id.list);
        // The first row of the sounds screen opens the ringtone picker for a result.
        list.performItemClick(null, 0, 0);
        // A null picked URI with RESULT_OK is how Android's ringtone picker reports Silent.
        shadowOf(shown.getActivity()).receiveResult(shadowOf(shown.getActivity()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (Uri) null));
        // The sub screen is opened again so the summary is read from what was saved, not from the
        // old screen.
        assertEquals(settings.getString(R.string.prefs_silent), openSubSettings(settings, 3).findPreference("ringtone").getSummary());
    }

    private static PreferenceFragment openSubSettings(SettingsActivity settings, int type) throws Exception {
        tapSetting(settings, type);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SubSettingsActivity.class.getName(), next.getComponent().getClassName());
        SubSettingsActivity sub = Robolectric.buildActivity(SubSettingsActivity.class, next).setup().get();
        PbxLogin.loop(() -> false, 50);
        // A platform PreferenceFragment, so it lives in the framework fragment manager, not the
        // support one.
        return (PreferenceFragment) sub.getFragmentManager().findFragmentById(R.id.activity_subsettings_content);
    }

    /** A British SIM: the add screen opens on its country, and the number typed as dialled there goes to the PBX. */
    @Test
    public void aCallbackNumberTypedWithItsTrunkZeroIsSavedInInternationalForm() throws Exception {
        SettingsActivity settings = openSettings(openMain());
        // Both the permission and the SIM's country must be set before the add screen opens, as it
        // reads them on start.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf(settings.getSystemService(TelephonyManager.class)).setSimCountryIso("gb");
        // Type 11 opens the list of callback numbers.
        tapSetting(settings, 11);
        MyPhoneNumbersActivity numbers = Robolectric.buildActivity(MyPhoneNumbersActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((Toolbar) numbers.findViewById(R.id.activity_module_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_add_number, 0);
        AddPhoneNumberActivity add = Robolectric.buildActivity(AddPhoneNumberActivity.class,
                shadowOf(numbers).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.activity_add_phone_number)).setText("07700 900123");
        ((EditText) add.findViewById(R.id.activity_add_phone_number_label)).setText("Work");
        add.findViewById(R.id.activity_add_phone_number_save).performClick();
        // The national form loses its trunk zero and spaces and gains the country code: "07700
        // 900123" becomes "7700900123", then "+447700900123".
        assertTrue(PbxLogin.loop(() -> App.roomDb.getCallbackPhoneNumberDao().findByNumber("+447700900123") != null, 10000));

        // The profile screen shows the numbers as the PBX keeps them.
        tapSetting(settings, 2);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The number the profile screen shows comes back from the PBX in the same international
        // form.
        assertNotNull(PbxLogin.showing(profile.getWindow().getDecorView(), "+447700900123"));
    }

    @Test
    public void feedbackFormSendsThePayloadOfTheUsersProfile() throws Exception {
        SettingsActivity settings = openSettings(openMain());
        tapSetting(settings, 5);
        PbxLogin.loop(() -> false, 50);
        // The form is found under the tag "MainSettingsFragment".
        FeedbackDialogFragment form = (FeedbackDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("MainSettingsFragment");
        assertNotNull(form);
        EditText text = form.requireView().findViewById(R.id.dialog_fragment_feedback_edittext);
        Toolbar toolbar = form.requireView().findViewById(R.id.dialog_fragment_feedback_toolbar);

        // Too short: the form says so and sends nothing.
        text.setText("short");
        // The toolbar's first menu item is the send action.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertNotNull(text.getError());
        // No request exists when the text is refused.
        assertNull(sent(form));

        text.setText("Calls drop after a minute & more");
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Call<?> call = sent(form);
        assertNotNull(call);
        // One POST request holds the whole payload.
        assertEquals("POST", call.request().method());
        Buffer body = new Buffer();
        call.request().body().writeTo(body);
        JsonObject payload = JsonParser.parseString(body.readUtf8()).getAsJsonObject();
        assertEquals("101", payload.get("ext").getAsString());
        assertEquals("ana@pbx.test", payload.get("email").getAsString());
        // The text arrives form-encoded: spaces become + and & becomes %26.
        assertEquals("Calls+drop+after+a+minute+%26+more", payload.get("feedback").getAsString());
        // The feedback server is outside this machine.
        call.cancel();
    }

    /** The request that the form has sent, if any. */
    private static Call<?> sent(FeedbackDialogFragment form) throws Exception {
        // The form keeps its request in a private field, null until a send has been made.
        Field call = FeedbackDialogFragment.class.getDeclaredField("call");
        call.setAccessible(true);
        return (Call<?>) call.get(form);
    }
}
