/*
 * Shows one voice message in a chat list row. It picks one of five control icons from the message
 * status and whether the audio is available locally, shows either the total duration or the
 * playback position, loads a waveform into a seek bar, and builds a permission-filtered action
 * sheet on long press. bind stores the message and chat and sets the row's initial look, and
 * onPlaybackStateChanged then updates icons, text and seek bar as playback reports arrive. Clicks
 * go either to UploadProgressTracker (upload, cancel, download by uid) or to the AudioController
 * (play, pause).
 */
package app.chat.voice

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.view.ContextMenu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.chat.model.MessageType
import app.chat.model.PermissionChecker
import app.chat.contextmenu.ChatTitleViews
import app.chat.contextmenu.ContextMenuDialogFragment
import app.chat.contextmenu.ContextMenuUtil
import com.google.gson.JsonSyntaxException
import app.util2.AppUtils
import app.util2.Logger
import app.voice.VoiceMessageAudioTrack
import app.voicemessage.VoicePlaybackState
import app.voicemessage.VoiceWaveformController
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileUploadResponse
import com.zenvavan.glocomgo.roomdb.ChatListItem
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension
import com.zenvavan.glocomgo.ui.chat.ChatViewModel
import com.zenvavan.glocomgo.ui.chat.MessageRecyclerAdapter.AudioController
import com.zenvavan.glocomgo.ui.chat.MessageRecyclerAdapter.BaseViewHolder
import com.zenvavan.glocomgo.ui.chat.MessageRecyclerAdapter.MessageActionListener
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker
import com.zenvavan.glocomgo.ui.widgets.CircleProgressBar
import com.zenvavan.glocomgo6play.R
import com.masoudss.lib.WaveformSeekBar
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * The playback controller is nullable. When it is null, tapping play only shows a failure toast
 * and pause does nothing.
 */
