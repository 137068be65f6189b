/*
 * Handles a group transform and records it as an event message in the chat. handleTransformed runs
 * wholly on the db executor. With no local chat it only queues a fetch. Otherwise it deletes the
 * session's local messages, marks standard groups and notifies unless the current profile is
 * admin. It then posts a delivered receipt, stores the event message, updates the chat's latest
 * message and unread count, and queues a fetch. buildPayload makes the JSON body used here and by
 * handle.
 */
package com.zenvavan.glocomgo.pw.events

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.roomdb.Chat
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.roomdb.FetchJob
import com.zenvavan.glocomgo6play.R
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.util2.Logger
import notify.NotificationsManager
import org.greenrobot.eventbus.EventBus

class TransformGroupEvent : TypedEvent2, EventHandler {
    companion object {
        val historyVisibilityMessage: String
            get() = App.getInstance().getString(R.string.full_history_visibility_enabled)

        /** The text shown for a stored group-transformed event message. */
        fun describe(): String = historyVisibilityMessage
    }

    @SerializedName("session_id")
    private val sessionId: String

    @SerializedName("timestamp")
    private val timestamp: Long

    @SerializedName("id")
    private val messageId: String

    constructor(
        sessionId: String,
        timestamp: Long,
        id: String
    ) : super() {
        this.sessionId = sessionId
        this.timestamp = timestamp
        this.messageId = id
    }

    constructor() : this("", -1L, "")

    /**
     * Rewrites the stored body for key in both the message and last message tables. payload is
     * not read.
     */
    override fun handle(key: String, payload: JsonObject) {
        // Built once so the message table and the thread's last message text get the same string.
        val eventPayload = this.buildPayload()
        App.roomDb.messageDao.updateBody(key, eventPayload)
        App.roomDb.threadDao.setLastMessageText(eventPayload, key)
    }


    /**
     * Unlike the icon event there is no body property. Example: a chat whose admin is "u7" gives
     * {"event":"chat_event_group_transformed","from":"u7"}; with no chat row, only the event
     * property is present.
     */
    fun buildPayload(): String {
        val m = JsonObject()
        m.addProperty("event", "chat_event_group_transformed")
        App.roomDb.chatDao.findBySessionId(sessionId)?.let { session ->
            m.addProperty("from", session.admin)
        }
        return App.getInstance().jsonMapper.toJson(m)
    }

    fun handleTransformed() {
        Logger.log("TransformGroupEvent", "handleGroupTransformedEvent")
        App.getInstance().executorProvider.dbExecutor().execute {
            // return@execute leaves only the queued task: with no chat row nothing is deleted,
            // marked or stored, and only the fetch is queued.
            val session: Chat = App.getInstance().roomDatabase.chatDao.findBySessionId(sessionId) ?: run {
                fetchSessionAndMessages()
                return@execute
            }
            // Runs before the insert below; in the reverse order, the new event message would be
            // deleted along with the old ones.
            App.getInstance().roomDatabase.messageDao.deleteBySessionId(sessionId)
            // Only standard groups are marked transformed; every other step runs for any group
            // type.
            if (session.isStandardGroup()) {
                Logger.log("TransformGroupEvent", "isStandardGroup: ")
                App.getInstance().roomDatabase.chatDao.markTransformed(sessionId)
            }
            if (session.admin != App.getInstance().profile.userId) {
                applyGroupNotification(session)
            }
            val notification = buildPayload()
            val event = ChatMessage2(
                messageId,
                session.chatId,
                sessionId,
                null,
                false,
                "delivered",
                timestamp,
                session.admin,
                "event",
                notification,
                null,
                null,
                false
            )
            EventBus.getDefault().post(PwEvents.SendDelivered(
                sessionId,
                null,
                messageId,
                timestamp
            ))
            App.getInstance().roomDatabase.messageDao.insert(event)
            App.getInstance().roomDatabase.chatDao.upsertMessageFrom(event.toMessage(), session)
            // Unread rises by one even when the admin is the current profile.
            App.roomDb.chatDao.incrementUnread(session.chatId)
            fetchSessionAndMessages()
        }
    }

    /**
     * Inserts the pending FetchJob before posting FetchChatMessagesFromPendingJob, so the row
     * exists when that event is posted. It then asks for this single session by id. Both callers
     * run it on the db executor thread.
     */
    private fun fetchSessionAndMessages() {
        App.getInstance().roomDatabase.fetchJobDao.insert(
            FetchJob(
                sessionId,
                null,
                1,
                messageId
            )
        )
        EventBus.getDefault().post(PwEvents.FetchChatMessagesFromPendingJob())
        val fetch = PwEvents.FetchSingleSession()
        fetch.setSessionId(sessionId)
        EventBus.getDefault().post(fetch)
    }

    /**
     * Same choice as the icon event: an existing NewGroupChatEventNotify subscriber gets the
     * event, otherwise NotificationsManager shows it, with the admin's extension.
     */
    private fun applyGroupNotification(session: Chat) {
        val extensions = App.getInstance().roomDatabase.extensionDao
        val extension = extensions.getByUserId(session.admin)
        val message = historyVisibilityMessage
        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify::class.java)) {
            EventBus.getDefault().post(
                PwEvents.NewGroupChatEventNotify(session, message, timestamp, extension)
            )
        } else {
            NotificationsManager.getInstance(App.getInstance()).showGroupEventNotification(session, message, timestamp, false, extension)
        }
    }

    /** The JSON body stored on the event message (see [buildPayload]). */
    fun getPayload(): String = buildPayload()
}
