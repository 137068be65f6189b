/*
 * Gets the events the PBX pushes on the session to the code that applies them. The name-to-class
 * map is given to each new connection by registerEvents, so events must be registered before any
 * arrive. route then matches the decoded object by type and calls one of several targets:
 * ChatManager, the event's own method, the SMS manager, a Room DAO on the database executor, or
 * one of the private helpers below. Its Boolean tells the caller whether the event was consumed or
 * must still be posted on EventBus. The helpers share App's caches and profile, which they update
 * before or beside the stored copy.
 */
package com.zenvavan.glocomgo.pwcommand

import app.presence.ExtensionPresence
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.events.AdminAssignedEvent
import com.zenvavan.glocomgo.pw.events.AvatarChangeEvent
import com.zenvavan.glocomgo.pw.events.CallRecordingStatusEvent
import com.zenvavan.glocomgo.pw.events.CallUpdatedEvent
import com.zenvavan.glocomgo.pw.events.ConferenceEvent
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent
import com.zenvavan.glocomgo.pw.events.CarbonCopyEvent
import com.zenvavan.glocomgo.pw.events.CarbonSeenEvent
import com.zenvavan.glocomgo.pw.events.ChatDeliveredEvent
import com.zenvavan.glocomgo.pw.events.ChatListDeliveredEvent
import com.zenvavan.glocomgo.pw.events.ChatMessageReaction
import com.zenvavan.glocomgo.pw.events.ChatSeenEvent
import com.zenvavan.glocomgo.pw.events.ChatSentEvent
import com.zenvavan.glocomgo.pw.events.DndEvent
import com.zenvavan.glocomgo.pw.events.ExtensionStatusEvent
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent
import com.zenvavan.glocomgo.pw.events.FeaturesEvent
import com.zenvavan.glocomgo.pw.events.GroupCreatedEvent
import com.zenvavan.glocomgo.pw.events.GroupIconUpdatedEvent
import com.zenvavan.glocomgo.pw.events.GroupRenamedEvent
import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent
import com.zenvavan.glocomgo.pw.events.MessageReceivedEvent
import com.zenvavan.glocomgo.pw.events.MessageUnpinnedEvent
import com.zenvavan.glocomgo.pw.events.MessagesDeletedEvent
import com.zenvavan.glocomgo.pw.events.MobilePhonesChangedEvent
import com.zenvavan.glocomgo.pw.events.ParticipantAddedEvent
import com.zenvavan.glocomgo.pw.events.ParticipantJoinedEvent
import com.zenvavan.glocomgo.pw.events.ParticipantKickedEvent
import com.zenvavan.glocomgo.pw.events.ParticipantLeftEvent
import com.zenvavan.glocomgo.pw.events.SessionCreatedEvent
import com.zenvavan.glocomgo.pw.events.SessionMuteEvent
import com.zenvavan.glocomgo.pw.events.SessionsListEvent
import com.zenvavan.glocomgo.pw.events.SmsReceivedEvent
import com.zenvavan.glocomgo.pw.events.SmsReceivedEventOld
import com.zenvavan.glocomgo.pw.events.SmsSentEvent
import com.zenvavan.glocomgo.pw.events.SmsStatusEvent
import com.zenvavan.glocomgo.pw.events.ThreadCreatedEvent
import com.zenvavan.glocomgo.pw.events.ThreadDeletedEvent
import com.zenvavan.glocomgo.pw.events.ThreadMutedEvent
import com.zenvavan.glocomgo.pw.events.TransformGroupEvent
import com.zenvavan.glocomgo.pw.events.TypingEvent
import com.zenvavan.glocomgo.pw.events.VmWaitingEvent
import com.zenvavan.glocomgo.pw.model.Conference
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.chat.ChatManager
import org.greenrobot.eventbus.EventBus

/**
 * The named events the PBX sends on the session. PwConnection turns a line into an object only
 * when its event name has a class registered, and hands the object to PwService; [route] then
 * gives chat events to ChatManager (or to the event's own handler) and applies the user's own
 * presence, do-not-disturb, voicemail and phone changes, and gives SMS events to the SMS manager. What it leaves (calls, conferences,
 * avatars ...) goes out on EventBus as it came.
 */
