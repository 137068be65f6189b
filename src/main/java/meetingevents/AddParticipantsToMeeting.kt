package meetingevents

/**
 * The meeting screen asks to add participants to the meeting.
 */
data class AddParticipantsToMeeting(val meetingId: String)
