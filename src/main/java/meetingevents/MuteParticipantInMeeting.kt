package meetingevents

/**
 * The meeting screen mutes a participant.
 */
data class MuteParticipantInMeeting(val meetingId: String, val participantId: String)