object PwEventRouter {
    /**
     * Some names share one class. chat_event_msg and chat_event_thread_msg both decode to
     * MessageReceivedEvent. The two conference start and end names decode to ConferenceEvent, and
     * the three participant names to ConferenceParticipantEvent. For those, conferenceChanged and
     * participantChanged read the event's own event field to tell the cases apart. FeaturesEvent
     * and FeatureUpdatedEvent are matched in route but are not in this map.
     */
    private val classes: Map<String, Class<*>> = mapOf(
        "chat_event_msg" to MessageReceivedEvent::class.java,
        "chat_event_thread_msg" to MessageReceivedEvent::class.java,
        "chat_event_carbon_copy" to CarbonCopyEvent::class.java,
        "chat_event_sent" to ChatSentEvent::class.java,
        "chat_event_delivered" to ChatDeliveredEvent::class.java,
        "chat_event_list_delivered" to ChatListDeliveredEvent::class.java,
        "chat_event_seen" to ChatSeenEvent::class.java,
        "chat_event_carbon_seen" to CarbonSeenEvent::class.java,
        "chat_event_msg_reaction" to ChatMessageReaction::class.java,
        "chat_event_msgs_deleted" to MessagesDeletedEvent::class.java,
        "chat_event_typing" to TypingEvent::class.java,
        "chat_event_session_created" to SessionCreatedEvent::class.java,
        "chat_event_sessions_deleted" to SessionsListEvent::class.java,
        "chat_event_session_muted" to SessionMuteEvent::class.java,
        "chat_event_group_created" to GroupCreatedEvent::class.java,
        "chat_event_group_renamed" to GroupRenamedEvent::class.java,
        "chat_event_group_icon_updated" to GroupIconUpdatedEvent::class.java,
        "chat_event_group_transformed" to TransformGroupEvent::class.java,
        "chat_event_added" to ParticipantAddedEvent::class.java,
        "chat_event_participants_joined" to ParticipantJoinedEvent::class.java,
        "chat_event_participant_left" to ParticipantLeftEvent::class.java,
        "chat_event_participant_kicked" to ParticipantKickedEvent::class.java,
        "chat_event_admin_assigned" to AdminAssignedEvent::class.java,
        "chat_event_message_pinned" to MessagePinnedEvent::class.java,
        "chat_event_message_unpinned" to MessageUnpinnedEvent::class.java,
        "chat_event_thread_created" to ThreadCreatedEvent::class.java,
        "chat_event_thread_deleted" to ThreadDeletedEvent::class.java,
        "chat_event_thread_muted" to ThreadMutedEvent::class.java,
        "sms_event_received" to SmsReceivedEvent::class.java,
        "sms_event_sent" to SmsSentEvent::class.java,
        "sms_event_status" to SmsStatusEvent::class.java,
        "presence" to ExtensionPresence::class.java,
        "extension_status" to ExtensionStatusEvent::class.java,
        "dnd" to DndEvent::class.java,
        "vm_waiting" to VmWaitingEvent::class.java,
        "mobile_phones_changed" to MobilePhonesChangedEvent::class.java,
        "avatar_changed" to AvatarChangeEvent::class.java,
        "call_recording" to CallRecordingStatusEvent::class.java,
        "event_call_updated" to CallUpdatedEvent::class.java,
        "event_conf_started" to ConferenceEvent::class.java,
        "event_conf_ended" to ConferenceEvent::class.java,
        "event_conf_joined" to ConferenceParticipantEvent::class.java,
        "event_conf_left" to ConferenceParticipantEvent::class.java,
        "event_conf_muted" to ConferenceParticipantEvent::class.java
    )

    /** Registers every event class above on a new session (chat_event_features registers itself at login). */
    @JvmStatic
    fun registerEvents(connection: PwConnection) {
        // Each pair is registered in the map's insertion order. The old SMS class is registered
        // after the loop, under the same name the loop has already used for SmsReceivedEvent.
        for ((name, type) in classes) connection.registerEventClass(name, type)
        // a PBX without the SMS sync service sends its SMS in the old form
        if (!App.getInstance().profile.isSmsSyncServicePresent) connection.registerEventClass("sms_event_received", SmsReceivedEventOld::class.java)
    }

