package sms

import android.content.Context
import app.chat.response.ConversationClosed
import app.chat.response.ConversationState
import app.chat.response.CreateSmsConversationResponse
import app.chat.response.SendSmsResponse
import app.chat.response.SmsActionFailed
import app.chat.response.SmsActionIdle
import app.chat.response.SmsActionState
import app.chat.response.SmsConversationLoaded
import app.chat.response.SmsSent
import app.chat.response.SyncSmsConversationsResponse
import app.chat.response.SyncSmsMessageUpdatesResponse
import app.mms.MmsSlide
import app.mms.MmsSlideDao
import app.mms.SmsConversation
import app.mms.SmsMessage
import app.mms.SmsMessageDao
import app.mms.SmsRepository
import app.mms.SmsSyncJobDao
import app.notify.ObservableFlagValue
import app.notify.ObservableSwitch
import app.util2.AppUtils
import app.util2.Logger
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zenvavan.glocomgo.api.FileUploadResponse
import com.zenvavan.glocomgo.pw.events.SmsReceivedEvent
import com.zenvavan.glocomgo.pw.events.SmsSentEvent
import com.zenvavan.glocomgo.pw.events.SmsStatusEvent
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwResponse2
import com.zenvavan.glocomgo.ui.sms.SmsUploadDownloadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import notify.NotificationsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.coroutines.resume

/**
 * The SMS manager of the new schema. It keeps the conversations (sms_conversation), their messages
 * (sms_message) and MMS slides (mms_slide) in step with the PBX: it sends the sms_action_* commands
 * (create_session, send_sms, sync_sessions, fetch_messages, mark_read, delete_session) and stores
 * what the sms_event_received, sms_event_sent and sms_event_status events, which reach it over the
 * EventBus, report.
 *
 * Message status: -1 sending, -3 MMS files uploaded and sending, 0 failed, 1 sent, 2 delivered,
 * 3 read. Direction: 0 ours, 1 incoming.
 */
