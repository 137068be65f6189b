/*
 * Shows either a session's thread list or one thread's chat screen inside a drawer activity,
 * chosen by the EXTRA_SCREEN value that the companion intent builders set. onCreate reads the
 * extras, builds two view-model factories from App's Room DAOs and session-controller services,
 * and swaps in the matching fragment. Media then reaches the shared ChatViewModel from the
 * photo-picker launcher, or from the camera, legacy media picker and document picker, whose
 * results are matched by request code. While a thread is shown, the activity cancels new-message
 * and reaction events for that thread and toggles a sync indicator from that thread's
 * modified-message fetch jobs. Each fragment switch updates threadId and calls
 * resetThreadMessages, so that both follow the visible thread.
 */
package com.zenvavan.glocomgo.ui.threads

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceManager

import app.databinding.ThreadActivityBinding
import app.drawer.DrawerBaseActivity
import notify.NotificationsManager
import app.thread.list.ThreadListFragment
import app.util2.FileUtils
import app.util2.MediaPermissionUtils

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ChatViewModel
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.roomdb.ChatModifiedMessagesFetchJob
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.zenvavan.glocomgo.ui.chat.ChatScreenFragment
import com.zenvavan.glocomgo.ui.chat.ChatViewCallback
import com.zenvavan.glocomgo.ui.chat.camera.ChatCameraActivity

import com.zenvavan.glocomgo6play.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Hosts the thread view (session or chat thread).
 * Implements [ChatViewCallback] to open the camera and the media and document pickers.
 */
class ThreadActivity : DrawerBaseActivity(), ChatViewCallback {
    private lateinit var binding: ThreadActivityBinding
    /**
     * Assigned in onCreate before anything reads sharedViewModel; the lazy viewModels delegate
     * reads this lateinit field on first access, so touching sharedViewModel earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedViewModelFactory: ChatViewModel.ChatViewModelFactory
    private lateinit var threadActivityViewModelFactory: ModifiedMessagesViewModel.Factory
    /**
     * Stays null when the platform photo picker is unavailable, which selects the request-code
     * fallback in openMediaPicker.
     */
    private var mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    // Passed on to the media picker after a permission request.
    private lateinit var threadTitle: String
    /**
     * Id of the thread on screen, or null for the thread list; the EventBus subscribers compare
     * incoming messages against it.
     */
    private var threadId: String? = null

    // Modified-message fetch jobs of the current thread; while any exist, the sync state is shown
    private var threadMessages: LiveData<List<ChatModifiedMessagesFetchJob>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ThreadActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()

        // A missing EXTRA_SCREEN defaults to 1 (the thread list); any value other than 1 or 2
        // leaves the container without a fragment.
        val screen = intent.getIntExtra("EXTRA_SCREEN", 1)
        val sessionId = intent.getStringExtra("SESSION_ID")
        threadId = intent.getStringExtra("EXTRA_THREAD_ID")
        val chatId = intent.getLongExtra("CHATID", -1L)
        threadTitle = intent.getStringExtra("EXTRA_THREAD_TITLE") ?: ""
        val threadSubtitle = intent.getStringExtra("EXTRA_THREAD_SUBTITLE") ?: ""
        val originalThreadUid = intent.getStringExtra("EXTRA_ORIGINAL_THREAD_UID")
        val originalThreadMsg = intent.getStringExtra("EXTRA_ORIGINAL_THREAD_MSG")
        val originalThreadTime = intent.getLongExtra("EXTRA_ORIGINAL_THREAD_TIME", -1L)
        // Defaults to true when absent; showChatFragment maps true to mode 1 and false to mode 2,
        // so createThreadIntent (false) and createThreadDraftIntent (true) open the chat screen in
        // different modes.
        val threadExists = intent.getBooleanExtra("EXTRA_THREAD_EXISTS", true)
        val draftMsg = intent.getStringExtra("EXTRA_THREAD_DRAFT_MSG")
        val draftMsgType = intent.getStringExtra("EXTRA_THREAD_DRAFT_MSG_TYPE")

