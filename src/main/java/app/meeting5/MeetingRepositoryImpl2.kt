/*
 * Implements MeetingStore mostly by passing each call straight to MeetingConnector2, with user
 * settings read from Profile and chat messages kept in the Room database.
 * retrieveMeetingWithParticipants wraps a single connector fetch in a flow of TaggedValue states.
 * retrieveMeetingMessagesWithParticipants fetches messages, builds them with the user's extension
 * and inserts them, and getPagedRecords pages those same rows back out. The event getters hand out
 * the connector's own SharedFlows, so every collector shares one stream. createMeeting and
 * updateMeeting call an analytics callback before sending their request.
 */
package app.meeting5

import androidx.fragment.app.Fragment
import androidx.paging.DataSource
import app.callbacks.UiCallbacks
import app.conference2.ConferenceFilter
import app.credentials.CredentialsCrypto
import app.meeting.MeetingMessage
import app.meeting2.AddParticipantMultiEvent
import app.meeting2.CreateEvent
import app.meeting2.DeleteEvent
import app.meeting2.EndEvent
import app.meeting2.InviteEvent
import app.meeting2.StartEvent
import app.meeting3.MeetingUtils
import app.meeting4.CreateMeetingResponse
import app.meeting4.DirectNumber
import app.meeting4.MeetingFetchResult
import app.meeting4.MeetingList
import app.meeting4.MeetingListResult
import app.meeting4.MeetingWithParticipants
import app.meeting4.StartMeeting
import app.meeting4.UpdateMeeting
import app.meeting.request.RequestParticipantPayload
import app.notify.ConnectionStatus
import notify.NotificationsManager
import app.util2.Logger
import app.util2.TaggedValue
import app.util2.TimeUtils
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.Extension
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.SharedFlow
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds no mutable state of its own; the extensions map is only read, keyed by number, and is
 * never written here.
 */