    /**
     * Hands one event to its handler; false for an event that is only posted on EventBus. Chat
     * handlers post the screens' events themselves (a new session comes back as the same object),
     * so a routed chat event is not posted again.
     */
    @JvmStatic
    fun route(event: Any?): Boolean {
        // Taken once per call, so every chat branch below uses the same instance.
        val chat = ChatManager.getInstance()
        val db = App.roomDb
        // A null event matches no is-branch and takes else, returning false. A branch that ends
        // without its own return falls through to return true. The four branches that return false
        // inside leave the event to be posted on EventBus after their local update.
        when (event) {
            is MessageReceivedEvent -> event.processAsync(false, db.chatDao, db.threadDao, db.messageDao, App.getInstance().profile.userId)
            is CarbonCopyEvent -> chat.postCarbonCopy(event)
            is ChatSentEvent -> App.getInstance().executorProvider.databaseExecutor.execute {
                // The status and the sent timestamp are written as two updates in one executor
                // task, so route returns before either write has happened.
                db.messageDao.updateStatusByUid(event.msgId, "sent")
                db.messageDao.updateSentTimestamp(event.msgId, event.timestamp)
            }
            is ChatDeliveredEvent -> markDelivered(listOf(event.msgId))
            is ChatListDeliveredEvent -> markDelivered(event.msgIds.orEmpty())
            is ChatSeenEvent -> chat.postChatSeenFlag(event)
            is CarbonSeenEvent -> chat.handleSeenReceipt(event, true)
            is ChatMessageReaction -> chat.handleReaction(event, true)
            is MessagesDeletedEvent -> chat.postMessagesRemoved(event, true)
            is TypingEvent -> chat.sessionCache.onUserTyping(event.sessionId, event.userId)
            is SessionCreatedEvent -> chat.handleNewChatSession(event)
            is SessionsListEvent -> chat.deleteSessions(event)
            is SessionMuteEvent -> chat.onChatUpdate(event)
            is GroupCreatedEvent -> chat.handleGroupCreated(event)
            is GroupRenamedEvent -> chat.handleGroupRenameEvent(event, true)
            is GroupIconUpdatedEvent -> chat.postGroupIconUpdated(event)
            is TransformGroupEvent -> event.handleTransformed()
            is ParticipantAddedEvent -> chat.handleSessionUpdate(event, true)
            is ParticipantJoinedEvent -> chat.handleParticipantsAdded(event)
            is ParticipantLeftEvent -> chat.handleParticipantLeft(event)
            is ParticipantKickedEvent -> chat.postParticipantKick(event)
            is AdminAssignedEvent -> chat.postAdminAssigned(event)
            is MessagePinnedEvent -> chat.postMessagePinned(event)
            is MessageUnpinnedEvent -> chat.postMessageUnpinned(event)
            is ThreadCreatedEvent -> event.handleCreated()
            is ThreadDeletedEvent -> event.handleDeleted()
            is ThreadMutedEvent -> event.handleMuted()
            is FeaturesEvent -> chat.handleFeatures(event)
            is FeatureUpdatedEvent -> chat.handleFeatureUpdated(event)
            // the SMS manager of the session stores them (made here if no screen has made it yet)
            is SmsReceivedEvent -> event.scheduleDelivery(App.getInstance().sessionController.smsManager)
            is SmsReceivedEventOld -> App.getInstance().executorProvider.databaseExecutor.execute { event.isValid() }
            is SmsSentEvent -> event.scheduleDelivery(App.getInstance().sessionController.smsManager)
            is SmsStatusEvent -> event.dispatchStatus(App.getInstance().sessionController.smsManager)
            is ExtensionPresence -> presenceChanged(event)
            is DndEvent -> dndChanged(event)
            is ExtensionStatusEvent -> EventBus.getDefault().post(PwEvents.ExtensionPresenceUpdated(event.extension))
            is VmWaitingEvent -> voicemailWaiting(event)
            is MobilePhonesChangedEvent -> phonesChanged(event)
            is CallRecordingStatusEvent -> EventBus.getDefault().post(PwEvents.CallRecordingStateUpdatedEvent().apply {
                // Only the uid and the recording state are copied into the screens' event type;
                // the PBX event itself is not posted.
                callUid = event.uid
                state = event.state
            })
            // kept, then posted as they came for the screens that show them
            is CallUpdatedEvent -> {
                // The registry sees the update first; returning false then makes the caller post
                // the same CallUpdatedEvent for the screens.
                App.getInstance().callRegistry.updateCall(event)
                return false
            }
            is AvatarChangeEvent -> {
                avatarChanged(event)
                return false
            }
            is ConferenceEvent -> {
                conferenceChanged(event)
                return false
            }
            is ConferenceParticipantEvent -> {
                participantChanged(event)
                return false
            }
            else -> return false
        }
        // Reached only by branches that consumed the event.
        return true
    }

    /** A message reached the other side; one already seen stays seen. */
    private fun markDelivered(ids: List<String>) {
        // All ids are handled in one background task, so the lookups and writes run off the
        // calling thread.
        App.getInstance().executorProvider.databaseExecutor.execute {
            val dao = App.roomDb.messageDao
            for (id in ids) {
                // An id with no stored message is skipped rather than inserted. For example, with
                // ids [a, b, c], a seen, b sent and c unknown, only b becomes delivered.
                val message = dao.findByUid(id) ?: continue
                // The status is compared as a plain string; any status other than "seen",
                // including "delivered" itself, is overwritten.
                if (message.status != "seen") dao.updateStatusByUid(id, "delivered")
            }
        }
    }

    /**
     * A null extension never matches. Otherwise the extension must equal the profile's extension
     * exactly, so "101" matches "101" but not "0101".
     */
    private fun isMine(extension: String?) = extension != null && extension == App.getInstance().profile.extension