        val room = App.roomDb
        val chatDao = room.chatDao
        val chatMessageDao = room.messageDao
        val chatParticipantDao = room.participantDao
        val eventBus = App.getInstance().sessionController.eventBus()
        val meetingUtils = App.getInstance().sessionController.meetingUtils()
        val timeUtils = App.getInstance().sessionController.timeUtils()
        var profile = App.getInstance().profile
        val meetingConnector = App.getInstance().sessionController.meetingConnector()
        val credentialsCrypto = App.getInstance().sessionController.credentialsCrypto()
        val analyticsRepository = App.getInstance().sessionController.analyticsRepository()
        // The factory receives the chatId and threadId as read from the intent, with -1L and null
        // when they are missing.
        sharedViewModelFactory = ChatViewModel.ChatViewModelFactory(
            chatId, threadId, chatDao, chatMessageDao, chatParticipantDao,
            eventBus, meetingUtils, timeUtils, profile, meetingConnector, credentialsCrypto, analyticsRepository
        )

        val modifiedMessagesFetchJobDao = App.roomDb.modifiedFetchJobDao
        threadActivityViewModelFactory = ModifiedMessagesViewModel.Factory(modifiedMessagesFetchJobDao)

        // showChatFragment also writes threadId again and both branches call resetThreadMessages,
        // so the sync observer is attached before the first frame.
        when (screen) {
            1 -> showThreadFragment(sessionId)
            2 -> showChatFragment(
                threadExists, threadId, chatId, threadTitle, threadSubtitle,
                originalThreadUid, originalThreadMsg, originalThreadTime,
                draftMsg, draftMsgType
            )
        }

        // The photo picker launcher is registered only when the platform photo picker exists, and
        // it must be registered here in onCreate, before the activity starts. When it is absent,
        // mediaPickerLauncher stays null and openMediaPicker falls back to
        // MediaPermissionUtils.openMediaPicker with request code 124.
        if (PickVisualMedia.isPhotoPickerAvailable(this)) {
            // Selection is capped at 10 items, the same limit quoted by the max_limit_reached
            // toast in openDocumentPicker.
            mediaPickerLauncher = registerForActivityResult(
                PickMultipleVisualMedia(10)
            ) { uris ->
                try {
                    // Converts the picked URIs into attachment info; an empty list is passed
                    // through as is, and the two catch blocks below turn the FileUtils exceptions
                    // into dialogs.
                    val localFileInfoList = FileUtils.getAttachments(this, uris)
                    sharedViewModel.addMediaFiles(localFileInfoList)
                } catch (e: FileUtils.UnknownDurationException) {
                    // The message argument is the profile's fssMaxFilesize multiplied by 5; the
                    // result fills the video_duration_select_other_video format string.
                    val message = getString(
                        R.string.video_duration_select_other_video,
                        App.getInstance().profile.fssMaxFilesize * 5
                    )
                    val dialog = AlertDialog.Builder(this@ThreadActivity, R.style.AlertDialog)
                        .setTitle(R.string.video_is_too_long)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                        .create()
                    dialog.show()
                } catch (e: FileUtils.AttachmentException) {
                    // Covers any remaining AttachmentException; the app name is formatted into the
                    // rationale text.
                    val dialog = AlertDialog.Builder(this@ThreadActivity, R.style.AlertDialog)
                        .setTitle(R.string.unable_to_process_added_videos)
                        .setMessage(
                            getString(
                                R.string.unable_to_process_added_videos_rationale,
                                getString(com.zenvavan.glocomgo6play.R.string.app_name)
                            )
                        )
                        .setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                        .create()
                    dialog.show()
                }
            }
        }