class MeetingRepositoryImpl2(
    private val meetingConnector: MeetingConnector2,
    private val profile: Profile,
    private val extensions: ConcurrentHashMap<String, Extension>,
    private val app: App,
    private val userAgent: String?,
    private val commonNotificationsManager: NotificationsManager,
    private val timeUtils: TimeUtils,
    private val meetingUtils: MeetingUtils,
    private val connectionStatus: ConnectionStatus,
    private val credentialsCrypto: CredentialsCrypto,
    private val analyticsRepository: UiCallbacks
) : MeetingStore {

    /**
     * channelFlow is cold, so each collection runs the block again and sends a new connector
     * request. Completion of the flow, not a FlaggedValue(false), marks the end of loading.
     */
    override suspend fun retrieveMeetingWithParticipants(meetingId: String): Flow<TaggedValue<MeetingWithParticipants>> {
        Logger.info("MeetingRepository", "retrieveMeetingWithParticipants: ")
        // Sends a loading state first, then either the meeting or an empty error state.
        return channelFlow {
            send(TaggedValue.FlaggedValue(true))
            try {
                val meetingWithParticipants = meetingConnector.getMeetingWithParticipants(meetingId)
                Logger.info("MeetingRepository", "meetingWithParticipants: $meetingWithParticipants")
                send(TaggedValue.ValueOnly(meetingWithParticipants))
            } catch (e: Exception) {
                e.printStackTrace()
                send(TaggedValue.MessageValue(""))
            }
        }
    }

    override suspend fun createMeeting(
        alias: String,
        tenantId: Int?,
        recurrence: String,
        hostExtension: String,
        utcEndDateTime: String,
        type: Int,
        isPublic: Int?,
        participants: List<RequestParticipantPayload>,
        name: String,
        duration: Int,
        description: String,
        pin: String,
        dateTime: String,
        dateTimeLocation: String
    ): CreateMeetingResponse? {
        Logger.info("MeetingRepository", "Analytics: createMeeting")
        // Recorded before the connector call, so the analytics page is set even when createMeeting
        // throws.
        analyticsRepository.setPage(type)

        return meetingConnector.createMeeting(
            alias, tenantId, recurrence, hostExtension, utcEndDateTime, type, isPublic,
            participants, name, duration, description, pin, dateTime, dateTimeLocation
        )
    }

    /**
     * A null list from getListDid is returned unchanged to the caller.
     */
    override suspend fun fetchDirectNumbers(meetingId: String): List<DirectNumber>? =
        meetingConnector.getListDid(meetingId)

    override fun getTenantCode(): String = profile.tenantCode
    override fun getUserName(): String = profile.name

    override fun isChatHistoryEnabled(): Boolean = profile.isMeetingChatHistoryEnabled

    /**
     * Returns only rows stored for this meetingId, which come from saveMeetingMessages. Room
     * invalidates the paged source when the table changes, so new inserts appear in the pages.
     */
    override fun getPagedRecords(
        meetingId: String
    ): DataSource.Factory<Int, MeetingMessage> =
        app.roomDb.meetingMessageDao.getPagedByMeetingId(meetingId)

    /**
     * A missing ssoKeyAlias gives an empty string, so callers cannot tell it apart from an empty
     * alias.
     */
    override fun getUserEmail(): String = profile.ssoKeyAlias ?: ""

    /**
     * Not part of MeetingStore. It is called from retrieveMeetingMessagesWithParticipants and runs
     * the DAO insert on the caller's thread.
     */
    fun saveMeetingMessages(messages: List<MeetingMessage>) {
        app.roomDb.meetingMessageDao.insertAll(messages)
    }

    override fun getExtension(number: String?): Extension? {
        // ConcurrentHashMap rejects null keys, so a null number has to return here before the lookup.
        if (number == null) return null
        return extensions.get(number)
    }

    override suspend fun startMeeting(meetingId: String): StartMeeting? {
        return meetingConnector.startMeeting(meetingId)
    }

    override suspend fun endMeeting(meetingId: String): MeetingFetchResult? {
        return meetingConnector.endMeeting(meetingId)
    }

    /**
     * Each event getter returns the connector's flow itself. Collectors therefore see only events
     * emitted after they subscribe, unless that flow replays.
     */
    override fun getStartEvents(): SharedFlow<StartEvent> = meetingConnector.startEvents

    /**
     * Reads app.isNetworkAvailable at the moment of the call; the result is not cached.
     */
    override fun isConnected(): Boolean = app.isNetworkAvailable

    override fun getAddParticipantEvents(): SharedFlow<AddParticipantMultiEvent> =
        meetingConnector.addParticipantEvents

    override suspend fun deleteMeeting(meetingId: String): Boolean =
        meetingConnector.deleteMeeting(meetingId)

    override fun getTimeUtils(): TimeUtils = timeUtils

    override fun getAnalyticsRepository(): UiCallbacks = analyticsRepository

    /**
     * Delegates to MeetingUtils, which receives the fragment the dialog is shown for.
     */
    override fun showDialog(fragment: Fragment) =
        meetingUtils.showDialog(fragment)

    override fun getEndEvents(): SharedFlow<EndEvent> =
        meetingConnector.endEvents

    override fun getInviteEvents(): SharedFlow<InviteEvent> =
        meetingConnector.inviteEvents

    override fun getDeleteEvents(): SharedFlow<DeleteEvent> =
        meetingConnector.deleteEvents

    override fun getCreateEvents(): SharedFlow<CreateEvent> =
        meetingConnector.createEvents


    /**
     * Returns nothing, so failures show up only as exceptions thrown by the connector.
     */
    override suspend fun addParticipantMulti(meetingId: String, participants: List<RequestParticipantPayload>) {
        Logger.info("MeetingRepository", "addParticipantMulti")
        meetingConnector.addParticipantMulti(meetingId, participants)
    }

    override fun getGson(): Gson = app.GSON



    /**
     * Fetches a list from a ready-made url, while getListOfMeetings below builds the request from
     * separate filter values.
     */
    override suspend fun getListOfMeetingsByUrl(url: String): MeetingList? = meetingConnector.getListOfMeetings(url)

    override suspend fun getCalendarUri(): MeetingListResult? = meetingConnector.getCalendarURI()

    /**
     * Each filter argument may be null and is passed on unchanged; how null is treated is left to
     * the connector.
     */
    override suspend fun getListOfMeetings(
        listType: ConferenceFilter?,
        email: String?,
        tenantId: String?,
        dateFrom: String?,
        dateTo: String?,
        pageSize: String?
    ): MeetingList? {
        return meetingConnector.getListOfMeetings(listType, email, tenantId, dateFrom, dateTo, pageSize)
    }



    /**
     * Keyed by meetingId, so only the notification stored under that id is cancelled, and the
     * cancel is deferred rather than immediate.
     */
    override fun cancelNotification(meetingId: String) {
        commonNotificationsManager.cancelNotificationDeferred(meetingId)
    }

    override fun isMultipleOrganizersEnabled(): Boolean = profile.isMeetingMultipleOrganizers



    /**
     * The contents JsonObject is logged in full and then sent as the update body.
     */
    override suspend fun updateMeeting(meetingId: String, contents: JsonObject): UpdateMeeting? {
        Logger.info("MeetingRepository", "Analytics: updateMeeting")
        // Fires before the request, so the event is counted even if updateMeeting fails.
        analyticsRepository.onRemove()
        Logger.info("MeetingRepository", "updateMeeting payload: $contents")

        return meetingConnector.updateMeeting(
            meetingId,
            contents
        )
    }

    override suspend fun updateParticipantMulti(meetingId: String, participants: List<RequestParticipantPayload>) {
        meetingConnector.updateParticipantMulti(meetingId, participants)
    }

    /**
     * The participant is picked out by both extension and email, which are passed together to the
     * connector.
     */
    override suspend fun deleteParticipant(meetingId: String, extension: String, email: String) {
        meetingConnector.deleteParticipant(meetingId, extension, email)
    }

    override suspend fun retrieveMeetingMessagesWithParticipants(meetingId: String, filter: String) {
        // If getMeetingMessagesWithParticipants or buildMessages returns null, nothing is saved. Any exception from
        // the fetch, the build or the database insert is caught and only printed, so callers
        // cannot tell a failed update apart from a successful one.
        try {
            // The safe calls skip both buildMessages and the save when the fetch returns null.
            // buildMessages gets the current user's extension, read from the profile at call time.
            meetingConnector.getMeetingMessagesWithParticipants(meetingId, filter)
                ?.buildMessages(meetingId, getUserExtension())?.let {
                    saveMeetingMessages(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Comes straight from the profile on each call, so a profile change is seen by the next call.
     */
    override fun getUserExtension(): String = profile.extension


    companion object
}
