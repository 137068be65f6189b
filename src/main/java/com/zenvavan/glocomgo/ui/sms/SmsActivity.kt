/*
 * Shows one SMS or MMS conversation and lets the user write, attach files to, resend, search and
 * delete its messages. onCreate reads the session id from the intent, builds the
 * SmsSessionViewModel and wires the views; everything after that is driven by view model LiveData.
 * The first session data creates the message adapter and only then starts the message-list
 * observer. The picked-files list switches the composer between SMS mode, which counts characters,
 * and MMS mode, which counts attachment bytes. Search hits flow from selectedIdsResult through
 * progress into jumpToMessageAction, which scrolls to the hit and highlights it. The scroll-down
 * button, hasScrolled, composerEnabled and pendingRefresh are shared with the listener and
 * observer classes that take this activity.
 */
package com.zenvavan.glocomgo.ui.sms

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivitySmsBinding
import app.drawer.DrawerBaseActivity
import app.mms.MmsSlide
import app.util2.AppUtils
import app.util2.FileUtils
import app.util2.Logger
import app.util2.MediaPermissionUtils
import com.zenvavan.glocomgo.ui.widgets.MessageSearchView
import com.zenvavan.glocomgo.ui.widgets.ChatShareView
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.chat.response.SmsActionFailed
import app.chat.response.SmsActionIdle
import app.chat.response.SmsActionSending
import app.chat.response.SmsDelivered
import app.chat.response.SmsSent
import app.contact.ContactLookup
import app.mms.SmsMessage
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import com.zenvavan.glocomgo.ui.chat.HeaderItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class SmsActivity : DrawerBaseActivity(), SmsMessageAdapter.MessageListener {
    /**
     * Tells HeaderItemDecoration which rows start a new day and what the header says. Row 0 opens
     * a section whenever the list exists. A later row opens one when its sentDay differs from the
     * row before it, and both rows need a non-null message. Example: rows with days Mon, Mon, Tue
     * get headers at positions 0 and 2.
     */
    class SmsDateHeaderProvider(private val adapter: SmsMessageAdapter?): HeaderItemDecoration.HeaderCallback {
        override fun isHeader(i: Int): Boolean {
            val messages = adapter?.list

            if (i == 0 && messages != null) {
                return true
            }

            // i is at least 1 here because i == 0 already returned, so i-1 never goes below zero.
            if (adapter != null && messages != null && i >= 0) {
                val message = messages[i]
                if (message?.message != null) {
                    val previousMessage = messages[i-1]
                    if (previousMessage?.message != null) {
                        return message.sentDay != previousMessage.sentDay
                    }
                }
            }

            return false
        }

        override fun getHeaderText(i: Int): String {
            // With no adapter or no item at i, the header text is empty. A present item must carry
            // a non-null sentDay.
            val item = this.adapter?.getItem(i) ?: return ""
            return item.sentDay!!
        }
    }

    /**
     * Finds the clicked search hit in the database and turns its age into an adapter position. It
     * scrolls there and sets the scroll-down button to match. After 200 ms it flashes the row.
     * When the message is not found, or the adapter or layout manager is not made yet, it stops
     * without scrolling.
     */
    private suspend fun jumpToMessageAction(activity: SmsActivity, messageId: Long) {
        // findById takes an Int, so the Long id is narrowed with toInt().
        val clickedMessage = App.roomDb.smsMessageDao.findById(messageId.toInt()) ?: return
        // Starts as the count of newer messages in the same session, e.g. 3 newer messages give
        // 3; it is mirrored below, as the list shows the oldest message first.
        var dbMessagePos = App.roomDb.smsMessageDao
            .countNewer(clickedMessage.sessionId, clickedMessage.sentTimestamp)

        // If type is MMS, add count of slides, because we do show MMS for multiple slides
        if (clickedMessage.type == 1) {
            dbMessagePos += App.roomDb.mmsSlideDao.countSlides(clickedMessage.uid)
        }

        val layoutManager = activity.layoutManager ?: return
        val messagesAdapter = activity.messagesAdapter ?: return
        // Mirrors the count into an index from the top. Example: 50 rows and 3 newer rows give 50
        // - 1 - 3 = 46.
        dbMessagePos = messagesAdapter.getItemCount() - 1 - dbMessagePos

        layoutManager.scrollToPosition(dbMessagePos)

        // Scroll-down stays hidden only when findLastVisibleItemPosition() equals the last adapter
        // index, e.g. 10 items and findLastVisibleItemPosition() == 9.
        if (messagesAdapter.getItemCount() - 1 == layoutManager.findLastVisibleItemPosition()) {
            activity.setScrollDownVisible(false)
        } else {
            activity.setScrollDownVisible(true)
        }

        // highlightMessage looks the row up by position and does nothing if it is not laid out
        // yet. The delay gives the scroll time to place the row.
        activity.binding.smsScreenRecyclerView.postDelayed({
            scrollToHighlightedMessage(activity, dbMessagePos, clickedMessage)
        }, 200)
    }

    private fun scrollToHighlightedMessage(activity: SmsActivity, position: Int, message: SmsMessage) {
        activity.highlightMessage(position, message)
    }

    /**
     * Handles a contact-picker result. It looks up the picked contact, asks the view model to send
     * it together with the session's source number, and then links the contact to this
     * conversation. A null intent, null data or an unknown contact ends quietly.
     */
    private suspend fun activityResultAttachmentHandler(intent: Intent?, activity: SmsActivity) {
        if (intent == null) return

        val contactData = intent.data ?: return
        val contact = ContactLookup().lookupContact(activity.baseContext, contactData) ?: return

        activity.model.sendMessage(
            contact.contactId,
            contact.name,
            contact.avatarUri,
            activity.conversationHolder?.smsSession?.srcNumber
        )

        activity.setContactId(contact.contactId)
    }

    private fun processSelectedFileUriUiUpdate(activity: SmsActivity, copied: Uri?, uri: Uri, mimeType: String) {
        activity.handleFileSelected(copied, uri, mimeType)
    }

    /**
     * Runs on Dispatchers.IO, as processSelectedFileUri launches it, because copying the file is
     * blocking I/O. handleFileSelected shows toasts and changes view model state, so it is moved
     * to the main thread.
     */
    private suspend fun processSelectedFileUriWorker(activity: SmsActivity, uri: Uri, mimeType: String) {
        val copied = activity.copyUriToCacheFor(uri)?.first
        withContext(Dispatchers.Main) {
            activity.handleFileSelected(copied, uri, mimeType)
        }
    }

    /**
     * Resends a failed MMS from its stored slides. resendSlidesWithContext is used when the flag
     * stays true, and that branch then hides the scroll-down button and resets the loaded count.
     * resendSlides returns right away and changes neither.
     */
    private suspend fun resendMmsMessageWorker(message: SmsMessageWithSlide, activity: SmsActivity) {
        val mmsSlides = App.roomDb.mmsSlideDao.loadSlidesForMessage(message.uid)

        // A slide of type 2 with empty content switches to the resend without a context
        var hasEmptyText = true
        // A null slide list leaves the flag true, so the contextual resend is used.
        mmsSlides?.forEach { slide ->
            if (slide.type == 2 && slide.content.isEmpty()) {
                hasEmptyText = false
            }
        }

        if (hasEmptyText) {
            App.getInstance().sessionController.smsManager.resendSlidesWithContext(
                activity.applicationContext,
                message.toSmsMessage(),
                activity.conversationHolder!!.smsSession!!,
                mmsSlides
            )
        } else {
            App.getInstance().sessionController.smsManager.resendSlides(
                message.toSmsMessage(),
                activity.conversationHolder!!.smsSession!!,
                mmsSlides
            )
            return
        }

        // The view updates run only while the activity's scope is still active, so a finished
        // screen is not touched.
        if (activity.lifecycleScope.isActive) {
            withContext(Dispatchers.Main) {
                activity.setScrollDownVisible(false)
                activity.model.setLoadedCount(0)
            }
        }
    }

    /**
     * Called after the MMS is saved and its upload started, so the typed text stays until then.
     */
    private fun sendMmsClearInputUpdate(activity: SmsActivity) {
        activity.binding.smsScreenEditText.text.clear()
    }

    /**
     * Sends one SMS through the shared smsManager and reports only the two outcomes that need the
     * user. Idle shows the API-not-supported toast and Failed shows the not-yet-supported toast.
     * Sending, Sent and Delivered show nothing. Both callers run it on the main thread, which the
     * toasts require.
     */
    private suspend fun sendSmsResultHandler(message: SmsMessage, activity: SmsActivity) {
        val result = App.getInstance().sessionController.smsManager.sendSms(message, null)

        if (result == SmsActionIdle.INSTANCE) {
            Toast.makeText(
                activity.applicationContext,
                activity.applicationContext.getString(R.string.api_not_supported),
                Toast.LENGTH_SHORT
            ).show()
        } else if (result == SmsActionFailed.INSTANCE) {
            Toast.makeText(
                activity.applicationContext,
                activity.applicationContext.getString(R.string.action_not_yet_supported_breakline),
                Toast.LENGTH_SHORT
            ).show()
        } else if (result == SmsActionSending.INSTANCE || result is SmsSent) {

        } else if (result is SmsDelivered) {

        }
    }

    // The conversation screen of the new SMS schema. The helpers above and the classes
    // SmsActivityDeleteAction, SmsActivityMessagesObserver, SmsActivitySearchListener and
    // SmsActivityShareMenuListener work on the members below.

    lateinit var binding: ActivitySmsBinding
    /**
     * Created in onCreate before observeViewModel, which reads it at once.
     */
    lateinit var model: SmsSessionViewModel
    /**
     * Null until the first session with a non-null smsSession arrives. The scroll and jump helpers
     * return early until then.
     */
    var messagesAdapter: SmsMessageAdapter? = null
    /**
     * Uses stackFromEnd, so a short conversation sits at the bottom next to the composer.
     */
    var layoutManager: LinearLayoutManager? = null
    /**
     * The latest value of sessionData. It may be null or hold a null smsSession, and sending is
     * refused in that case.
     */
    var conversationHolder: SmsSessionHolder? = null

    /** Set on opening and after a send: the next list that arrives is scrolled to its end. */
    var composerEnabled = true

    /** Set when the rows must be bound again in full once the next list arrives. */
    var pendingRefresh = false

    /** Mirrors the scroll-down button: true while the user is away from the bottom of the list. */
    val hasScrolled = AtomicBoolean(false)
    /**
     * Required when the activity is created. It is also the fallback session id for outgoing
     * messages and the session whose read time is updated.
     */
    lateinit var smsConversationSessionId: String
    /**
     * Shows the picked attachments in a horizontal row. Removing one there also deletes its cached
     * copy.
     */
    private var filesAdapter: SelectedFilesAdapter? = null
    /**
     * Registered only when the system photo picker is available. Otherwise the gallery option
     * falls back to openMediaPicker with IMAGE_REQUEST_CODE.
     */
    private var mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    /**
     * Taken from the options menu, so it stays null until onCreateOptionsMenu runs.
     */
    private var searchView: MessageSearchView? = null

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Every edit re-measures the trimmed text, even in MMS mode, so the SMS counter is
            // current when the mode switches back.
            model.sortOptions.measureText(s.toString().trim())
            // In MMS mode the counter shows the remaining size, set by switchToMms.
            if (model.attachmentType == MessageMode.MMS) return
            showCharCount()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * The order matters: the binding must exist before the drawer and toolbar are set, and the
     * model and layout manager before observeViewModel. The photo picker launcher is registered
     * here because AndroidX requires registration before the activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySmsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        drawerLayout = binding.drawerLayout
        // The drawer stays locked closed on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        setNotificationArea(binding.toolbarBinding.notificationArea)
        setSupportActionBar(binding.toolbarBinding.activityModuleToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The session id is required: createIntent and start both put it.
        smsConversationSessionId = intent.getStringExtra(SESSION_ID_EXTRA)!!
        val container = App.getInstance().sessionController
        model = ViewModelProvider(
            this,
            SmsSessionViewModel.create(application, smsConversationSessionId, container.smsManager, container.smsUtils)
        ).get(SmsSessionViewModel::class.java)

        layoutManager = LinearLayoutManager(this).also { it.stackFromEnd = true }
        binding.smsScreenRecyclerView.layoutManager = layoutManager
        binding.smsScreenEditText.addTextChangedListener(textWatcher)
        // Setting empty text fires the watcher once, so the character counter shows its starting
        // value.
        binding.smsScreenEditText.setText("")
        binding.smsScreenSendButton.setOnClickListener { sendMessage() }
        binding.smsScreenFabScroll.setOnClickListener { scrollToBottomSafe() }
        binding.sharedNumberBanner.visibility = View.GONE
        setupScrollListener()
        setupShareMenu()
        setupFilesRecycler()
        observeViewModel()
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this)) {
            mediaPickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) processSelectedFileUri(uri)
            }
        }
    }

    private fun observeViewModel() {
        // Each session value updates the title and subtitle. A null holder or null smsSession is
        // stored but changes nothing else.
        model.sessionData.observe(this) { holder ->
            conversationHolder = holder
            if (holder?.smsSession == null) return@observe
            supportActionBar?.title = model.getSessionTitle()
            supportActionBar?.subtitle = holder.smsSession?.number
            // The adapter needs the conversation for avatars, so it is made with the first one.
            if (messagesAdapter == null) {
                val adapter = SmsMessageAdapter(holder, model.smsUtils, false, this)
                messagesAdapter = adapter
                binding.smsScreenRecyclerView.adapter = adapter
                binding.smsScreenRecyclerView.addItemDecoration(
                    HeaderItemDecoration(
                        resources.getDimensionPixelSize(R.dimen.recycler_section_header_height),
                        SmsDateHeaderProvider(adapter)
                    )
                )
                // Registered once, right after the adapter exists, so message lists only arrive
                // when there is an adapter to take them.
                model.messagesData.observe(this, SmsActivityMessagesObserver(this))
            }
        }
        // Equal text is skipped so that setText does not reset the cursor or fire the watcher for
        // no change. Clearing the model text after a send empties the field this way.
        model.messageText.observe(this) { text ->
            if (binding.smsScreenEditText.text.toString() != text) {
                binding.smsScreenEditText.setText(text)
            }
        }
        // A null or empty list returns the composer to SMS mode, and any picked file switches it
        // to MMS.
        model.pickedFiles.observe(this) { files ->
            filesAdapter?.setSelectedFiles(files ?: emptyList())
            if (files.isNullOrEmpty()) switchToSms() else switchToMms()
        }
        // The event's content is taken at most once, so a redelivered result does not reset the
        // search. Setting progress to 0 jumps to the first hit.
        model.selectedIdsResult.observe(this) { result ->
            val ids = result.getContentIfNotHandled() ?: return@observe
            model.selectedIds = ids
            searchView?.setSearchResults(ids.size, lifecycle, SmsActivitySearchListener(this))
            if (ids.isNotEmpty()) model.progress.value = 0
        }
        // A null, negative or out-of-range index is ignored. Otherwise the search-hit id at that
        // index is jumped to.
        model.progress.observe(this) { index ->
            val ids = model.selectedIds
            if (index != null && index >= 0 && index < ids.size) {
                lifecycleScope.launch { jumpToMessageAction(this@SmsActivity, ids[index]) }
            }
        }
    }

    private fun setupScrollListener() {
        binding.smsScreenRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only vertical movement changes whether the last row is visible, so
                // horizontal-only events are skipped.
                if (dy != 0) updateScroll()
            }
        })
    }

    private fun setupShareMenu() {
        binding.smsActivityShareView.setOnClickListener(object : ChatShareView.ShareMenuListener {
            override fun onGallerySelected() {
                // With the picker launcher, permissions are requested through it. Without one, the
                // legacy picker result comes back through onActivityResult.
                val launcher = mediaPickerLauncher
                if (launcher != null) {
                    MediaPermissionUtils.requestMediaPermissions(launcher, false)
                } else {
                    MediaPermissionUtils.openMediaPicker(this@SmsActivity, IMAGE_REQUEST_CODE, null, false, null, null)
                }
            }

            override fun onMenuToggled() {}

            override fun onCameraSelected() {}

            override fun onFilesSelected() {
                // Any MIME type may be picked, and the result arrives in onActivityResult under
                // DOCUMENT_REQUEST_CODE.
                MediaPermissionUtils.openDocumentPicker(this@SmsActivity, DOCUMENT_REQUEST_CODE, arrayOf("*/*"), false)
            }
        })
        binding.smsActivityShareView.hideCameraOption()
        // While the share menu is open, the rest of the screen fades to 0.2 alpha.
        val fadeOut = ObjectAnimator.ofFloat(binding.smsActivityConstraintLayout, "alpha", 0.2f).setDuration(300)
        val fadeIn = ObjectAnimator.ofFloat(binding.smsActivityConstraintLayout, "alpha", 1f).setDuration(300)
        // The listener gets both animators to fade the screen behind the open share menu and back
        // again.
        binding.smsActivityShareView.setOnShareMenuOpenListener(SmsActivityShareMenuListener(fadeOut, this, fadeIn))
        // Attachments are offered only when the profile has MMS enabled.
        binding.smsActivityShareView.setMenuVisible(App.getInstance().profile.isMmsEnabled())
    }

    private fun setupFilesRecycler() {
        binding.smsActivitySmsBoxMmsItemsRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Removes the file from the model first, which may switch back to SMS mode, and then
        // deletes its cached copy at localUri.
        filesAdapter = SelectedFilesAdapter(emptyList()) { file ->
            val picked = file as SmsPickedFile
            model.removePickedFile(picked)
            FileUtils.deleteFile(baseContext, picked.localUri)
        }
        binding.smsActivitySmsBoxMmsItemsRecyclerView.adapter = filesAdapter
    }

    /**
     * Shows the SMS counter. A single message shows only the remaining characters, for example
     * "120".
     */
    private fun showCharCount() {
        val counter = model.sortOptions
        // With more than one message the counter reads "remaining / count", e.g. "45 / 2".
        binding.smsScreenCharCounterTextView.text = if (counter.numberOfMessages > 1) {
            "${counter.remainingChars} / ${counter.numberOfMessages}"
        } else {
            counter.remainingChars.toString()
        }
    }

    private fun switchToMms() {
        // Shows the attachment bytes left with nothing added, in whole KB. Example: 307200 bytes
        // left shows "300KB".
        binding.smsScreenCharCounterTextView.text = "${model.remainingAttachmentBytes(0) / 1024}KB"
        model.attachmentType = MessageMode.MMS
        binding.smsActivitySmsBoxMmsItemsRecyclerView.visibility = View.VISIBLE
    }

    private fun switchToSms() {
        model.attachmentType = MessageMode.SMS
        showCharCount()
        binding.smsActivitySmsBoxMmsItemsRecyclerView.visibility = View.GONE
    }

    /**
     * Does nothing without a loaded session. SMS mode needs non-empty trimmed text that fits the
     * allowed number of parts, and sends it at once. MMS mode saves the message with its slides
     * and starts the upload. Both paths set composerEnabled and hide the scroll-down button, so
     * the list follows the new message.
     */
    private fun sendMessage() {
        val session = conversationHolder?.smsSession ?: return
        val text = binding.smsScreenEditText.text.toString().trim()
        if (model.attachmentType == MessageMode.SMS) {
            if (text.isEmpty()) return
            if (!model.sortOptions.isFewMessages) {
                // Past the allowed number of parts the send is refused, and the toast shows 4 as
                // the limit.
                Toast.makeText(this, getString(R.string.max_number_of_sms, 4), Toast.LENGTH_SHORT).show()
                return
            }
            val message = outgoingMessage(session.sessionId ?: smsConversationSessionId, text, 0)
            composerEnabled = true
            setScrollDownVisible(false)
            // Clearing the model text empties the edit field through the messageText observer.
            model.setMessageText("")
            lifecycleScope.launch { sendSmsResultHandler(message, this@SmsActivity) }
        } else {
            // With no picked-file list there is nothing to send as MMS.
            val files = model.pickedFiles.value ?: return
            val message = outgoingMessage(session.sessionId ?: smsConversationSessionId, text, 1)
            // A text slide first, then one file slide for each picked file; the upload worker sends
            // the message once every file is uploaded.
            val slides = ArrayList<MmsSlide>()
            if (text.isNotEmpty()) {
                slides.add(MmsSlide(message.uid, 1, text, 2, 0, "", "text/plain", "", text.length.toLong()))
            }
            files.forEach {
                slides.add(MmsSlide(message.uid, 2, "", 0, 0, it.localUri.toString(), it.mimeType ?: "", it.fileName ?: "", it.fileSize))
            }
            composerEnabled = true
            setScrollDownVisible(false)
            // Clearing the picked files switches the composer back to SMS mode through the
            // pickedFiles observer.
            model.clearPickedFiles()
            // These steps run in order: the upload runs for the message uid only after the message
            // and slides are saved, and the input is cleared last.
            lifecycleScope.launch {
                App.getInstance().sessionController.smsManager.saveMessage(message, session, slides)
                model.uploadMmsFiles(message.uid)
                sendMmsClearInputUpdate(this@SmsActivity)
            }
        }
    }

    /** A message of ours (direction 0) being sent (status -1). */
    private fun outgoingMessage(sessionId: String, text: String, type: Int) = app.mms.SmsMessage(
        UUID.randomUUID().toString(), sessionId, -1, text, AppUtils.nowNanos(), type,
        App.getInstance().profile.userId, 0
    )

    /**
     * Keeps hasScrolled in step with the button, so scrollDelayed sees the user's position. The
     * unread badge shows only while the button shows and the session has unread messages.
     */
    fun setScrollDownVisible(visible: Boolean) {
        hasScrolled.set(visible)
        binding.smsScreenFabScroll.visibility = if (visible) View.VISIBLE else View.GONE
        val unread = conversationHolder?.smsSession?.unreadCount ?: 0
        if (visible && unread > 0) {
            binding.smsScreenUnreadCount.text = unread.toString()
            binding.smsScreenUnreadCount.visibility = View.VISIBLE
        } else {
            binding.smsScreenUnreadCount.visibility = View.GONE
        }
    }

    /** Shows the scroll-down button unless the last row is on screen. */
    fun updateScroll() {
        val adapter = messagesAdapter ?: return
        setScrollDownVisible(adapter.itemCount - 1 != layoutManager?.findLastVisibleItemPosition())
    }

    /** Scrolls to the end after the delay, unless the user has scrolled away meanwhile. */
    fun scrollDelayed(delay: Long) {
        binding.smsScreenRecyclerView.postDelayed({
            // hasScrolled is read when the delay ends, not when it is posted.
            if (!hasScrolled.get()) scrollToBottomSafe()
        }, delay)
    }

    /** Scrolls to the last row, if there is one, and hides the scroll-down button. */
    fun scrollToBottomSafe() {
        val count = messagesAdapter?.itemCount ?: 0
        // An empty list is not scrolled, but the button is still hidden.
        if (count > 0) layoutManager?.scrollToPosition(count - 1)
        setScrollDownVisible(false)
    }

    /** Lets the row at the position fade from the highlight colour back to its own. */
    fun highlightMessage(position: Int, message: app.mms.SmsMessage) {
        // Nothing happens if the row is not laid out or has no msgBubble view.
        val bubble = layoutManager?.findViewByPosition(position)?.findViewById<View>(R.id.msgBubble) ?: return
        // The tint starts at secondarySurfaceColor and ends at the bubble's own colour over 2500
        // ms. Incoming rows end at primarySurfaceColor and ours end at accentColor.
        val to = if (message.direction == 1) R.color.primarySurfaceColor else R.color.accentColor
        val animation = ValueAnimator.ofObject(
            ArgbEvaluator(),
            ContextCompat.getColor(this, R.color.secondarySurfaceColor),
            ContextCompat.getColor(this, to)
        )
        animation.duration = 2500
        animation.addUpdateListener { bubble.backgroundTintList = ColorStateList.valueOf(it.animatedValue as Int) }
        animation.start()
    }

    /** Records the phone contact now linked to the conversation and shows its name. */
    fun setContactId(contactId: Long) {
        // The session stores the id as an Int, so the Long is narrowed. The title is then read
        // again, so the contact's name can show.
        conversationHolder?.smsSession?.contactId = contactId.toInt()
        supportActionBar?.title = model.getSessionTitle()
    }

    /**
     * Copies a picked file into the app's MMS folder, so the upload can read it after the picker's
     * permission ends. Returns the FileProvider uri with the file, or null when it fails.
     */
    fun copyUriToCacheFor(uri: Uri): Pair<Uri?, File>? {
        val name = FileUtils.getDisplayName(contentResolver, uri)
        // A uri without a display name is not copied.
        if (TextUtils.isEmpty(name)) return null
        return try {
            // The millisecond prefix keeps files of the same name apart, for example
            // "<millis>_photo.jpg".
            val file = File(FileUtils.getMmsFilePath(this, "${System.currentTimeMillis()}_$name"))
            // A null input stream ends with null, as does any exception during the copy.
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            // The uri's authority is the package name followed by ".provider".
            Pair(FileProvider.getUriForFile(this, "$packageName.provider", file), file)
        } catch (e: Exception) {
            Logger.e(TAG, "copy failed: $e")
            null
        }
    }

    /** Adds a picked file to the MMS being written, within the size left for it. */
    fun handleFileSelected(copied: Uri?, uri: Uri, mimeType: String) {
        // A failed copy is reported, and nothing is added.
        if (copied == null) {
            Toast.makeText(this, R.string.sms_file_add_fail, Toast.LENGTH_SHORT).show()
            return
        }
        val size = FileUtils.getFileSize(contentResolver, copied)
        // A negative remainder means the file would exceed the MMS limit, so its copy is deleted
        // and it is refused.
        if (model.remainingAttachmentBytes(size) < 0) {
            FileUtils.deleteFile(baseContext, copied)
            Toast.makeText(this, R.string.sms_file_too_large, Toast.LENGTH_SHORT).show()
            return
        }
        model.addPickedFile(SmsPickedFile(copied, uri, mimeType, FileUtils.getDisplayName(contentResolver, uri), size))
    }

    private fun processSelectedFileUri(uri: Uri) {
        // A type the resolver does not know is treated as generic binary data.
        val mimeType = contentResolver.getType(uri) ?: "application/octet-stream"
        lifecycleScope.launch(Dispatchers.IO) { processSelectedFileUriWorker(this@SmsActivity, uri, mimeType) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // Gallery and document results go through the same copy path. Contact results go to
            // the contact handler.
            IMAGE_REQUEST_CODE, DOCUMENT_REQUEST_CODE -> data?.data?.let { processSelectedFileUri(it) }
            CONTACT_REQUEST_CODE -> lifecycleScope.launch { activityResultAttachmentHandler(data, this@SmsActivity) }
        }
    }

    override fun onMessageShown(sms: SmsMessageWithSlide) {
        // An incoming message (direction 1) on screen marks the conversation read up to its time.
        if (sms.direction == 1) model.updateReadTime(smsConversationSessionId, sms.sentTimestamp)
    }

    override fun onMessageLongPress(context: Context, sms: SmsMessageWithSlide) {
        // The toast of the clipboard helper names what was copied.
        AppUtils.copyResourceToClipboard(context, R.string.sms_message_copied, sms.message)
    }

    override fun onMessageClick(context: Context, sms: SmsMessageWithSlide) {
        // A slide with a local file opens in a chooser with read permission granted. A type-2
        // slide without one is downloaded instead.
        val path = sms.slideLocalFilePath
        if (!path.isNullOrEmpty()) {
            val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(path), sms.slideContentType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(view, null))
        } else if (sms.slideType == 2) {
            SmsUploadDownloadManager.INSTANCE.downloadMms(sms.slideId)
        }
    }

    /**
     * composerEnabled is set so the list scrolls to the end once the resent message shows. MMS
     * resends read slides on IO, and SMS resends go back to the main thread.
     */
    override fun onRetryClick(context: Context, sms: SmsMessageWithSlide) {
        composerEnabled = true
        lifecycleScope.launch(Dispatchers.IO) {
            if (sms.type == 1) {
                resendMmsMessageWorker(sms, this@SmsActivity)
            } else {
                // its toasts need the main thread
                withContext(Dispatchers.Main) { sendSmsResultHandler(sms.toSmsMessage(), this@SmsActivity) }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sms_session, menu)
        // searchView stays null when the menu has no sms_search item or its view is another type.
        searchView = menu.findItem(R.id.sms_search)?.actionView as? MessageSearchView
        searchView?.addQueryListener(lifecycle, object : MessageSearchView.SearchQueryListener {
            override fun onQueryChanged(query: String) {
                // An empty query clears the highlight. A non-empty one starts a search whose hits
                // come back through selectedIdsResult.
                messagesAdapter?.setQuery(query.ifEmpty { null })
                if (query.isNotEmpty()) model.performSearch(query)
            }

            override fun onDetached() {
                messagesAdapter?.setQuery(null)
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.sms_delete_session -> {
                // Deletion runs only after the user confirms. It runs on IO and then finishes the
                // screen on the main thread.
                AlertDialog.Builder(this)
                    .setMessage(R.string.sms_delete_conversation)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            SmsActivityDeleteAction(this@SmsActivity)()
                            withContext(Dispatchers.Main) { finish() }
                        }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // The typed text is saved as a draft each time the screen leaves the foreground.
        model.saveDraft(binding.smsScreenEditText.text.toString())
    }

    companion object {
        private const val TAG = "SmsActivity"
        /**
         * Intent extra keys. onCreate reads only SESSION_ID_EXTRA.
         */
        const val SESSION_ID_EXTRA = "SMS_SESSION_ID"
        const val NUMBER_EXTRA = "SMS_NUMBER"
        const val PHONE_ID_EXTRA = "SMS_PHONE_ID"
        /**
         * Request codes of the legacy pickers, routed in onActivityResult.
         */
        private const val IMAGE_REQUEST_CODE = 1
        private const val DOCUMENT_REQUEST_CODE = 2
        private const val CONTACT_REQUEST_CODE = 3

        /**
         * The intent that opens a conversation, as a notification starts it.
         *
         * @param contactSession the number of the other side
         * @param sessionId the conversation's session id
         * @param phone the phone id of the notification, or null
         */
        fun createIntent(context: Context, contactSession: String?, sessionId: String?, phone: Int?): Intent =
            Intent(context, SmsActivity::class.java)
                .putExtra(SESSION_ID_EXTRA, sessionId)
                .putExtra(NUMBER_EXTRA, contactSession)
                .putExtra(PHONE_ID_EXTRA, phone ?: 0)

        /** Opens the conversation with the session id; a non-activity context is allowed. */
        @JvmStatic
        fun start(context: Context, sessionId: String?) {
            context.startActivity(
                Intent(context, SmsActivity::class.java)
                    .putExtra(SESSION_ID_EXTRA, sessionId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        /**
         * SMS mode counts characters left, and MMS mode counts attachment bytes left.
         */
        enum class MessageMode {
            SMS, MMS
        }
    }
}

/** The loaded-count reset that the resend helper above asks of the view model. */
private fun SmsSessionViewModel.setLoadedCount(count: Int) {
    // Writes the view model's loadedCount directly. The MMS resend sets it to 0 after a contextual
    // resend.
    loadedCount = count
}
