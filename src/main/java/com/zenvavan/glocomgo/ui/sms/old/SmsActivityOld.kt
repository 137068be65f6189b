/*
 * Shows one SMS or MMS conversation, picked by the phone number in the "PHONE_NUMBER_ID" extra,
 * and lets the user send messages with or without files. onCreate builds the view model for that
 * number and wires the views. observeViewModel then waits for the first conversation record before
 * it creates the message adapter, so list, scroll and header behaviour all start from that moment.
 * A plain SMS is stored and handed to the EventBus as a SendSms event. An MMS is stored with its
 * attachment rows in a coroutine instead. Picked files go from a picker through
 * processSelectedFileUri and a local copy to handleSelectedFile and model.addFile, and the
 * selectedFiles observer switches the screen between SMS and MMS mode.
 */
package com.zenvavan.glocomgo.ui.sms.old

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.chat.HeaderItemDecoration
import com.zenvavan.glocomgo.ui.sms.PickedFile
import com.zenvavan.glocomgo.ui.sms.SelectedFilesAdapter
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import com.zenvavan.glocomgo.ui.widgets.ChatShareView
import com.zenvavan.glocomgo.ui.widgets.MessageSearchView
import com.zenvavan.glocomgo6play.R
import app.chat.contextmenu.ChatTitleViews
import app.chat.contextmenu.ContextMenuDialogFragment
import app.chat.contextmenu.ContextMenuUtil
import app.sms.Attachment
import app.sms.PhoneContact as SmsConversation
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld.Launcher.MessageType
import app.sms.SmsMessage
import app.databinding.ActivitySmsOldBinding
import app.calls.CallbackDialogs
import app.drawer.DrawerBaseActivity
import events.AttachmentProgressEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notify.NotificationsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.ConfirmDialogFragment
import app.util2.DelayedRunner
import util.ImageCompressor
import app.util2.FileUtils
import app.util2.Logger
import app.util2.MediaPermissionUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implements SmsMessageAdapter.MessageActionListener, so the message adapter calls back into
 * onMessageVisible, onMessageOpen, onMessageMenuOpen and onRetryClick.
 */
class SmsActivityOld : DrawerBaseActivity(), SmsMessageAdapter.MessageActionListener {
    private lateinit var binding: ActivitySmsOldBinding
    /**
     * Request code for the media picker's result in onActivityResult; it is also passed to
     * openMediaPicker after permission code 106 is granted.
     */
    private val imageRequestCode = 1
    /**
     * Request code for the document picker, used by onFilesSelected and the permission code 105
     * branch; onActivityResult treats it the same as imageRequestCode.
     */
    private val documentRequestCode = 2
    private lateinit var toolbar: Toolbar
    /**
     * Set once in onCreate from the intent extra. It is compared against incoming events to tell
     * whether they belong to this conversation, and it is used for calls and the toolbar subtitle.
     */
    private var phoneNumber: String? = null
    private lateinit var model: SmsSessionOldViewModel
    /**
     * Stays null until observeViewModel receives the first non-null conversation, so most scroll
     * helpers return early before then.
     */
    private var adapter: SmsMessageAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Mirrors the visibility of the scroll-down button, because setScrollDownButtonVisible stores
     * its argument here. While it is true, the automatic jumps to the last message are skipped.
     */
    private val isAutoScrolling = AtomicBoolean(false)
    /**
     * True until the first message list has been submitted; that first submit calls
     * scrollToBottomStatic and sets it to false.
     */
    private var atBottom: Boolean = true
    /**
     * Created in onCreate with 1000L and used by onMessageVisible to run markConversationRead.
     */
    private var debouncer: DelayedRunner? = null
    /**
     * Keeps the phone number that setToolbarTitle put in the subtitle, so onCreateOptionsMenu can
     * put it back after the menu is built.
     */
    private var subtitle: String? = null
    private lateinit var filesRecyclerViewAdapter: SelectedFilesAdapter
    private var mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var searchView: MessageSearchView? = null
    /**
     * The first non-null value seen by the conversation observer also creates the adapter. Later
     * values only replace this reference.
     */
    var conversation: ThreadTitleResolver? = null
    /**
     * Read only by the permission result branch for request code 107, which downloads the
     * attachment with this id.
     */
    private var pendingNotificationId: Int? = null

    /**
     * Recounts SMS parts on every edit. Setting the text from the messageText observer also passes
     * through here, so the counter follows drafts and clearing as well as typing.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
            // The counter is always updated, even in MMS mode, so switchToSms can show current
            // numbers straight away.
            model.smsCounter.update(charSequence.toString().trim())
            // In MMS mode the label holds the remaining size in KB written by switchToMms, so it
            // is not overwritten here.
            if (model.messageType == MessageType.MMS) {
                return
            }
            // For example, remainingChars 45 with messageCount 2 shows "45 / 2", while a
            // single-part text shows just "45".
            if (model.smsCounter.messageCount > 1) {
                binding.smsScreenCharCounterTextView.text = model.smsCounter.remainingChars
                    .toString() + " / " + model.smsCounter.messageCount
            } else {
                binding.smsScreenCharCounterTextView.text =
                    model.smsCounter.remainingChars.toString()
            }
        }

        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }
    }

    /**
     * Does nothing before the conversation is known. With unread messages it first finds the first
     * unread one; otherwise it hides the button and jumps to the last item.
     */
    private fun scrollToLatest() {
        conversation?.smsConversation?.let {
            if (it.unreadCount > 0) {
                // calculateFirstUnreadPosition runs on the networkIO executor, off the main
                // thread, and scrollToLastMessageAsync moves the result back to the view.
                App.getInstance().appExecutors.networkIO().execute { scrollToLastMessageAsync() }
            } else {
                setScrollDownButtonVisible(false)
                scrollToLastMessage()
            }
        }
    }

    private fun scrollToLastMessageAsync() {
        model.calculateFirstUnreadPosition()
        if (binding.smsScreenRecyclerView != null) {
            // post runs scrollToBottomStatic on the main thread, which the layout manager needs.
            binding.smsScreenRecyclerView.post { scrollToBottomStatic() }
        }
    }

    private fun scrollToLastMessage() {
        val a = adapter ?: return
        if (binding.smsScreenRecyclerView == null) return
        if (a.currentList == null) return
        val size: Int? = a.currentList?.size
        // The jump needs a non-empty list and a false isAutoScrolling; while the scroll-down
        // button shows, the list is left where it is.
        if (size!! > 0 && a.itemCount > 0 && !isAutoScrolling.get()) {
            val lastPosition = a.itemCount - 1
            if (lastPosition < 0) {
                return
            }
            layoutManager?.scrollToPosition(lastPosition)
            isAutoScrolling.getAndSet(false)
        }
    }

    /**
     * Used after a list update so the jump runs once the new items have been laid out.
     */
    private fun scrollToLastMessageDelayed(delay: Long) {
        binding.smsScreenRecyclerView.postDelayed(
            { scrollToLastMessage() },
            delay
        )
    }

    /**
     * Jumps to the first unread message if the view model found one, otherwise to the last
     * message.
     */
    private fun scrollToBottomStatic() {
        if (layoutManager == null) return
        if (binding.smsScreenRecyclerView == null || adapter == null) return
        // A position of 0 or less means there is no unread marker to show, so it falls back to the
        // plain bottom jump.
        if (model.firstUnreadPosition <= 0) {
            setScrollDownButtonVisible(false)
            scrollToLastMessage()
            return
        }
        // Places the first unread message 10 pixels below the top of the list.
        layoutManager!!.scrollToPositionWithOffset(model.firstUnreadPosition, 10)
        // Reset so the next call of this method goes to the bottom instead of the same unread
        // message again.
        model.firstUnreadPosition = 0
        // After 200 ms the layout has settled, and updateBottomState decides whether the last item
        // is on screen.
        binding.smsScreenRecyclerView.postDelayed(
            { updateBottomState() },
            200
        )
    }

