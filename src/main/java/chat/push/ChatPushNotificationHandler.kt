/*
 * Processes decrypted chat push payloads on the app's background executor. The payload's "message"
 * string is parsed into a JSON array, and only its first event is used. The handler looks up the
 * local session and, if there is a thread id, the thread, then routes the event by its notif_type
 * to a private handler. Message handlers build a ChatMessage2, store it through
 * MessageReceivedEvent.processAsync, and then decide whether to notify. The other handlers turn
 * the event into a typed event object and pass it to ChatManager.
 */
package chat.push

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.events.CarbonSeenEvent
import com.zenvavan.glocomgo.pw.events.ChatMessageReaction
import com.zenvavan.glocomgo.pw.events.GroupRenamedEvent
import com.zenvavan.glocomgo.pw.events.MessageReceivedEvent
import com.zenvavan.glocomgo.pw.events.MessagesDeletedEvent
import com.zenvavan.glocomgo.pw.events.ParticipantAddedEvent
import com.zenvavan.glocomgo.roomdb.Chat
import com.zenvavan.glocomgo.roomdb.ChatLastSeenDao
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.roomdb.ChatMessageDao
import com.zenvavan.glocomgo.roomdb.MessageDao
import com.zenvavan.glocomgo.ui.chat.ChatManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import notify.NotificationsManager
import app.thread.ChatThread
import app.thread.ThreadRepository
import app.util2.Logger

class ChatPushNotificationHandler : ChatPushHandler {
    /**
     * Returns at once, because all work runs in the executor task. Any exception thrown inside
     * that task escapes this method, except the NumberFormatException caught in the reaction
     * branch.
     */
    override fun handle(
        decryptedJson: JsonObject,
        gson: Gson,
        chatDao: MessageDao,
        threadDao: ThreadRepository,
        chatMessageDao: ChatMessageDao,
        myUserId: String,
        chatLastCarbonSeenDao: ChatLastSeenDao,
        commonNotificationsManager: NotificationsManager,
        chatManager: ChatManager
    ) {
        // Parse the push payload off the caller's thread and dispatch by notification type
        App.getInstance().executorProvider.backgroundExecutor().execute {
            // The "message" field holds a JSON array encoded as a string, so it is parsed a second
            // time here. A missing "message" field throws through the !! operator.
            val eventArray = gson.fromJson(
                decryptedJson.get("message")!!.asString,
                JsonArray::class.java
            )

            // A null or empty array drops the push without any notification. When the array holds
            // several events, only index 0 is handled.
            if (eventArray == null || eventArray.size() == 0) {
                return@execute
            }

            val event = eventArray!![0].asJsonObject
            // The outer payload's "from" is used as the sender for message and added events. The
            // reaction branch reads "from" from the event itself instead.
            val from = decryptedJson.get("from")!!.asString

            // A missing notif_type or session_id drops the push silently. A missing thread_id
            // becomes "", and in that case the thread lookup is skipped and thread stays null.
            val notificationType = event.get("notif_type")?.asString ?: return@execute
            val sessionId = event.get("session_id")?.asString ?: return@execute
            val threadId = event.get("thread_id")?.asString ?: ""

            // chat is null when the session is not stored locally. Each handler decides how to
            // treat that case.
            val chat = chatDao.getSession(sessionId)
            var thread:ChatThread? = if (!threadId.isEmpty()) threadDao.getThread(threadId) else null

            // A notif_type that matches none of these branches leaves the push unprocessed.
            when(notificationType) {
                "chat_event_msg" -> {
                    handleChatEventMsg(
                        chat,
                        event,
                        from,
                        chatDao,
                        threadDao,
                        chatMessageDao,
                        myUserId,
                        chatLastCarbonSeenDao,
                        commonNotificationsManager,
                        chatManager
                    )
                }
                "chat_event_thread_msg" -> {
                    handleChatEventThreadMsg(
                        chat,
                        thread,
                        event,
                        from,
                        chatDao,
                        threadDao,
                        chatMessageDao,
                        myUserId,
                        chatLastCarbonSeenDao,
                        commonNotificationsManager
                    )
                }
                "chat_event_msg_reaction" -> {
                    try {
                        // If fromCode returns null for an unknown reaction_status, the push is
                        // dropped. reaction_status supplies the reaction's status code and
                        // reaction_type supplies a separate integer. Missing fields throw through
                        // !!, and the catch below does not cover that.
                        val reactionType =
                            app.util.ChatMessageReaction.ReactionType.fromCode(event.get("reaction_status")!!.asInt)
                                ?: return@execute
                        val reaction = ChatMessageReaction(
                            sessionId,
                            event.get("msg_id")!!.asString,
                            event.get("from")!!.asString,
                            reactionType.code,
                            event.get("reaction_type")!!.asInt,
                            event.get("timestamp")!!.asLong,
                            event.get("thread_id")?.asString ?: ""
                        )

                        // Goes through the ChatManager singleton rather than the chatManager
                        // parameter.
                        ChatManager.getInstance().handleReactionAsync(reaction, true)
                    } catch (e: NumberFormatException) {
                        Logger.error(
                            "ChatPushNotification",
                            "Unable to convert " + event.get("reaction_status") + " to int"
                        )
                    }
                }
                "chat_event_added" -> {
                    handleChatEventAdded(chat, event, from, chatManager, chatDao)
                }
                "chat_event_participant_kicked" -> {
                    handleChatEventParticipantKicked(chat, event, chatManager)
                }
                "chat_event_group_created" -> {
                    handleChatEventGroupCreated(event, chatManager)
                }
                "chat_event_group_renamed" -> {
                    handleChatEventGroupRenamed(chat, event, chatManager)
                }
                "chat_event_carbon_seen" -> {
                    handleChatEventCarbonSeen(event, chatManager)
                }
                "chat_event_msgs_deleted" -> {
                    handleChatEventMsgsDeleted(event, chatManager)
                }
            }
        }
    }

