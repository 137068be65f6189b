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
 * Thin MeetingStore over the connector, the profile, the extension map and the app's Room
 * database, so it holds no state of its own.
 */
class MeetingRepositoryImpl2(
    private val meetingConnector: MeetingConnector2,
    private val profile: Profile,
    private val extensions: ConcurrentHashMap<String, Extension>,
    private val app: App,
    private val label: String?,
    private val commonNotificationsManager: NotificationsManager,
    private val timeUtils: TimeUtils,
    private val meetingUtils: MeetingUtils,
    private val connectionStatus: ConnectionStatus,
    private val credentialsCrypto: CredentialsCrypto,
    private val analyticsRepository: UiCallbacks
) : MeetingStore {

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
        conferenceName: String,
        conferenceType: Int?,
        startDate: String,
        endDate: String,
        hostPin: String,
        forOrganizer: Int,
        duration: Int?,
        participants: List<RequestParticipantPayload>,
        ownerEmail: String,
        ownerName: Int,
        ownerId: String,
        tenantCode: String,
        ownerSuffix: String,
        token: String
    ): CreateMeetingResponse? {
        Logger.info("MeetingRepository", "Analytics: createMeeting")
        // Recorded before the connector call, so the analytics page is set even when createMeeting
        // throws.
        analyticsRepository.setPage(forOrganizer)

        // Passed by position, so any change to the parameter order must be matched in the
        // connector call.
        return meetingConnector.createMeeting(
            conferenceName, conferenceType, startDate, endDate, hostPin, forOrganizer, duration,
            participants, ownerEmail, ownerName, ownerId, tenantCode, ownerSuffix, token
        )
    }

    override suspend fun fetchDirectNumbers(meetingId: String): List<DirectNumber>? =
        meetingConnector.getListDid(meetingId)

    override fun getTenantCode(): String = profile.tenantCode
    override fun getUserName(): String = profile.name

    override fun isChatHistoryEnabled(): Boolean = profile.isMeetingChatHistoryEnabled

    override fun getPagedRecords(
        meetingId: String
    ): DataSource.Factory<Int, MeetingMessage> =
        app.roomDb.meetingMessageDao.getPagedByMeetingId(meetingId)

    /**
     * Callers never get null, even when the profile has no alias.
     */
    override fun getUserEmail(): String = profile.ssoKeyAlias ?: ""

    fun saveMeetingMessages(messages: List<MeetingMessage>) {
        // Runs on the calling thread and inserts the whole list in one DAO call.
        app.roomDb.meetingMessageDao.insertAll(messages)
    }

    override fun getExtension(contactId: String?): Extension? {
        // ConcurrentHashMap rejects null keys, so a null id has to return here before the lookup.
        if (contactId == null) return null
        return extensions.get(contactId)
    }

    override suspend fun startMeeting(contactId: String): StartMeeting? {
        return meetingConnector.startMeeting(contactId)
    }

    override suspend fun endMeeting(contactId: String): MeetingFetchResult? {
        return meetingConnector.endMeeting(contactId)
    }

    override fun getStartEvents(): SharedFlow<StartEvent> = meetingConnector.startEvents

    override fun isConnected(): Boolean = app.isNetworkAvailable

    override fun getAddParticipantEvents(): SharedFlow<AddParticipantMultiEvent> =
        meetingConnector.addParticipantEvents

    override suspend fun deleteMeeting(contactId: String): Boolean =
        meetingConnector.deleteMeeting(contactId)

    override fun getTimeUtils(): TimeUtils = timeUtils

    override fun getAnalyticsRepository(): UiCallbacks = analyticsRepository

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


    override suspend fun addParticipantMulti(uniqueId: String, p: List<RequestParticipantPayload>) {
        // The log tag names the connector action, not this method.
        Logger.info("MeetingRepository", "addParticipantMulti")
        meetingConnector.addParticipantMulti(uniqueId, p)
    }

    override fun getGson(): Gson = app.GSON



    override suspend fun getListOfMeetingsByUrl(channelId: String): MeetingList? = meetingConnector.getListOfMeetings(channelId)

    override suspend fun getCalendarUri(): MeetingListResult? = meetingConnector.getCalendarURI()

    override suspend fun getListOfMeetings(
        params: ConferenceFilter?,
        offset: String?,
        limit: String?,
        timestamp: String?,
        meetingId: String?,
        filterType: String?
    ): MeetingList? {
        return meetingConnector.getListOfMeetings(params, offset, limit, timestamp, meetingId, filterType)
    }



    override fun cancelNotification(meetingId: String) {
        // Only cancels the deferred notification for this meeting, and nothing is stored.
        commonNotificationsManager.cancelNotificationDeferred(meetingId)
    }

    override fun isMultipleOrganizersEnabled(): Boolean = profile.isMeetingMultipleOrganizers



    override suspend fun updateMeeting(meetingId: String, contents: JsonObject): UpdateMeeting? {
        Logger.info("MeetingRepository", "Analytics: updateMeeting")
        // Fires before the request, so the event is counted even if updateMeeting fails.
        analyticsRepository.onRemove()
        // Logs the whole payload object, not just the meeting id.
        Logger.info("MeetingRepository", "updateMeeting payload: $contents")

        return meetingConnector.updateMeeting(
            meetingId,
            contents
        )
    }

    override suspend fun updateParticipantMulti(contactUserId: String, message: List<RequestParticipantPayload>) {
        meetingConnector.updateParticipantMulti(contactUserId, message)
    }

    override suspend fun deleteParticipant(contactUserId: String, sub: String, name: String) {
        meetingConnector.deleteParticipant(contactUserId, sub, name)
    }

    override suspend fun retrieveMeetingMessagesWithParticipants(contactUserId: String, name: String) {
        // If getMeetingMessagesWithParticipants or buildMessages returns null, nothing is saved. Any exception from
        // the fetch, the build or the database insert is caught and only printed, so callers
        // cannot tell a failed update apart from a successful one.
        try {
            meetingConnector.getMeetingMessagesWithParticipants(contactUserId, name)
                ?.buildMessages(contactUserId, getUserExtension())?.let {
                    saveMeetingMessages(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getUserExtension(): String = profile.extension


    companion object
}