    /**
     * The button is hidden only when the last adapter position equals
     * findLastVisibleItemPosition(). Without an adapter it is shown.
     */
    private fun updateBottomState() {
        // With 30 items, i is 29. The button is hidden only if findLastVisibleItemPosition also
        // returns 29.
        adapter?.let {
            val i = it.itemCount - 1
            if (i == layoutManager!!.findLastVisibleItemPosition()) {
                setScrollDownButtonVisible(false)
                return
            }
        }
        setScrollDownButtonVisible(true)
    }

    /**
     * Does nothing until the conversation is known. The message type, set by switchToMms and
     * switchToSms, chooses between the SMS and MMS paths.
     */
    private fun sendMessage() {
        if (conversation == null) {
            return
        }
        if (model.messageType == MessageType.SMS) {
            sendCurrentMessage()
        } else {
            sendMms()
        }
    }

    /**
     * Runs all the database work in a GlobalScope coroutine on the default dispatcher, and only
     * the view updates at the end go to the main thread.
     */
    private fun sendMms(): Job {
        return GlobalScope.launch {
            val messageText = retrieveMmsText()
            // The conversation number must be non-null here, or the coroutine throws.
            val counterpartyPhoneNumber = conversation?.smsConversation?.number!!
            // Stored with type = 1 and the current time; the text comes from retrieveMmsText, so
            // it holds at most 1000 characters.
            val smsMessage = SmsMessage(
                null, counterpartyPhoneNumber,
                0, messageText, System.currentTimeMillis(),
                0L, type = 1
            )
            // The message is inserted first, because its generated row id links the attachment
            // rows built next.
            smsMessage.id = App.database.smsMessageOldDao.insert(smsMessage).toInt()
            // Builds one row per selected file and one for the text, all tied to the new message
            // id.
            val attachments = buildOutgoingFiles(smsMessage.id, messageText)
            App.database.mmsSlideOldDao.insertAll(attachments)
            // Updates the conversation's last message, which its list preview uses.
            App.database.smsConversationOldDao
                .updateLastMessage(smsMessage, conversation?.smsConversation!!)
            model.setSentMessageId(smsMessage.id)
            // Clearing the selected files makes the selectedFiles observer switch the screen back
            // to SMS mode.
            model.clearSelectedFiles()
            // View changes must run on the main thread. Setting an empty message text makes the
            // messageText observer clear the input field.
            withContext(Dispatchers.Main) {
                setScrollDownButtonVisible(false)
                model.setMessageText("")
            }
        }
    }

    /**
     * Sends the trimmed input as a single SMS on the calling thread.
     */
    private fun sendCurrentMessage() {
        val text = binding.smsScreenEditText.text.toString().trim()
        // Text that is empty or only whitespace after trimming sends nothing.
        if (text.isEmpty()) {
            return
        }
        // When the counter says the text is over its part limit, a toast built from
        // max_number_of_sms with the argument 4 is shown and nothing is stored.
        if (!model.smsCounter.isWithinLimit) {
            Toast.makeText(
                this, getString(R.string.max_number_of_sms, 4),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val smsMessage = createOutgoingMessage(text)
        // The insert comes before the event, so the posted SmsMessage already carries its database
        // id.
        smsMessage.id = App.database.smsMessageOldDao.insert(smsMessage).toInt()
        val d = App.database.smsConversationOldDao
        d.updateLastMessage(smsMessage, conversation?.smsConversation!!)

        val event = PwEvents.SendSms(smsMessage)
        setScrollDownButtonVisible(false)
        // Cleared so a later scrollToBottomStatic goes to the newest message and not to an old
        // unread position.
        model.firstUnreadPosition = 0
        // Whoever subscribes to PwEvents.SendSms does the actual sending; this screen only records
        // the message.
        EventBus.getDefault().post(event)
        // Clears the input through the messageText observer, which also resets the counter through
        // textWatcher.
        model.setMessageText("")
    }

    /**
     * Both handlers ignore the clicked view and call sendMessage and scrollToLatest.
     */
    private fun setupClickListeners() {
        binding.smsScreenSendButton.setOnClickListener { view -> onSendButtonClicked(view) }
        binding.smsScreenFabScroll.setOnClickListener { view -> onScrollButtonClicked(view) }
    }

    private fun onSendButtonClicked(view: View?) {
        sendMessage()
    }

    private fun onScrollButtonClicked(view: View?) {
        scrollToLatest()
    }

    private fun setToolbarTitle(title: String?) {
        // A null title leaves the toolbar untouched.
        title?.let {
            toolbar.setTitle(title)
            // The subtitle is shown only for conversations with a known contact
            conversation?.smsConversation?.contactName ?: conversation?.smsConversation?.contactId
            ?: return
            toolbar.setSubtitle(phoneNumber)
            // Kept so onCreateOptionsMenu can apply the subtitle again after the menu is inflated.
            this.subtitle = phoneNumber
        }
    }

    /**
     * A horizontal strip showing the files picked for an MMS; its content comes from the
     * selectedFiles observer.
     */
    private fun setupFilesRecycler() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.smsScreenMmsItemsRecyclerView.layoutManager = layoutManager
        filesRecyclerViewAdapter = SelectedFilesAdapter(
            emptyList(),
            object : SelectedFilesAdapter.FileRemoveClickListener {
                override fun onFileRemoveClick(file: PickedFile) {
                    // The adapter is built for PickedFile, but every file in this screen is added
                    // as an SmsPickedFile, so the cast matches.
                    val smsPickedFile = file as SmsPickedFile
                    model.removeFile(smsPickedFile)
                    // Deletes the local copy made by copyUriToLocalFile as well as removing it
                    // from the model.
                    FileUtils.deleteFile(baseContext, smsPickedFile.localUri)
                }
            }
        )
        binding.smsScreenMmsItemsRecyclerView.adapter = filesRecyclerViewAdapter
    }

    private fun setupMessageListScroll() {
        binding.smsScreenRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Goes from IDLE to DRAGGING to SETTLING and back to IDLE only, so it leaves IDLE only
            // for scrolls the user starts by dragging.
            private val scrollState = AtomicInteger(RecyclerView.SCROLL_STATE_IDLE)

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // For example, a smoothScrollBy goes IDLE to SETTLING to IDLE. The SETTLING
                    // step fails its compareAndSet from DRAGGING, so the state stays IDLE the
                    // whole time.
                    RecyclerView.SCROLL_STATE_IDLE -> if (!scrollState.compareAndSet(
                            RecyclerView.SCROLL_STATE_SETTLING, newState
                        )
                    ) {
                        scrollState.compareAndSet(RecyclerView.SCROLL_STATE_DRAGGING, newState)
                    }
                    // A drag counts only when it starts from rest.
                    RecyclerView.SCROLL_STATE_DRAGGING -> scrollState.compareAndSet(
                        RecyclerView.SCROLL_STATE_IDLE, newState
                    )
                    // Settling counts only as the follow-up of a drag.
                    RecyclerView.SCROLL_STATE_SETTLING -> scrollState.compareAndSet(
                        RecyclerView.SCROLL_STATE_DRAGGING, newState
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only drags by the user, and the fling after them, change the button; program
                // scrolls leave it alone.
                if (scrollState.get() != RecyclerView.SCROLL_STATE_IDLE) {
                    adapter?.let {
                        val i = it.itemCount - 1
                        // This uses the last completely visible item, so a half-shown last message
                        // still leaves the button visible.
                        if (i == layoutManager!!.findLastCompletelyVisibleItemPosition()) {
                            setScrollDownButtonVisible(false)
                            return
                        }
                    }
                    setScrollDownButtonVisible(true)
                }
            }
        })

