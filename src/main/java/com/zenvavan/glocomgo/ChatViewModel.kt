/*
 * Holds per-chat screen state: picked local media files, a meeting invite draft and the result of
 * creating a meeting. Each is exposed as read-only LiveData backed by a private MutableLiveData.
 * Media methods copy the current list, change the copy and post it back, so observers get a new
 * list each time. Meeting work runs on a fresh single-thread executor, which reads participants
 * from the DAO, leaves out the user's own extension and posts the result. sendMeetingLinkMessage
 * builds an outgoing message with buildChatMessage, stores it through two DAOs and posts its event
 * on the bus.
 */
package com.zenvavan.glocomgo

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import app.callbacks.UiCallbacks
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.ChatListItem
import com.zenvavan.glocomgo.roomdb.ChatDao2
import com.zenvavan.glocomgo.roomdb.ChatMessageDao
import com.zenvavan.glocomgo.roomdb.Message2
import com.zenvavan.glocomgo.roomdb.MessageDao
import com.zenvavan.glocomgo.ui.chat.ChatManager
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo
import com.zenvavan.glocomgo.ui.chat.ScheduleMeetingData
import com.zenvavan.glocomgo6play.R
import app.credentials.CredentialsCrypto
import org.greenrobot.eventbus.EventBus
import app.media.MediaFile
import app.meeting3.ProgressEvent as MeetingLinkWithIntent
import app.meeting3.MeetingUtils
import app.chat.model.MessageType
import app.chat.model.PermissionChecker
import app.meeting.request.RequestParticipantPayload
import app.meeting.request.ParticipantMappersKt.fromRoomContact
import app.util2.AppUtils
import app.util2.FileUtils
import app.util2.TimeUtils
import java.util.UUID
import java.util.concurrent.Executors

/**
 * ChatViewModelFactory supplies all twelve collaborators, forwarding them in this same order.
 */
