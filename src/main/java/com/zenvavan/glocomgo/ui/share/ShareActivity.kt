/*
 * Receives content shared from other apps or forwarded from a chat, lets the user pick up to a
 * capped number of chats, and writes the content into each chosen chat as scheduled messages.
 * onCreate checks login and send permissions. handleIntent then filters the incoming streams by
 * type and size, waits on the view model's copy state, and shows the paged chat list. Selection
 * lives in the view model; on send, chats without a session get a StartSession event and are
 * gathered in selectedChats as SessionCreatedEvent replies arrive. Once every expected chat is
 * present the canSend flag turns true, and handleFinished writes text, forwarded files or copied
 * files, which an EventBus event or the upload tracker then delivers.
 */
package com.zenvavan.glocomgo.ui.share

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.model.MessageType
import app.chat.model.PermissionChecker
import app.databinding.ActivityShareBinding
import androidx.paging.PagedList
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.events.SessionCreatedEvent
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.roomdb.ChatWithRelations
import com.zenvavan.glocomgo.roomdb.DuplicateMessage
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.roomdb.Chat
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo.ui.setup.LoginActivity
import com.zenvavan.glocomgo6play.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.AppUtils
import app.util2.FileUtils
import app.util2.Logger
import app.util2.PermissionUtils
import java.io.FileNotFoundException
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Listens to both adapters: rows in the main chat list toggle selection, and chips in the
 * horizontal selected strip deselect.
 */
