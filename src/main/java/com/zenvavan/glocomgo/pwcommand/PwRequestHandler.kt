package com.zenvavan.glocomgo.pwcommand

import android.net.Uri
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import app.profile.PhoneNumber
import app.util.AssignAdminAction
import app.util.CreateSharedGroupAction
import app.util.FetchMessageInfoAction
import app.util.FetchSingleChatMessageAction
import app.util.SendChatMessage
import app.util.UpdateGroupIcon
import app.util2.Logger
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.ApiClient
import com.zenvavan.glocomgo.pw.model.AddToCallResponse
import com.zenvavan.glocomgo.pw.model.CallHistoryResponse
import com.zenvavan.glocomgo.pw.model.CallRecordingResponse
import com.zenvavan.glocomgo.pw.model.ExtensionsResponse
import com.zenvavan.glocomgo.pw.model.FetchPresenceResponse
import com.zenvavan.glocomgo.pw.model.MeetmeList
import com.zenvavan.glocomgo.pw.model.SmsResponse
import com.zenvavan.glocomgo.pw.model.StartConferenceResponse
import com.zenvavan.glocomgo.pw.model.SysFeaturesResponse
import com.zenvavan.glocomgo.pw.model.SysInfo
import com.zenvavan.glocomgo.service.UpdateCheckEvent
import com.zenvavan.glocomgo.service.UpdateManager
import com.zenvavan.glocomgo.ui.chat.FetchParticipantsResponse
import com.zenvavan.glocomgo.ui.chat.FetchAllSessionsResponse
import com.zenvavan.glocomgo.pw.model.CallForwardingStatusResponse
import com.zenvavan.glocomgo.pw.model.DashboardResponse
import com.zenvavan.glocomgo.pw.model.EnhancedServicesResponse
import com.zenvavan.glocomgo.pw.model.FetchChatMessagesResponse
import com.zenvavan.glocomgo.pw.model.FetchModifiedChatMessagesResponse
import com.zenvavan.glocomgo.pw.model.FetchModifiedThreadMessagesResponse
import com.zenvavan.glocomgo.pw.model.FetchThreadMessagesResponse
import com.zenvavan.glocomgo.pw.model.MobilePhonesResponse
import com.zenvavan.glocomgo.pw.model.PbxwareConfig
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.pw.model.PwResponse
import com.zenvavan.glocomgo.pw.model.VoicemailResponse
import com.zenvavan.glocomgo.roomdb.Voicemail
import com.zenvavan.glocomgo.ui.chat.ChatFileSyncResponse
import com.zenvavan.glocomgo.ui.chat.ChatManager
import com.zenvavan.glocomgo.ui.chat.FetchSessionResponse
import com.zenvavan.glocomgo.ui.chat.ThreadWithMessages
import com.zenvavan.glocomgo.workers.SolsaBexContactsFetchWorker
import notify.NotificationsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * The requests the screens post on EventBus for the PBX: each becomes one command on PwService's
 * session, and its answer is stored and posted as the event its screen subscribes to. A failed
 * command (no session, a write error, a timeout, or an answer with success 0) is logged and, where
 * a screen waits for it, posted as a failed answer. PwService registers it while it runs.
 */
class PwRequestHandler(private val service: PwService) {
    companion object {
        private const val TAG = "PwRequestHandler"

        /**
         * The user's own phones from the PBX (number to label): kept in the profile and as the
         * callback numbers, and announced to the profile and callback screens.
         */
        @JvmStatic
        fun storePhones(phones: List<Map<String, String>>) {
            val numbers = ArrayList<PhoneNumber>()
            for (phone in phones) for ((number, label) in phone) numbers.add(PhoneNumber(number, label))
            val app = App.getInstance()
            app.profile.setPhoneNumbers(numbers).save()
            App.roomDb.callbackPhoneNumberDao.replaceCallbackPhoneNumbersAsync(numbers.map { it.createEntry(app) })
            EventBus.getDefault().post(PwEvents.GotMobilePhones(numbers))
            EventBus.getDefault().post(PwEvents.CallbackPhonesChangedEvent(numbers.size))
        }
    }

    private val actionIds = AtomicLong()
    private val fetching = AtomicBoolean()
    private val fetchingModified = AtomicBoolean()
    /** Calls ended and not yet in a fetched call history. */
    private val historyEnds = AtomicInteger()

    private fun db() = App.roomDb

    private fun inBackground(work: () -> Unit) = App.getInstance().executorProvider.databaseExecutor.execute(work)

    /** The error of an answer, or null when it succeeded. */
    private fun errorOf(answer: Any?): String? = when (answer) {
        null -> "no answer"
        is PwResponse -> if (answer.isSuccess) null else answer.message ?: "error ${answer.errorCode}"
        is PwResponse2 -> if (answer.isSuccess) null else "error ${answer.errorCode}"
        is JsonObject -> if (!answer.has("success") || answer.get("success").asInt == 1) null
            else if (answer.has("message")) answer.get("message").asString else "error"
        else -> null
    }

    /**
     * Sends one command with its own action id; done runs with the answer on the main thread,
     * failed with the reason.
     */
    private fun <T> send(action: String, type: Class<T>, fields: JsonObject.() -> Unit, failed: (String) -> Unit = { Logger.error(TAG, "$action failed: $it") }, done: (T) -> Unit) {
        val body = PwCommandBody(action)
        body.body.fields()
        body.setActionId(action.uppercase(Locale.ROOT) + "_" + actionIds.incrementAndGet())
        val command = service.preparePwCommand(body, type)
        if (command == null) {
            failed("not connected")
            return
        }
        command.send(object : PwCommand.ResultCallback<T> {
            override fun onError(t: Throwable) = failed(t.message.toString())

            override fun onSuccess(answer: T) {
                val error = errorOf(answer)
                if (error == null) done(answer) else failed(error)
            }
        })
    }

