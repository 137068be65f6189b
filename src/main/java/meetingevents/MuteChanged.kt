package meetingevents

/**
 * The user's microphone was muted or unmuted in the meeting screen.
 */
data class MuteChanged(val muted: Boolean)
