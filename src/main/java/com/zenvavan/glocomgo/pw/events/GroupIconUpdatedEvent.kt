/*
 * Applies a group icon change and records it as an event message in the chat. handleEvent reads
 * the chat for sessionId and saves body as its icon. It notifies unless the current profile is the
 * chat's admin, posts a delivered receipt, stores the event message, updates the chat's latest
 * message and raises its unread count. buildPayload makes the JSON body that both handleEvent and
 * handle store. handleEvent runs on the caller's thread with the DAOs, profile, bus and notifier
 * it is given.
 */
package com.zenvavan.glocomgo.pw.events

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.roomdb.Chat
import com.zenvavan.glocomgo.roomdb.ChatMessageDao
import com.zenvavan.glocomgo.roomdb.ExtensionDao
import com.zenvavan.glocomgo.roomdb.MessageDao
import com.zenvavan.glocomgo6play.R
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.util2.Logger
import notify.NotificationsManager
import org.greenrobot.eventbus.EventBus

class GroupIconUpdatedEvent : TypedEvent2, EventHandler {
    companion object {
        /**
         * A getter, so the string is read from the app resources on every access and follows the
         * current resource configuration.
         */
        val groupIconUpdatedMessage: String
            get() = App.getInstance().getString(R.string.group_icon_updated_msg)

        /** The text shown for a stored icon-change event message. */
        fun describe(): String = groupIconUpdatedMessage
    }

    /**
     * Gson fills these four fields from the JSON keys named in each annotation; sessionId keys
     * every chat lookup and the icon update below.
     */
    @SerializedName("session_id")
    private val sessionId: String

    @SerializedName("body")
    private val body: String

    @SerializedName("id")
    private val messageId: String

    @SerializedName("timestamp")
    private val timestamp: Long

    constructor(
        sessionId: String,
        body: String,
        id: String,
        timestamp: Long
    ) : super() {
        this.sessionId = sessionId
        this.body = body
        this.messageId = id
        this.timestamp = timestamp
    }

    /**
     * Gives Gson a no-arg constructor; keys absent from the JSON keep these values, such as
     * timestamp -1.
     */
    constructor() : this("", "", "", -1L)

    /**
     * Rewrites the stored body for key in both the message and last message tables. payload is
     * not read.
     */
    override fun handle(key: String, payload: JsonObject) {
        // The payload is built once, before either write, so both tables receive the identical
        // string.
        val chatDao = App.roomDb.chatDao
        val eventPayload = this.buildPayload(chatDao)
        App.roomDb.messageDao.updateBody(key, eventPayload)
        App.roomDb.threadDao.setLastMessageText(eventPayload, key)
    }


    /**
     * Example: body "icon-1" and a chat whose admin is "u7" give
     * {"event":"chat_event_group_icon_updated","body":"icon-1","from":"u7"}; with no chat row for
     * sessionId the from property is left out.
     */
    fun buildPayload(chatDao: MessageDao): String {
        val m = JsonObject()
        m.addProperty("event", "chat_event_group_icon_updated")
        m.addProperty("body", body)
        chatDao.findBySessionId(sessionId)?.let { session ->
            m.addProperty("from", session.admin)
        }
        return App.getInstance().jsonMapper.toJson(m)
    }

    fun handleEvent(
        chatDao: MessageDao,
        chatMessageDao: ChatMessageDao,
        extensionDao: ExtensionDao,
        profile: Profile,
        eventBus: EventBus,
        notificationsManager: NotificationsManager
    ) {
        Logger.log("GroupIconUpdatedEvent", "handleGroupIconUpdatedEvent")
        val session: Chat = chatDao.findBySessionId(sessionId)
        chatDao.updateChatIcon(sessionId, body)
        // No notification is raised when the current profile is the chat's admin; every later step
        // runs either way.
        if (session.admin != profile.userId) {
            sendGroupIconNotification(session, extensionDao, eventBus, notificationsManager)
        }
        val notification = buildPayload(chatDao)
        val groupIconUpdatedEvent = ChatMessage2(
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
        eventBus.post(PwEvents.SendDelivered(
            sessionId,
            null,
            messageId,
            timestamp
        ))
        // Order: store the event message, pass its toMessage form with the chat to
        // upsertMessageFrom, then add one to the chat's unread count. The increment is not gated
        // by the admin check.
        chatMessageDao.insert(groupIconUpdatedEvent)
        chatDao.upsertMessageFrom(groupIconUpdatedEvent.toMessage(), session)
        chatDao.incrementUnread(session.chatId)
    }

    /**
     * If any EventBus subscriber exists for NewGroupChatEventNotify, it gets the event; otherwise
     * NotificationsManager shows a group event notification. Both receive the admin's extension
     * from getByUserId and the event timestamp.
     */
    private fun sendGroupIconNotification(
        session: Chat,
        extensions: ExtensionDao,
        events: EventBus,
        notificationsManager: NotificationsManager
    ) {
        val extension = extensions.getByUserId(session.admin)
        val message = groupIconUpdatedMessage
        if (events.hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify::class.java)) {
            events.post(
                PwEvents.NewGroupChatEventNotify(session, message, timestamp, extension)
            )
        } else {
            notificationsManager.showGroupEventNotification(session, message, timestamp, false, extension)
        }
    }

    /** The JSON body stored on the event message (see [buildPayload]). */
    fun getPayload(chatDao: MessageDao): String = buildPayload(chatDao)

    /** Applies a live icon change (see [handleEvent]). */
    fun apply(
        chatDao: MessageDao,
        chatMessageDao: ChatMessageDao,
        extensionDao: ExtensionDao,
        profile: Profile,
        eventBus: EventBus,
        notificationsManager: NotificationsManager
    ) = handleEvent(chatDao, chatMessageDao, extensionDao, profile, eventBus, notificationsManager)
}