    /** A command whose answer carries nothing but its outcome. */
    private fun send(action: String, fields: JsonObject.() -> Unit) =
        send(action, JsonObject::class.java, fields) { Logger.debug(TAG, "$action done") }

    private fun strings(list: Collection<String>?) = JsonArray().apply { list?.forEach { add(it) } }

    /**
     * An answer of the init bundle that PwService received on login: those that a request below
     * also fetches are stored and announced the same way.
     */
    fun onInitAnswer(answer: JsonObject) {
        if (!answer.has("action") || errorOf(answer) != null) return
        val json = App.getInstance().jsonMapper
        when (answer.get("action").asString) {
            "cmd_vm_list" -> voicemailsFetched(json.fromJson(answer, VoicemailResponse::class.java))
            "cmd_get_mobile_phones" -> storePhones(json.fromJson(answer, MobilePhonesResponse::class.java).phones)
            "cmd_get_dashboard_data" -> dashboardFetched(json.fromJson(answer, DashboardResponse::class.java))
            "cmd_get_enhanced_services" -> servicesFetched(json.fromJson(answer, EnhancedServicesResponse::class.java))
            "extensions" -> extensionsFetched(json.fromJson(answer, ExtensionsResponse::class.java))
            "sys_info" -> sysInfoFetched(json.fromJson(answer, SysInfo::class.java))
            "cmd_sys_features" -> featuresFetched(json.fromJson(answer, SysFeaturesResponse::class.java))
            "cmd_pbxware_config" -> configFetched(json.fromJson(answer, PbxwareConfig::class.java))
            "cmd_meetme_list" -> App.getInstance().conferenceRegistry.setConferences(json.fromJson(answer, MeetmeList::class.java).conferences ?: ArrayList())
            "cmd_get_sms_permissions" -> smsPermissionsFetched(json.fromJson(answer, SmsResponse::class.java))
            "cmd_get_call_history" -> historyFetched(json.fromJson(answer, CallHistoryResponse::class.java))
        }
    }

    /**
     * After the init bundle (PwService posts InitDone): the chat sessions changed since the last
     * sync, the chat messages left unsent while the session was down, the presence of every
     * extension, and the push token (when the device has one) so that the PBX can wake the app;
     * the central phone book's services, and its daily sync (logout cancels it); and whether the
     * PBX offers a newer version of the app.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.InitDone) = afterInit()

    private fun afterInit() {
        syncSessions()
        ChatManager.getInstance().resendPendingMessages()
        fetchPresence()
        val token = App.getInstance().prefs.getString("token", "")
        if (!TextUtils.isEmpty(token)) sendToken(token!!)
        App.getInstance().sessionController.initSolsaBexContainer()
        WorkManager.getInstance(App.getInstance()).enqueueUniquePeriodicWork("CPB_PERIODIC_SYNC",
            ExistingPeriodicWorkPolicy.KEEP, SolsaBexContactsFetchWorker.buildPeriodicRequest())
        EventBus.getDefault().post(PwEvents.CheckForUpdates())
    }

    /**
     * The extensions: unless the PBX says the stored list is current (its checksum matched), the
     * list and the archived extensions replace the stored ones and the caches, the user's own name
     * and departments go to the profile, and the new checksum is kept for the next login.
     */
    private fun extensionsFetched(answer: ExtensionsResponse) {
        if (answer.checksumResult == 1 && App.getInstance().extensionsById.isNotEmpty()) return
        inBackground {
            val active = answer.extensions.orEmpty()
            val archived = answer.archived.orEmpty().onEach { it.isArchived = true }
            db().extensionDao.replaceAll(active, archived)
            val app = App.getInstance()
            app.extensionsById.clear()
            app.extensionsByPeer.clear()
            app.cacheExtensions(active + archived)
            active.firstOrNull { it.extension == app.profile.extension }?.let {
                app.profile.setName(it.name).setDepartments(it.departments.orEmpty().joinToString(", "))
            }
            app.profile.setExtensionsPwChecksum(answer.checksum).save()
        }
    }

    private fun sysInfoFetched(answer: SysInfo) {
        val profile = App.getInstance().profile
        if (answer.license != null) profile.setLicense(answer.license)
        if (!TextUtils.isEmpty(answer.pbxwareVersion)) profile.setPbxVersionAndCheck(answer.pbxwareVersion)
        profile.save()
    }

    /**
     * The PBX's features: kept with its configuration, and those the profile asks after (the
     * call history kept by the PBX, chat, MMS, switching a call between devices, meetings' chat
     * history) set there.
     */
    private fun featuresFetched(answer: SysFeaturesResponse) {
        val features = answer.features.orEmpty()
        PbxwareConfig.getInstance(App.getInstance()).setCapabilities(features).save()
        App.getInstance().profile
            .setCallHistoryEnabled("call_history" in features)
            .setChatDisabled("chat" !in features)
            .setMmsEnabled("mms" in features)
            .setGlocomDeviceSwitch("device_switch" in features)
            .setMeetingChatHistoryEnabled("meetings" in features)
    }