    /**
     * Stores an incoming session message and may notify about it. The message counts as outgoing
     * when the sender equals myUserId. For an unknown session, only a static notification is shown
     * and nothing is stored.
     */
    private fun handleChatEventMsg(
        chat: Chat?,
        event: JsonObject,
        from: String,
        chatDao: MessageDao,
        threadDao: ThreadRepository,
        chatMessageDao: ChatMessageDao,
        myUserId: String,
        chatLastCarbonSeenDao: ChatLastSeenDao,
        commonNotificationsManager: NotificationsManager,
        chatManager: ChatManager
    ) {
        Logger.info("ChatPushNotification", "handleChatEventMsg: ")

        val chatMessage = ChatMessage2()
        chatMessage.outgoing = myUserId == from
        chatMessage.status = "sent"
        chatMessage.sender = from
        chatMessage.notifiable = true
        chatMessage.fromPayload(event)

        if (chat == null) {
            commonNotificationsManager.showStaticChatNotification()
        } else {
            // Links the message to the local chat row before it is processed.
            chatMessage.chatId = chat.chatId

            val msgReceivedEvent = MessageReceivedEvent(
                chatMessage.body,
                chatMessage.uid,
                chatMessage.sessionId,
                chatMessage.type,
                chatMessage.sender,
                chatMessage.sentTimestamp,
                chatMessage.replyMessageId,
                chatMessage.subtype,
                chatMessage.mentioned,
                chatMessage.threadId,
                chatMessage.isThreadRoot
            )

            msgReceivedEvent.processAsync(
                true,
                chatDao,
                threadDao,
                chatMessageDao,
                myUserId
            )

            // The notification is shown only when this lookup returns null for the message's
            // session and sent timestamp. A non-null result suppresses the notification, even
            // though the message is still stored.
            val newerChatLastSeen = chatLastCarbonSeenDao.getNewerThan(chatMessage.sessionId, chatMessage.sentTimestamp)
            if (newerChatLastSeen == null) {
                commonNotificationsManager.showChatNotificationAsync(chat, chatMessage, false)
            }
        }
    }