        // Clears notifications for the thread being opened; on the thread-list path threadId is
        // whatever the intent carried, possibly null.
        NotificationsManager.getInstance(App.getInstance()).cancelThreadNotifications(threadId)
    }

    private fun setupToolbar() {
        val toolbar = binding.root.findViewById<Toolbar>(R.id.activity_module_toolbar)
        toolbar.setTitle(R.string.all_threads)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // The drawer fields and prefs assigned here are used by the drawer base class; locking the
        // drawer closed stops it from being opened by a swipe on this screen.
        drawerPanel = findViewById(R.id.activity_modules_main_drawer)
        drawerList = findViewById(R.id.activity_modules_drawer_menu)
        drawerLayout = findViewById(R.id.activity_thread_drawer_layout)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        setNotificationArea(findViewById(R.id.notif_wrapper))
    }

    override fun onStart() {
        super.onStart()
        val eventBus = EventBus.getDefault()
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // repeated registration.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    /**
     * Unregistering in onStop means the cancel-delivery subscribers only act while the activity is
     * visible.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().sessionController.removeListener(this)
    }

    /**
     * The screen title is used only by the fallback branch; with a launcher, permission handling
     * and the picker launch go through MediaPermissionUtils.
     */
    override fun openMediaPicker(mediaScreenTitle: String) {
        val launcher = mediaPickerLauncher
        if (null != launcher) {
            MediaPermissionUtils.requestMediaPermissions(
                launcher, true
            )
        } else {
            // Request code 124 brings the result back to onActivityResult, where addPickedMedia
            // handles it; the current remaining slot count is passed as the limit.
            MediaPermissionUtils.openMediaPicker(
                this, 124, mediaScreenTitle, true,
                sharedViewModel.getRemainingMediaSlots(), null
            )
        }
    }

    override fun openCamera() {
        startActivityForResult(ChatCameraActivity.createIntent(this), 123)
    }

    /**
     * Results return with request code 125 and are read as clip data in onActivityResult.
     */
    override fun openDocumentPicker() {
        MediaPermissionUtils.openDocumentPicker(
            this, 125, arrayOf(
                "image/*",
                "video/*",
                "audio/*",
                "application/*",
                "text/plain"
            ), true
        )
        // When the slot count is already 0, the max_limit_reached toast is shown with 10 filled
        // in; the picker call above runs either way.
        if (sharedViewModel.getRemainingMediaSlots() == 0) {
            Toast.makeText(this, getString(R.string.max_limit_reached, 10), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Priority 1 places this ahead of default-priority subscribers; cancelling delivery stops
     * lower-priority subscribers from receiving a message notify for the thread already on screen.
     */
    @Subscribe(priority = 1)
    fun onEvent(event: PwEvents.NewThreadMessageNotify) {
        // With a null threadId (thread list shown) nothing is cancelled and the event continues
        // normally.
        if (null != threadId) {
            val threadFromThreadMessage = event.threadMessage
            if (threadFromThreadMessage.threadId == threadId) {
                val eventBus = EventBus.getDefault()
                eventBus.cancelEventDelivery(event)
            }
        }
    }

    /**
     * Same rule for reactions: a reaction in the open thread is not delivered to lower-priority
     * subscribers.
     */
    @Subscribe(priority = 1)
    fun onEvent(event: PwEvents.NewThreadMessageReactionNotify) {
        if (null != threadId) {
            val threadFromThreadMessage = event.threadMessage
            if (threadFromThreadMessage.threadId == threadId) {
                val eventBus = EventBus.getDefault()
                eventBus.cancelEventDelivery(event)
            }
        }
    }

    /**
     * Cancelled or failed results and null data are ignored for every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 125 is the document picker; 124 (fallback media picker) and 123 (camera) share
            // addPickedMedia.
            if (requestCode == 125 && null != data) {
                sharedViewModel.addClipDataMedia(this, data)
            } else if ((requestCode == 124 || requestCode == 123) && null != data) {
                sharedViewModel.addPickedMedia(this, data)
            }
        }
    }

    // handle the up button
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every attached fragment that implements ChatActivity.PermissionResultListener is notified
     * first, then the activity handles its own request codes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is ChatActivity.PermissionResultListener) {
                fragment.onPermissionsResult(requestCode, permissions, grantResults)
            }
        }

        // For 105 and 106, only the first grant result is checked; an empty result array, as after
        // a cancelled request, does nothing.
        when (requestCode) {
            105 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openDocumentPicker()
                }
            }

            106 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMediaPicker(threadTitle)
                }
            }

            // 109 is handed to MediaPermissionUtils with the fallback request code 124 and the
            // current slot count, so its picker result also reaches addPickedMedia.
            109 -> {
                MediaPermissionUtils.handleMediaPermissionResult(
                    this, grantResults,
                    124, true, threadTitle, sharedViewModel.getRemainingMediaSlots()
                )
            }
        }
    }

    /**
     * Does not change threadId; when the intent carried a thread id, the sync observer stays on
     * that thread while the list shows.
     */
    fun showThreadFragment(sessionId: String?) {
        resetThreadMessages(threadId)
        hideBackIcon()
        val tx = supportFragmentManager.beginTransaction()
        // replace without addToBackStack means back leaves the activity instead of returning to an
        // earlier fragment.
        tx.replace(R.id.fragment_container, ThreadListFragment.newInstance(sessionId))
        tx.commit()
    }

    /**
     * Updates threadId first so that the EventBus filters and the sync observer follow the new
     * thread.
     */
    fun showChatFragment(
        threadExists: Boolean,
        threadId: String?,
        chatId: Long,
        threadTitle: String,
        threadSubtitle: String,
        originalThreadUid: String?,
        originalThreadMsg: String?,
        originalThreadTime: Long,
        draftMsg: String?,
        draftMsgType: String?
    ) {
        this@ThreadActivity.threadId = threadId
        resetThreadMessages(threadId)
        // Example: createThreadIntent with originalThreadUid "abc" hides the custom up indicator,
        // while createThreadDraftIntent sends no uid, so the null leads to showBackIcon.
        if (!TextUtils.isEmpty(originalThreadUid)) {
            hideBackIcon()
        } else {
            showBackIcon()
        }
        val tx = supportFragmentManager.beginTransaction()
        // Mode is 1 when the thread exists and 2 when it doesn't; the original-thread values may
        // be null and -1L when the intent lacked them.
        tx.replace(
            R.id.fragment_container,
            ChatScreenFragment.newThreadInstance(
                if (threadExists) 1 else 2,
                threadId,
                chatId,
                threadTitle,
                threadSubtitle,
                draftMsg,
                draftMsgType,
                originalThreadUid,
                originalThreadMsg,
                originalThreadTime
            )
        )
        tx.commit()
    }

    /**
     * Always uses mode 1 and no original-thread data, and pushes the transaction onto the back
     * stack.
     */
    fun showNewThreadFragment(
        threadId: String?,
        chatId: Long,
        threadTitle: String,
        threadSubtitle: String,
        draftMsg: String?,
        draftMsgType: String?
    ) {
        this@ThreadActivity.threadId = threadId
        resetThreadMessages(threadId)
        showBackIcon()
        val tx = supportFragmentManager.beginTransaction()
        tx.replace(
            R.id.fragment_container,
            ChatScreenFragment.newThreadInstance(
                1,
                threadId,
                chatId,
                threadTitle,
                threadSubtitle,
                draftMsg,
                draftMsgType,
                null,
                null,
                -1L
            )
        )
        // Unlike the other two switches, back pops this fragment and returns to the previous one,
        // but threadId keeps the value set here.
        tx.addToBackStack(null)
        tx.commit()
    }

    private val sharedViewModel: ChatViewModel by viewModels { sharedViewModelFactory }
    /**
     * Removes observers from the previous thread's LiveData so that an old thread's jobs can no
     * longer flip the sync state; a null threadId leaves threadMessages null and nothing is
     * observed.
     */
    fun resetThreadMessages(threadId: String?) {
        threadMessages?.removeObservers(this)
        threadMessages = threadId?.let { threadActivityViewModel.getModifiedMessagesForThread(it) }
        observeThreadMessages()
    }

    private val threadActivityViewModel: ModifiedMessagesViewModel by viewModels { threadActivityViewModelFactory }
    /**
     * Observes with this activity as lifecycle owner, so updates stop once it is destroyed.
     */
    fun observeThreadMessages() {
        threadMessages?.observe(this) { jobs ->
            if (!jobs.isNullOrEmpty()) {
                // The flag guards against repeated updates: updateConnectionStatusNotification
                // runs only when the state changes, e.g. when the job count goes from 0 to 2 or
                // from 2 back to 0, and not when it goes from 2 to 3.
                if (!chatThreadSyncing) {
                    chatThreadSyncing = true
                    updateConnectionStatusNotification()
                }
            } else if (chatThreadSyncing) {
                chatThreadSyncing = false
                updateConnectionStatusNotification()
            }
        }
    }

    /**
     * Sets a custom up indicator; hideBackIcon passes null, which restores the theme's default
     * indicator.
     */
    fun showBackIcon() {
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_threads_circle)
    }

    fun hideBackIcon() {
        supportActionBar?.setHomeAsUpIndicator(null)
    }

    /**
     * Looks up the toolbar through the binding root on each call, so it works whenever the layout
     * is inflated.
     */
    fun setToolbarSubtitle(subtitle: String) {
        binding.root.findViewById<Toolbar>(R.id.activity_module_toolbar).subtitle = subtitle
    }

    fun setToolbarTitle(title: String) {
        binding.root.findViewById<Toolbar>(R.id.activity_module_toolbar).title = title
    }

    companion object {
        /**
         * Opens the thread list for the given session; no thread id is added, so threadId starts
         * out null.
         */
        fun createSessionIntent(context: Context, sessionId: String?): Intent {
            val intent = Intent(context, ThreadActivity::class.java)
            intent.putExtra("EXTRA_SCREEN", 1)
            intent.putExtra("SESSION_ID", sessionId)
            return intent
        }

        /**
         * Sends no title, subtitle or draft extras, so onCreate falls back to empty strings and
         * nulls for them.
         */
        fun createThreadIntent(
            context: Context,
            threadId: String?,
            chatId: Long,
            originalThreadUid: String?,
            originalThreadMsg: String?,
            originalThreadTime: Long
        ): Intent {
            val intent = Intent(context, ThreadActivity::class.java)
            intent.putExtra("EXTRA_SCREEN", 2)
            intent.putExtra("EXTRA_THREAD_EXISTS", false)
            intent.putExtra("EXTRA_THREAD_ID", threadId)
            intent.putExtra("CHATID", chatId)
            intent.putExtra("EXTRA_ORIGINAL_THREAD_UID", originalThreadUid)
            intent.putExtra("EXTRA_ORIGINAL_THREAD_MSG", originalThreadMsg)
            intent.putExtra("EXTRA_ORIGINAL_THREAD_TIME", originalThreadTime)
            return intent
        }

        /**
         * Sends no original-thread extras, so the chat screen opens with a null original uid and
         * the custom up indicator shown.
         */
        fun createThreadDraftIntent(
            context: Context,
            threadId: String?,
            chatId: Long,
            threadTitle: String,
            threadSubtitle: String,
            draftMsg: String?,
            draftMsgType: String?
        ): Intent {
            val intent = Intent(context, ThreadActivity::class.java)
            intent.putExtra("EXTRA_SCREEN", 2)
            intent.putExtra("EXTRA_THREAD_EXISTS", true)
            intent.putExtra("EXTRA_THREAD_ID", threadId)
            intent.putExtra("CHATID", chatId)
            intent.putExtra("EXTRA_THREAD_TITLE", threadTitle)
            intent.putExtra("EXTRA_THREAD_SUBTITLE", threadSubtitle)
            intent.putExtra("EXTRA_THREAD_DRAFT_MSG", draftMsg)
            intent.putExtra("EXTRA_THREAD_DRAFT_MSG_TYPE", draftMsgType)
            return intent
        }
    }
}
