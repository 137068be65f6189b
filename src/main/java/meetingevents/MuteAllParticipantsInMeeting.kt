package meetingevents

/**
 * The meeting screen mutes everyone in the meeting but the given participant.
 */
data class MuteAllParticipantsInMeeting(val meetingId: String, val participantId: String)
