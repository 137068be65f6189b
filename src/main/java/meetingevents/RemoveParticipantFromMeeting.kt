package meetingevents

/**
 * The meeting screen removes a participant from the meeting.
 */
data class RemoveParticipantFromMeeting(val meetingId: String, val participantId: String)