class SmsRepositoryImpl(
    private val executor: Executor,
    private val conversationDao: SmsRepository,
    private val messageDao: SmsMessageDao,
    private val slideDao: MmsSlideDao,
    private val syncJobDao: SmsSyncJobDao,
    private val eventBus: EventBus,
    private val notifications: NotificationsManager,
    private val json: Gson,
    private val profile: Profile,
    private val departmentFlag: ObservableFlagValue?,
    private val shortcutSwitch: ObservableSwitch?,
    private val cacheDir: String,
    private val preparePwCommand: (body: PwCommandBody, responseClass: Class<*>) -> PwCommand?
) : SmsManager2 {

    private val scope = CoroutineScope(SupervisorJob() + executor.asCoroutineDispatcher())

    init {
        eventBus.register(this)
    }

    // ---- the PBX's events

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: SmsReceivedEvent) = event.scheduleDelivery(this)

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: SmsSentEvent) = event.scheduleDelivery(this)

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: SmsStatusEvent) = event.dispatchStatus(this)

    /** An event in its JSON form, as a push delivers it. */
    override fun handleEvent(event: JsonObject) {
        when (event.get("event")?.asString) {
            "sms_event_received" -> json.fromJson(event, SmsReceivedEvent::class.java).scheduleDelivery(this)
            "sms_event_sent" -> json.fromJson(event, SmsSentEvent::class.java).scheduleDelivery(this)
            "sms_event_status" -> json.fromJson(event, SmsStatusEvent::class.java).dispatchStatus(this)
            else -> Logger.d(TAG, "handleEvent: not an SMS event $event")
        }
    }

    override fun execute(command: Runnable) = executor.execute(command)

    override fun saveReceivedSms(message: SmsMessage, fromNumber: String, files: List<FileUploadResponse>?) {
        scope.launch { storeIncoming(message, fromNumber, files ?: emptyList(), true) }
    }

    override fun handleSmsReceivedEvent(
        message: SmsMessage,
        localBasePath: String?,
        imageUploadResult: List<FileUploadResponse>,
        shouldPlaySound: Boolean
    ) {
        scope.launch { storeIncoming(message, null, imageUploadResult, shouldPlaySound) }
    }

    /** A message sent from this user's number, here or on another device, as the PBX reports it. */
    override fun saveSentSms(message: SmsMessage, toNumber: String, files: List<FileUploadResponse>?) {
        scope.launch {
            val conversation = conversationFor(message.sessionId, toNumber) ?: return@launch
            val known = messageDao.findByUid(message.uid)
            if (known != null) {
                messageDao.setStatus(message.uid, maxOf(known.status, 1))
            } else {
                messageDao.insertOrReplace(message)
                slideDao.upsertSlides(slidesFor(message, files ?: emptyList()))
            }
            updateLastMessage(conversation, message)
        }
    }

    override fun updateStatus(sessionId: String, messageUid: String, status: Int) {
        scope.launch { messageDao.setStatus(messageUid, status) }
    }

    override fun updateMessageStatus(messageId: String, conversationId: String, status: Int) =
        updateStatus(conversationId, messageId, status)

    override fun updateDelivered(sessionId: String, timestamp: Long) {
        scope.launch { messageDao.markDelivered(sessionId, listOf(timestamp.toString())) }
    }

    override fun onMessagesRemoved(sessionId: String, messageIds: List<String>?) {
        if (messageIds.isNullOrEmpty()) return
        scope.launch { messageDao.deleteMessages(messageIds) }
    }

    /** The PBX names conversations that changed: their messages are fetched again. */
    override fun onSessionIds(sessionIds: List<String>?) {
        sessionIds?.forEach { sessionId -> scope.launch { fetchMessages(sessionId) } }
    }

    override fun onSessionMessages(sessionId: String, messageIds: List<String>?) {
        scope.launch { fetchMessages(sessionId) }
    }

    private suspend fun storeIncoming(
        message: SmsMessage,
        fromNumber: String?,
        files: List<FileUploadResponse>,
        notify: Boolean
    ) {
        val conversation = conversationFor(message.sessionId, fromNumber) ?: return
        if (messageDao.findByUid(message.uid) != null) return
        messageDao.insertOrReplace(message)
        slideDao.upsertSlides(slidesFor(message, files))
        conversation.unreadCount = conversation.unreadCount + 1
        conversation.lastMessageUid = message.uid
        withContext(Dispatchers.IO) { conversationDao.saveConversation(conversation) }
        if (notify) notifications.showSmsNotificationAsync(conversation, message)
    }

    /** The stored conversation; an unknown one is stored, its number asked of the PBX if missing. */
    private suspend fun conversationFor(sessionId: String, number: String?): SmsConversation? {
        withContext(Dispatchers.IO) { conversationDao.getConversation(sessionId) }?.let { return it }
        if (number == null) {
            syncConversations()
            return withContext(Dispatchers.IO) { conversationDao.getConversation(sessionId) }
        }
        val conversation = SmsConversation(number, sessionId)
        conversation.id = withContext(Dispatchers.IO) { conversationDao.getConversationId(conversation) }.toInt()
        return conversation
    }

    /** A file slide for each file, then a text slide when there is text, as the PBX sends them. */
    private fun slidesFor(message: SmsMessage, files: List<FileUploadResponse>): List<MmsSlide> {
        if (files.isEmpty()) return emptyList()
        val slides = files.map { MmsSlide(message.uid, 2, json.toJson(it), 0, 0, "", "", it.name ?: "", it.size.toLong()) }
        return if (message.message.isEmpty()) slides else slides + MmsSlide(message.uid, 1, message.message, 2, 0, "", "text/plain", "", 0L)
    }

    private suspend fun updateLastMessage(conversation: SmsConversation, message: SmsMessage) {
        val sessionId = conversation.sessionId ?: return
        withContext(Dispatchers.IO) { conversationDao.updateLastMessage(sessionId, message.uid) }
    }

    // ---- conversations

    /**
     * The conversation with the number: the stored one, else the one the PBX creates (or already
     * has) for it. [ConversationClosed] when the PBX is not reached or refuses.
     */
    override suspend fun loadConversation(conversationId: String): ConversationState {
        conversationDao.loadConversation(conversationId)?.let { stored ->
            if (stored.sessionId != null) return SmsConversationLoaded(stored)
        }
        val response = request("sms_action_create_session", CreateSmsConversationResponse::class.java) {
            addProperty("number", conversationId)
        }
        if (response == null || !response.isSuccess || response.sessionId == null) return ConversationClosed.INSTANCE
        val conversation = SmsConversation(response.number ?: conversationId, response.sessionId)
        conversation.id = withContext(Dispatchers.IO) { conversationDao.getConversationId(conversation) }.toInt()
        return SmsConversationLoaded(conversation)
    }

    /** Brings the conversations changed since the last sync, with their last messages. */
    private suspend fun syncConversations(): SyncSmsConversationsResponse? {
        val response = request("sms_action_sync_sessions", SyncSmsConversationsResponse::class.java) {
            addProperty("timestamp", 0L)
        } ?: return null
        if (!response.isSuccess) return null
        response.conversations?.forEach { dto ->
            val record = dto.toChatRecord()
            val sessionId = record.sessionId ?: return@forEach
            if (dto.isDeleted) {
                messageDao.deleteSessions(listOf(sessionId))
                conversationDao.deleteAddresses(listOf(sessionId))
                return@forEach
            }
            dto.lastMessage?.let { last ->
                messageDao.insertOrReplace(last.toSmsRecord())
                slideDao.upsertSlides(last.toMessageRecords(json))
            }
            withContext(Dispatchers.IO) {
                val stored = conversationDao.getConversation(sessionId)
                if (stored == null) {
                    conversationDao.getConversationId(record)
                } else {
                    stored.unreadCount = record.unreadCount
                    stored.lastMessageUid = record.lastMessageUid
                    conversationDao.saveConversation(stored)
                }
            }
        }
        profile.setSmsSyncTimestamp(response.timestamp)
        return response
    }

    /** Stores the messages of the conversation that the PBX has. */
    private suspend fun fetchMessages(sessionId: String) {
        val response = request("sms_action_fetch_messages", SyncSmsMessageUpdatesResponse::class.java) {
            addProperty("session_id", sessionId)
            addProperty("timestamp", 0L)
        } ?: return
        if (!response.isSuccess) return
        val messages = response.messages ?: return
        messages.forEach {
            messageDao.insertOrReplace(it.toSmsRecord())
            slideDao.upsertSlides(it.toMessageRecords(json))
        }
        messages.lastOrNull()?.let { withContext(Dispatchers.IO) { conversationDao.updateLastMessage(sessionId, it.uid) } }
    }

    /** Syncs the conversations; the numbers are those the caller asks about, all of them if empty. */
    override suspend fun fetchDeliveryStatus(numbers: List<String>): Any? = syncConversations()

    override suspend fun deleteSessions(sessionIds: List<String>) {
        sessionIds.forEach { sessionId ->
            request("sms_action_delete_session", PwResponse2::class.java) { addProperty("session_id", sessionId) }
        }
        messageDao.deleteSessions(sessionIds)
        conversationDao.deleteAddresses(sessionIds)
    }

    override fun deleteMessages(conversationId: String, messageIds: List<String>) {
        scope.launch { messageDao.deleteMessages(messageIds) }
    }

    override fun updateReadTime(sessionId: String, readTime: Long) = updateLastRead(sessionId, readTime)

    /** Marks the incoming messages of the conversation up to the time read, here and on the PBX. */
    override fun updateLastRead(actionId: String, time: Long) {
        scope.launch {
            val read = messageDao.getMessagesAfter(0L)
                .filter { it.sessionId == actionId && it.direction == 1 && it.status != 3 && it.sentTimestamp <= time }
                .map { it.sentTimestamp.toString() }
            if (read.isEmpty()) return@launch
            messageDao.markDelivered(actionId, read)
            withContext(Dispatchers.IO) {
                conversationDao.getConversation(actionId)?.let {
                    it.unreadCount = 0
                    conversationDao.saveConversation(it)
                }
            }
            request("sms_action_mark_read", PwResponse2::class.java) {
                addProperty("session_id", actionId)
                addProperty("timestamp", time)
            }
        }
    }

    override fun markRead(conversationId: String, message: List<String>) = updateLastRead(conversationId, Long.MAX_VALUE)

    /** Keeps the time of the last fetch of the conversation's messages. */
    override fun updateLastSync(actionId: String, time: Long) {
        scope.launch(Dispatchers.IO) { messageDao.updateSentAt(actionId, time) }
    }

    // ---- sending

    /**
     * Stores the message (status -1, sending) and sends it; with slides it goes as an MMS with the
     * uploaded files. [SmsActionIdle] when the PBX connection is down, [SmsActionFailed] when the
     * PBX refuses; the message's status is then 0.
     */
    override suspend fun sendSms(message: SmsMessage, slides: List<MmsSlide>?): SmsActionState {
        val sending = message.copy(status = -1)
        messageDao.insertOrReplace(sending)
        withContext(Dispatchers.IO) {
            conversationDao.getConversation(message.sessionId)?.let { conversationDao.updateLastMessage(message.sessionId, message.uid) }
        }
        val files = JsonArray()
        slides?.filter { it.type == 2 && it.content.isNotEmpty() }?.forEach { files.add(json.fromJson(it.content, JsonObject::class.java)) }
        val text = slides?.firstOrNull { it.type == 1 }?.content ?: message.message
        val reply = send("sms_action_send_sms", SendSmsResponse::class.java) {
            addProperty("session_id", message.sessionId)
            addProperty("uid", message.uid)
            addProperty("message", text)
            if (files.size() > 0) add("files", files)
        }
        val response = reply.response
        return when {
            !reply.sent -> {
                messageDao.setStatus(message.uid, 0)
                SmsActionIdle.INSTANCE
            }
            response == null || !response.isSuccess -> {
                messageDao.setStatus(message.uid, 0)
                SmsActionFailed.INSTANCE
            }
            else -> {
                // the PBX's delivered (2) may be stored first: sent never lowers it (on the executor, where
                // the PBX's status events are stored, so that none comes between the read and the write)
                withContext(executor.asCoroutineDispatcher()) {
                    messageDao.setStatus(message.uid, maxOf(messageDao.findByUid(message.uid)?.status ?: 1, 1))
                }
                SmsSent(response)
            }
        }
    }

    /** Sends to each number the text, in the conversation with it; the last send's state. */
    override suspend fun sendSms(numbers: List<String>, text: String): Any {
        var state: SmsActionState = SmsActionIdle.INSTANCE
        for (number in numbers) {
            val conversation = (loadConversation(number) as? SmsConversationLoaded)?.smsConversation ?: continue
            val sessionId = conversation.sessionId ?: continue
            state = sendSms(outgoing(sessionId, text, 0), null)
        }
        return state
    }

    override suspend fun saveMessage(message: SmsMessage, conversation: SmsConversation, slides: List<MmsSlide>) {
        messageDao.insertOrReplace(message)
        if (slides.isNotEmpty()) slideDao.upsertSlides(slides)
        updateLastMessage(conversation, message)
    }

    /** Stores the MMS and queues the upload of its files; the upload worker then sends it. */
    override suspend fun sendMms(context: Context, message: SmsMessage, conversation: SmsConversation, slides: List<MmsSlide>) {
        saveMessage(message.copy(status = -1), conversation, slides)
        SmsUploadDownloadManager.INSTANCE.uploadSms(message.uid)
    }

    override suspend fun processMmsAction(message: SmsMessage, slides: List<MmsSlide>): SmsActionState = sendSms(message, slides)

    override suspend fun resendSlides(message: SmsMessage, conversation: SmsConversation, slides: List<MmsSlide>?) {
        sendSms(message, slides ?: slideDao.loadSlidesForMessage(message.uid))
    }

    /** Resends an MMS whose files did not all upload: the failed ones are uploaded again first. */
    override suspend fun resendSlidesWithContext(context: Context, message: SmsMessage, conversation: SmsConversation, slides: List<MmsSlide>?) {
        (slides ?: slideDao.loadSlidesForMessage(message.uid)).filter { it.type == 2 && it.content.isEmpty() }
            .forEach { withContext(Dispatchers.IO) { slideDao.resetTransferStatus(it.id) } }
        sendMms(context, message, conversation, slides ?: emptyList())
    }

    /** The files of the MMS are uploaded: their descriptions become the slides' content, then it is sent. */
    override fun onUploadComplete(message: SmsMessage, localBasePath: String?, imageUploadResult: List<FileUploadResponse>) {
        scope.launch {
            val slides = slideDao.loadSlidesForMessage(message.uid)
            slides.filter { it.type == 2 }.zip(imageUploadResult).forEach { (slide, file) -> slide.content = json.toJson(file) }
            slideDao.upsertSlides(slides)
            sendSms(message, slides)
        }
    }

    override fun cancelSends(action: List<String>) {
        action.forEach { uid -> executor.execute { SmsUploadDownloadManager.INSTANCE.cancelSms(uid) } }
    }

    /** Drops the pending work and the message sync jobs, as at logout. */
    override fun clearCache() {
        scope.coroutineContext.cancelChildren()
        executor.execute { syncJobDao.clearJobs() }
    }

    private fun outgoing(sessionId: String, text: String, type: Int) =
        SmsMessage(UUID.randomUUID().toString(), sessionId, -1, text, AppUtils.nowNanos(), type, profile.userId, 0)

    private suspend fun <T> request(action: String, responseClass: Class<T>, fill: JsonObject.() -> Unit): T? =
        send(action, responseClass, fill).response

    /** The response of a command; [sent] is false when no PBX connection could take it. */
    private class Reply<T>(val sent: Boolean, val response: T?)

    /** Sends one sms_action_* command and waits for its response, null when none came. */
    private suspend fun <T> send(action: String, responseClass: Class<T>, fill: JsonObject.() -> Unit): Reply<T> =
        suspendCancellableCoroutine { continuation ->
            val actionId = action.uppercase() + "_" + UUID.randomUUID()
            val body = PwCommandBody(action)
            body.body.addProperty("actionid", actionId)
            body.body.fill()
            body.actionId = actionId
            val command = preparePwCommand(body, responseClass)
            if (command == null) {
                continuation.resume(Reply(false, null))
                return@suspendCancellableCoroutine
            }
            continuation.invokeOnCancellation { command.cancel() }
            command.send(object : PwCommand.ResultCallback<T?> {
                override fun onSuccess(o: T?) {
                    if (continuation.isActive) continuation.resume(Reply(true, o))
                }

                override fun onError(t: Throwable?) {
                    Logger.d(TAG, "$action failed: $t")
                    if (continuation.isActive) continuation.resume(Reply(true, null))
                }
            })
        }

    companion object {
        private const val TAG = "SmsRepositoryImpl"
    }
}