    /**
     * Thread variant of handleChatEventMsg. It needs both the chat and the thread locally; if
     * either is missing, it shows a static thread notification and stores nothing.
     */
    fun handleChatEventThreadMsg(
        chat: Chat?,
        thread: ChatThread?,
        message: JsonObject,
        fromString: String,
        chatDao: MessageDao,
        threadDao: ThreadRepository,
        chatMessageDao: ChatMessageDao,
        myUserId: String,
        chatLastCarbonSeenDao: ChatLastSeenDao,
        commonNotificationsManager: NotificationsManager
    ) {
        val chatMessage = ChatMessage2()
        chatMessage.outgoing = myUserId == fromString
        chatMessage.status = "sent"
        chatMessage.sender = fromString
        chatMessage.notifiable = true
        chatMessage.fromPayload(message)

        if (thread == null || chat == null) {
            commonNotificationsManager.showStaticThreadNotification()
        } else {
            // Thread messages get chatId -1 instead of the chat row's id.
            chatMessage.chatId = -1

            val msgReceivedEvent = MessageReceivedEvent(
                chatMessage.body,
                chatMessage.uid,
                chatMessage.sessionId,
                chatMessage.type,
                chatMessage.sender,
                chatMessage.sentTimestamp,
                chatMessage.replyMessageId,
                chatMessage.subtype,
                chatMessage.mentioned,
                chatMessage.threadId,
                chatMessage.isThreadRoot
            )

            msgReceivedEvent.processAsync(
                true,
                chatDao,
                threadDao,
                chatMessageDao,
                myUserId
            )

            // Seen state for threads is looked up by the thread id, not by session id.
            val newerChatLastSeen = chatLastCarbonSeenDao.getNewerThan(chatMessage.threadId, chatMessage.sentTimestamp)
            if (newerChatLastSeen == null) {
                commonNotificationsManager.showThreadNotification(chat, chatMessage, thread, false)
            }
        }
    }

    /**
     * Handles a participant-added event. If the chat's lastMsgId equals the event id, the event
     * counts as already handled. When chat is null and the event has no "id", both sides of the
     * comparison are null, so the method also returns here.
     */
    private fun handleChatEventAdded(
        chat: Chat?,
        event: JsonObject,
        from: String,
        chatManager: ChatManager,
        chatDao: MessageDao
    ) {
        Logger.info("ChatPushNotification", "handleChatEventAdded: $event")

        val msgId = event.get("id")?.asString
        if (chat?.lastMsgId == msgId) {
            return
        }

        // participants_hash is optional and stays null when absent.
        val hashParticipants =
            if (event.has("participants_hash")) event.get("participants_hash")?.asString else null

        // A missing participant_count or timestamp becomes 0. A missing name or id stays null.
        val addedEvent = ParticipantAddedEvent(
            event.get("session_id")?.asString,
            from,
            event.get("name")?.asString,
            event.get("participant_count")?.asInt ?: 0,
            event.get("id")?.asString,
            event.get("timestamp")?.asLong ?: 0,
            hashParticipants
        )

        // For an unknown session, a local group_chat row is inserted before handleSessionUpdate
        // runs. The row is active and unmuted, and its lastMsgId is set to the event id, so a
        // repeat of the same push returns at the check above.
        if (chat == null) {
            val chatMessage = Chat()
            chatMessage.sessionId = addedEvent.sessionId
            chatMessage.type = "group_chat"
            chatMessage.groupName = addedEvent.name
            chatMessage.groupActive = true
            chatMessage.muted = false
            chatMessage.lastMsgId = msgId
            chatMessage.participantCount = addedEvent.participantCount
            // The id returned by insertSession is copied onto the object and is used here only for
            // the log line.
            val chatId = chatDao.insertSession(chatMessage)
            chatMessage.chatId = chatId
            Logger.info("ChatPushNotification", "ChatMessage: $chatMessage")
        }

        chatManager.handleSessionUpdate(addedEvent, true)
    }

