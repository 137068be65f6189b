package conferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.meeting.request.ParticipantMappersKt
import app.meeting.request.RequestParticipant
import app.meeting.request.RequestParticipantPayload
import app.meeting4.JoinMeeting
import com.google.gson.JsonObject
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2

/**
 * What the meeting screen (com.talbefen.MainActivity) asks of the meeting server while a meeting
 * runs: the join check, participants added or made co-organizer, muted, taken off the audio or
 * removed, and the meeting made public or private.
 */
class ConferencesViewModel(private val meetingConnector: MeetingConnector2) : ViewModel() {

    /**
     * Looks the meeting up by its number for this user (e-mail) before the meeting screen joins it.
     */
    suspend fun joinMeeting(meetingNumber: String?, email: String?): JoinMeeting? =
        meetingConnector.getMeetingByNumber(meetingNumber.orEmpty(), email.orEmpty())

    /**
     * After a refused look-up: joins the meeting by number, which the server allows to the invited
     * e-mail and to anyone for a public meeting.
     */
    suspend fun retryJoinMeeting(meetingNumber: String?, email: String?): JoinMeeting? =
        meetingConnector.joinMeetingByNumber(meetingNumber.orEmpty(), email.orEmpty())

    suspend fun updateParticipants(meetingId: String, participants: List<RequestParticipant>) {
        meetingConnector.addParticipantMulti(meetingId, participants.map { ParticipantMappersKt.fromParticipant(it) })
    }

    /**
     * Gives the participant (by extension) the co-organizer role (15), or the participant role
     * (10) back.
     */
    suspend fun assignCoOrganizer(meetingId: String, participantId: String, coOrganizer: Boolean) {
        val role = if (coOrganizer) ROLE_CO_ORGANIZER else ROLE_PARTICIPANT
        meetingConnector.updateParticipantMulti(meetingId, listOf(RequestParticipantPayload(null, participantId, role)))
    }

    fun kickParticipant(meetingId: String, participantId: String) =
        meetingConnector.sendParticipantListRequest(meetingId, participantId)

    fun removeParticipant(meetingId: String, participantId: String) =
        meetingConnector.removeParticipant(meetingId, participantId)

    fun muteParticipant(meetingId: String, participantId: String) =
        meetingConnector.muteParticipant(meetingId, participantId)

    fun muteAllParticipants(meetingId: String, participantId: String) =
        meetingConnector.muteAll(meetingId, participantId)

    /**
     * Makes the meeting public or private; gives whether it is public now, null when the server
     * did not answer.
     */
    suspend fun switchMeetingPrivacy(meetingId: String, isPublic: Boolean): Boolean? {
        val payload = JsonObject()
        payload.addProperty("is_public", if (isPublic) 1 else 0)
        val meeting = meetingConnector.updateMeeting(meetingId, payload) ?: return null
        return meeting.isPublic?.let { it == 1 }
    }

    class Factory(private val meetingConnector: MeetingConnector2) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ConferencesViewModel::class.java)) {
                return ConferencesViewModel(meetingConnector) as T
            }
            throw IllegalArgumentException("ViewModel not found")
        }
    }

    companion object {
        private const val ROLE_PARTICIPANT = 10
        private const val ROLE_CO_ORGANIZER = 15
    }
}
