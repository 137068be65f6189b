package com.zenvavan.glocomgo.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import app.dashboard.DashboardFragment
import app.dashboard2.MenuTile
import app.directory.DirectoryTabsFragment
import app.conference.ConferencesFragment
import app.contact.RecentsFragment
import app.meeting5.MeetingCallback
import app.meeting5.MeetingHistoryFragment
import app.meeting5.MeetingInfoFragment2
import app.meeting5.MeetingsFragment
import app.meeting5.ViewModelHost
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.util2.AppUtils
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pwcommand.PwService
import com.zenvavan.glocomgo.ui.ModuleActivity
import com.zenvavan.glocomgo.ui.meeting.CreateMeetingScheduleFragment
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import com.zenvavan.glocomgo.ui.phone.dialer.PhoneDialerFragment
import com.zenvavan.glocomgo.ui.sms.SmsListFragment
import com.zenvavan.glocomgo6play.R
import kotlinx.coroutines.launch
import voicemail.VoicemailTabsFragment

/**
 * The main screen, opened after login. The bottom bar holds the pinned navigation tiles of
 * App.navConfig, the side drawer the others; each tile shows its module in the content frame.
 * It also answers the meetings screens (list, history, details, scheduling) that it hosts.
 */
class MainActivity : ModuleActivity(), MeetingCallback, ViewModelHost, PhoneDialerFragment.Callback,
    RecentsFragment.NumberCallHandler {

    private lateinit var bottomNavigation: BottomNavigationView
    private val meetingsViewModelStore = ViewModelStore()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        drawerLayout = findViewById<DrawerLayout>(R.id.activity_main_drawer_layout)
        drawerPanel = findViewById<FrameLayout>(R.id.activity_modules_main_drawer)
        drawerList = findViewById<ListView>(R.id.activity_modules_drawer_menu)
        bottomNavigation = findViewById(R.id.activity_main_bottom_navigation)
        bottomNavigation.setOnItemSelectedListener { item ->
            if (item.itemId != currentModule) showTile(item.itemId, null)
            true
        }
        // The schedule form has no bar of its own: while it shows, this bar carries its Save.
        val formBar = findViewById<Toolbar>(R.id.activity_main_toolbar)
        supportFragmentManager.addOnBackStackChangedListener {
            formBar.isVisible = supportFragmentManager.findFragmentById(R.id.activity_modules_content) is CreateMeetingScheduleFragment
            if (formBar.isVisible) setSupportActionBar(formBar)
        }
        buildBottomNavigation()
        prepareDrawer(currentModule)
        if (savedInstanceState == null) showTile(tileOf(intent), intent)
        else currentModule = savedInstanceState.getInt(EXTRA_TILE, currentModule)
        startSessionIfNeeded()
    }

    /**
     * App starts the PBX session service when it comes to the foreground with a completed profile;
     * after a login it is in the foreground already, so the main screen starts it, on the same terms.
     */
    private fun startSessionIfNeeded() {
        val app = App.getInstance()
        if (app.profile.isCompleted && !app.profile.isLoggedOut && app.pwService == null
            && !AppUtils.isServiceRunning(PwService::class.java, false)) PwService.startPwService(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_TILE, currentModule)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        showTile(tileOf(intent), intent)
    }

    override fun onResume() {
        super.onResume()
        if (!eventBus.isRegistered(this)) eventBus.register(this)
        // The bottom bar editor and the video settings raise navTilesChanged when they change the tiles.
        if (App.getInstance().navTilesChanged) {
            App.getInstance().navTilesChanged = false
            buildBottomNavigation()
            bottomNavigation.menu.findItem(currentModule)?.isChecked = true
        }
        prepareDrawer(currentModule)
        updateConnectionStatusNotification()
        finishIfLoggedOut()
    }

    override fun onPause() {
        eventBus.unregister(this)
        super.onPause()
    }

    override fun onDestroy() {
        meetingsViewModelStore.clear()
        super.onDestroy()
    }

    private fun buildBottomNavigation() {
        val tiles = App.getInstance().navConfig.pinnedTiles
        val menu = bottomNavigation.menu
        menu.clear()
        tiles.forEachIndexed { order, tile ->
            val item = menu.add(Menu.NONE, tile.kind, order, tile.title)
            val icon = tile.getIconResId(this)
            if (icon != 0) item.setIcon(icon)
        }
        showMissedCallCount(App.getInstance().profile.missedCallCount)
    }

    /** The tile an intent asks for; without one, the first pinned tile (the dashboard if none is pinned). */
    private fun tileOf(intent: Intent?): Int {
        val requested = intent?.getIntExtra(EXTRA_TILE, -1) ?: -1
        if (requested >= 0) return requested
        return App.getInstance().navConfig.pinnedTiles.firstOrNull()?.kind ?: MenuTile.dashboard
    }

    private fun showTile(kind: Int, intent: Intent?) {
        val fragment = createModule(kind, intent) ?: return
        supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        showModule(kind, fragment)
        if (bottomNavigation.menu.findItem(kind) != null && bottomNavigation.selectedItemId != kind)
            bottomNavigation.menu.findItem(kind).isChecked = true
        val meetingId = intent?.getStringExtra(EXTRA_MEETING_ID)
        if (kind == MenuTile.meetings && !meetingId.isNullOrEmpty()) {
            intent?.removeExtra(EXTRA_MEETING_ID)
            pushScreen(MeetingInfoFragment2.newInstance(meetingId))
        }
    }

    /** The module fragment of a tile kind, or null for a kind this app does not know. */
    private fun createModule(kind: Int, intent: Intent?): Fragment? = when (kind) {
        MenuTile.phone -> PhoneDialerFragment.newInstance("", intent?.getBooleanExtra(EXTRA_SHOW_RECENT_CALLS, false) ?: false)
        MenuTile.directory -> DirectoryTabsFragment.newInstance(false)
        MenuTile.conferences -> ConferencesFragment()
        MenuTile.voicemail -> VoicemailTabsFragment().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_LAUNCH_FROM_NOTIFICATION, intent?.getBooleanExtra(EXTRA_LAUNCH_FROM_NOTIFICATION, false) ?: false)
            }
        }
        MenuTile.dashboard -> DashboardFragment()
        MenuTile.chats -> ChatListFragment()
        // The extensions list with presence; it is the directory's first tab and needs the directory's
        // right drawer, so it is hosted there.
        MenuTile.peers -> DirectoryTabsFragment.newInstance(false)
        MenuTile.sms -> if (App.getInstance().profile.isSmsSyncServicePresent) SmsListFragment.newInstance()
            else com.zenvavan.glocomgo.ui.sms.old.SmsListFragment.newInstance()
        MenuTile.meetings -> MeetingsFragment.newInstance()
        TILE_CCTV -> CctvFragment.newInstance()
        else -> null
    }

    override fun onDrawerItemSelected(id: Int) {
        if (id < DRAWER_SETTINGS || id > DRAWER_LOGOUT) showTile(id, null)
        else super.onDrawerItemSelected(id)
    }

    override fun showMissedCallCount(count: Int) {
        super.showMissedCallCount(count)
        if (!::bottomNavigation.isInitialized || bottomNavigation.menu.findItem(MenuTile.phone) == null) return
        if (count > 0) bottomNavigation.getOrCreateBadge(MenuTile.phone).number = count
        else bottomNavigation.removeBadge(MenuTile.phone)
    }

    /** The dialer's recents entry (and a missed-call notification): the recent calls over the dialer. */
    override fun showRecentCalls() {
        pushScreen(RecentsFragment.newInstance())
    }

    /** A number picked in the recent calls' menu is called. */
    override fun callNumber(number: String) {
        startActivity(OngoingCallActivity.createMakeCallIntent(this, number, null, false, false))
    }

    // The meetings screens report here.

    /** From the meetings list: show the history of past meetings. */
    override fun onMeetingEnded() {
        pushScreen(MeetingHistoryFragment.newInstance())
    }

    /** Back from the history or the details. */
    override fun onDismiss() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
        else showTile(MenuTile.meetings, null)
    }

    /** A meeting was picked: show its details. */
    override fun onMeetingSelected(meetingId: String) {
        pushScreen(MeetingInfoFragment2.newInstance(meetingId))
    }

    /**
     * Scheduling (true) opens the schedule form, to edit the meeting of the details when isEdit is
     * true; otherwise an instant meeting is created and its screen opened.
     */
    override fun onJoinRequested(
        isSchedule: Boolean,
        videoMuted: Boolean,
        isEdit: Boolean,
        roomInfo: String?,
        roomNumber: ArrayList<String>?
    ) {
        if (isSchedule) pushScreen(CreateMeetingScheduleFragment.newInstance(isEdit, false, null))
        else startInstantMeeting()
    }

    /** Creates a meeting now, with no participants, and opens the meeting screen on it. */
    fun startInstantMeeting() {
        val session = App.getInstance().sessionController
        val profile = App.getInstance().profile
        lifecycleScope.launch {
            val progress = session.meetingUtils().createInstantMeeting(
                applicationContext, session.timeUtils(), profile.tenantCode ?: "", emptyList(),
                session.meetingConnector(), profile.name ?: "",
                session.credentialsCrypto().getDecryptedEmail() ?: "", profile.extension ?: "", false
            )
            if (progress == null)
                Toast.makeText(this@MainActivity, R.string.failed_to_create_meeting, Toast.LENGTH_LONG).show()
            else startActivity(progress.intent)
        }
    }

    override fun getViewModel(): ViewModelStore = meetingsViewModelStore

    override fun resetState() {
        meetingsViewModelStore.clear()
    }

    companion object {
        const val TILE_CCTV = 12
        private const val EXTRA_TILE = "EXTRA_TILE"
        private const val EXTRA_SHOW_RECENT_CALLS = "EXTRA_SHOW_RECENT_CALLS"
        private const val EXTRA_LAUNCH_FROM_NOTIFICATION = "EXTRA_LAUNCH_FROM_NOTIFICATION"
        private const val EXTRA_MEETING_ID = "EXTRA_MEETING_ID"

        /** The main screen on its first pinned tile, or on the one it shows. */
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        /** The main screen on the tile of the given MenuTile kind. */
        @JvmStatic
        fun newTileIntent(context: Context, kind: Int): Intent = newIntent(context).putExtra(EXTRA_TILE, kind)

        @JvmStatic
        fun newChatListIntent(context: Context): Intent = newTileIntent(context, MenuTile.chats)

        @JvmStatic
        fun createChatsIntent(context: Context): Intent = newTileIntent(context, MenuTile.chats)

        /** The dialer with the recent calls, as a missed-call notification opens it. */
        @JvmStatic
        fun createCallsIntent(context: Context): Intent =
            newTileIntent(context, MenuTile.phone).putExtra(EXTRA_SHOW_RECENT_CALLS, true)

        @JvmStatic
        fun createVoicemailsIntent(context: Context, launchFromNotification: Boolean): Intent =
            newTileIntent(context, MenuTile.voicemail).putExtra(EXTRA_LAUNCH_FROM_NOTIFICATION, launchFromNotification)

        @JvmStatic
        fun newVoiceMessagesIntent(context: Context, launchFromNotification: Boolean): Intent =
            createVoicemailsIntent(context, launchFromNotification)

        /** The meetings tile with the details of one meeting on top. */
        @JvmStatic
        fun createMeetingIntent(context: Context, meetingId: String?): Intent =
            newTileIntent(context, MenuTile.meetings).putExtra(EXTRA_MEETING_ID, meetingId)
    }
}