    private fun handleChatEventGroupCreated(event: JsonObject, chatManager:ChatManager) {
        Logger.info("ChatPushNotification", "handleChatEventGroupCreated: ")
        // The raw event JSON is forwarded unchanged. Parsing is left to ChatManager.
        chatManager.onGroupCreated(event)
    }

    private fun handleChatEventCarbonSeen(event: JsonObject, chatManager:ChatManager) {
        Logger.info("ChatPushNotification", "handleChatEventCarbonSeen: ")

        val timestampElement = event.get("timestamp")

        val carbonSeenEvent = CarbonSeenEvent()
        carbonSeenEvent.msgId = event.get("msg_id")?.asString
        carbonSeenEvent.sessionId = event.get("session_id")?.asString
        // A missing timestamp becomes 0. msg_id and session_id stay null when absent.
        carbonSeenEvent.timestamp = timestampElement?.asLong ?: 0

        chatManager.handleSeenReceipt(carbonSeenEvent, true)
    }

    private fun handleChatEventMsgsDeleted(event: JsonObject, chatManager:ChatManager) {
        Logger.info("ChatPushNotification", "handleChatEventMsgsDeleted: ")

        val sessionId = event.get("session_id")?.asString
        val threadId = event.get("thread_id")?.asString

        // msg_ids is collected only when it is a JSON array. Any other value leaves the list
        // empty.
        val msgIds = mutableListOf<String?>()
        val msgIdsJson = event.get("msg_ids")
        if (msgIdsJson is JsonArray) {
            for (msg in msgIdsJson.asJsonArray) {
                msgIds.add(msg.asString)
            }
        }

        // An empty or missing id list means nothing is reported as removed.
        if (msgIds.isEmpty()) {
            return
        }

        val event = MessagesDeletedEvent()
        event.sessionId = sessionId
        // Unchecked cast. Elements were added as String? but are treated as non-null from here on.
        event.msgIds = msgIds as List<String>
        event.threadId = threadId

        // Passes false here, while the other ChatManager calls in this class pass true.
        chatManager.postMessagesRemoved(event, false)
    }

    /**
     * Forwards a rename only for a known group_chat with a new name. For example, if groupName is
     * "Team" and the event name is "Team", nothing is sent.
     */
    private fun handleChatEventGroupRenamed(chat: Chat?, event: JsonObject, chatManager: ChatManager) {
        Logger.info("ChatPushNotification", "handleChatEventGroupRenamed: ")

        if (chat == null) {
            return
        }

        // A missing name drops the event.
        val name = event.get("name")?.asString ?: return

        if (chat.type == "group_chat" && chat.groupName != name) {
            val timestampElement = event.get("timestamp")
            // A missing timestamp becomes 0, and a missing id becomes "".
            val timestamp = timestampElement?.asLong ?: 0L
            val msgId = event.get("id")?.asString ?: ""
            val renameEvent = GroupRenamedEvent(name, chat.sessionId, msgId, timestamp)
            chatManager.handleGroupRenameEvent(renameEvent, true)
        }
    }

    private fun handleChatEventParticipantKicked(chat: Chat?, event: JsonObject, chatManager: ChatManager) {
        Logger.info("ChatPushNotification", "handleChatEventParticipantKicked: ")

        // Kicks for sessions that are not stored locally are ignored. For known chats, the chat
        // row and the raw event go to handleKickPush.
        if (chat == null) {
            return
        }

        chatManager.handleKickPush(chat, event)
    }

    companion object
}
