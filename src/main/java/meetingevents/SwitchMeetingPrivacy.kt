package meetingevents

/**
 * The meeting screen makes the meeting public or private.
 */
data class SwitchMeetingPrivacy(val meetingId: String, val isPublic: Boolean)