    /** SIP ports, country and dialer options of the PBX, into its configuration and the profile. */
    private fun configFetched(answer: PbxwareConfig) {
        val config = PbxwareConfig.getInstance(App.getInstance()).update(answer)
        val profile = App.getInstance().profile
        config.sipConfig?.let { profile.setTcpPort(it.tcpPort).setTlsPort(it.tlsPort) }
        profile.setPbxCountryPrefix(config.countryPrefix).setUseNativeDialer(config.isUseNativeDialer).save()
    }

    private fun smsPermissionsFetched(answer: SmsResponse) {
        App.getInstance().profile.setSmsPermissionsEnabled(answer.permissions != 0).setFiledSmsNumber(answer.smsNumber ?: "").save()
        if (answer.permissions != 0) EventBus.getDefault().post(PwEvents.SmsEnabled())
    }

    /**
     * Calls since the last fetch: prepared and stored with the recents; the missed count and the
     * sync mark go to the profile.
     */
    private fun historyFetched(answer: CallHistoryResponse, stored: () -> Unit = {}) {
        if (answer.calls == null) return stored()
        inBackground {
            answer.setup()
            if (answer.calls.isNotEmpty()) db().recentDao.addRecents(answer.calls)
            App.getInstance().profile.save()
            EventBus.getDefault().post(PwEvents.RenderMissedCallCount(answer.missedCallsCount))
            stored()
        }
    }

    /**
     * A call ended (made, answered or missed): while the PBX keeps the call history, the device logs
     * no call, so the calls since the last fetch come from the PBX, as at the session's start.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwService.CallDisconnectedEvent) {
        if (App.getInstance().profile.usesServerCallHistory() && historyEnds.getAndIncrement() == 0) fetchHistory()
    }

    /** One fetch at a time, so that no call is stored twice; calls that end meanwhile are fetched after it. */
    private fun fetchHistory() {
        val ends = historyEnds.get()
        send("cmd_get_call_history", CallHistoryResponse::class.java, {
            addProperty("last_fetch", App.getInstance().profile.recentsSyncTimestamp)
            addProperty("limit", 200)
        }, failed = { historyEnds.set(0) }) { answer ->
            historyFetched(answer) { if (historyEnds.addAndGet(-ends) > 0) fetchHistory() }
        }
    }

    /** The chat sync again, when App.syncTimer fires. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.SyncChatSessions) = syncSessions()

    /** Sessions changed since the chat sync mark; ChatManager stores them and moves the mark. */
    private fun syncSessions() =
        send("chat_action_sessions", FetchAllSessionsResponse::class.java, {
            addProperty("timestamp", App.getInstance().profile.syncCursor)
        }) { answer -> ChatManager.getInstance().handleSyncResponse(answer) }

    /**
     * Every extension's presence, stored and cached; the user's own goes to the profile with the
     * custom statuses. Screens wait for ExtensionsPresenceRefreshed.
     */
    private fun fetchPresence() =
        send("cmd_fetch_presence", FetchPresenceResponse::class.java, {}) { answer ->
            inBackground {
                val all = answer.extensions.orEmpty()
                val app = App.getInstance()
                db().presenceDao.deleteAll()
                db().presenceDao.insertAll(all)
                app.presenceById.clear()
                for (presence in all) presence.extension?.let { app.presenceById[it] = presence }
                val profile = app.profile
                all.firstOrNull { it.extension == profile.extension }?.let {
                    profile.setPresenceStatusCode(it.statusCode)
                    profile.setPresenceStatusMessage(it.statusMessage)
                }
                if (answer.statuses != null) profile.setPresenceCustomStatuses(answer.statuses)
                profile.save()
                EventBus.getDefault().post(PwEvents.ExtensionsPresenceRefreshed())
            }
        }

    // ------------------------------------------------------------------ chat