class ChatViewModel(
    private val chatId: Long,
    private val chatName: String?,
    private val chatDao: MessageDao,
    private val chatMessageDao: ChatMessageDao,
    private val chatParticipantDao: ChatDao2,
    private val eventBus: EventBus,
    private val meetingUtils: MeetingUtils,
    private val timeUtils: TimeUtils,
    private val profile: Profile,
    private val meetingConnector: MeetingConnector2,
    private val credentialsCrypto: CredentialsCrypto,
    private val analyticsRepository: UiCallbacks,
) : ViewModel() {

    /**
     * Starts as an empty list rather than null, though the readers below still handle a null
     * value.
     */
    private val localFiles = MutableLiveData<List<LocalFileInfo>>(emptyList())
    val localFilesLiveData: LiveData<List<LocalFileInfo>> = localFiles

    /**
     * Has no initial value, so observers receive nothing until createMeetingLink posts the result
     * of MeetingUtils.createMeeting.
     */
    private val meetingLinkSource = MutableLiveData<MeetingLinkWithIntent>()
    val meetingLinkLiveData: LiveData<MeetingLinkWithIntent> = meetingLinkSource

    fun getMeetingLink(): LiveData<MeetingLinkWithIntent> = meetingLinkLiveData

    /**
     * Stays null until buildMeetingInvite posts a ScheduleMeetingData holding a title and
     * participant extensions.
     */
    private val meetingInviteSource = MutableLiveData<ScheduleMeetingData?>(null)
    val meetingInviteLiveData: LiveData<ScheduleMeetingData?> = meetingInviteSource

    /**
     * Turns each chat participant into a request payload, skipping the one whose extension equals
     * the signed-in profile's, so a two-person chat yields only the other person. It runs DAO
     * queries and is called here only from executor threads.
     */
    private fun loadParticipants(): MutableList<RequestParticipantPayload> {
        val list = chatParticipantDao.getParticipants(chatId)
            .map {
                if (it.ext.extension != profile.extension)
                    fromRoomContact(it.ext, 10) else null
            }
            .filterNotNull()
            .toMutableList()

        // Fall back to the chat's own extension when no other participant is found
        if (list.isEmpty()) {
            // Reached only when the participant table yielded nobody else, for example when the
            // only stored participant is the user.
            val c = chatDao.getChatSummary(chatId)
            if (c.extension != null)
                list.add(fromRoomContact(c.extension, 10))
        }

        return list
    }

    private fun buildMeetingInvite(
        ctx: Context,
        chatName: String
    ) {
        val selectedParticipants = loadParticipants()
        // Every payload from loadParticipants must carry an extension, or the !! throws on the
        // worker thread.
        val participantExtensions = selectedParticipants.map{ it.extension!! }.toMutableList()
        // The title is the chat name, a space, then the localized meeting string.
        meetingInviteSource.postValue(ScheduleMeetingData(
            "$chatName ${ctx.getString(R.string.meeting)}",
            participantExtensions
        ))
    }

    private fun createMeetingLink(ctx: Context) {
        val selectedParticipants = loadParticipants()
        val progress = meetingUtils.createMeeting(
            ctx,
            timeUtils,
            profile.tenantCode,
            selectedParticipants,
            meetingConnector,
            profile.name,
            credentialsCrypto.getDecryptedEmail(),
            profile.extension,
            false
        )
        // postValue is used because this runs on the executor thread, not the main thread.
        meetingLinkSource.postValue(progress)
    }

    /**
     * Appends to a copy so the list observers already hold is never changed in place; for example,
     * 2 stored files plus 3 new ones posts a list of 5.
     */
    fun addMediaFiles(mediaFiles: List<LocalFileInfo>) {
        (localFiles.value?.toMutableList() ?: mutableListOf())
            .also {
                it.addAll(mediaFiles)
                localFiles.postValue(it)
            }
    }

    fun clearMediaFiles() {
        localFiles.postValue(emptyList())
    }

    /**
     * Builds an outgoing message for the chat in chatAndExtension but does not store it; the chat
     * field must be non-null or the !! throws.
     */
    fun buildChatMessage(
        chatAndExtension: ChatListItem,
        body: String?,
        muid: String?,
        reference: String?,
        reacted: Boolean
    ): Message2 {
        val msg = Message2()
        msg.chatId = chatAndExtension.chat!!.chatId
        msg.uid = muid
        msg.sessionId = chatAndExtension.chat.sessionId

        msg.body = body
        msg.outgoing = true
        // Status reflects connectivity at build time: "sending" when the network is up,
        // "scheduled" otherwise.
        msg.status = if (App.getInstance().isNetworkAvailable) "sending" else "scheduled"
        msg.timestamp = AppUtils.nowNanos()

        // Keep the new message ordered after the chat's last message
        val prev = chatAndExtension.chat.lastMsgId
        if (prev != null) {
            val lastMessage = App.roomDb.messageDao.getMessageById(prev)
            // If the last message is stamped later than now, the new one takes that stamp plus
            // one, so it still sorts after it: last 1000 and now 900 gives 1001.
            if (lastMessage != null && lastMessage.timestamp > msg.timestamp)
                msg.timestamp = lastMessage.timestamp + 1
        }
        msg.senderId = App.getInstance().profile.userId
        msg.type = if (reacted) "mention" else "text"
        // Notification is turned off while ChatManager reports an import in progress.
        msg.notify = !ChatManager.getInstance().importInProgress
        msg.reference = reference
        // prepare is called last, after every field has been set.
        msg.prepare()
        return msg
    }

    /**
     * Images are always marked for compression. Videos are marked only when validatePosition
     * against the profile's fssMaxFilesize returns true, with null counting as false. Other files
     * keep their default setting.
     */
    fun addPickedMedia(context: Context, data: Intent) {
        val files = mutableListOf<LocalFileInfo>()

        val parcelableArrayListExtra = data.getParcelableArrayListExtra<MediaFile>("EXTRA_MEDIA_FILES")
        parcelableArrayListExtra?.forEach {
            FileUtils.getFileInfo(context, it.contentUri).also { file ->
                if (it.isImage) {
                    file.setCompressMedia(true)
                } else if (it.isVideo) {
                    file.setCompressMedia(it.validatePosition(App.getInstance().profile.fssMaxFilesize.toLong()) ?: false)
                }
                files.add(file)
            }
        }

        addMediaFiles(files)
    }

    fun addClipDataMedia(context: Context, data: Intent) {
        val files = mutableListOf<LocalFileInfo>()

        // A multi-select result arrives in clipData and takes precedence over a single pick in
        // data. If neither is set, an empty list is still appended and posted.
        if (data.clipData != null) {
            for (i in 0 until data.clipData!!.itemCount) {
                files.add(FileUtils.getFileInfo(context, data.clipData!!.getItemAt(i).uri))
            }
        } else if (data.data != null) {
            files.add(FileUtils.getFileInfo(context, data.data))
        }

        addMediaFiles(files)
    }

    fun isMediaEmpty(): Boolean = localFiles.value.isNullOrEmpty()

    /**
     * Counts down from 10 and never goes below 0: 3 files gives 7, 12 gives 0, and none or null
     * gives 10.
     */
    fun getRemainingMediaSlots(): Int {
        val files = localFiles.value
        if (files.isNullOrEmpty()) return 10
        return (10 - files.size).coerceAtLeast(0)
    }

    /**
     * Returns false and posts nothing when the file is absent; otherwise it removes the first
     * equal entry and posts the shorter copy.
     */
    fun removeMediaFile(mediaFile: LocalFileInfo): Boolean {
        val list = (localFiles.value?.toMutableList() ?: mutableListOf())
        if (list.contains(mediaFile)) {
            list.remove(mediaFile)
            localFiles.postValue(list)
            return true
        }
        return false
    }

    fun prepareMeetingInvite(activity: Activity, chatName: String) {
        // Each call starts a new single-thread executor, so the DAO reads in buildMeetingInvite
        // stay off the caller's thread.
        Executors.newSingleThreadExecutor().execute { buildMeetingInvite(activity, chatName) }
    }

    /**
     * Returns silently when the MEETING_SEND_LINK preference is off (it defaults to on), when
     * feature settings forbid text messages, or when the chat summary or its chat is missing.
     * Otherwise it inserts the message, updates the chat summary and posts the message event, in
     * that order. The feature settings LiveData must already hold a value, or the !! throws.
     */
    fun sendMeetingLinkMessage(meetingLink: String, context: Context) {
        val isEnabled = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("MEETING_SEND_LINK", true)
        if (!isEnabled) return

        val messageType = MessageType.TEXT_MESSAGE
        val featureSettings = profile.featureSettings.liveData.value!!
        if (!PermissionChecker.isAllowed(messageType, featureSettings.toLong())) return

        val c = chatDao.getChatSummary(chatId) ?: return
        if (c.chat == null) return

        val body = context.getString(R.string.meeting_join_with_link, meetingLink)
        // The message uid is a random UUID in lowercase.
        val muid = UUID.randomUUID().toString().lowercase()
        val msg = buildChatMessage(c, body, muid, null, false)
        chatMessageDao.insert(msg)
        chatDao.upsertMessageFrom(msg.toEntity(), c.chat)
        eventBus.post(msg.event)
    }

    fun startMeeting(ctx: Context) {
        // Analytics is enabled before meeting creation is handed to a new background thread; the
        // result later appears on meetingLinkLiveData.
        analyticsRepository.setEnabled(true)
        Executors.newSingleThreadExecutor().execute { createMeetingLink(ctx) }
    }

    class ChatViewModelFactory(
        private val chatId: Long,
        private val chatName: String?,
        private val chatDao: MessageDao,
        private val chatMessageDao: ChatMessageDao,
        private val chatParticipantDao: ChatDao2,
        private val eventBus: EventBus,
        private val meetingUtils: MeetingUtils,
        private val timeUtils: TimeUtils,
        private val profile: Profile,
        private val meetingConnector: MeetingConnector2,
        private val credentialsCrypto: CredentialsCrypto,
        private val analyticsRepository: UiCallbacks,
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts a request for a supertype such as ViewModel itself.
            // Any unrelated class falls through to the exception.
            if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
                return ChatViewModel(
                    chatId, chatName, chatDao, chatMessageDao, chatParticipantDao,
                    eventBus, meetingUtils, timeUtils, profile, meetingConnector,
                    credentialsCrypto, analyticsRepository
                ) as T
            }
            throw IllegalArgumentException("ViewModel not found")
        }
    }
}
