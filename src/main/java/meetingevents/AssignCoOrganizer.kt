package meetingevents

/**
 * The meeting screen makes a participant co-organizer of the meeting, or takes that role back.
 */
data class AssignCoOrganizer(val meetingId: String, val participantId: String, val coOrganizer: Boolean)