    /**
     * A stored message goes out; voice and mention messages use the subtype actions. As in
     * SendChatMessage, an unsent message stays pending for the next resend, and one the PBX
     * refuses as not supported (1000) is marked failed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.SendMessage) {
        val message = event.message
        val thread = !TextUtils.isEmpty(message.threadId)
        val subtype = message.type == "voice" || message.type == "mention"
        val body = PwCommandBody("chat_action_send_" + (if (subtype) "subtype_" else "") + (if (thread) "thread_msg" else "msg"))
        body.body.apply {
            addProperty("session_id", message.sessionId)
            addProperty("msg_id", message.uid)
            addProperty("msg_type", message.type)
            addProperty("body", message.body)
            if (!TextUtils.isEmpty(message.replyMessageId)) addProperty("reply_msg_id", message.replyMessageId)
            if (thread) addProperty("thread_id", message.threadId)
            if (message.type == "mention") {
                val userIds = App.getInstance().sessionController.textProcessor.tokenize(message.body)
                add("payload", App.getInstance().jsonMapper.toJsonTree(SendChatMessage.MentionPayloadObject(userIds)))
            }
        }
        body.setActionId("ACTION_SEND_MSG_" + actionIds.incrementAndGet())
        service.preparePwCommand(body, PwResponse::class.java)?.send(object : PwCommand.ResultCallback<PwResponse> {
            override fun onError(t: Throwable) = Logger.error(TAG, "send ${message.uid} failed: ${t.message}")

            override fun onSuccess(answer: PwResponse) {
                Logger.debug(TAG, "send ${message.uid}: $answer")
                if (!answer.isSuccess && answer.errorCode == 1000) ChatManager.getInstance().notifyFailedMessage(message)
            }
        })
    }

    /** A one-to-one session; the PBX answers with chat_event_session_created. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.StartSession) = send("chat_action_start_session") { addProperty("remote", event.remote) }

    /** A group; the PBX answers with chat_event_group_created. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.StartGroupSession) = send("chat_action_create_group") {
        addProperty("name", event.name)
        add("participants", strings(event.participants))
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.AddParticipants) = send("chat_action_add_participants") {
        addProperty("session_id", event.sessionId)
        add("participants", strings(event.participants))
    }

    /**
     * A group's new icon, uploaded to fss/group-icon (UploadGroupIconWorker posts it); the PBX
     * answers with chat_event_group_icon_updated.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: UpdateGroupIcon) = event.updateGroupIcon(service.connection, App.getInstance().sessionController.analytics)

    /**
     * The actions that screens post through their post(): a message's info for its sheet,
     * a new group admin, a shared group, one message fetched again; each sends itself.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: FetchMessageInfoAction) = event.fetch(service.connection)

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: AssignAdminAction) = event.assignAdmin(service.connection)

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: CreateSharedGroupAction) = event.send(service.connection)

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: FetchSingleChatMessageAction) = event.fetch(service.connection)

    /** A group's new name; the PBX answers with chat_event_group_renamed. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.RenameGroupSession) = send("chat_action_rename_group") {
        addProperty("session_id", event.sessionId)
        addProperty("name", event.name)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.LeaveChatSession) = send("chat_action_leave_session") { addProperty("session_id", event.sessionId) }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.KickChatParticipant) = send("chat_action_kick_participant") {
        addProperty("session_id", event.sessionId)
        addProperty("participant", event.participant)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.DeleteChatSession) = send("chat_action_delete_session") { addProperty("session_id", event.sessionId) }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.MuteChatSession) = send("chat_action_mute_session") {
        addProperty("session_id", event.sessionId)
        addProperty("muted", if (event.muted == true) 1 else 0)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.MarkSessionAsUnread) = send("chat_action_mark_unread") { addProperty("session_id", event.sessionId) }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.PinChatSession) = pinSession("chat_action_pin_session", event.sessionId, event.position)

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.PinReorderChatSession) = pinSession("chat_action_pin_reorder_session", event.sessionId, event.position)

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.UnpinChatSession) = pinSession("chat_action_unpin_session", event.sessionId, null)

    /** The session's pin changed at the PBX: the change is announced and the session read again. */
    private fun pinSession(action: String, sessionId: String, position: Long?) =
        send(action, JsonObject::class.java, {
            addProperty("session_id", sessionId)
            if (position != null) addProperty("position", position)
        }) { answer ->
            val pinned = if (answer.has("position")) answer.get("position").asLong else 0L
            EventBus.getDefault().post(PwEvents.ChatSessionsPinChanged(sessionId, pinned))
            EventBus.getDefault().post(PwEvents.FetchSingleSession().also { it.sessionId = sessionId })
        }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.PinChatMessage) = send("chat_action_pin_msg") {
        addProperty("session_id", event.sessionId)
        addProperty("msg_id", event.messageId)
    }

    /** The pinned message is unpinned in the session it belongs to. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.UnpinChatMessage) {
        val message = db().messageDao.findByUid(event.messageId)
        if (message == null) {
            Logger.error(TAG, "unpin: no message ${event.messageId}")
            return
        }
        send("chat_action_unpin_msg") {
            addProperty("session_id", message.sessionId)
            addProperty("msg_id", event.messageId)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.ChatMessageReact) =
        event.reaction.sendReaction(service.connection, App.getInstance().sessionController.analytics)

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.DeleteChatMessage) = send("chat_action_delete_msg") {
        addProperty("session_id", event.sessionId)
        addProperty("msg_id", event.messageId)
        addProperty("delete_for_all", if (event.deleteForAll == true) 1 else 0)
    }

    /** The user types in the chat: the PBX shows it to the session's other participants. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.SendTyping) = send("chat_action_typing") { addProperty("session_id", event.sessionId) }

    /** Seen and delivered marks: the event's chat id is the session, its session id the thread. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.SendSeen) = send("chat_action_seen") {
        addProperty("session_id", event.chatId)
        if (!TextUtils.isEmpty(event.sessionId)) addProperty("thread_id", event.sessionId)
        addProperty("msg_id", event.messageId)
        addProperty("timestamp", event.timestamp)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.SendDelivered) = send("chat_action_delivered") {
        addProperty("session_id", event.chatId)
        if (!TextUtils.isEmpty(event.sessionId)) addProperty("thread_id", event.sessionId)
        addProperty("msg_id", event.messageId)
        addProperty("timestamp", event.timestamp)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.SendListDelivered) = send("chat_action_list_delivered") {
        addProperty("session_id", event.chatId)
        if (!TextUtils.isEmpty(event.sessionId)) addProperty("thread_id", event.sessionId)
        add("msg_ids", strings(event.messageIds))
        addProperty("timestamp", event.timestamp)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.FetchSingleSession) =
        send("chat_action_fetch_session", FetchSessionResponse::class.java, { addProperty("session_id", event.sessionId) }) { answer ->
            inBackground { ChatManager.getInstance().processSession(answer.session) }
        }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.FetchSingleThread) =
        send("chat_action_fetch_thread", ThreadWithMessages::class.java, {
            addProperty("session_id", event.sessionId)
            addProperty("thread_id", event.threadId)
        }) { answer -> if (answer.thread != null) inBackground { ChatManager.getInstance().processThreadSession(answer.thread) } }

    /** The participants of a group, stored for its chat (the event's thread id is the chat's id). */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.FetchParticipants) =
        send("chat_action_fetch_participants", FetchParticipantsResponse::class.java, { addProperty("session_id", event.sessionId) }) { answer ->
            ChatManager.getInstance().syncParticipants(event.threadId, event.sessionId, answer)
        }

    /**
     * The next stored fetch job: one page of a session's or a thread's messages. ChatManager posts
     * this event again once it has stored the page, so the jobs run one at a time until none is left.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.FetchChatMessagesFromPendingJob) {
        if (!fetching.compareAndSet(false, true)) return
        val job = db().fetchJobDao.nextJob
        if (job == null) {
            fetching.set(false)
            return
        }
        val thread = !TextUtils.isEmpty(job.threadId)
        val type = if (thread) FetchThreadMessagesResponse::class.java else FetchChatMessagesResponse::class.java
        send("chat_action_fetch_messages", type, {
            addProperty("session_id", job.sessionId)
            if (thread) addProperty("thread_id", job.threadId)
            addProperty("direction", job.direction)
            if (job.fromMsgUid != null) addProperty("msg_id", job.fromMsgUid)
            if (job.toMsgUid != null) addProperty("to_msg_id", job.toMsgUid)
            addProperty("limit", 50)
        }, failed = {
            fetching.set(false)
            Logger.error(TAG, "fetch job ${job.id} failed: $it")
        }) { answer ->
            fetching.set(false)
            if (answer is FetchThreadMessagesResponse) ChatManager.getInstance().onThreadMessages(job, answer)
            else ChatManager.getInstance().handleChatMessages(job, answer as FetchChatMessagesResponse)
        }
    }

    /** The next job for messages changed since a time, one at a time like the fetch jobs. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.FetchChatModifiedMessagesFromPendingJob) {
        if (!fetchingModified.compareAndSet(false, true)) return
        val job = db().modifiedFetchJobDao.first
        if (job == null) {
            fetchingModified.set(false)
            return
        }
        val thread = !TextUtils.isEmpty(job.threadId)
        val type = if (thread) FetchModifiedThreadMessagesResponse::class.java else FetchModifiedChatMessagesResponse::class.java
        send("chat_action_fetch_modified_messages", type, {
            addProperty("session_id", job.sessionId)
            if (thread) addProperty("thread_id", job.threadId)
            addProperty("timestamp", job.fromTimestamp)
        }, failed = {
            fetchingModified.set(false)
            Logger.error(TAG, "modified fetch job ${job.id} failed: $it")
        }) { answer ->
            fetchingModified.set(false)
            if (answer is FetchModifiedThreadMessagesResponse) ChatManager.getInstance().onModifiedThreadMessages(job, answer)
            else ChatManager.getInstance().onModifiedChatMessages(job, answer as FetchModifiedChatMessagesResponse)
        }
    }

    /** A range of a session's messages as a file; one request per session at a time. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.FetchChatMessagesRangeFile) =
        syncRange(event.chatId, null, event.startMessageId, event.endMessageId)

    /** The same for a thread: the event's thread id is the session, its file name the thread. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.FetchThreadMessagesRangeFile) =
        syncRange(event.threadId, event.fileName, event.startMessageId, event.endMessageId)

    private fun syncRange(sessionId: String, threadId: String?, from: String?, to: String?) {
        val chat = ChatManager.getInstance()
        if (!chat.acquireRequest(threadId ?: sessionId)) return
        send("chat_action_sync", ChatFileSyncResponse::class.java, {
            addProperty("session_id", sessionId)
            if (threadId != null) addProperty("thread_id", threadId)
            if (from != null) addProperty("from_msg_id", from)
            if (to != null) addProperty("to_msg_id", to)
        }, failed = {
            Logger.error(TAG, "chat_action_sync $sessionId failed: $it")
            chat.removeRecentRequest(threadId ?: sessionId)
        }) { answer -> chat.importSyncFile(sessionId, threadId, answer) }
    }

    // ------------------------------------------------------------------ presence and settings

    /** The user's status; the PBX sends the new presence back as a presence event. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.ChangePresence) = send("cmd_set_presence") {
        addProperty("status", event.status)
        addProperty("message", event.message)
        addProperty("expire", event.type)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.GetMobilePhones) =
        send("cmd_get_mobile_phones", MobilePhonesResponse::class.java, {}, failed = {
            EventBus.getDefault().post(PwEvents.GotMobilePhones(it))
        }) { answer -> storePhones(answer.phones) }

    /** The callback numbers in their new order; the PBX answers with mobile_phones_changed. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.SetPhoneNumbers) = send("cmd_set_mobile_phones") {
        val phones = JsonArray()
        for (entry in event.phoneNumbers) phones.add(JsonObject().apply { addProperty(entry.name, entry.number) })
        add("phones", phones)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.FetchDashboardData) =
        send("cmd_get_dashboard_data", DashboardResponse::class.java, {}, failed = {
            EventBus.getDefault().post(PwEvents.DashboardDataFetched())
        }, done = ::dashboardFetched)

    private fun dashboardFetched(answer: DashboardResponse) {
        App.getInstance().dashboard = answer
        EventBus.getDefault().post(PwEvents.DashboardDataFetched().setDashboardResponse(answer))
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.CheckEnhancedServices) =
        send("cmd_get_enhanced_services", EnhancedServicesResponse::class.java, {}, done = ::servicesFetched)

    private fun servicesFetched(answer: EnhancedServicesResponse) {
        PbxwareConfig.getInstance(App.getInstance()).setEnabledEnhancedServices(answer.enabledServices).save()
        EventBus.getDefault().post(PwEvents.EnhancedServicesUpdated())
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.GetCallForwardingStatus) =
        send("cmd_get_call_forwarding", CallForwardingStatusResponse::class.java, {}) { EventBus.getDefault().post(it) }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.SetCallForwardingEnabled) =
        send("cmd_set_call_forwarding", JsonObject::class.java, {
            addProperty("enabled", if (event.enabled) 1 else 0)
            if (!TextUtils.isEmpty(event.forwardNumber)) add("numbers", strings(listOf(event.forwardNumber)))
        }, failed = {
            EventBus.getDefault().post(PwEvents.CallForwardingSettingsUpdated().fail(it))
        }) { EventBus.getDefault().post(PwEvents.CallForwardingSettingsUpdated().succeed()) }

    /** Caller ID withheld always (blocked) or on the next call only (anonymous). */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.BlockCallerId) =
        send("cmd_set_callerid_block", JsonObject::class.java, {
            addProperty("block", if (event.blocked) 1 else 0)
            addProperty("next", if (event.anonymous) 1 else 0)
        }, failed = {
            EventBus.getDefault().post(PwEvents.CallerIdSettingsUpdated().fail(it))
        }) { EventBus.getDefault().post(PwEvents.CallerIdSettingsUpdated().apply { success = true }) }

    /** The PBX's call history is cleared, and with it the copy kept on the device. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.DeleteCallHistory) =
        send("cmd_delete_call_history", JsonObject::class.java, {}) { inBackground { db().recentDao.deleteAll() } }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.MarkMissedCallSeen) =
        send("cmd_mark_missed_calls_seen", JsonObject::class.java, {}) {
            App.getInstance().profile.setMissedCallCount(0).save()
            NotificationsManager.getInstance(App.getInstance()).cancelMissedCalls()
            EventBus.getDefault().post(PwEvents.RenderMissedCallCount(0))
        }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.StopNotifications) =
        NotificationsManager.getInstance(App.getInstance()).cancelAllNotifications()

    // ------------------------------------------------------------------ voicemail

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.GetVoicemailList) = fetchVoicemails()

    private fun fetchVoicemails() =
        send("cmd_vm_list", VoicemailResponse::class.java, {}, failed = {
            Logger.error(TAG, "cmd_vm_list failed: $it")
            EventBus.getDefault().post(PwEvents.VoicemailListFetched(null, false))
        }, done = ::voicemailsFetched)

    private fun voicemailsFetched(answer: VoicemailResponse) =
        inBackground { EventBus.getDefault().post(PwEvents.VoicemailListFetched(storeVoicemails(answer), false)) }

    /**
     * The PBX's list replaces the stored one (folder 0 new, 1 old); a voicemail already stored
     * keeps whether it was seen and where its playing stopped.
     */
    private fun storeVoicemails(answer: VoicemailResponse): List<Voicemail> {
        val dao = db().voicemailDao
        val known = (dao.getByFolder(0) + dao.getByFolder(1)).associateBy { it.id }
        val all = ArrayList<Voicemail>()
        for ((folder, list) in listOf(0 to answer.newMessages, 1 to answer.oldMessages)) {
            for (voicemail in list.orEmpty()) {
                voicemail.splitCallerId()
                voicemail.folder = folder
                if (voicemail.id == 0L) voicemail.id = voicemail.timestamp
                known[voicemail.id]?.let {
                    voicemail.isSeen = it.isSeen
                    voicemail.playedPosition = it.playedPosition
                }
                all.add(voicemail)
            }
        }
        dao.deleteAll()
        for (voicemail in all) dao.insert(voicemail)
        App.getInstance().profile.setVoicemailCount(answer.newMessages.orEmpty().size).save()
        return all
    }

    /** The voicemail's files under filesDir/voicemail/<folder>/<name>_<timestamp>. */
    private fun voicemailFile(folder: String, name: String) = File(App.getInstance().filesDir, "voicemail/$folder/$name")

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.DeleteVoicemail) =
        send("cmd_vm_delete", JsonObject::class.java, {
            add("file_names", strings(event.fileNames))
            addProperty("folder", event.originalFolder)
        }, failed = {
            EventBus.getDefault().post(PwEvents.VoicemailDelete(it))
        }) {
            inBackground {
                db().voicemailDao.deleteByIds(event.voicemailIdsToDelete)
                for (name in event.uris) voicemailFile(event.originalFolder, name).delete()
                EventBus.getDefault().post(PwEvents.VoicemailDelete(true, event.voicemailIdsToDelete))
            }
        }

    /** A move between new and old; the files move along and the list is read again. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.MoveVoicemail) {
        val destination = event.destinationFolder
        send("cmd_vm_move", JsonObject::class.java, {
            add("file_names", strings(event.fileNames))
            addProperty("folder", destination)
        }, failed = {
            EventBus.getDefault().post(if (destination == "new") PwEvents.VoicemailToNew(it) else PwEvents.VoicemailToArchive(it))
        }) {
            inBackground {
                for (name in event.uris) {
                    val target = voicemailFile(destination, name)
                    target.parentFile?.mkdirs()
                    voicemailFile(event.originalFolder, name).renameTo(target)
                }
                EventBus.getDefault().post(if (destination == "new") PwEvents.VoicemailToNew(true, event.voicemailsToBeMoved)
                    else PwEvents.VoicemailToArchive(true, event.voicemailsToBeMoved))
            }
            fetchVoicemails()
        }
    }

    /**
     * A voicemail's audio: the PBX puts it on its file server and names the file, which is then
     * downloaded to filesDir/voicemail/<folder>/<name>_<timestamp>, where the player reads it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.FetchVoicemailFile) =
        send("cmd_vm_get_file", JsonObject::class.java, {
            addProperty("file_name", event.fileName)
            addProperty("folder", event.folder)
        }, failed = {
            EventBus.getDefault().post(PwEvents.VoicemailFile(event.fileName, it))
        }) { answer ->
            inBackground {
                val error = try {
                    val reply = ApiClient.getInstance().service.downloadFile(answer.get("file_id").asString).execute()
                    val body = reply.body()
                    if (!reply.isSuccessful || body == null) "HTTP ${reply.code()}"
                    else {
                        val file = voicemailFile(event.folder, event.fileName + "_" + event.voicemailId)
                        file.parentFile?.mkdirs()
                        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                        null
                    }
                } catch (e: Exception) {
                    e.message ?: e.toString()
                }
                EventBus.getDefault().post(if (error == null) PwEvents.VoicemailFile(event.fileName) else PwEvents.VoicemailFile(event.fileName, error))
            }
        }

    // ------------------------------------------------------------------ conferences and calls

    /**
     * A command whose answer the screen waits for whatever its outcome: result gets the answer, or
     * null and the reason when none came.
     */
    private fun <T> request(action: String, type: Class<T>, fields: JsonObject.() -> Unit, result: (T?, String?) -> Unit) {
        val body = PwCommandBody(action)
        body.body.fields()
        body.setActionId(action.uppercase(Locale.ROOT) + "_" + actionIds.incrementAndGet())
        val command = service.preparePwCommand(body, type)
        if (command == null) {
            result(null, "not connected")
            return
        }
        command.send(object : PwCommand.ResultCallback<T> {
            override fun onError(t: Throwable) = result(null, t.message.toString())

            override fun onSuccess(answer: T) = result(answer, null)
        })
    }

    /** The answer as the screens take it: a failed one made here when none came. */
    private fun <T : PwResponse> posted(type: Class<T>, answer: T?, reason: String?) {
        val event = answer ?: type.getDeclaredConstructor().newInstance().apply {
            setSuccess(0)
            setMessage(reason)
        }
        if (!event.isSuccess) Logger.error(TAG, "${type.simpleName}: ${event.message}")
        EventBus.getDefault().post(event)
    }

    /**
     * A conference with the given numbers: a static one when the event names its number, else a
     * new dynamic one. The PBX rings the user and the participants into it and announces it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.StartConference) =
        request("cmd_start_conference", StartConferenceResponse::class.java, {
            add("participants", strings(event.participantNumbers))
            if (!TextUtils.isEmpty(event.number)) addProperty("number", event.number)
            if (!TextUtils.isEmpty(event.name)) addProperty("name", event.name)
            addProperty("dynamic", if (event.dynamic || TextUtils.isEmpty(event.number)) 1 else 0)
            if (!TextUtils.isEmpty(event.callUid)) addProperty("call_uid", event.callUid)
        }) { answer, reason -> posted(StartConferenceResponse::class.java, answer, reason) }

    /** The user joins a conference by its number (the event's call uid), with the contacts it names. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.JoinConference) =
        request("cmd_join_conference", StartConferenceResponse::class.java, {
            addProperty("number", event.callUid)
            if (!TextUtils.isEmpty(event.conferenceUid)) addProperty("conference_uid", event.conferenceUid)
            if (!TextUtils.isEmpty(event.dynamicConferenceId)) addProperty("conference_uid", event.dynamicConferenceId)
            add("participants", strings(event.participantNumbers))
        }) { answer, reason -> posted(StartConferenceResponse::class.java, answer, reason) }

    /** Numbers brought into a call, which becomes a conference; the call screen shows the outcome. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.AddToCall) =
        request("cmd_add_to_call", AddToCallResponse::class.java, {
            addProperty("call_uid", event.callUid)
            add("participants", strings(event.participantNumbers))
        }) { answer, reason ->
            val response = PwEvents.AddToCallResponse()
            if (answer != null && answer.isSuccess) {
                response.setConferenceNumber(answer.confNumber)
                response.setSuccessful(true)
            } else {
                response.setErrorCode(answer?.errorCode ?: 0)
                response.setErrorMessage(answer?.message ?: reason)
            }
            EventBus.getDefault().post(response)
        }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.KickParticipant) = send("cmd_kick_participant") {
        addProperty("conference_uid", event.conferenceUid ?: event.callUid)
        addProperty("participant_uid", event.participant)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.MuteParticipant) = send("cmd_mute_participant") {
        addProperty("conference_uid", event.conferenceUid ?: event.callUid)
        addProperty("participant_uid", event.participant)
        addProperty("mute", if (event.isMuted) 1 else 0)
    }

    /**
     * Recording of a call: 1 start, 2 pause, 3 resume, 4 stop. The call screen takes a refusal
     * from the answer; the new state comes back as a call_recording event.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.CallRecordingState) =
        request("cmd_call_recording", CallRecordingResponse::class.java, {
            addProperty("call_uid", event.callUid)
            addProperty("recording", event.action)
        }) { answer, reason -> posted(CallRecordingResponse::class.java, answer, reason) }

    /**
     * The call moves to another of the user's devices (-1 all, 0 softphone, 1 deskphone, 4 mobile
     * app), or to a phone number.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.SwitchDevice) = send("cmd_switch_device") {
        addProperty("call_uid", event.callUid)
        if (event.deviceId != null) addProperty("device", event.deviceId)
        if (!TextUtils.isEmpty(event.deviceName)) addProperty("number", event.deviceName)
    }

    // ------------------------------------------------------------------ SMS (old screens)

    /**
     * An SMS or MMS of the old screens, to the message's number; the files are those its slides
     * uploaded. A refusal marks the stored message failed (status 4, offered for a retry) and is
     * announced as a failed message.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.SendSms) {
        val message = event.message
        val files = JsonArray()
        for (attachment in event.attachments.orEmpty()) {
            if (!TextUtils.isEmpty(attachment.content)) files.add(App.getInstance().jsonMapper.fromJson(attachment.content, JsonObject::class.java))
        }
        send("sms_action_send_sms", JsonObject::class.java, {
            addProperty("number", message.number)
            addProperty("message", message.message)
            if (files.size() > 0) add("files", files)
        }, failed = {
            Logger.error(TAG, "sms to ${message.number} failed: $it")
            App.roomDb.smsMessageOldDao.updateStatus(message.id, 4)
            EventBus.getDefault().post(PwEvents.FailedSmsMessageNotifyOld(message))
        }) { Logger.debug(TAG, "sms to ${message.number} sent") }
    }

    // ------------------------------------------------------------------ profile, devices and push

    /**
     * A new avatar: the picture goes to the file server, then the PBX makes the file the user's
     * avatar and announces it (avatar_changed).
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.ChangeAvatar) {
        val fileId = try {
            val uri = Uri.parse(event.avatarUriStr)
            val bytes = (if (uri.scheme == null) File(event.avatarUriStr).inputStream()
                else App.getInstance().contentResolver.openInputStream(uri))!!.use { it.readBytes() }
            val name = uri.lastPathSegment ?: "avatar.jpg"
            val reply = ApiClient.getInstance().service.uploadFile(name, bytes.toRequestBody("image/jpeg".toMediaTypeOrNull())).execute()
            reply.body()?.id ?: throw IllegalStateException("upload failed: HTTP ${reply.code()}")
        } catch (e: Exception) {
            EventBus.getDefault().post(PwEvents.AvatarChangeResponse(false, e.message ?: e.toString()))
            return
        }
        setAvatar(fileId)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.ResetAvatar) = setAvatar("")

    private fun setAvatar(fileId: String) =
        send("cmd_set_avatar", JsonObject::class.java, { addProperty("file_id", fileId) }, failed = {
            EventBus.getDefault().post(PwEvents.AvatarChangeResponse(false, it))
        }) {
            App.getInstance().profile.setAvatarFileName(fileId).save()
            EventBus.getDefault().post(PwEvents.AvatarChangeResponse(true))
        }

    /** A new push token replaces the old one at the PBX. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.TokenUpdated) = sendToken(event.token)

    /**
     * The PBX keeps the token with the profile's public key: it encrypts what it pushes for the
     * private key, which MyFirebaseMessagingService decrypts with.
     */
    private fun sendToken(token: String) = send("cmd_set_push_token") {
        addProperty("token", token)
        addProperty("platform", "android")
        addProperty("public_key", App.getInstance().profile.publicKey)
    }

    /** At logout: the PBX stops pushing to this device. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.DeleteToken) = send("cmd_delete_push_token") {
        addProperty("token", App.getInstance().prefs.getString("token", ""))
    }

    /** At logout: the device is no longer trusted for two-factor logins. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.RemoveTFADevice) = send("cmd_remove_tfa_device") {}

    /** At logout: the SSO session of this device ends at the PBX. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.RemoveSsoDevice) = send("cmd_remove_sso_device") {}

    /**
     * In the background the PBX stops sending what only a visible screen shows (presence, typing,
     * conference talking and hints); in the foreground only what the login turned off stays off.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.StartStopPwEvents) = send("cmd_set_events") {
        val list = JsonArray()
        list.add("event_conf_talking")
        list.add("extension_hint")
        if (!App.inForeground) {
            list.add("presence")
            list.add("extension_status")
            list.add("chat_event_typing")
        }
        add("events", JsonObject().apply {
            add("list", list)
            addProperty("allow", 0)
        })
    }

    /**
     * The newest version of the app the PBX offers: stored where UpdateManager reads it, and the
     * outcome announced. With the update screen closed, a newer version that the user neither
     * ignored nor set a reminder for is shown by the notification that opens that screen.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: PwEvents.CheckForUpdates) {
        val app = App.getInstance()
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        send("cmd_check_for_updates", JsonObject::class.java, {
            addProperty("platform", "android")
            addProperty("version", installed)
        }) { answer ->
            val version = if (answer.has("version")) answer.get("version").asString else ""
            val link = if (answer.has("link")) answer.get("link").asString else ""
            val prefs = PreferenceManager.getDefaultSharedPreferences(app)
            prefs.edit().putString("UPDATE_VERSION", version).putString("UPDATE_LINK", link).apply()
            val updates = UpdateManager.getInstance(app)
            val available = updates.isUpdateAvailable
            if (available && !EventBus.getDefault().hasSubscriberForEvent(UpdateCheckEvent::class.java)
                && !prefs.getBoolean("UPDATE_REMINDER_SET", false)) updates.showUpdateReminder("")
            EventBus.getDefault().post(UpdateCheckEvent(if (available) UpdateCheckEvent.RESULT_UPDATE_AVAILABLE else UpdateCheckEvent.RESULT_NO_UPDATE))
        }
    }
}