    /** An extension's presence is stored for the directory; the user's own also goes to the profile. */
    private fun presenceChanged(presence: ExtensionPresence) {
        // The in-memory map is updated at once on the caller's thread. An event with a null
        // extension is left out of the map but is still inserted and announced below.
        presence.extension?.let { App.getInstance().presenceById[it] = presence }
        App.getInstance().executorProvider.databaseExecutor.execute {
            App.roomDb.presenceDao.insert(presence)
            // Only the user's own presence reaches the profile. It is saved before
            // MyExtensionPresenceUpdated is posted, so subscribers read the new status.
            if (isMine(presence.extension)) {
                val profile = App.getInstance().profile
                profile.setPresenceStatusCode(presence.statusCode)
                profile.setPresenceStatusMessage(presence.statusMessage)
                profile.save()
                EventBus.getDefault().post(PwEvents.MyExtensionPresenceUpdated())
            }
            // Posted for every presence, own or not, and only after the insert, so a screen that
            // reloads from the store sees the new row.
            EventBus.getDefault().post(PwEvents.ExtensionPresenceUpdated(presence.extension))
        }
    }

    private fun dndChanged(event: DndEvent) {
        if (isMine(event.extension)) {
            // When the dashboard has not been fetched yet, the safe call skips setDnd, but the
            // success event below is still posted. The flag is kept as the string "1" or "0".
            App.getInstance().dashboard?.setDnd(if (event.isDnd) "1" else "0")
            EventBus.getDefault().post(PwEvents.DndSettingsUpdated().succeed())
        }
        // Sent for any extension's DND change, the user's own included, so presence views refresh.
        EventBus.getDefault().post(PwEvents.ExtensionPresenceUpdated(event.extension))
    }

    /** The user's voicemail changed: the count is kept and the list fetched again. */
    private fun voicemailWaiting(event: VmWaitingEvent) {
        // A waiting-voicemail notice for another extension changes nothing here.
        if (!isMine(event.extension)) return
        val profile = App.getInstance().profile
        // This count comes from the event. storeVoicemails in PwRequestHandler later replaces it
        // with the size of the fetched new-message list.
        profile.setVoicemailCount(event.newMessages)
        profile.save()
        // PwRequestHandler subscribes to this event and sends cmd_vm_list, whose answer replaces
        // the stored voicemails.
        EventBus.getDefault().post(PwEvents.GetVoicemailList())
    }

    private fun phonesChanged(event: MobilePhonesChangedEvent) {
        // Only the user's own phones are stored. storePhones saves them to the profile and the
        // callback numbers and posts GotMobilePhones and CallbackPhonesChangedEvent. A missing
        // list stores an empty one.
        if (isMine(event.from)) PwRequestHandler.storePhones(event.phones.orEmpty())
        // Posted for every extension's change, whether or not anything was stored above.
        EventBus.getDefault().post(PwEvents.PhoneNumbersChanged())
    }

    /**
     * An extension's new avatar (a file of the PBX, "" for none): into the caches, the store and,
     * for the user, the profile.
     */
    private fun avatarChanged(event: AvatarChangeEvent) {
        // A null avatar is treated as none, so the cache, the profile and the store all get the
        // same empty string.
        val avatar = event.newAvatar ?: ""
        // For an extension missing from the cache, both the cache and the store are skipped, but
        // the profile is still updated when the avatar is the user's own.
        val extension = App.getInstance().extensionsById[event.fromExtension]
        extension?.avatar = avatar
        if (isMine(event.fromExtension)) App.getInstance().profile.setAvatarFileName(avatar).save()
        // The stored row is found by the cached extension's userId, not by the extension number,
        // and is written on the database executor.
        if (extension != null) App.getInstance().executorProvider.databaseExecutor.execute {
            App.roomDb.extensionDao.updateAvatar(extension.userId, avatar)
        }
    }

    /** A conference that starts is added (or its static entry updated); a dynamic one that ends goes. */
    private fun conferenceChanged(event: ConferenceEvent) {
        val conferences = App.getInstance().conferenceRegistry
        // Only the two registered names are handled; any other value of event leaves the registry
        // unchanged.
        when (event.event) {
            "event_conf_started" -> conferences.updateConference(Conference.create(event))
            "event_conf_ended" -> conferences.removeConferenceByUid(event.uid)
        }
    }

    private fun participantChanged(event: ConferenceParticipantEvent) {
        val conferences = App.getInstance().conferenceRegistry
        // Joined and left both build a Participant from the event. Muted builds none and passes
        // the participant uid and the mute flag straight to the registry. Any other name does
        // nothing.
        when (event.event) {
            "event_conf_joined" -> conferences.joinConference(event.uid, Conference.Participant.fromEvent(event))
            "event_conf_left" -> conferences.leaveConference(event.uid, Conference.Participant.fromEvent(event))
            "event_conf_muted" -> conferences.setParticipantMute(event.uid, event.participantUid, event.isMuted)
        }
    }
}