class ShareActivity : AppCompatActivity(), ShareAdapter.OnSessionClickListener,
    SelectedContactAdapter.SelectedContactListener {
    private lateinit var binding: ActivityShareBinding
    private lateinit var viewModel: ShareViewModel

    /**
     * Remote of a chat that had no session when it was sent to alone; onEvent compares it with the
     * created chat's remoteUser to decide whether to open that chat, then clears it.
     */
    private var pendingSessionId: String? = null

    /**
     * Number of chats selected at send time. A value of 1 selects the single-chat path in onEvent;
     * any other count makes markReadyIfComplete wait until selectedChats reaches it.
     */
    private var expectedSessionCount = 0
    /**
     * Selection cap shown in the subtitle and enforced in onSessionClick; onCreate raises it to 10
     * for forwarded content.
     */
    private var maximumSessions = 5

    private var toolbar: Toolbar? = null

    private val chatAdapter = ShareAdapter()
    private val selectedAdapter = SelectedContactAdapter()

    /**
     * Chats that already have a session, added at send time for known ones and from onEvent for
     * ones created later; handleFinished sends to every entry.
     */
    private val selectedChats = ArrayList<ChatWithRelations>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory receives the current profile, and ViewModelProvider keeps the same view
        // model across configuration changes.
        viewModel =
            ViewModelProvider(this, ShareViewModel.createFactory(App.getInstance().profile)).get(
                ShareViewModel::class.java
            )

        binding = ActivityShareBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A logged-out user is sent to login with CLEAR_TOP, and this screen closes before any
        // list or toolbar setup, so nothing below runs.
        if (App.getInstance().profile.isLoggedOut) {
            startActivity(
                Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()
            Toast.makeText(
                baseContext, getString(R.string.to_use_share_function),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        if (intent == null) {
            finish()
        }

        // The toolbar is set up before the permission checks so showDisabledMessage can disable
        // the search item and blank the subtitle; updateSubtitle does nothing while toolbar is
        // still null.
        setupRecyclerViews()
        setupClickListeners()
        observeViewModel()
        setupToolbar()

        if (App.getInstance().profile.isChatDisabled) {
            showDisabledMessage(getString(R.string.chat_is_disabled))
            return
        }

        // The view model inspects the shared intent here, ahead of the permission checks and
        // handleIntent.
        viewModel.checkIntent(
            contentResolver,
            intent
        )

        val profileId = viewModel.getProfileId().value

        // With no profile id both permissions default to allowed, so only a known id can block
        // sending.
        val canSendFiles = if (profileId != null)
            PermissionChecker.isAllowed(MessageType.FILE_MESSAGE, profileId) else
            true
        val canSendText = if (profileId != null)
            PermissionChecker.isAllowed(MessageType.TEXT_MESSAGE, profileId) else
            true

        // Plain text and whatever isSmallVcard accepts count as text messages; every other type
        // needs file permission. For example, an image share with file messages blocked shows
        // file_message_disabled and stops here.
        if (getIntent().type == "text/plain" || viewModel.isSmallVcard()) {
            if (!canSendText) {
                showDisabledMessage(getString(R.string.text_message_disabled))
                return
            }
        } else if (!canSendFiles) {
            showDisabledMessage(getString(R.string.file_message_disabled))
            return
        }

        // Forwarded content arrives in extras rather than shared streams, so handleIntent is
        // skipped and the cap rises from 5 to 10 chats.
        if (getIntent().hasExtra(EXTRA_FORWARDING)) {
            maximumSessions = 10
        } else {
            handleIntent()
        }

        updateSubtitle()
    }

    private fun observeViewModel() {
        // The paged chat list feeds the main adapter, and selection changes redraw both the list
        // highlights and the selected strip.
        viewModel.getSessionPages().observe(this) { chatList ->
            updateChatListUi(chatList)
        }
        viewModel.getSelectedSessions().observe(this) { list ->
            updateSelectedChatsUi(list)
        }
        // Posting an empty query starts the list unfiltered; setupSearch later replaces it with a
        // LIKE pattern.
        viewModel.getSearchQuery().postValue("")
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.activity_module_toolbar)
        // The search item is taken as the menu's first item; showShareUI, showDisabledMessage and
        // showLoadingState disable that same index.
        menuInflater.inflate(R.menu.menu_share, toolbar?.menu)

        val searchItem = toolbar?.menu?.getItem(0)
        setupSearch(searchItem)

        toolbar?.title = getString(R.string.forward_to)
        updateSubtitle()

        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back)
        // Leaving through the back arrow stops any copy in progress before finishing, the same as
        // onBackPressed.
        toolbar?.setNavigationOnClickListener {
            viewModel.stopCopying()

            finish()
        }
    }

    private fun setupRecyclerViews() {
        chatAdapter.setListener(this)
        binding.shareRecyclerView.adapter = chatAdapter
        binding.shareRecyclerView.layoutManager = LinearLayoutManager(this)

        selectedAdapter.setListener(this)
        binding.selectedContactsRecyclerView.adapter = selectedAdapter
        binding.selectedContactsRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun setupClickListeners() {
        // The deselect button clears the whole selection through sendSelection; it sends nothing.
        binding.deselectButton.setOnClickListener {
            sendSelection()
        }
        binding.sendButton.setOnClickListener { determineAndSend() }
    }

    private fun setupSearch(searchItem: MenuItem?) {
        val searchView = searchItem?.actionView as SearchView?
        searchView?.apply {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // The query is wrapped in % wildcards for a SQL LIKE match, so typing ann
                    // yields %ann%.
                    viewModel.getSearchQuery().value = "%$query%"
                    return true
                }

                override fun onQueryTextChange(query: String?): Boolean {
                    viewModel.getSearchQuery().value = "%$query%"
                    return true
                }
            })

            // Closing the search view resets the filter to the empty string, the same as the
            // initial value; returning true tells SearchView the listener handled the close.
            setOnCloseListener {
                viewModel.getSearchQuery().value = ""
                true
            }
        }
    }

    /**
     * Routes a fresh share. Text and small vCards go straight to a shortcut chat if one was given.
     * Otherwise the streams are filtered, and accepted ones are copied before the chat list
     * appears.
     */
    private fun handleIntent() {
        val plainText = "text/plain" == intent.type
        if (plainText) {
            handleTextIntent()
            return
        }
        if (viewModel.isSmallVcard()) {
            handleShortcutIntent()
            return
        }

        // A null result means storage permission is still pending, so the grant prompt replaces
        // the list; an empty list leaves the screen as it is.
        val fileUris = if ("text/x-vcard" == intent.type)
            handleVcardIntent() else
            determineWhichFilesCanBeSent()

        if (fileUris == null) {
            showShareUI()
        } else if (fileUris.isNotEmpty()) {
            // The internal folder must exist before copying; the copy-state observer then starts
            // the copy and, on state 2, shows the list or sends directly.
            val folderReady = hasStoragePermissionIfNeeded()
            showLoadingState()
            if (folderReady) {
                // Each emitted state is handled with the same filtered URI list captured here.
                viewModel.getCopyState().observe(this) { copyState: Int ->
                    handleCopyResult(copyState, fileUris)
                }
            } else {
                showErrorDialog(getString(R.string.folder_creating_failed))
            }
        }
    }

    /**
     * Replaces the chat list with a grant prompt; tapping either the text or the button requests
     * READ_EXTERNAL_STORAGE.
     */
    private fun showShareUI() {
        binding.grantPermissionTextView.visibility = View.VISIBLE
        binding.grantPermissionButton.visibility = View.VISIBLE
        binding.shareRecyclerView.visibility = View.GONE
        toolbar?.menu?.getItem(0)?.isEnabled = false
        toolbar?.subtitle = ""

        binding.grantPermissionTextView.setOnClickListener { requestStoragePermission() }
        binding.grantPermissionButton.setOnClickListener { requestStoragePermission() }
    }

    /**
     * Shows why sending is blocked in place of the chat list, and disables search.
     */
    private fun showDisabledMessage(message: String) {
        binding.chatDisabledTextView.visibility = View.VISIBLE
        binding.chatDisabledTextView.text = message
        binding.shareRecyclerView.visibility = View.GONE
        toolbar?.menu?.getItem(0)?.isEnabled = false
        toolbar?.subtitle = ""
    }

    /**
     * The shortcut id extra is parsed as the numeric chat id; a missing or empty extra leaves the
     * user to choose chats from the list.
     */
    private fun handleShortcutIntent() {
        val shortcutId = intent.getStringExtra(ShortcutManagerCompat.EXTRA_SHORTCUT_ID)
        shortcutId?.takeIf { it.isNotEmpty() }?.let {
            loadChatAndSend(it.toLong())
        }
    }

    /**
     * Same shortcut lookup as handleShortcutIntent, used for plain text shares.
     */
    private fun handleTextIntent() {
        val chatId = intent.getStringExtra(ShortcutManagerCompat.EXTRA_SHORTCUT_ID)
        chatId?.takeIf { it.isNotEmpty() }?.let {
            loadChatAndSend(it.toLong())
        }
    }

    private fun loadChatAndSend(chatId: Long) {
        // Every value the LiveData emits triggers sendToOneSession with that chat.
        viewModel.findChatWithRelation(chatId).observe(this) { chat ->
            Logger.log(TAG, "Loaded chat with relation $chat")
            sendToOneSession(chat)
        }
    }

    /**
     * vCard shares bypass the media filters and the storage check; a missing stream gives an empty
     * list.
     */
    private fun handleVcardIntent(): List<Uri> {
        val fileUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        return fileUri?.let { listOf(it) } ?: emptyList()
    }

    /**
     * Below Android 11 without READ_EXTERNAL_STORAGE, the permission is requested and null is
     * returned so the caller shows the grant prompt; a grant later re-runs handleIntent. Actions
     * other than SEND and SEND_MULTIPLE yield an empty list.
     */
    private fun determineWhichFilesCanBeSent(): List<Uri>? {
        var filterOutUris: List<Uri> = emptyList()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!PermissionUtils.hasPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                requestPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    REQ_PERMISSION_EXT_STORAGE,
                    getString(R.string.rationale_external_storage_, getString(R.string.app_name))
                )
                Logger.log(
                    TAG,
                    "determineWhichFilesCanBeSent: permission has not been granted!"
                )
                return null
            }
        }

        when (intent?.action) {
            Intent.ACTION_SEND -> {
                filterOutUris = getSingleStreamUris()
            }

            Intent.ACTION_SEND_MULTIPLE -> {
                filterOutUris = getMultipleStreamUris()
            }
        }
        return filterOutUris
    }


    /**
     * Accepts the single stream only for image, video, audio or application MIME types.
     * Previewable images, audio and pdf must fit the size limit, previewable video may exceed it
     * if short enough to compress, and any other category passes unchecked. Each rejection shows
     * an error dialog that closes the screen.
     */
    private fun getSingleStreamUris(): MutableList<Uri> {
        val filteredUris = ArrayList<Uri>()

        if (!isMediaIntent(intent)) {
            return filteredUris
        }

        val fileUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
        if (fileUri == null) {
            return filteredUris
        }

        val fileInfo = FileUtils.getFileInfo(this, fileUri)
        if (fileInfo == null) {
            val error = baseContext.getString(R.string.failed_to_open_file)
            showErrorDialog(error)
            return filteredUris
        }

        val isValid = when {
            "image" == fileInfo.getContentCategory() && fileInfo.isPreviewable -> {
                validateFileSize(fileInfo.getFileSize())
            }

            "audio" == fileInfo.getContentCategory() -> {
                validateFileSize(fileInfo.getFileSize())
            }

            "pdf" == fileInfo.getContentCategory() -> {
                validateFileSize(fileInfo.getFileSize())
            }

            "video" == fileInfo.getContentCategory() && fileInfo.isPreviewable -> {
                validateVideoSize(fileUri, fileInfo.getFileSize())
            }

            else -> true
        }

        if (isValid) {
            filteredUris.add(fileUri)
        }

        return filteredUris
    }

    /**
     * More than MAX_FILES_TO_SEND (5) streams rejects the whole share. Otherwise each URI is kept
     * if isUriShareable passes; unlike the single path, no MIME type check is made.
     */
    private fun getMultipleStreamUris(): MutableList<Uri> {
        val filteredUris = ArrayList<Uri>()
        val originalUris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)

        if (originalUris != null) {
            if (originalUris.size > MAX_FILES_TO_SEND) {
                val error = getString(R.string.max_files_to_share, MAX_FILES_TO_SEND)
                showErrorDialog(error)
                return filteredUris
            } else {
                var failedFiles = 0
                for (uri in originalUris) {
                    if (!isUriShareable(uri)) {
                        failedFiles++
                        continue
                    }
                    filteredUris.add(uri)
                }
                // Example with 4 URIs: 1 to 3 rejected shows a dismissible warning and the rest go
                // ahead; all 4 rejected shows the closing error dialog.
                if (failedFiles in 1..<originalUris.size) {
                    val recoverableError = getString(R.string.some_files_exceed_limit)
                    showRecoverableWarning(recoverableError)
                } else if (failedFiles == originalUris.size) {
                    val error = getString(R.string.all_files_exceed_limit)
                    showErrorDialog(error)
                }
            }
        }
        return filteredUris
    }

    /**
     * Checks no runtime permission: it makes sure internal_media exists under filesDir, creating
     * it if absent, and reports whether it exists afterwards.
     */
    private fun hasStoragePermissionIfNeeded(): Boolean {
        val internalFolder = File(this.filesDir.path, "internal_media")
        if (!internalFolder.exists()) {
            internalFolder.mkdir()
        }
        return internalFolder.exists()
    }

    /**
     * Silent counterpart of the size rules in getSingleStreamUris: an unreadable or oversized file
     * returns false with no dialog, and a video passes whenever getVideoSizeStatus is not null.
     */
    private fun isUriShareable(uri: Uri): Boolean {
        val fileInfo = FileUtils.getFileInfo(this, uri) ?: return false
        return when {
            "image" == fileInfo.getContentCategory() && fileInfo.isPreviewable -> {
                isWithinSizeLimit(fileInfo.getFileSize())
            }

            "audio" == fileInfo.getContentCategory() -> {
                isWithinSizeLimit(fileInfo.getFileSize())
            }

            "pdf" == fileInfo.getContentCategory() -> {
                isWithinSizeLimit(fileInfo.getFileSize())
            }

            "video" == fileInfo.getContentCategory() && fileInfo.isPreviewable -> {
                getVideoSizeStatus(uri, fileInfo.getFileSize()) != null
            }

            else -> true
        }
    }

    // false: small enough as is, true: needs compression, null: too large to send
    private fun getVideoSizeStatus(videoUri: Uri, fileSize: Long): Boolean? {
        // Example with fssMaxFilesize 20: a 15,000,000-byte video gives false; a 50,000,000-byte
        // video of 90 s gives true; the same size at 120 s gives null.
        return if (isWithinSizeLimit(fileSize)) {
            false
        } else {
            if (isDurationWithinLimit(getVideoDuration(videoUri))) {
                true
            } else {
                null
            }
        }
    }

    private fun validateVideoSize(uri: Uri, size: Long): Boolean {
        if (getVideoSizeStatus(uri, size) == null) {
            val error = baseContext.getString(R.string.maximum_file_size_error)
            showErrorDialog(error)
            return false
        }
        return true
    }

    private fun validateFileSize(size: Long): Boolean {
        val isValid = isWithinSizeLimit(size)
        if (!isValid) {
            val error = baseContext.getString(R.string.maximum_file_size_error)
            showErrorDialog(error)
            return false
        }
        return true
    }


    private fun isMediaIntent(intent: Intent): Boolean {
        return (intent.type?.startsWith("image/") == true ||
                intent.type?.startsWith("video/") == true ||
                intent.type?.startsWith("audio/") == true ||
                intent.type?.startsWith("application/") == true)
    }

    /**
     * Reads the duration metadata in milliseconds, or 0 when absent; release in finally frees the
     * retriever even if setDataSource throws.
     */
    private fun getVideoDuration(videoUri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(baseContext, videoUri)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return duration?.toLong() ?: 0L
        } finally {
            retriever.release()
        }
    }

    /**
     * fssMaxFilesize is treated as megabytes of 1,000,000 bytes, and the comparison is strict, so
     * a file of exactly 20,000,000 bytes fails a limit of 20.
     */
    private fun isWithinSizeLimit(size: Long): Boolean {
        return size < 1_000_000L * App.getInstance().profile.fssMaxFilesize
    }

    /**
     * The allowed length in seconds is five times the size limit in megabytes; 20 allows under 100
     * s. Integer division drops fractions, so 99,999 ms counts as 99 s, and a missing duration (0)
     * passes.
     */
    private fun isDurationWithinLimit(videoDurationMs: Long): Boolean {
        val maxFileSizeMB = App.getInstance().profile.fssMaxFilesize
        val videoDurationSec = videoDurationMs / 1000
        return videoDurationSec > -1 && videoDurationSec < maxFileSizeMB * 5
    }

    /**
     * State 0 starts copying the filtered URIs, 2 shows the list or sends directly to a shortcut
     * chat, and 3 shows an error that closes the screen; any other value is ignored.
     */
    private fun handleCopyResult(copyState: Int, filterOutUris: List<Uri>) {
        when (copyState) {
            0 -> {
                viewModel.copyUris(baseContext, filterOutUris)
            }

            2 -> {
                val shortcutId =
                    intent.getStringExtra(ShortcutManagerCompat.EXTRA_SHORTCUT_ID)
                if (shortcutId == null || shortcutId.isEmpty()) {
                    showEmptyChatList()
                } else {
                    loadChatAndSend(shortcutId.toLong())
                }
            }

            3 -> {
                val error = getString(R.string.failed_to_copy_files)
                showErrorDialog(error)
            }
        }
    }

    /**
     * Shown while files are copied; hides both the permission prompt and the list and disables
     * search.
     */
    private fun showLoadingState() {
        binding.processingTextView.visibility = View.VISIBLE
        binding.grantPermissionTextView.visibility = View.GONE
        binding.grantPermissionButton.visibility = View.GONE
        binding.shareRecyclerView.visibility = View.GONE
        toolbar?.menu?.getItem(0)?.isEnabled = false
    }

    /**
     * Reveals the chat list after copying; the no-chats text appears only when the adapter already
     * holds an empty list, not when it holds none yet.
     */
    private fun showEmptyChatList() {
        binding.processingTextView.visibility = View.GONE
        binding.grantPermissionTextView.visibility = View.GONE
        binding.grantPermissionButton.visibility = View.GONE
        binding.shareRecyclerView.visibility = View.VISIBLE
        toolbar?.menu?.getItem(0)?.isEnabled = true
        val chats = chatAdapter.currentList
        if (chats != null && chats.size == 0) {
            binding.shareNoSessionsTextView.visibility = View.VISIBLE
        }
    }

    /**
     * An empty list shows the no-chats text only when storage is readable and the copy state is
     * not 0 (a null state counts as done), so an empty list during copying or before a grant stays
     * blank.
     */
    private fun updateChatListUi(chatList: PagedList<ChatWithRelations>?) {
        if (chatList.isNullOrEmpty()) {
            val hasAccess =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || PermissionUtils.hasPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE
                )
            val copyState = viewModel.getCopyState().value
            val copyDone = copyState == null || copyState != 0

            if (hasAccess && copyDone) {
                binding.shareNoSessionsTextView.visibility = View.VISIBLE
            }
        } else {
            binding.shareNoSessionsTextView.visibility = View.GONE
        }
        chatAdapter.submitList(chatList)
    }

    /**
     * The same selection list drives the row highlights in the main adapter and the chips in the
     * strip; a null or empty list hides the strip.
     */
    private fun updateSelectedChatsUi(selectedList: ArrayList<ChatWithRelations>?) {
        if (selectedList.isNullOrEmpty()) {
            binding.selectionLayout.visibility = View.GONE
        } else {
            binding.selectionLayout.visibility = View.VISIBLE
        }
        chatAdapter.setSessions(selectedList)
        selectedAdapter.setContacts(selectedList)
    }

    /**
     * A request is made only below Android 11; from Android 11 on, tapping the grant prompt does
     * nothing.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
            !PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            requestPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                REQ_PERMISSION_EXT_STORAGE,
                getString(R.string.rationale_external_storage_, getString(R.string.app_name))
            )
        }
    }

    /**
     * Shows the rationale dialog first when the platform says one is due and a rationale was
     * given; either way the outcome comes back through onRequestPermissionsResult.
     */
    fun requestPermission(
        permission: String,
        requestCode: Int,
        rationale: String?
    ) {
        val shouldShowRequestPermissionRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                permission
            )
        val permissions = arrayOf(permission)
        // Should we show an explanation?
        if (rationale != null && shouldShowRequestPermissionRationale) {
            requestPermissionRationale(rationale, permissions, requestCode)
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    /**
     * Cancel just closes the dialog without requesting, leaving the screen as it was.
     */
    private fun requestPermissionRationale(
        rationale: String,
        permissions: Array<String>,
        requestCode: Int
    ) {
        AlertDialog.Builder(this, R.style.AlertDialog)
            .setTitle(R.string.permission_needed)
            .setMessage(rationale)
            .setPositiveButton(
                R.string.ok
            ) { _, _ -> ActivityCompat.requestPermissions(this@ShareActivity, permissions, requestCode) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Shows the selected count over the cap, for example 3/5 for a share or 3/10 when forwarding.
     */
    private fun updateSubtitle() {
        toolbar?.let {
            val selected = viewModel.getSelectedSessions().value
            it.subtitle = "${selected?.size}/${maximumSessions}"
        }
    }

    /**
     * Tapping a chip in the selected strip removes that chat from the selection.
     */
    override fun onContactClick(chat: ChatWithRelations?) {
        chat?.let {
            viewModel.deselectSession(it)
            updateSubtitle()
        }
    }

    /**
     * Copying is stopped before the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        viewModel.stopCopying()
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the storage request code is handled here; other codes get just the superclass
        // handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQ_PERMISSION_EXT_STORAGE) {
            onRequestPermissionsResultExtStorage(grantResults)
            return
        }
    }

    /**
     * A grant re-runs handleIntent so the deferred filtering and copying now start; a denial
     * leaves the grant prompt visible.
     */
    private fun onRequestPermissionsResultExtStorage(grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            handleIntent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering only while resumed means SessionCreatedEvent reaches this screen only while
        // it is in the foreground; the isRegistered checks avoid EventBus's duplicate-registration
        // error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Handles a session created after startSession. With one expected chat it sends at once, and
     * opens the chat if it matches pendingSessionId. With several, the chat joins selectedChats
     * and the ready check decides whether all have arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SessionCreatedEvent) {
        Logger.log(TAG, "Session has been created")
        // The chat lookup runs on the database executor, so everything after it in this block runs
        // off the main thread.
        App.getInstance().executorProvider.databaseExecutor().execute {
            val chat = App.roomDb.chatDao.getBySessionId(event.sessionId)
            if (expectedSessionCount == 1) {
                handleIncomingIntent(intent, chat.chatId, chat.sessionId, chat.lastMsgId, chat.remoteUser)
                if (chat.remoteUser == pendingSessionId) {
                    pendingSessionId = null
                    runOnUiThread { Toast.makeText(baseContext, getString(R.string.sending), Toast.LENGTH_SHORT).show() }
                    openChat(chat.chatId)
                }
                return@execute
            }
            // toChatRelation copies only the chat id, session id and last message id, which are
            // all the multi-chat senders read.
            selectedChats.add(toChatRelation(chat))
            scheduleReadyCheck()
        }
    }

    /**
     * The cap applies only to adding: at the limit a selected chat can still be deselected, while
     * an unselected one shows a toast instead.
     */
    override fun onSessionClick(cr: ChatWithRelations) {

        val selectedSessionSize = viewModel.getSelectedSessions().value?.size
        val isChatSelected = viewModel.isSelected(cr)

        selectedSessionSize?.let {
            if (it >= maximumSessions && !isChatSelected) {
                Toast.makeText(
                    this,
                    getString(R.string.max_selected_sessions, maximumSessions),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        if (isChatSelected) {
            viewModel.deselectSession(cr)
        } else {
            viewModel.selectSession(cr)
        }
        updateSubtitle()
    }

    /**
     * Stores the selection size as the expected count before dispatching, then clears the view
     * model selection.
     */
    private fun determineAndSend() {
        // if user has not yet granted storage permission and content is neither plain text
        // nor a vCard -> prompt the user to grant storage permission
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
            !PermissionUtils.hasPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) &&
            intent.type != "text/plain" &&
            intent.type != "text/x-vcard"
        ) {
            requestPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                REQ_PERMISSION_EXT_STORAGE,
                getString(R.string.rationale_external_storage_, getString(R.string.app_name))
            )
            return
        }

        viewModel.getSelectedSessions().value?.let { selectedList ->
            expectedSessionCount = selectedList.size

            if (expectedSessionCount == 1) {
                sendToOneSession(viewModel.getSelectedSessions().value?.get(0))
            } else {
                sendToMultipleSessions()
            }
            viewModel.clearSelection()
        }
    }

    /**
     * Clears the selection in the view model and the list highlights, then refreshes the count.
     */
    private fun sendSelection() {
        viewModel.clearSelection()
        chatAdapter.setSessions(null)
        updateSubtitle()
    }

    /**
     * A chat with a session is sent to and opened at once; otherwise a session is requested and
     * the remote remembered so onEvent can finish the send when the session is created.
     */
    private fun sendToOneSession(chat: ChatWithRelations?) {
        lifecycleScope.launch {
            if (chat?.sessionId != null) {
                handleIncomingIntent(intent, chat.chatId, chat.sessionId, chat.lastMsgId, chat.remote)
                openChat(chat.chatId)
            } else {
                startSession(chat?.remote)
                pendingSessionId = chat?.remote
            }
        }
    }

    /**
     * The canSend observer is attached before sessions are requested, so the flag set by
     * markReadyIfComplete reaches handleFinished. Example with 3 chats, 2 with sessions:
     * selectedChats holds 2, the first check sees 2 of 3 and waits, and the third
     * SessionCreatedEvent completes the set.
     */
    private fun sendToMultipleSessions() {

        lifecycleScope.launch {
            val selectedList = viewModel.getSelectedSessions().value
            viewModel.getCanSend().observe(
                this@ShareActivity
            ) { isFinished: Boolean -> handleFinished(isFinished) }

            if (selectedList != null) {
                for (chat in selectedList) {
                    if (chat.sessionId != null) {
                        selectedChats.add(chat)
                    } else {
                        startSession(chat.remote)
                    }
                }
            }

            scheduleReadyCheck()
        }
    }

    /**
     * Runs once canSend turns true: plain text goes to each collected chat, forwarded extras are
     * re-sent, and otherwise each copied file is written into every collected chat.
     */
    private fun handleFinished(finished: Boolean) {
        if (finished) {
            if ("text/plain" == intent.type) {
                for (chat in selectedChats) {
                    sendTextFromIntent(intent, chat.chatId, chat.sessionId, chat.lastMsgId)
                }
                finishToMain()
            } else if (intent.hasExtra(EXTRA_FORWARDING)) {
                forwardFileExtra()
            } else {
                sendFilesToSelectedChats()
            }
        }
    }

    /**
     * Without EXTRA_FILE nothing is sent and the screen stays open.
     */
    private fun forwardFileExtra() {
        val file = intent.getStringExtra(EXTRA_FILE)
        val localFile = intent.getStringExtra(EXTRA_LOCAL_FILE_PATH)
        val messageInfo = intent.getStringExtra(EXTRA_MESSAGE_INFO)
        val isVoice = intent.getBooleanExtra(EXTRA_IS_VOICE, false)

        if (file != null) {
            for (chat in selectedChats) {
                sendFileAsync(
                    chat.chatId,
                    chat.sessionId,
                    chat.lastMsgId,
                    file,
                    localFile,
                    messageInfo,
                    isVoice
                )
            }
            finishToMain()
        }
    }

    /**
     * Single-chat sender. A forwarded EXTRA_FILE wins over the intent action; otherwise
     * SEND_MULTIPLE uploads every copied file and SEND dispatches on type, and any other action
     * closes the screen.
     */
    private fun handleIncomingIntent(
        intent: Intent?,
        chatId: Long,
        sessionId: String?,
        lastMsgId: String?,
        remote: String?
    ) {
        if (sessionId == null) {
            startSession(remote)
        } else {
            if (intent?.hasExtra(EXTRA_FILE) == true) {
                // Send a forwarded file
                val file = intent.getStringExtra(EXTRA_FILE)
                val localFile = intent.getStringExtra(EXTRA_LOCAL_FILE_PATH)
                val messageInfo =
                    intent.getStringExtra(EXTRA_MESSAGE_INFO)
                val isVoice = intent.getBooleanExtra(EXTRA_IS_VOICE, false)
                if (file != null) {
                    sendFileAsync(
                        chatId, sessionId, lastMsgId, file, localFile,
                        messageInfo, isVoice
                    )
                }
                return
            }

            when (intent?.action) {
                Intent.ACTION_SEND_MULTIPLE -> {
                    sendMultipleFiles(chatId, sessionId, lastMsgId)
                }

                Intent.ACTION_SEND -> {
                    if ("text/plain" == intent.type) {
                        sendTextFromIntent(intent, chatId, sessionId, lastMsgId)
                    } else if (viewModel.isSmallVcard()) {
                        sendContacts(intent, chatId, sessionId, lastMsgId)
                    } else if (intent.type?.startsWith("image/") == true ||
                        intent.type?.startsWith("video/") == true ||
                        intent.type?.startsWith("audio/") == true ||
                        intent.type?.startsWith("application/") == true ||
                        intent.type == "text/x-vcard"
                    ) {
                        sendSingleFile(chatId, sessionId, lastMsgId)
                    }
                }

                else -> finish()
            }
        }
    }

    /**
     * Only the first copied URI is uploaded; a null copied list sends nothing.
     */
    private fun sendSingleFile(chatId: Long, sessionId: String, lastMsgId: String?) {
        viewModel.getCopiedUris()?.get(0)?.let {
            uploadFile(it, chatId, sessionId, lastMsgId)
        }
    }


    /**
     * Checks the 5-file cap again against the copied list, closing the screen with a toast if it
     * is exceeded; each remaining URI is uploaded separately.
     */
    private fun sendMultipleFiles(chatId: Long, sessionId: String, lastMsgId: String?) {
        viewModel.getCopiedUris()?.let {

            if (it.size > MAX_FILES_TO_SEND) {
                val error = getString(R.string.max_files_to_share, MAX_FILES_TO_SEND)
                Toast.makeText(this, error, Toast.LENGTH_LONG).show()
                finish()
                return
            }

            for (contentUri in it) {
                Logger.log(TAG, "Content URI: $contentUri")
                uploadFile(contentUri, chatId, sessionId, lastMsgId)
            }
        }
    }

    /**
     * Asks for a session with the given remote through an EventBus event; the reply arrives as
     * SessionCreatedEvent in onEvent.
     */
    private fun startSession(remote: String?) {
        val startEvent = PwEvents.StartSession()
        startEvent.setRemote(remote)
        EventBus.getDefault().post(startEvent)
    }

    /**
     * Each copied file becomes its own duplicate group across all collected chats, and then the
     * main chat list replaces this screen.
     */
    private fun sendFilesToSelectedChats() {
        viewModel.getCopiedUris()?.let {
            for (contentUri in it) {
                sendFileToChats(contentUri, selectedChats)
            }
        }
        finishToMain()
    }

    /**
     * Inserts one scheduled file message per chat, all sharing the same file info. It ties their
     * row ids together with one random group id in DuplicateMessage rows, then hands the last
     * built message to the upload tracker. An unreadable file, or a video too long to compress,
     * leaves every chat without this file.
     */
    private fun sendFileToChats(
        contentUri: Uri, chats: List<ChatWithRelations>?
    ) {
        var tmpmsg: ChatMessage2 = ChatMessage2()
        val messages = ArrayList<Long>()
        val localFileInfo = prepareLocalFile(contentUri)
        if (localFileInfo != null) {
            if (chats != null) {
                for (cwr in chats) {
                    tmpmsg = ChatMessage2(
                        UUID.randomUUID().toString().lowercase(Locale.getDefault()),
                        cwr.chatId,
                        cwr.sessionId,
                        null,
                        true,
                        "scheduled",
                        AppUtils.nowNanos(),
                        App.getInstance().profile.userId,
                        "file",
                        null,
                        null,
                        null,
                        false
                    )
                    // Keeps the new message after the chat's latest one: if that message's
                    // timestamp is ahead of now, the new one takes it plus one, so last 1000 and
                    // now 900 gives 1001.
                    if (cwr.lastMsgId != null) {
                        val lastMessage = App.roomDb.messageDao.getById(cwr.lastMsgId)
                        if (lastMessage != null) {
                            if (lastMessage.timestamp > tmpmsg.timestamp) {
                                tmpmsg.timestamp = lastMessage.timestamp + 1
                            }
                        }
                    }
                    tmpmsg.localFile = localFileInfo
                    tmpmsg.file =
                        App.getInstance().jsonMapper.toJson(localFileInfo)
                    val messageId = App.roomDb.messageDao.insert(tmpmsg)
                    App.roomDb.chatDao.updateLastStamp(
                        tmpmsg.getStamp(),
                        cwr.chatId,
                        cwr.sessionId
                    )
                    messages.add(messageId)
                }
            }
            val groupId = UUID.randomUUID().toString().lowercase(Locale.getDefault())
            for (messageId in messages) {
                val message = DuplicateMessage(
                    groupId,
                    messageId
                )
                App.roomDb.duplicateMessageDao.insertDuplicate(
                    message
                )
            }
            UploadProgressTracker.getInstance().uploadDuplicates(tmpmsg)
        }
    }

    /**
     * Previewable images are always marked for compression. Previewable videos get the flag from
     * getVideoSizeStatus, and one too long to compress returns null so it is skipped.
     */
    private fun prepareLocalFile(contentUri: Uri): LocalFileInfo? {
        val localFileInfo = FileUtils.getFileInfo(this, contentUri)
        if (localFileInfo == null) {
            Toast.makeText(
                this,
                getString(R.string.failed_to_open_file),
                Toast.LENGTH_LONG
            ).show()
            return null
        }

        when {
            "image" == localFileInfo.getContentCategory() && localFileInfo.isPreviewable -> {
                localFileInfo.setCompressMedia(true)
            }
            "video" == localFileInfo.getContentCategory() && localFileInfo.isPreviewable -> {
                val sizeIsOk = getVideoSizeStatus(
                    contentUri, localFileInfo.getFileSize()
                )
                if (sizeIsOk == null) {
                    return null
                }
                localFileInfo.setCompressMedia(sizeIsOk)
            }
        }

        return localFileInfo
    }

    /**
     * Single-chat upload. Applies the same compression rules as prepareLocalFile, then opens and
     * closes the stream once to confirm it can be read before the row is written on the database
     * executor. Returns whether the upload was scheduled.
     */
    private fun uploadFile(contentUri: Uri, chatId: Long, sessionId: String, lastMsgId: String?):
            Boolean {
        Logger.log(TAG, "Upload file: $contentUri")

        val localFileInfo = FileUtils.getFileInfo(this, contentUri)
        Logger.log(TAG, "localFileInfo1: $localFileInfo")
        if (localFileInfo == null) {
            Toast.makeText(
                this,
                getString(R.string.failed_to_open_file),
                Toast.LENGTH_LONG
            ).show()
            return false
        }

        when {
            "image" == localFileInfo.getContentCategory() && localFileInfo.isPreviewable -> {
                localFileInfo.setCompressMedia(true)
            }
            "video" == localFileInfo.getContentCategory() && localFileInfo.isPreviewable -> {
                val sizeIsOk = getVideoSizeStatus(
                    contentUri, localFileInfo.getFileSize()
                ) ?: return false
                localFileInfo.setCompressMedia(sizeIsOk)
            }
        }

        return try {
            contentResolver.openInputStream(contentUri)?.close()

            App.getInstance().executorProvider.databaseExecutor().execute {
                uploadFileInBackground(chatId, sessionId, lastMsgId, localFileInfo)
            }
            true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(
                this,
                getString(R.string.failed_to_open_file),
                Toast.LENGTH_LONG
            ).show()
            false
        } catch (e: IOException) {
            Toast.makeText(
                this,
                getString(R.string.failed_to_open_file),
                Toast.LENGTH_LONG
            ).show()
            e.printStackTrace()
            false
        }
    }

    private fun uploadFileInBackground(
        chatId: Long,
        sessionId: String,
        lastMsgId: String?,
        localFileInfo: LocalFileInfo
    ) {
        // Builds a scheduled file message from the current user with no text body; the file info
        // is stored both as an object and as JSON.
        val message = ChatMessage2(
            UUID.randomUUID().toString().lowercase(Locale.getDefault()),
            chatId,
            sessionId,
            null,
            true,
            "scheduled",
            AppUtils.nowNanos(),
            App.getInstance().profile.userId,
            "file",
            null,
            null,
            null,
            false
        )
        // Same timestamp bump as sendFileToChats, so the message sorts after the chat's last one.
        if (lastMsgId != null) {
            val lastMessage = App.roomDb.messageDao.getById(lastMsgId)
            if (lastMessage != null) {
                if (lastMessage.timestamp > message.timestamp) {
                    message.timestamp = lastMessage.timestamp + 1
                }
            }
        }
        message.localFile = localFileInfo
        message.file = App.getInstance().jsonMapper.toJson(localFileInfo)
        val messageId = App.roomDb.messageDao.insert(message)
        App.roomDb.chatDao.updateLastStamp(
            message.getStamp(),
            chatId,
            sessionId
        )
        // A row id of -1 means nothing was inserted and the upload is skipped; by then the chat's
        // last stamp has already been updated.
        if (messageId == -1L) {
            return
        }

        UploadProgressTracker.getInstance().upload(message)
    }

    /**
     * Sends the vCard's contacts as text. An empty result shows a read failure, and more than
     * MAX_TEXT (10000) characters is refused.
     */
    private fun sendContacts(intent: Intent, chatId: Long, sessionId: String, lastMsgId: String?) {
        val resolver: ContentResolver = contentResolver
        val fileUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        val contacts: String = viewModel.readVcfContacts(resolver, fileUri)

        if (contacts.isEmpty()) {
            Toast.makeText(this, R.string.reading_contacts_failed, Toast.LENGTH_SHORT).show()
            return
        }

        if (contacts.length > MAX_TEXT) {
            Toast.makeText(this, R.string.too_many_contacts_error, Toast.LENGTH_SHORT).show()
            return
        }

        sendTextAsync(contacts, chatId, sessionId, lastMsgId)
    }

    private fun sendTextFromIntent(
        intent: Intent, chatId: Long, sessionId: String, lastMsgId: String?
    ) {
        // A missing EXTRA_TEXT sends nothing; otherwise the text is also passed to setSearchText
        // before sending.
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
        if (text != null) {
            viewModel.setSearchText(text)
            sendTextAsync(text, chatId, sessionId, lastMsgId)
        }
    }

    private fun sendTextAsync(text: String, chatId: Long, sessionId: String, lastMsgId: String?) {
        App.getInstance().executorProvider.databaseExecutor().execute {
            // The activity is passed as the context so the worker can show its toast through
            // runOnUiThread.
            sendTextMessage(chatId, sessionId, text, lastMsgId, this)
        }
    }

    private fun sendFileAsync(
        chatId: Long, sessionId: String, lastMsgId: String?,
        file: String, localFile: String?, messageInfo: String?, isVoice: Boolean
    ) {
        App.getInstance().executorProvider.databaseExecutor().execute {
            sendFileMessage(
                chatId, sessionId, file, isVoice, localFile,
                messageInfo, lastMsgId, this
            )
        }
    }

    // Marks sending as ready once every selected chat has a session
    private fun scheduleReadyCheck() {
        // Runs on the worker executor, which is why markReadyIfComplete sets the flag with
        // postValue rather than value.
        App.getInstance().executorProvider.workerExecutor().execute { markReadyIfComplete() }
    }

    private fun markReadyIfComplete() {
        // Posts true only when the flag is currently false and selectedChats has reached the
        // expected count; a null flag or a short list leaves it untouched until a later
        // SessionCreatedEvent checks again.
        if (viewModel.getCanSend().value == false && selectedChats.size == expectedSessionCount) {
            viewModel.getCanSend().postValue(true)
        }
    }

    /**
     * A null id does nothing; CLEAR_TOP closes any activities above an existing ChatActivity in
     * the task.
     */
    private fun openChat(chatIdToOpen: Long?) {
        chatIdToOpen?.let {
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra(CHATID, it)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    private fun finishToMain() {
        // runOnUiThread lets this toast work when called from a background thread; the main chat
        // list then replaces this screen.
        runOnUiThread {
            Toast.makeText(baseContext, getString(R.string.sending), Toast.LENGTH_SHORT).show()
        }

        val intent = MainActivity.newChatListIntent(baseContext)
        startActivity(intent)
        finish()
    }

    private fun toChatRelation(c: Chat): ChatWithRelations {
        return ChatWithRelations().apply {
            chatId = c.chatId
            sessionId = c.sessionId
            lastMsgId = c.lastMsgId
        }
    }

    /**
     * Writes a scheduled text row, moves the chat's last stamp and posts the SendMessage event
     * built from it; it runs on the database executor.
     */
    private fun sendTextMessage(
        chatId: Long,
        sessionId: String,
        text: String,
        lastMsgId: String?,
        ctx: Context
    ) {
        val message = ChatMessage2(
            UUID.randomUUID().toString().lowercase(Locale.getDefault()),
            chatId,
            sessionId,
            text,
            true,
            "scheduled",
            AppUtils.nowNanos(),
            App.getInstance().profile.userId,
            "text",
            null,
            null,
            null,
            false
        )
        if (lastMsgId != null) {
            val lastMessage = App.roomDb.messageDao.getById(lastMsgId)
            if (lastMessage != null) {
                if (lastMessage.timestamp > message.timestamp) {
                    message.timestamp = lastMessage.timestamp + 1
                }
            }
        }
        App.roomDb.messageDao.insert(message)
        App.roomDb.chatDao.updateLastStamp(
            message.getStamp(),
            chatId,
            sessionId
        )
        val sendMessage: PwEvents.SendMessage = message.createPWSendEvent()
        EventBus.getDefault().post(sendMessage)
        (ctx as Activity).runOnUiThread {
            Toast.makeText(ctx.baseContext, ctx.getString(R.string.sending), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun sendFileMessage(
        chatId: Long,
        sessionId: String,
        file: String,
        isVoice: Boolean,
        localFile: String?,
        messageInfo: String?,
        lastMsgId: String?,
        ctx: Context
    ) {
        // Builds a voice or file message whose body is the forwarded file string. A local path
        // sets progress to 0, and message info, when present, fills the file field.
        val messageType: String = if (isVoice) "voice" else "file"
        val message = ChatMessage2(
            UUID.randomUUID().toString().lowercase(Locale.getDefault()),
            chatId,
            sessionId,
            file,
            true,
            "scheduled",
            AppUtils.nowNanos(),
            App.getInstance().profile.userId,
            messageType,
            null,
            null,
            null,
            false
        )
        if (localFile != null) {
            message.localFilePath = localFile
            message.progress = 0
        }
        if (messageInfo != null) {
            message.file = messageInfo
        }
        if (lastMsgId != null) {
            val lastMessage = App.roomDb.messageDao.getById(lastMsgId)
            if (lastMessage != null) {
                if (lastMessage.timestamp > message.timestamp) {
                    message.timestamp = lastMessage.timestamp + 1
                }
            }
        }
        App.roomDb.messageDao.insert(message)
        App.roomDb.chatDao.updateLastStamp(
            message.getStamp(),
            chatId,
            sessionId
        )
        val sendMessage: PwEvents.SendMessage = message.createPWSendEvent()
        EventBus.getDefault().post(sendMessage)
        (ctx as Activity).runOnUiThread {
            Toast.makeText(ctx.baseContext, ctx.getString(R.string.sending), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which closes the activity.
     */
    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(this, R.style.AlertDialog).setTitle(R.string.error).setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                finish()
            }
            .create().show()
    }

    /**
     * Unlike showErrorDialog, OK only dismisses, and the share continues with the accepted files.
     */
    private fun showRecoverableWarning(message: String) {
        AlertDialog.Builder(this, R.style.AlertDialog)
            .setTitle(R.string.warning)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .create().show()
    }

    companion object {
        private const val TAG = "ShareActivity"
        private const val CHATID = "CHATID"
        /**
         * Maximum length of the contact text in characters.
         */
        private const val MAX_TEXT = 10000
        /**
         * Upper bound on shared streams, checked both when filtering and when sending.
         */
        private const val MAX_FILES_TO_SEND = 5
        /**
         * Request code that routes a permission result to onRequestPermissionsResultExtStorage.
         */
        private const val REQ_PERMISSION_EXT_STORAGE = 108

        /**
         * Intent extra keys for content forwarded from a chat; the mere presence of
         * EXTRA_FORWARDING switches to the forwarding flow.
         */
        private const val EXTRA_FORWARDING = "EXTRA_FORWARDING"
        private const val EXTRA_FILE = "EXTRA_FILE"
        private const val EXTRA_LOCAL_FILE_PATH = "EXTRA_LOCAL_FILE_PATH"
        private const val EXTRA_MESSAGE_INFO = "EXTRA_MESSAGE_INFO"
        private const val EXTRA_IS_VOICE = "EXTRA_IS_VOICE"
    }
}
