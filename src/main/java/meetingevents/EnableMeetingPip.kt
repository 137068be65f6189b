package meetingevents

/**
 * The meeting screen allows or forbids picture-in-picture.
 */
data class EnableMeetingPip(val enabled: Boolean)
