package meetingevents

/**
 * The meeting screen takes a participant off the meeting's audio.
 */
data class KickParticipantFromMeeting(val meetingId: String, val participantId: String)
