package com.zenvavan.glocomgo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SyncResult;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.testing.PbxLogin;
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo6play.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.conference.DirectoryFragment;
import app.dashboard2.MenuTile;
import app.directory.DirectoryTabsFragment;
import app.directory.DirectoryViewModel;
import app.presence.ExtensionWithPresenceView;
import app.search.ExtensionsFragment;
import stub.pbx.PbxServer;
import sync.PhonebookSyncAdapter;

/**
 * The directory: the PBX's extensions in the directory tab of the main screen, the search over them,
 * an extension's details screen and the favourites tab, for ana (101) logged in through the app; the central
 * phone book, fetched after login and synced again by "Sync phonebook".
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryJobTest {
    private PbxServer server;

    @After
    public void stopServer() {
        PbxLogin.stop();
        WorkManagerImpl.setDelegate(null);
    }

    private static List<WorkInfo> workInfos(WorkManager work) {
        try {
            return work.getWorkInfosForUniqueWork("CPB_PERIODIC_SYNC").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void afterLoginThePhoneBookIsFetchedAndSyncPhonebookSyncsItAgain() throws Exception {
        server = PbxLogin.login("ana@pbx.test", "ana-pass");
        App app = App.getInstance();
        // the phone book is on the PBX's file server, here not at the default HTTPS port (as in AttachmentJobTest)
        app.profile.setServerAddress("127.0.0.1:" + server.getHttpsPort());
        // the daily sync waits 5 minutes for its first run and an unmetered network: a Wi-Fi network, and the
        // app's WorkManager configuration on a clock that the test moves on
        PbxLogin.wifi();
        long[] ahead = {0};
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, new Configuration.Builder(app.getWorkManagerConfiguration())
                .setClock(() -> System.currentTimeMillis() + ahead[0]).build()));
        PbxLogin.openMain();
        WorkManager work = WorkManager.getInstance(app);
        assertTrue("the sync is enqueued", PbxLogin.loop(() -> !workInfos(work).isEmpty(), 10000));
        ahead[0] = 6 * 60 * 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));

        assertTrue("the phone book is fetched after login: " + workInfos(work), PbxLogin.loop(() ->
                app.getRoomDb().getSolsaBexDao().findByNumber("102") != null && app.profile.getSolsaBexSyncTimestamp() > 0, 20000));
        app.getRoomDb().getSolsaBexDao().clearAll();
        app.profile.setSolsaBexSyncTimestamp(0);
        // the session named the server by its SRV record again, and the phone book's client was made with that
        // name: it is made again with the file server's port
        app.profile.setServerAddress("127.0.0.1:" + server.getHttpsPort());
        app.sessionController.clearSolsaBexContainer();
        app.sessionController.initSolsaBexContainer();
        SyncResult result = new SyncResult();
        new PhonebookSyncAdapter(app, true).onPerformSync(null, null, null, null, result);
        assertEquals(0, result.stats.numIoExceptions);
        assertNotNull("synced again", app.getRoomDb().getSolsaBexDao().findByNumber("102"));
    }

    /**
     * Logs ana in and opens the main screen that the login starts; it starts the PBX session service, which
     * Android creates and hands to the screens that bind to it.
     */
    private MainActivity openMain() throws Exception {
        server = PbxLogin.login("ana@pbx.test", "ana-pass");
        return PbxLogin.openMain();
    }

    /** The main screen with the directory tab of its bottom bar tapped. */
    private ExtensionsFragment openDirectory() throws Exception {
        MainActivity main = openMain();
        BottomNavigationView bar = main.findViewById(R.id.activity_main_bottom_navigation);
        bar.setSelectedItemId(MenuTile.directory);
        PbxLogin.loop(() -> false, 50);
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.activity_modules_content);
        assertTrue(tabs instanceof DirectoryTabsFragment);
        ExtensionsFragment extensions = null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof ExtensionsFragment) extensions = (ExtensionsFragment) f;
        }
        assertNotNull(extensions);
        return extensions;
    }

    private static RecyclerView list(ExtensionsFragment fragment) {
        return fragment.requireView().findViewById(R.id.recycler_view);
    }

    /** The names that the directory list shows (none while it shows its empty text). */
    private static List<String> shownNames(ExtensionsFragment fragment) {
        List<String> names = new ArrayList<>();
        PagedList<?> items = ((PagedListAdapter<?, ?>) list(fragment).getAdapter()).getCurrentList();
        if (list(fragment).getVisibility() != View.VISIBLE || items == null) return names;
        for (Object item : items) names.add(((ExtensionWithPresenceView) item).getName());
        return names;
    }

    private static void assertShows(ExtensionsFragment fragment, String... expected) throws Exception {
        Set<String> want = Set.of(expected);
        List<String> names = new ArrayList<>();
        boolean shown = PbxLogin.loop(() -> {
            names.clear();
            names.addAll(shownNames(fragment));
            return names.size() == want.size() && want.containsAll(names);
        }, 10000);
        assertTrue("the directory shows " + names + ", not " + want, shown);
    }

    @Test
    public void extensionsFromThePbxShowInTheDirectoryTab() throws Exception {
        ExtensionsFragment extensions = openDirectory();
        // All of the PBX's users but ana herself.
        assertShows(extensions, "Boris Kovac", "Cvita Maric", "Davor Babic");
    }

    @Test
    public void searchMatchesNameNumberAndDepartmentButNeverTheUsersOwnExtension() throws Exception {
        ExtensionsFragment extensions = openDirectory();
        assertShows(extensions, "Boris Kovac", "Cvita Maric", "Davor Babic");
        DirectoryViewModel viewModel = new ViewModelProvider(extensions).get(DirectoryViewModel.class);

        viewModel.setSearchQuery("ORIS");
        assertShows(extensions, "Boris Kovac");
        viewModel.setSearchQuery("103");
        assertShows(extensions, "Cvita Maric");
        viewModel.setSearchQuery("10");
        assertShows(extensions, "Boris Kovac", "Cvita Maric", "Davor Babic");
        viewModel.setSearchQuery("Ana");
        assertShows(extensions);
        assertEquals(View.VISIBLE, extensions.requireView().findViewById(R.id.empty_text_view).getVisibility());
        viewModel.setSearchQuery("");
        assertShows(extensions, "Boris Kovac", "Cvita Maric", "Davor Babic");
        // The right drawer's department narrows the list the same way.
        viewModel.saveDepartment(extensions.requireActivity(), "Support");
        assertShows(extensions, "Boris Kovac", "Cvita Maric");
    }

    @Test
    public void anExtensionOpensItsDetailsAndBecomesAFavourite() throws Exception {
        ExtensionsFragment extensions = openDirectory();
        assertShows(extensions, "Boris Kovac", "Cvita Maric", "Davor Babic");
        View boris = rowShowing(list(extensions), "Boris Kovac");
        assertNotNull(boris);
        boris.performClick();

        Intent details = shadowOf(extensions.requireActivity()).getNextStartedActivity();
        assertEquals(DirectoryItemActivity.class.getName(), details.getComponent().getClassName());
        ActivityController<DirectoryItemActivity> controller = Robolectric.buildActivity(DirectoryItemActivity.class, details).setup();
        DirectoryItemActivity item = controller.get();
        PbxLogin.loop(() -> "Boris Kovac".contentEquals(((TextView) item.findViewById(R.id.activity_extension_info_name)).getText()), 10000);
        assertEquals("102", ((TextView) item.findViewById(R.id.activity_extension_info_ext)).getText().toString());

        item.findViewById(R.id.activity_extension_info_favorite).performClick();
        assertTrue(item.findViewById(R.id.activity_extension_info_favorite).isSelected());
        controller.pause().stop().destroy();

        // Back in the directory, its favourites tab lists him.
        DirectoryTabsFragment tabs = (DirectoryTabsFragment) extensions.requireParentFragment();
        tabs.getBinding().viewPager.setCurrentItem(2);
        RecyclerView[] favourites = new RecyclerView[1];
        PbxLogin.loop(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof DirectoryFragment && f.getView() != null) favourites[0] = (RecyclerView) f.getView();
            }
            return favourites[0] != null && favourites[0].getAdapter().getItemCount() > 0;
        }, 10000);
        assertEquals(1, favourites[0].getAdapter().getItemCount());
        assertNotNull(rowShowing(favourites[0], "Boris Kovac"));
    }

    @Test
    public void twoExtensionsLongPressedAreBothSelectedForAConference() throws Exception {
        ExtensionsFragment extensions = openDirectory();
        assertShows(extensions, "Boris Kovac", "Cvita Maric", "Davor Babic");
        rowShowing(list(extensions), "Boris Kovac").performLongClick();
        rowShowing(list(extensions), "Cvita Maric").performLongClick();

        View screen = extensions.requireActivity().getWindow().getDecorView();
        String two = extensions.getString(R.string.selected_, 2);
        assertTrue("the selection bar reads " + two, PbxLogin.loop(() -> shows(screen, two), 5000));
        assertTrue("with its conference action", screen.findViewById(R.id.menu_fragment_main_context_conference).isShown());
    }

    /**
     * Runs the main looper's due tasks one at a time until the condition holds with none due (true), or the time is
     * up (false): a screen that lays itself out again on every frame keeps a frame due, and fails here, where idle()
     * would never return.
     */
    private static boolean settles(BooleanSupplier condition, long millis) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (!main.isIdle()) main.runOneTask();
            else if (condition.getAsBoolean()) return true;
            else Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void openDetailsTakeAStatusAndAnAvatarAndGoQuiet() throws Exception {
        ExtensionsFragment extensions = openDirectory();
        assertShows(extensions, "Boris Kovac", "Cvita Maric", "Davor Babic");
        // avatars are on the PBX's file server, here not at the default HTTPS port (as in AttachmentJobTest)
        App.getInstance().profile.setServerAddress("127.0.0.1:" + server.getHttpsPort());
        rowShowing(list(extensions), "Boris Kovac").performClick();
        ActivityController<DirectoryItemActivity> item = Robolectric.buildActivity(DirectoryItemActivity.class,
                shadowOf(extensions.requireActivity()).getNextStartedActivity()).setup();
        try {
            ContactIconView avatar = item.get().findViewById(R.id.activity_extension_info_avatar);
            ImageView status = avatar.findViewById(R.id.view_contact_icon_status);
            assertTrue(settles(() -> status.getDrawable() != null, 10000));
            server.control("presence 102 3 Lunch");
            server.control("avatar 102 boris.png");
            assertTrue("the details show Boris away with his avatar, and go quiet", settles(() ->
                    shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.ic_presence_away
                    && avatar.getImageView().getDrawable() instanceof BitmapDrawable, 10000));
            // a sixth of the 96 px avatar; no layout asked for one more in the next frame
            assertEquals(16, status.getWidth());
            for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("View")) assertFalse(log.msg, log.msg.contains("posting in next frame"));
        } finally {
            item.pause().stop().destroy();
        }
    }

    /** Opens the details that the intent names, as the app starts them, taps its star and goes back. */
    private static void tapStar(Intent details) throws Exception {
        assertEquals(DirectoryItemActivity.class.getName(), details.getComponent().getClassName());
        ActivityController<DirectoryItemActivity> item = Robolectric.buildActivity(DirectoryItemActivity.class, details).setup();
        PbxLogin.loop(() -> ((TextView) item.get().findViewById(R.id.activity_extension_info_name)).length() > 0, 10000);
        item.get().findViewById(R.id.activity_extension_info_favorite).performClick();
        item.pause().stop().destroy();
    }

    @Test
    public void starredExtensionsShowInTheDashboardsFavouritesAndAnUnstarredOneLeavesIt() throws Exception {
        ExtensionsFragment extensions = openDirectory();
        assertShows(extensions, "Boris Kovac", "Cvita Maric", "Davor Babic");
        for (String name : new String[] {"Boris Kovac", "Cvita Maric"}) {
            rowShowing(list(extensions), name).performClick();
            tapStar(shadowOf(extensions.requireActivity()).getNextStartedActivity());
        }

        MainActivity main = (MainActivity) extensions.requireActivity();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation)).setSelectedItemId(MenuTile.dashboard);
        RecyclerView[] module = new RecyclerView[1];
        assertTrue(PbxLogin.loop(() -> (module[0] = main.findViewById(R.id.favoritesDashboardModuleRecyclerViewFavorites)) != null
                && module[0].getAdapter().getItemCount() == 2, 10000));
        assertNotNull(rowShowing(module[0], "Cvita"));
        // Boris, tapped in the module, opens his details, where his star is taken off.
        rowShowing(module[0], "Boris").performClick();
        tapStar(shadowOf(main).getNextStartedActivity());
        assertTrue(PbxLogin.loop(() -> module[0].getAdapter().getItemCount() == 1, 10000));
        assertNotNull(rowShowing(module[0], "Cvita"));
    }

    /** The row of a list, laid out on a phone-sized screen, that shows the text. */
    private static View rowShowing(RecyclerView recycler, String text) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (shows(recycler.getChildAt(i), text)) return recycler.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