        // Fires on every layout change of the list, but acts only when its bottom edge moves up.
        binding.smsScreenRecyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            // The list got shorter, e.g. because the keyboard opened
            if (bottom < oldBottom) {
                scheduleScrollToLatest()
            }
        }
    }

    /**
     * Connects the share menu's choices to the pickers and dims the screen while the menu is open.
     */
    private fun setupShareMenu() {
        binding.smsActivityShareView.setOnClickListener(object :
            ChatShareView.ShareMenuListener {
            override fun onGallerySelected() {
                // The field is read when the user taps, so the launcher registered later in
                // onCreate is already in place. It is null only when the photo picker is not
                // available.
                if (mediaPickerLauncher != null) {
                    MediaPermissionUtils.requestMediaPermissions(
                        mediaPickerLauncher!!,
                        false
                    )
                } else {
                    // The fallback picker returns through onActivityResult with imageRequestCode.
                    MediaPermissionUtils.openMediaPicker(
                        this@SmsActivityOld,
                        imageRequestCode, null, false, null, null
                    )
                }
            }

            // Camera and menu toggle choices are not handled on this screen.
            override fun onCameraSelected() {}
            override fun onMenuToggled() {}

            // Offers only the MIME types that Profile allows for SMS attachments.
            override fun onFilesSelected() {
                val types = Profile.getSmsMimeTypes()
                MediaPermissionUtils.openDocumentPicker(
                    this@SmsActivityOld,
                    documentRequestCode,
                    types, false
                )
            }
        })

        // The content layout fades to 0.2 alpha over 300 ms while the menu is open and back to 1
        // when it closes; both animators are built once and reused.
        val backgroundCloseAnim =
            ObjectAnimator.ofFloat(binding.smsActivityConstraintLayout, "alpha", 0.2f)
        backgroundCloseAnim.setDuration(300)

        val backgroundOpenAnim =
            ObjectAnimator.ofFloat(binding.smsActivityConstraintLayout, "alpha", 1f)
        backgroundOpenAnim.setDuration(300)

        binding.smsActivityShareView.setOnShareMenuOpenListener(
            object : ChatShareView.ShareMenuOpenListener {
                override fun onMenuOpened() {
                    backgroundCloseAnim.start()
                }

                override fun onMenuClosed() {
                    backgroundOpenAnim.start()
                }
            }
        )
        // Runs after the share listeners are in place, so touching anywhere outside the menu
        // closes it.
        setupTouchListeners(binding.smsActivityConstraintLayout)
    }

    // Any touch outside the share menu closes it
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners(group: ViewGroup) {
        // Walks the tree depth-first. Nested layouts other than RecyclerView get the dismiss
        // listener and are searched too, while leaf views and lists get the toggle listener.
        val childCount = group.childCount
        for (i in 0 until childCount) {
            // RecyclerViews are not searched further, because their children are item views
            // created by the adapter.
            if (group.getChildAt(i) is ViewGroup && group.getChildAt(i) !is RecyclerView) {
                group.getChildAt(i).setOnTouchListener { view, motionEvent ->
                    onTouchDismissShare(
                        view,
                        motionEvent
                    )
                }
                setupTouchListeners(group.getChildAt(i) as ViewGroup)
            } else {
                // On a list, the touch is also intercepted through an item touch listener, because
                // list items would otherwise consume it.
                if (group.getChildAt(i) is RecyclerView) {
                    (group.getChildAt(i) as RecyclerView).addOnItemTouchListener(object :
                        RecyclerView.OnItemTouchListener {
                        override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {}
                        override fun onInterceptTouchEvent(
                            rv: RecyclerView,
                            event: MotionEvent
                        ): Boolean {
                            // Returns true only when the menu was open, so that first touch closes
                            // the menu instead of reaching a message; otherwise the touch passes
                            // through.
                            val close: Boolean =
                                binding.smsActivityShareView.isShareMenuOpen()
                            binding.smsActivityShareView.closeShareMenu()
                            return close
                        }

                        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
                    })
                }
                // Leaf views and lists both get this listener, and like the interceptor it
                // consumes a touch only when it closes an open menu.
                group.getChildAt(i).setOnTouchListener { view, motionEvent ->
                    onTouchToggleShare(
                        view,
                        motionEvent
                    )
                }
            }
        }
    }

    /**
     * Returns true, consuming the touch, only if the menu was open; closeShareMenu is called
     * either way.
     */
    private fun onTouchDismissShare(view: View, motionEvent: MotionEvent): Boolean {
        val close: Boolean = binding.smsActivityShareView.isShareMenuOpen()
        if (close) {
            binding.smsActivityShareView.closeShareMenu()
            return true
        } else {
            binding.smsActivityShareView.closeShareMenu()
        }
        return false
    }

    /**
     * Closes the menu either way and consumes the touch only when the menu had been open.
     */
    private fun onTouchToggleShare(view: View, event: MotionEvent): Boolean {
        val toggledShare: Boolean = binding.smsActivityShareView.isShareMenuOpen()
        if (toggledShare) {
            binding.smsActivityShareView.closeShareMenu()
            return true
        } else {
            binding.smsActivityShareView.closeShareMenu()
        }
        return false
    }

    /**
     * Handles the results of the fallback media picker and the document picker, which go through
     * the same file path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick adds nothing.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == imageRequestCode) {
            handlePickedFiles(data)
        } else if (requestCode == documentRequestCode) {
            handlePickedFiles(data)
        }
    }

    /**
     * Takes a single URI from the result and adds it as an MMS file.
     */
    private fun handlePickedFiles(data: Intent?) {
        if (data == null) {
            return
        }
        val selectedFiles: List<SmsPickedFile>? =
            model.selectedFiles.value
        val oldSize = if (selectedFiles != null) selectedFiles.size else 0
        // At most 10 files. With 10 already selected, the pick is refused with a toast, and the
        // URI is not used.
        if (oldSize >= 10) {
            Toast.makeText(
                this,
                R.string.sms_selected_number_of_files_limit_reached, Toast.LENGTH_LONG
            ).show()
            return
        }
        val uri = data.data
        if (uri != null) {
            // The permission is made persistent before processing, because the file is read later
            // on a background thread.
            FileUtils.persistUriPermission(data, uri, this)
            processSelectedFileUri(uri)
        } else {
            Toast.makeText(baseContext, R.string.sms_file_add_fail, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A null conversation shows no dialog.
     */
    private fun showDeleteConversationDialog(
        context: Context,
        session: SmsConversation?
    ) {
        if (session == null) {
            return
        }
        val dialogFragment = ConfirmDialogFragment.newInstance(
            context.getString(R.string.sms_delete_conversation),
            context.getString(R.string.delete_sms_conversation_confirmation),
            context.getString(R.string.delete),
            context.getString(R.string.cancel), null
        )
        // On confirm, the conversation is deleted on the diskIO executor, and the screen finishes
        // without waiting for the delete.
        dialogFragment.setOnConfirmListener {
            App.getInstance().appExecutors.diskIO().execute {
                App.database.smsConversationOldDao.delete(session)
            }
            finish()
        }
        dialogFragment.show(supportFragmentManager, "SmsActivity")
    }

    /**
     * Flashes the bubble of the message at position from secondarySurfaceColor to a colour chosen
     * by the message status.
     */
    private fun highlightMessage(position: Int, next: SmsMessage) {
        // Does nothing if the row is not laid out yet or has no msgBubble view.
        val itemView: View =
            layoutManager!!.findViewByPosition(position) ?: return
        val msgBubble = itemView.findViewById<View>(R.id.msgBubble) ?: return
        val toColorRes: Int
        // Status -1 ends on accentColor, 4 on failureColor and any other status on
        // primarySurfaceColor.
        toColorRes = when (next.status) {
            -1 -> R.color.accentColor
            4 -> R.color.failureColor
            else -> R.color.primarySurfaceColor
        }
        val colorAnimation = ValueAnimator.ofObject(
            ArgbEvaluator(),
            ContextCompat.getColor(this, R.color.secondarySurfaceColor),
            ContextCompat.getColor(this, toColorRes)
        )
        // Runs for 2500 ms. The update listener copies each animated colour into the bubble's
        // tint.
        colorAnimation.setDuration(2500)
        colorAnimation.addUpdateListener(updateBubbleTint(msgBubble, colorAnimation))
        colorAnimation.start()
    }

    /**
     * The 100 ms delay lets the resized list finish its layout before the position is checked.
     */
    private fun scheduleScrollToLatest() {
        binding.smsScreenRecyclerView.postDelayed({ scrollIfNewMessages() }, 100)
    }

    /**
     * Builds the listener that applies each frame's colour; it reads the value from
     * colorAnimation, the animator it is attached to.
     */
    private fun updateBubbleTint(
        msgBubble: View,
        colorAnimation: ValueAnimator
    ): ValueAnimator.AnimatorUpdateListener {
        return ValueAnimator.AnimatorUpdateListener {
            val color = colorAnimation.animatedValue as Int
            msgBubble.backgroundTintList = ColorStateList.valueOf(color)
            msgBubble.refreshDrawableState()
            if (colorAnimation.animatedValue == 0) {
                msgBubble.backgroundTintList = null
            }
        }
    }

    /**
     * Scrolls down only when the last item is not already visible, and never while the scroll-down
     * button shows.
     */
    private fun scrollIfNewMessages() {
        if (adapter == null) return
        if (binding.smsScreenRecyclerView == null || isAutoScrolling.get()) return
        if (adapter!!.currentList == null) return
        val messages = adapter!!.currentList!!
        if (messages.size > 0) {
            val lastVisiblePosition: Int = layoutManager!!.findLastVisibleItemPosition()
            if (lastVisiblePosition != adapter!!.itemCount - 1) {
                // Scrolls down by a fixed 10000 pixels; the list stops at its end if the distance
                // left is shorter.
                binding.smsScreenRecyclerView.smoothScrollBy(0, 10000)
                // The flag is cleared here, and setScrollDownButtonVisible(false) on the next line
                // clears it again while hiding the button.
                isAutoScrolling.getAndSet(false)
                setScrollDownButtonVisible(false)
            }
        }
    }

    /**
     * Removes any shown SMS notification for this conversation once it is open.
     */
    private fun updateConversationNotification(resolver: ThreadTitleResolver?) {
        val notificationsManager = NotificationsManager.getInstance(applicationContext)
        val number = resolver?.smsConversation?.number
        val notificationId = resolver?.smsConversation?.notificationId
        // The conversation's notificationId must be non-null, or this throws.
        notificationsManager.cancelSmsNotification(number, notificationId!!)
    }

    private fun observeViewModel() {
        // conversationData is nullable, so nothing is observed when the view model has none.
        model.conversationData?.observe(this) { liveConversation: ThreadTitleResolver? ->
            if (conversation == null && liveConversation != null) {
                conversation = liveConversation
                setToolbarTitle(liveConversation.title)
                updateConversationNotification(conversation)
                // The adapter and the messages observer are set up only once, with the first
                // conversation. Later conversation values do not rebuild them.
                if (adapter == null) {
                    adapter = SmsMessageAdapter(conversation, this)
                    // Message lists are observed only after the adapter exists, so every submitted
                    // list has somewhere to go.
                    model.messages.observe(this) { messages ->
                        adapter?.submitList(messages) {
                            // The first list jumps to the first unread message or the bottom.
                            // Later lists scroll to the last message after 100 ms, unless the
                            // scroll-down button shows.
                            if (atBottom) {
                                atBottom = false
                                scrollToBottomStatic()
                            } else if (!isAutoScrolling.get()) {
                                scrollToLastMessageDelayed(100)
                            }
                        }
                    }
                    binding.smsScreenRecyclerView.adapter = adapter
                    val headerItemDecoration =
                        HeaderItemDecoration(
                            baseContext.resources
                                .getDimensionPixelSize(R.dimen.recycler_section_header_height),
                            createHeaderCallbacks(adapter!!)
                        )
                    binding.smsScreenRecyclerView.addItemDecoration(headerItemDecoration)
                }
            } else {
                // Later updates, such as a changed unread count, only replace the reference used
                // by the title, button and read-marking code.
                conversation = liveConversation
            }
            // Redraws the button and unread badge from the current flag, so a new unread count
            // shows at once.
            setScrollDownButtonVisible(isAutoScrolling.get())
        }

        // Search results are single-use events; getContentIfNotHandled returns them only once, so
        // a configuration change does not replay them.
        model.searchResults.observe(this) { resource ->
            if (resource != null) {
                resource.getContentIfNotHandled()?.let {
                    model.searchResultIds = it
                    // Choosing index 0 starts the searchIndex observer, which jumps to the first
                    // match.
                    if (it.isNotEmpty()) {
                        model.searchIndex
                            .setValue(0)
                    }

                    // The search view's own navigation sets the index, which also leads to
                    // jumpToMessage.
                    searchView?.setResults(
                        it.size,
                        lifecycle
                    ) { position -> model.searchIndex.setValue(position) }
                }
            }
        }

        // Negative indexes do nothing.
        model.searchIndex.observe(this) { index ->
            if (index >= 0) {
                // An index past the stored ids throws IndexOutOfBoundsException, which is caught,
                // so nothing happens.
                try {
                    val messageId: Long =
                        model.searchResultIds[index]
                    Logger.i(
                        "SmsActivity", "JUMP TO MESSAGE " + model.searchIndex
                            .value + " with message ID " + messageId
                    )
                    jumpToMessage(messageId)
                } catch (e: IndexOutOfBoundsException) {
                }
            }
        }
        // Any selected file makes the message an MMS, and an empty list makes it an SMS again. The
        // files strip is refreshed in both cases.
        model.selectedFiles.observe(this) { smsPickedFiles: List<SmsPickedFile>? ->
            if (smsPickedFiles != null) {
                filesRecyclerViewAdapter.setFiles(smsPickedFiles)
                if (smsPickedFiles.isNotEmpty()) {
                    switchToMms()
                } else {
                    switchToSms()
                }
            }
        }
        // Sending clears the text and a restored draft fills it. Both pass through textWatcher and
        // so update the counter.
        model.messageText.observe(this) { messageText: String ->
            if (messageText.isEmpty()) {
                binding.smsScreenEditText.text.clear()
            } else {
                binding.smsScreenEditText.setText(messageText)
            }
        }
    }

    /**
     * Hides or shows the call and delete items and the bottom input area together, for example
     * while search is expanded.
     */
    private fun setMenuItemsVisible(menu: Menu, visible: Boolean) {
        menu.findItem(R.id.sms_call_contact).setVisible(visible)
        menu.findItem(R.id.sms_delete_session).setVisible(visible)
        setCallIconVisible(visible)
    }

    /**
     * Stores visible in isAutoScrolling, so the automatic scroll helpers pause while the button
     * shows.
     */
    private fun setScrollDownButtonVisible(visible: Boolean) {
        isAutoScrolling.set(visible)
        if (visible) {
            binding.smsScreenUnreadCount.visibility = View.GONE
            binding.smsScreenFabScroll.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_keyboard_arrow_down_24
                )
            )
            binding.smsScreenFabScroll.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.focusColor)
            )
            binding.smsScreenFabScroll.visibility = View.VISIBLE
            // With unread messages, the button shows their count on an accentColor background with
            // no icon; otherwise it shows the down arrow on focusColor.
            if (conversation?.smsConversation?.unreadCount != null && conversation!!.smsConversation
                    ?.unreadCount!! > 0
            ) {
                binding.smsScreenUnreadCount.text =
                    conversation!!.smsConversation?.unreadCount.toString()
                binding.smsScreenFabScroll.setImageDrawable(null)
                binding.smsScreenFabScroll.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(this, R.color.accentColor)
                )
                binding.smsScreenUnreadCount.visibility = View.VISIBLE
            } else {
                binding.smsScreenUnreadCount.visibility = View.GONE
            }
        } else {
            binding.smsScreenFabScroll.visibility = View.GONE
            binding.smsScreenUnreadCount.visibility = View.GONE
        }
    }

    /**
     * Despite its name, it switches the whole bottom input area.
     */
    private fun setCallIconVisible(callIconVisible: Boolean) {
        if (callIconVisible) {
            binding.smsScreenBottomLayout.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the area's space in the layout, so the list does not grow while it
            // is hidden.
            binding.smsScreenBottomLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Shows the MMS size left instead of the SMS counter and makes the file strip visible. The
     * toast appears only when the mode actually changes.
     */
    @SuppressLint("SetTextI18n")
    private fun switchToMms() {
        Logger.d("SmsActivity", "changeToMMS")
        Logger.d("SmsActivity", """reminder: ${model.remainingMmsSize(0).toFloat() / 1024}KB""")
        // remainingMmsSize(0) is divided by 1024 and cut to a whole number; for example, 307200
        // shows as "300KB".
        val maxLength = model.remainingMmsSize(0).toFloat() / 1024
        binding.smsScreenCharCounterTextView.text = "" + maxLength.toInt() + "KB"
        // The mode flag is what sendMessage and textWatcher check.
        if (model.messageType != MessageType.MMS) {
            Toast.makeText(
                this,
                R.string.sms_converting_to_mms,
                Toast.LENGTH_SHORT
            ).show()
            model.messageType = MessageType.MMS
        }
        if (binding.smsScreenMmsItemsRecyclerView.visibility == View.GONE) {
            binding.smsScreenMmsItemsRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Restores the SMS counter label and hides the file strip; the toast and label update happen
     * only on an actual change from MMS.
     */
    private fun switchToSms() {
        if (model.messageType != MessageType.SMS) {
            Toast.makeText(
                this,
                R.string.sms_converting_to_sms,
                Toast.LENGTH_SHORT
            ).show()
            // Same format as textWatcher: "remaining / parts" when there is more than one part,
            // otherwise just the remaining count.
            if (model.smsCounter.messageCount > 1) {
                binding.smsScreenCharCounterTextView.text = model.smsCounter.remainingChars
                    .toString() + " / " + model.smsCounter.messageCount
            } else {
                binding.smsScreenCharCounterTextView.text =
                    model.smsCounter.remainingChars.toString()
            }
            model.messageType = MessageType.SMS
        }
        if (binding.smsScreenMmsItemsRecyclerView.getVisibility() == View.VISIBLE) {
            binding.smsScreenMmsItemsRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Copies the picked content into the app's own storage. It returns the copy's FileProvider URI
     * with the File, or null on any failure.
     */
    private fun copyUriToLocalFile(uri: Uri): Pair<Uri?, File>? {
        val name = FileUtils.getFileName(contentResolver, uri)
        // No file name means there is nowhere to put the copy, so it returns null.
        if (TextUtils.isEmpty(name)) {
            return null
        }
        val localFile: File
        val `is`: InputStream?
        try {
            // The local path is built from the picked file's display name.
            localFile = File(FileUtils.getLocalFilePath(baseContext, name))
            `is` = contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            Logger.e("SmsActivity", "Saving file to local storage failed")
            e.printStackTrace()
            return null
        }
        try {
            // use closes both streams even when the copy throws, and a null input stream is turned
            // into an exception so it ends up in the catch below.
            `is`.use { `in` ->
                FileOutputStream(localFile).use { out ->
                    if (`in` == null) {
                        throw Exception()
                    }
                    // Reads the whole file into memory in one go before writing it.
                    out.write(`in`.readBytes())
                }
            }
            // The URI uses the authority packageName + ".provider", so other apps can be given
            // access to the copy.
            return Pair<Uri?, File>(
                FileProvider.getUriForFile(
                    baseContext,
                    baseContext.packageName + ".provider",
                    localFile
                ), localFile
            )
        } catch (e: Exception) {
            Logger.e("SmsActivity", "Saving file to local storage failed")
            e.printStackTrace()
            return null
        }
    }

    /**
     * Builds the attachment rows for an MMS: one per selected file, then one for the text.
     */
    private fun buildOutgoingFiles(
        messageSession: Int,
        messageText: String
    ): List<Attachment> {
        val filesSize = 0
        val outgoingFiles: MutableList<Attachment> = ArrayList()
        val selectedFiles: List<SmsPickedFile>? = model.selectedFiles.value
        if (selectedFiles != null) {
            // File rows use 2 as their second value, the local URI, MIME type, name and size;
            // mimeType and fileName must be non-null.
            for (file in selectedFiles) {
                outgoingFiles.add(
                    Attachment(
                        messageSession,
                        2,
                        "",
                        filesSize,
                        0,
                        file.localUri.toString(),
                        file.mimeType!!,
                        file.fileName!!,
                        file.size
                    )
                )
            }
        }
        // The check uses the untrimmed field, while the stored text is the trimmed, capped value
        // from retrieveMmsText. Its row uses 1 as the second value and -1L as the size.
        if (binding.smsScreenEditText.text.length > 0) {
            outgoingFiles.add(
                Attachment(
                    messageSession,
                    1,
                    messageText,
                    filesSize,
                    0,
                    "",
                    "",
                    "",
                    -1L
                )
            )
        }
        return outgoingFiles
    }

    /**
     * The number comes from the current conversation and must be non-null.
     */
    private fun createOutgoingMessage(confirmedMessageText: String): SmsMessage {
        val counterpartyPhoneNumber = conversation?.smsConversation?.number!!
        return SmsMessage(
            null, counterpartyPhoneNumber,
            0, confirmedMessageText, System.currentTimeMillis(),
            0L
        )
    }

    /**
     * Without an SMS number in the profile, both the send button and the input field are disabled.
     */
    private fun disableSendIfNoNumber() {
        val smsNumber: CharSequence = App.getInstance().profile.smsNumber
        if (smsNumber.isEmpty()) {
            binding.smsScreenSendButton.isEnabled = false
            binding.smsScreenEditText.isEnabled = false
        }
    }

    /**
     * Opens the file if a local copy exists. Otherwise it starts an upload or a download,
     * depending on the transfer direction.
     */
    private fun retryFailedMessage(message: SmsMessageWithSlide) {
        if (!TextUtils.isEmpty(message.localPath)) {
            openFile(message)
        } else {
            // Direction 1 uploads, using the attachment id as a string; any other direction
            // downloads, and the id must be non-null.
            if (message.transferDirection == 1) {
                SmsUploadDownloadManager.uploadAttachment(message.attachmentId.toString())
            } else {
                SmsUploadDownloadManager.downloadAttachment(message.attachmentId!!)
            }
        }
    }

    // MMS text is read from the input field and cut to 1000 characters
    private fun retrieveMmsText(): String {
        // For example, 1200 characters after trimming show the toast and keep the first 1000.
        var cutText = if (binding.smsScreenEditText.text.toString().length > 0) {
            binding.smsScreenEditText.text.toString().trim()
        } else {
            ""
        }
        if (cutText.length > 1000) {
            val maxTextMessage = baseContext.getString(
                R.string.max_mms_text_count,
                1000
            )
            // The toast is posted to the main thread because sendMms calls this from a background
            // coroutine.
            GlobalScope.launch(Dispatchers.Main) {
                Toast.makeText(baseContext, maxTextMessage, Toast.LENGTH_SHORT).show()
            }
            cutText = cutText.substring(0, 1000)
        }
        return cutText
    }

    /**
     * Each message the adapter reports as visible hands markConversationRead to the debouncer,
     * together with the message's sentTimestamp.
     */
    override fun onMessageVisible(msg: SmsMessageWithSlide) {
        if (debouncer != null) {
            debouncer!!.postLatest(Runnable { markConversationRead() }, msg.sentTimestamp)
        }
    }

    /**
     * uri is the local copy, backupUri the picker's URI. A null local URI means the copy failed,
     * so a toast is shown.
     */
    private fun handleSelectedFile(uri: Uri?, backupUri: Uri?, mimeType: String?) {
        if (uri != null) {
            val fileName = FileUtils.getFileName(contentResolver, uri)
            val fileSize = FileUtils.getFileSize(contentResolver, uri)
            // A negative result means adding this file would go over the MMS size limit.
            val availableSpace = model.remainingMmsSize(fileSize)
            Logger.d("SmsActivity", "uri: $uri")
            Logger.d("SmsActivity", "path: " + uri.path)
            Logger.d("SmsActivity", "mime: $mimeType")
            Logger.d("SmsActivity", "name: $fileName")
            Logger.d("SmsActivity", "size: $fileSize")
            Logger.d("SmsActivity", "remainingSpace: $availableSpace")
            // A file that is too large is refused, and its local copy is deleted.
            if (availableSpace < 0) {
                Toast.makeText(baseContext, R.string.sms_file_too_large, Toast.LENGTH_SHORT).show()
                FileUtils.deleteFile(baseContext, uri)
                return
            }
            // When no backup is given, the local URI is used for both.
            model.addFile(
                SmsPickedFile(
                    uri,
                    backupUri ?: uri,
                    mimeType,
                    fileName,
                    fileSize
                )
            )
        } else {
            Toast.makeText(baseContext, R.string.sms_file_add_fail, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reloads the stored message on the IO dispatcher and posts it again as a SendSms event; a
     * missing row does nothing.
     */
    private fun resendSms(message: SmsMessageWithSlide): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            val smsMessage = App.database.smsMessageOldDao.findById(message.id)
            if (smsMessage != null) {
                EventBus.getDefault().post(PwEvents.SendSms(smsMessage))
            }
        }
    }

    /**
     * Replaces the call menu item with an ImageButton, so it can react to long presses as well as
     * taps.
     */
    private fun showMessageFailure(menu: Menu?) {
        if (menu == null) return
        val item = menu.findItem(R.id.sms_call_contact)
        val context: Context? = baseContext
        if (context != null && item != null) {
            val button = ImageButton(context)
            button.setImageResource(R.drawable.sht_ic_phone_blue)
            // A fully transparent background, so only the phone icon shows.
            button.setBackgroundColor(0x00000000)
            button.setOnClickListener(View.OnClickListener { view -> startCall() })
            button.setOnLongClickListener(View.OnLongClickListener { view ->
                onCallLongClicked(
                    view
                )
            })
            item.setActionView(button)
        }
    }

    /**
     * Shows the callback dialog for this number. It consumes the long press only when the number
     * is known.
     */
    private fun onCallLongClicked(view: View): Boolean {
        if (phoneNumber != null) {
            val dialogBuilder =
                CallbackDialogs.instance.createCallbackDialog(this, phoneNumber!!, "")
            val dialog = dialogBuilder.create()
            dialog.show()
            return true
        }
        return false
    }

    /**
     * Takes the module toolbar as the action bar with an up arrow and no shadow. The subtitle
     * starts empty until setToolbarTitle fills it.
     */
    private fun setupToolbar() {
        toolbar =
            findViewById(R.id.activity_module_toolbar)
        toolbar.subtitle = null
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.elevation = 0f
    }

    /**
     * Used by search navigation. The row is looked up on the IO dispatcher and the scrolling
     * happens on the main thread.
     */
    private fun jumpToMessage(messageId: Long) {
        lifecycleScope.launch(Dispatchers.Main) {
            val message = withContext(Dispatchers.IO) {
                // A message that is no longer in the database ends the jump.
                App.database.smsMessageOldDao.findById(messageId.toInt())
            } ?: return@launch
            // The message must also be in the adapter's current list; a null or negative position
            // ends the jump.
            val position = adapter?.findPosition(messageId) ?: return@launch
            if (position < 0) return@launch
            layoutManager?.scrollToPositionWithOffset(position, 0)
            // The highlight is posted so it runs after the scroll has laid out the row;
            // highlightMessage finds it through its position.
            binding.smsScreenRecyclerView.post { highlightMessage(position, message) }
        }
    }

    /**
     * A long press opens a menu headed by the message text, with a single copy-to-clipboard
     * action.
     */
    override fun onMessageMenuOpen(context: Context, smsMessage: SmsMessageWithSlide) {
        Logger.d("SmsActivity", "onSmsLongClicked")
        val smsActionsDialog = ContextMenuDialogFragment()
        smsActionsDialog.setHeaderView(
            ChatTitleViews.instance.createChatMenuTitleView(
                context,
                smsMessage.text,
                R.drawable.ic_chat_message
            )
        )
        smsActionsDialog.addItem(
            ContextMenuUtil.createCopyOption(
                context,
                smsMessage.text,
                context.getString(R.string.text_copied_to_clipboard)
            )
        )
        smsActionsDialog.show(supportFragmentManager, "SmsActivity")
    }

    /**
     * Type 1 messages open their attachment and type 0 messages are sent again. Any other type
     * does nothing.
     */
    override fun onMessageOpen(context: Context, smsMessage: SmsMessageWithSlide) {
        Logger.d("SmsActivity", "onSmsClicked")
        if (smsMessage.messageType == 1) {
            val attachment = smsMessage.serverFile
            if (attachment != null) {
                // A missing server file id shows a toast, but the attachment handling below still
                // runs.
                if (TextUtils.isEmpty(attachment.fileId)) {
                    Toast.makeText(
                        baseContext, getString(R.string.no_server_file_id),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            openMessageAttachment(smsMessage)
        } else if (smsMessage.messageType == 0) {
            resendSms(smsMessage)
        }
    }

    /**
     * A retry goes through the same path as tapping the message, but only once the adapter exists.
     */
    override fun onRetryClick(context: Context, smsMessage: SmsMessageWithSlide) {
        Logger.d("SmsActivity", "onSmsRetryClicked: ")
        if (adapter != null) {
            onMessageOpen(context, smsMessage)
        }
    }

    /**
     * When MMS is turned off in the profile, the share guideline is moved to 0 and the share view
     * is removed, so no files can be attached.
     */
    fun updateBottomStateFromNetwork() {
        val isAllowedToSendMms: Boolean = App.getInstance().profile.isMmsEnabled()
        Logger.d("SmsActivity", "isMMSEnabled: $isAllowedToSendMms")
        if (!isAllowedToSendMms) {
            binding.smsScreenShareGuideline.setGuidelineBegin(0)
            binding.smsActivityShareView.visibility = View.GONE
        }
    }

    /**
     * The order matters: the binding must be set before anything touches views, the layout manager
     * before observers can scroll, and the view model before the text watcher reads it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate.
        App.getInstance().refreshMainActivity()
        super.onCreate(savedInstanceState)
        binding = ActivitySmsOldBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // prefs, drawerPanel, drawerList and drawerLayout are fields of DrawerBaseActivity. The
        // drawer is hidden and locked shut on this screen.
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        drawerPanel =
            findViewById<FrameLayout>(R.id.activity_modules_main_drawer)
        drawerPanel.visibility = View.GONE
        drawerList =
            findViewById<ListView>(R.id.activity_modules_drawer_menu)
        drawerLayout =
            findViewById<DrawerLayout>(R.id.activity_sms_drawer_layout)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        setNotificationArea(findViewById<FrameLayout>(R.id.notif_wrapper))

        layoutManager = LinearLayoutManager(this)
        binding.smsScreenRecyclerView.layoutManager = layoutManager
        debouncer = DelayedRunner(1000L)

        // The extra is required: the view model factory asserts it is non-null.
        phoneNumber = intent.getStringExtra("PHONE_NUMBER_ID")
        val factory: ViewModelProvider.Factory = SmsSessionOldViewModel.factory(
            application,
            phoneNumber!!
        )
        model = ViewModelProvider(this, factory).get(
            SmsSessionOldViewModel::class.java
        )

        // The watcher is added before the text is cleared, so the counter label is filled in from
        // the start.
        binding.smsScreenEditText.addTextChangedListener(textWatcher)
        binding.smsScreenEditText.setText("")
        binding.smsActivityShareView.setup()
        setupToolbar()
        disableSendIfNoNumber()
        setupClickListeners()
        setupMessageListScroll()
        observeViewModel()
        setupShareMenu()
        setupFilesRecycler()
        updateBottomStateFromNetwork()
        // registerForActivityResult has to be called while the activity is being created, so the
        // photo picker launcher is registered here, only on devices that have one.
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this)) {
            mediaPickerLauncher = registerForActivityResult(
                ActivityResultContracts.PickVisualMedia()
            ) { uri: Uri? ->
                if (uri != null) {
                    FileUtils.persistUriPermission(
                        null, uri, this@SmsActivityOld
                    )
                    processSelectedFileUri(uri)
                }
            }
        }
    }

    /**
     * Builds the menu: it puts back the subtitle, connects the search view and replaces the call
     * item's view.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.sms_session, menu)
        // The subtitle set before the menu existed is applied again here.
        if (subtitle != null) {
            toolbar.subtitle = subtitle
        }
        val item: MenuItem? = menu.findItem(R.id.sms_search)
        searchView = item?.actionView as MessageSearchView
        if (searchView != null) {
            searchView!!.addQueryListener(lifecycle,
                object : MessageSearchView.SearchQueryListener {
                    // Each query highlights matches in the adapter and starts a search in the view
                    // model, whose results come back through searchResults.
                    override fun onQueryChanged(queryText: String) {
                        Logger.d("SmsActivity", "On search got query: $queryText")
                        if (adapter != null) {
                            adapter!!.setSearchQuery(queryText)
                        }
                        model.search(queryText)
                    }

                    override fun onDetached() {
                        if (adapter != null) {
                            adapter!!.setSearchQuery(null)
                        }
                    }
                })
        }

        // While search is expanded, the share menu, the call and delete items and the bottom area
        // are hidden, and collapsing brings them back.
        menu.findItem(R.id.sms_search)
            ?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    binding.smsActivityShareView.closeShareMenu()
                    setMenuItemsVisible(menu, false)
                    binding.smsActivityShareView.visibility = View.GONE
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    binding.smsActivityShareView.visibility = View.VISIBLE
                    setMenuItemsVisible(menu, true)
                    return true
                }
            })
        // Called last, so the call item gets its custom button after the menu is complete.
        showMessageFailure(menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Leaving the screen clears any search, shows the bottom area again and rebuilds the menu in
     * its normal state.
     */
    override fun onPause() {
        super.onPause()
        if (searchView != null) {
            searchView!!.clearSearch()
        }
        setCallIconVisible(true)
        invalidateOptionsMenu()
    }

    /**
     * Registered only while started, so the priority-1 handlers cancel notifications only while
     * the conversation is on screen.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The trimmed input is saved as a draft each time the screen stops.
        model.saveDraft(
            binding.smsScreenEditText?.text.toString().trim()
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Once permission is granted, 105 opens the document picker, 106 opens the media
            // picker and 107 downloads the pending attachment. A denial does nothing.
            105 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val types = Profile.getSmsMimeTypes()
                MediaPermissionUtils.openDocumentPicker(
                    this,
                    documentRequestCode,
                    types, false
                )
            }

            106 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MediaPermissionUtils.openMediaPicker(
                    this,
                    imageRequestCode, null, false, null, null
                )
            }

            107 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingNotificationId != null) {
                    SmsUploadDownloadManager.downloadAttachment(pendingNotificationId!!)
                }
            }

            else -> {}
        }
    }

    /**
     * Closes the share menu and starts an outgoing call to this number. Without a network, it
     * shows a toast instead.
     */
    private fun startCall() {
        binding.smsActivityShareView.closeShareMenu()
        if (!App.getInstance().isNetworkAvailable()) {
            val toast = getString(R.string.cant_make_call_without_network)
            Toast.makeText(baseContext, toast, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(
            OngoingCallActivity.createMakeCallIntent(
                baseContext, phoneNumber, "", false, false
            )
        )
    }

    /**
     * Resolves how to open a message attachment from its status.
     *
     * @param message the message to open
     */
    private fun openMessageAttachment(message: SmsMessageWithSlide) {
        if (message.attachmentStatus == -1) {
            retryFailedMessage(message)
        } else if (message.attachmentStatus == 0 || message.attachmentStatus == 1) {
            SmsUploadDownloadManager.downloadMessageAttachments(message.id.toString())
        } else if (message.attachmentStatus == 4) {
            // The current time is written as the message's new timestamp before the attachments
            // are downloaded again.
            val newServerId = System.currentTimeMillis()
            App.database.smsMessageOldDao.updateTimestamp(message.id, newServerId)
            SmsUploadDownloadManager.redownloadAttachments(message.id)
        } else if (message.attachmentStatus == 2 || message.attachmentStatus == 3) {
            openFile(message)
        } else {
            retryFailedMessage(message)
        }
    }

    /**
     * Called by the debouncer; it asks the view model to mark messages read only when the
     * conversation has unread ones.
     */
    private fun markConversationRead() {
        val session = conversation?.smsConversation ?: return
        if (session.unreadCount > 0) {
            model.markAsRead()
        }
    }

    /**
     * Opens the local copy in another app with read access granted; without a local path it does
     * nothing.
     */
    private fun openFile(message: SmsMessageWithSlide) {
        if (TextUtils.isEmpty(message.localPath)) {
            return
        }
        val openFileIntent = Intent(Intent.ACTION_VIEW)
        openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        openFileIntent.setDataAndType(Uri.parse(message.localPath), message.mimeType)
        // Apps are looked up first, so a missing viewer shows a toast. Any exception from
        // startActivity is caught and only printed.
        val appList = packageManager
            .queryIntentActivities(openFileIntent, PackageManager.MATCH_DEFAULT_ONLY)
        if (appList.size > 0) {
            try {
                startActivity(openFileIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                Toast.makeText(baseContext, R.string.no_apps_can_open, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Images (except GIFs) are copied to local storage and processed before they are added
    private fun processSelectedFileUri(uri: Uri) {
        val mimeType = contentResolver.getType(uri)
        var savedFileUri: Uri? = null
        // GIFs are copied without compression. Any type containing "image" is compressed on the IO
        // dispatcher after copying, and handleSelectedFile then checks its size.
        if (mimeType != null && mimeType.contains("image") && !mimeType.contains("gif")) {
            GlobalScope.launch(Dispatchers.IO) {
                val fileData = copyUriToLocalFile(uri)
                savedFileUri = fileData?.first
                ImageCompressor.compress(
                    fileData?.first, fileData?.second?.absolutePath,
                    baseContext
                )
                withContext(Dispatchers.Main) {
                    handleSelectedFile(savedFileUri, uri, mimeType)
                }
            }
        } else {
            // Non-images are size-checked against the original before any copy is made, and a file
            // that is too large never reaches local storage.
            if (model.remainingMmsSize(FileUtils.getFileSize(contentResolver, uri)) < 0L) {
                Toast.makeText(baseContext, R.string.sms_file_too_large, Toast.LENGTH_SHORT)
                    .show()
                return
            }
            GlobalScope.launch(Dispatchers.IO) {
                val fileData = copyUriToLocalFile(uri)
                savedFileUri = fileData?.first
                withContext(Dispatchers.Main) {
                    handleSelectedFile(savedFileUri, uri, mimeType)
                }
            }
        }
    }

    /**
     * Lets the sticky header decoration ask the adapter which rows are section headers and how to
     * fill them.
     */
    private fun createHeaderCallbacks(adapter: SmsMessageAdapter): HeaderItemDecoration.HeaderCallback {
        return object : HeaderItemDecoration.HeaderCallback {
            override fun isHeader(position: Int): Boolean = adapter.isSectionHeader(position)

            override fun bindHeader(header: View, position: Int) {
                adapter.bindSectionHeader(header, position)
            }
        }
    }

    /**
     * Priority 1 runs this before lower-priority subscribers. Cancelling a new-message notice for
     * the open conversation stops them from receiving it.
     */
    @Subscribe(priority = 1)
    fun onEvent(event: PwEvents.NewSmsMessageNotifyOld) {
        if (event.message.number == phoneNumber) {
            EventBus.getDefault().cancelEventDelivery(event)
        }
    }

    /**
     * Same as above for failed-message notices that match this phone number.
     */
    @Subscribe(priority = 1)
    fun onEvent(event: PwEvents.FailedSmsMessageNotifyOld?) {
        if (event == null) {
            return
        }
        if (event.message != null) {
            if (phoneNumber != null && phoneNumber == event.message.phoneNumber) {
                EventBus.getDefault().cancelEventDelivery(event)
            }
        }
    }

    /**
     * Progress is forwarded on the main thread so the adapter can update its views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(progressEvent: AttachmentProgressEvent) {
        if (adapter != null) {
            adapter!!.updateProgress(progressEvent.progress)
        }
    }

    /**
     * Up navigation finishes the screen. Deleting a conversation asks for confirmation first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // If this screen is the only one in its task, the main screen is started first, so
                // going up does not leave the app.
                if (isTaskRoot) {
                    startActivity(MainActivity.newIntent(this))
                }
                if (!isFinishing) {
                    finish()
                }
                true
            }

            // The share menu is closed before the delete dialog is shown.
            R.id.sms_delete_session -> {
                binding.smsActivityShareView.closeShareMenu()
                val context = baseContext
                showDeleteConversationDialog(context, conversation?.smsConversation)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The companion is itself a Launcher, so it can be passed to code that opens conversations.
     */
    companion object : Launcher {
        /**
         * Creates an [SmsActivityOld] intent for the given phone number.
         *
         * @param context android context
         * @param number phone number of the SMS session
         * @return Configured [Intent]
         */
        fun newIntent(context: Context, number: String): Intent {
            val smsModuleIntent = Intent(context, SmsActivityOld::class.java)
            smsModuleIntent.putExtra("PHONE_NUMBER_ID", number)
            return smsModuleIntent
        }

        /**
         * Stores the conversation and then opens its SMS screen.
         *
         * @param context android context.
         * @param smsConversation conversation to open.
         */
        fun start(
            context: Context,
            smsConversation: SmsConversation
        ) {
            // The conversation is saved on the diskIO executor first, so the screen can load it
            // when it starts.
            App.getInstance().appExecutors.diskIO().execute {
                App.database.smsConversationOldDao.insertOrUpdate(smsConversation)
                // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
                App.getInstance().appExecutors.mainThread().execute {
                    val smsModule = Intent(context, SmsActivityOld::class.java)
                    smsModule.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    smsModule.putExtra("PHONE_NUMBER_ID", smsConversation.number)
                    context.startActivity(smsModule)
                }
            }
        }

        /** Opens the conversation with the number of the contact, which is stored first. */
        fun open(context: Context, contact: SmsConversation) = start(context, contact)

        /**
         * Same as start; this is the Launcher entry point.
         */
        override fun launch(context: Context, contact: SmsConversation) = start(context, contact)

        /** The intent that opens the conversation with the number, as a notification starts it. */
        fun createIntent(context: Context, number: String): Intent = newIntent(context, number)

        // The screen's helpers (listeners and coroutines beside it) reach its state and steps
        // through these.

        fun getBinding(activity: SmsActivityOld): ActivitySmsOldBinding = activity.binding

        /**
         * Only valid after onCreate, since model is lateinit.
         */
        fun getViewModel(activity: SmsActivityOld): SmsSessionOldViewModel = activity.model

        fun getAdapter(activity: SmsActivityOld): SmsMessageAdapter? = activity.adapter

        fun getLayoutManager(activity: SmsActivityOld): LinearLayoutManager? = activity.layoutManager

        /** True while the scroll-down button shows, see isAutoScrolling. */
        fun getAutoScrolling(activity: SmsActivityOld): AtomicBoolean = activity.isAutoScrolling

        /** True until the first message list has been shown. */
        fun isAtBottom(activity: SmsActivityOld): Boolean = activity.atBottom

        /**
         * Setting this back to true makes the next submitted list jump as the first one does.
         */
        fun setAtBottom(activity: SmsActivityOld, atBottom: Boolean) {
            activity.atBottom = atBottom
        }

        /**
         * Also sets the auto-scroll flag, since the two are kept equal.
         */
        fun updateScrollDownButton(activity: SmsActivityOld, visible: Boolean) =
            activity.setScrollDownButtonVisible(visible)

        /**
         * Jumps to the first unread message if one is known, otherwise to the bottom.
         */
        fun scrollToBottomStatic(activity: SmsActivityOld) = activity.scrollToBottomStatic()

        /**
         * Jumps to the last item unless the scroll-down button shows.
         */
        fun scrollToLastMessageStatic(activity: SmsActivityOld) = activity.scrollToLastMessage()

        /**
         * Posts the jump to the last message after delay milliseconds.
         */
        fun scheduleScrollToLastMessage(activity: SmsActivityOld, delay: Long) =
            activity.scrollToLastMessageDelayed(delay)

        /**
         * Works only if the row at position is laid out.
         */
        fun highlightMessageStatic(activity: SmsActivityOld, position: Int, message: SmsMessage) =
            activity.highlightMessage(position, message)

        /** The FileProvider URI and the local copy of the picked file, or null when the copy fails. */
        fun copyUriToLocalFileStatic(activity: SmsActivityOld, uri: Uri): Pair<Uri?, File>? =
            activity.copyUriToLocalFile(uri)

        /**
         * Adds the local copy as a picked file, with the picker's URI as its backup; a null copy
         * shows the failure toast. The third value is the type handed on by processSelectedFileUri.
         */
        fun handleFileSelection(activity: SmsActivityOld, localUri: Uri?, backupUri: Uri?, mimeType: String?) =
            activity.handleSelectedFile(localUri, backupUri, mimeType)
    }

    /** How the screens that open a conversation see the companion. */
    interface Launcher {
        /**
         * Stores the contact and opens its conversation screen.
         */
        fun launch(context: Context, contact: SmsConversation)

        /**
         * The mode kept in the view model: sendMessage and textWatcher switch on it, and
         * switchToSms and switchToMms set it.
         */
        enum class MessageType {
            SMS, MMS
        }
    }
}