class VoiceFileViewHolder(
    context: Context,
    itemView: View,
    adapterListener: MessageActionListener,
    private val playbackListener: AudioController?,
    private val voiceMessageUtils: VoiceWaveformController,
    chatFragmentViewModel: ChatViewModel,
) : BaseViewHolder(itemView, adapterListener, chatFragmentViewModel) {

    /**
     * Holds the last state applied by updateVisibility. It starts null, so the first call always
     * applies its state.
     */
    private var displayState: Int? = null
    /**
     * Set by bind and read later by the click and long-press handlers. These fields stay null
     * until the first bind.
     */
    private var currentMessage: ChatMessageAndExtension? = null
    private var currentChatAndExtension: ChatListItem? = null

    /**
     * Shows upload or download progress with a close icon set in init. Tapping it cancels the
     * transfer for the bound message.
     */
    private val circleProgressBar: CircleProgressBar = itemView.findViewById(R.id.circleProgressBar)
    private val playImageView: ImageView = itemView.findViewById(R.id.voiceMessagePlayImageView)
    private val pauseImageView: ImageView = itemView.findViewById(R.id.voiceMessagePauseImageView)
    private val downloadImageView: ImageView = itemView.findViewById(R.id.voiceMessageDownloadImageView)
    private val retryImageView: ImageView = itemView.findViewById(R.id.voiceMessageRetryImageView)
    private val durationTextView: TextView = itemView.findViewById(R.id.voiceMessageDurationTextView)
    /**
     * Disabled in init, so the user cannot drag it. Its progress is set only from playback state
     * in bind and onPlaybackStateChanged.
     */
    private val audioSeekBar: WaveformSeekBar = itemView.findViewById(R.id.voiceAudioSeekBar)
    /**
     * One sheet instance per holder, filled again on each long press by addContextMenuItems.
     */
    private val actionSheet = ContextMenuDialogFragment()
    /**
     * Keys waveform loads to this holder, so bind can cancel a load started for the message it
     * showed before being reused.
     */
    private val viewHolderUid = UUID.randomUUID()

    init {
        circleProgressBar.setInnerDrawable(R.drawable.ic_close_black_24dp)
        audioSeekBar.isEnabled = false

        bindClickListeners(context)
    }

    /**
     * Adds each permitted action to the sheet and shows it only when at least one was added.
     * Nothing opens for messages still sending or deleted. The item view's context must be an
     * AppCompatActivity, because the cast to get the fragment manager fails otherwise.
     */
    private fun addContextMenuItems(
        cme: ChatMessageAndExtension,
        chatAndExtension: ChatListItem,
        adapterListener: MessageActionListener
    ) {
        if (cme.message.status == "sending" || cme.message.deleted) return
        val context = itemView.context
        AppUtils.resetContextMenu(context)
        val userId = chatViewModel.userIdLive.value
        var canDeleteMessage = true
        var canReply = true
        var canPinMessage = true
        var canForwardMessage = true
        var canViewMessageInfo = true
        // While the user id is not yet known, all five flags stay true, so no option is hidden by
        // permission checks.
        if (userId != null) {
            canDeleteMessage = PermissionChecker.isAllowed(MessageType.DELETE_MESSAGES, userId)
            canReply = PermissionChecker.isAllowed(MessageType.REPLY, userId)
            canPinMessage = PermissionChecker.isAllowed(MessageType.PIN_MESSAGE, userId)
            // Forwarding is gated by the VOICE_MESSAGE permission, not by a forward-specific one.
            canForwardMessage = PermissionChecker.isAllowed(MessageType.VOICE_MESSAGE, userId)
            canViewMessageInfo = PermissionChecker.isAllowed(MessageType.MESSAGE_INFO, userId)
        }
        // if cme has text, disable pin message
        if (!TextUtils.isEmpty(cme.message.text)) {
            canPinMessage = false
        }
        // The sheet header uses the voice-message label and a microphone icon, whichever option
        // ends up listed.
        actionSheet.setHeaderView(
            ChatTitleViews.instance.createChatMenuTitleView(
                context,
                itemView.context.getString(R.string.voice_message),
                R.drawable.ic_microphone
            )
        )
        // Reply
        if (canReply
            && cme.message.canReply() && !cme.message.deleted && cme.message.kind != "event"
            && ("chat" == chatAndExtension.chat.type || chatAndExtension.chat.groupActive)
        ) {
            // Reply is offered only in one-to-one chats ("chat") or in active groups.
            actionSheet.addItemSorted(
                ContextMenuUtil.createReplyOption(context) {
                    // The trailing null is the lambda's return value.
                    adapterListener.onReply(cme.message, cme.extension.name); null
                })
        }
        // Forward
        if (canForwardMessage
            && (!cme.message.deleted && cme.message.status != "scheduled" && cme.message.status != "failed")
        ) {
            actionSheet.addItemSorted(
                ContextMenuUtil.createForwardMessageOption(context, cme.message)
            )
        }
        // Pin
        if (canPinMessage
            && !TextUtils.isEmpty(cme.message.messageId) && !TextUtils.isEmpty(cme.message.uid)
            && !cme.message.deleted && cme.message.status != "scheduled" && cme.message.status != "failed"
            && ("chat" == chatAndExtension.chat.type || chatAndExtension.chat.groupActive)
        ) {
            actionSheet.addItemSorted(
                ContextMenuUtil.createPinCmeOption(context, cme, adapterListener)
            )
        }
        // Info
        if (chatAndExtension.chat.type == "group_chat" && chatAndExtension.chat.groupActive
            && canViewMessageInfo) {
            actionSheet.addItemSorted(
                ContextMenuUtil.createInfoOption(context, cme.message) {
                    actionListener.getMessageInfo(cme)
                })
        }
        // Delete
        if (canDeleteMessage
            && (chatAndExtension.chat.type == "chat" || chatAndExtension.chat.groupActive)
        ) {
            // Both callbacks stop playback, so audio from this message is halted whichever path
            // the delete option takes.
            actionSheet.addItemSorted(
                ContextMenuUtil.createDeleteMessageOption(context, cme.message, {
                    playbackListener?.stop()
                }, {
                    playbackListener?.stop()
                })
            )
        }
        val fm: FragmentManager = (context as AppCompatActivity).supportFragmentManager
        if (actionSheet.itemCount > 0) {
            actionSheet.show(fm, "VoiceFileViewHolder")
        }
    }

    /**
     * Turns a millisecond string into whole seconds for AppUtils.formatMinutesSeconds, so "65400"
     * is passed as 65. Null or empty input gives "", and a non-numeric string throws
     * NumberFormatException, which is caught and also gives "".
     */
    private fun formatDurationText(duration: String?): String {
        try {
            return duration?.takeIf { it.isNotEmpty() }?.toInt()?.div(1000)?.let {
                AppUtils.formatMinutesSeconds(it)
            } ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return ""
    }

    /**
     * The elapsed time is in milliseconds and is truncated twice: 12999.7f becomes 12999 and then
     * 12 seconds.
     */
    private fun formatProgressText(time: Float): String {
        return AppUtils.formatMinutesSeconds(time.toInt().div(1000))

    }

    /**
     * Passes the file only when a local path is set and the file exists; otherwise the loader gets
     * null. The seek bar is wrapped in a WeakReference so a pending load does not keep the view
     * alive.
     */
    private fun loadWaveformFor(cme: ChatMessageAndExtension) {
        val localPath = cme.message.localPath
        if (localPath != null) {
            val file = File(localPath)
            if (file.exists()) {
                voiceMessageUtils.loadWaveform(WeakReference(audioSeekBar), file, viewHolderUid)
            } else {
                voiceMessageUtils.loadWaveform(WeakReference(audioSeekBar), null, viewHolderUid)
            }
        } else {
            voiceMessageUtils.loadWaveform(WeakReference(audioSeekBar), null, viewHolderUid)
        }
    }

    /**
     * Method that reads duration from message's uploadResponseJson, or
     * If uploadResponseJson is not available it will read duration from file that is store on phone(if exists)
     */
    private fun readDuration(cme: ChatMessageAndExtension): String {
        // Parses the stored JSON once and caches the result on the message, so later calls skip
        // parsing. A syntax error is logged, and the duration then comes from the local file.
        if (cme.message.uploadResponse == null) {
            try {
                cme.message.uploadResponse = App.getInstance().jsonMapper.fromJson(
                    cme.message.uploadResponseJson,
                    FileUploadResponse::class.java
                )
            } catch (jse: JsonSyntaxException) {
                Logger.error("VoiceFileViewHolder", "jse exception " + jse.message)
            }
        }
        // A duration from the upload response is returned as is, without checking the file.
        cme.message.uploadResponse?.duration?.let {
            return it
        }

        var result = ""
        // Returns "" when there is no local path or the metadata has no duration.
        cme.message.localPath?.let {
            val retriever = MediaMetadataRetriever()
            try {
                // The stored path is a plain filesystem path, so it gets the file scheme before
                // being parsed as a Uri.
                retriever.setDataSource(itemView.context, Uri.parse("file://$it"))
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.let { duration ->
                    result = duration
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // Released in finally so the retriever's resources are freed even when
                // setDataSource throws.
                retriever.release()
            }
        }

        return result
    }

    /**
     * Runs once from init. Each handler reads currentMessage when clicked, so the listeners stay
     * valid across rebinds.
     */
    private fun bindClickListeners(context: Context) {
        circleProgressBar.setOnClickListener {
            onPlayClick(it)
        }

        playImageView.setOnClickListener {
            onAudioFileClick(context, it)
        }

        pauseImageView.setOnClickListener {
            onPauseClick(it)
        }

        downloadImageView.setOnClickListener {
            onDownloadClick(it)
        }

        retryImageView.setOnClickListener {
            onRetryClick(it)
        }

        // Long press on the whole row and on the bubble both open the same action sheet.
        itemView.setOnCreateContextMenuListener { menu, v, menuInfo ->
            onCreateContextMenuPrimary(menu, v, menuInfo)
        }

        messageBubble.setOnCreateContextMenuListener { menu, v, menuInfo ->
            onCreateContextMenuSecondary(menu, v, menuInfo)
        }
    }

    /**
     * Starts the upload again for the bound message.
     */
    private fun onRetryClick(it: View?) {
        currentMessage?.let {
            UploadProgressTracker.getInstance().upload(it.message)
        }
    }

    private fun onCreateContextMenuPrimary(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        if (currentChatAndExtension == null && currentMessage == null) return
        addContextMenuItems(currentMessage!!, currentChatAndExtension!!, actionListener)
    }

    private fun onCreateContextMenuSecondary(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        if (currentChatAndExtension == null && currentMessage == null) return
        addContextMenuItems(currentMessage!!, currentChatAndExtension!!, actionListener)
    }

    /**
     * Despite its name, this cancels the pending transfer of the bound message; it is the progress
     * circle's click handler.
     */
    private fun onPlayClick(it: View?) {
        currentMessage?.let {
            UploadProgressTracker.getInstance().cancel(it.message.uid)
        }
    }

    /**
     * Uses the contact name, falling back to fallbackName when it is null or empty. The track id
     * is the message uid.
     */
    private fun onAudioFileClick(context: Context, it: View?) {
        this.currentMessage?.let { cme ->
            val authorNameFromContact = cme.extension.name.takeIf { !it.isNullOrEmpty() }
                ?: cme.extension.fallbackName
            val track = VoiceMessageAudioTrack(
                context, currentMessage?.message?.uid ?: "",
                authorNameFromContact,
                cme.extension.number,
                "file://${cme.message.localPath}"
            )

            // Checked after the track is built. A missing file shows a toast, passes the message
            // to bindMessage and returns without playing.
            if (!File(cme.message.localPath).exists()) {
                Toast.makeText(
                    context,
                    R.string.voice_message_deleted,
                    Toast.LENGTH_SHORT
                ).show()
                voiceMessageUtils.bindMessage(cme.message)
                return
            }

            playbackListener?.let {
                it.play(track)
            } ?: Toast.makeText(
                context,
                R.string.voice_message_playback_failed,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onPauseClick(it: View?) {
        playbackListener?.pause()
    }

    /**
     * Queues a download keyed by the message uid.
     */
    private fun onDownloadClick(it: View?) {
        currentMessage?.let {
            UploadProgressTracker.getInstance().enqueueDownload(it.message.uid)
        }
    }

    private fun setDurationText(text: String) {
        durationTextView.text = text
    }

    /**
     * Each state leaves exactly one of the five controls visible and hides the rest. The early
     * return skips view updates when the state is unchanged.
     */
    private fun updateVisibility(state: Int) {
        if (displayState == state) return
        displayState = state
        when (state) {
            PROGRESS -> {
                playImageView.visibility = View.GONE
                retryImageView.visibility = View.GONE
                downloadImageView.visibility = View.GONE
                pauseImageView.visibility = View.GONE
                circleProgressBar.visibility = View.VISIBLE
            }
            PLAY -> {
                circleProgressBar.visibility = View.GONE
                downloadImageView.visibility = View.GONE
                retryImageView.visibility = View.GONE
                pauseImageView.visibility = View.GONE
                playImageView.visibility = View.VISIBLE
            }
            PAUSE -> {
                circleProgressBar.visibility = View.GONE
                playImageView.visibility = View.GONE
                retryImageView.visibility = View.GONE
                downloadImageView.visibility = View.GONE
                pauseImageView.visibility = View.VISIBLE
            }
            DOWNLOAD -> {
                circleProgressBar.visibility = View.GONE
                playImageView.visibility = View.GONE
                retryImageView.visibility = View.GONE
                pauseImageView.visibility = View.GONE
                downloadImageView.visibility = View.VISIBLE
            }
            RETRY -> {
                circleProgressBar.visibility = View.GONE
                playImageView.visibility = View.GONE
                pauseImageView.visibility = View.GONE
                downloadImageView.visibility = View.GONE
                retryImageView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Also used by bind to show the tracker's current progress for messages still sending or
     * scheduled.
     */
    fun setDownloadProgress(downloadProgress: Int) {
        circleProgressBar.setProgress(downloadProgress)
    }

    /**
     * Cancels any waveform load for this holder before storing the new message, so an old result
     * does not land on the reused view. It then loads the waveform, sets the seek bar and duration
     * text, and finally chooses the control icon.
     */
    fun bind(
        cme: ChatMessageAndExtension,
        chatAndExtension: ChatListItem,
        voiceMessagePlaybackState: VoicePlaybackState?
    ) {
        Logger.debug("VoiceFileViewHolder", "cme: $cme")

        voiceMessageUtils.cancelLoading(viewHolderUid)

        currentMessage = cme
        currentChatAndExtension = chatAndExtension

        bindReplyBubble(cme)

        // Only these three statuses count as received, and that affects whether an attachment
        // alone is enough to play.
        val fileReceived = cme.message.status == "sent" || cme.message.status == "delivered" || cme.message.status == "seen"

        // Load waveform
        loadWaveformFor(cme)

        // Set duration text
        voiceMessagePlaybackState?.let {
            // If the active track is this message, its progress and elapsed time are restored. For
            // example, 30500f is shown as 30 seconds. Otherwise the bar resets to 0 and the total
            // duration is shown.
            if (it.track?.voiceMessageId == cme.message.uid) {
                audioSeekBar.setProgress(it.progress)
                setDurationText(formatProgressText(it.timeProgress))
            } else {
                audioSeekBar.setProgress(0f)
                setDurationText(formatDurationText(readDuration(cme)))
            }
        } ?: run {
            audioSeekBar.setProgress(0f)
            setDurationText(formatDurationText(readDuration(cme)))
        }

        // Sending and scheduled messages show the progress circle filled from the tracker's value
        // for this uid.
        if ("sending" == cme.message.status
            || "scheduled" == cme.message.status
        ) {
            updateVisibility(PROGRESS)
            val progress = UploadProgressTracker.getInstance().getProgress(cme.message.uid)
            setDownloadProgress(progress)
            return
        } else if ("failed" == cme.message.status) {
            updateVisibility(RETRY)
            return
        } else {
            // Update visibility
            if (cme.message.localPath == null && (cme.message.attachment == null || !fileReceived)) {
                if (cme.message.hasAttachment && fileReceived && cme.message.attachment == null
                    || !cme.message.hasAttachment && cme.message.localPath == null
                ) {
                    // An uploadState of 1 shows the progress circle instead of the download icon,
                    // and no download is queued.
                    if (cme.message.uploadState == 1) {
                        updateVisibility(PROGRESS)
                        return
                    }
                    updateVisibility(DOWNLOAD)
                    // try auto download
                    UploadProgressTracker.getInstance().enqueueDownload(cme.message.uid)
                    return
                }
                updateVisibility(RETRY)
                return
            }
            // Play is shown whenever a local path exists or a received message has an attachment,
            // even if that file has since been deleted.
            updateVisibility(PLAY)
        }
    }

    /**
     * Applies the state without comparing its track to the bound message, so the caller decides
     * which row receives it. Statuses other than the three handled keep the current icon and text,
     * but the seek bar is updated in every case.
     */
    fun onPlaybackStateChanged(voiceMessagePlaybackState: VoicePlaybackState) {
        when (voiceMessagePlaybackState.state) {
            VoicePlaybackState.PlaybackStatus.STOPPED -> {
                updateVisibility(PLAY)
                currentMessage?.let {
                    setDurationText(formatDurationText(readDuration(it)))
                }
            }
            VoicePlaybackState.PlaybackStatus.PLAYING -> {
                updateVisibility(PAUSE)
                setDurationText(formatProgressText(voiceMessagePlaybackState.timeProgress))
            }
            VoicePlaybackState.PlaybackStatus.PAUSED -> {
                updateVisibility(PLAY)
                // A pause at position zero shows the full duration, just as after a stop, instead
                // of 0 seconds elapsed.
                if (voiceMessagePlaybackState.timeProgress == 0f) {
                    currentMessage?.let {
                        setDurationText(formatDurationText(readDuration(it)))
                    }
                } else {
                    setDurationText(formatProgressText(voiceMessagePlaybackState.timeProgress))
                }
            }
            else -> { /* nop */
            }
        }
        audioSeekBar.setProgress(voiceMessagePlaybackState.progress)
    }

    /**
     * These values are used only by updateVisibility and displayState, compared for equality, so
     * only their being distinct matters here.
     */
    companion object {
        private const val PROGRESS = 4
        private const val PLAY = 2
        private const val DOWNLOAD = 1
        private const val RETRY = 0
        private const val PAUSE = 3
    }
}
