package meetingevents

/**
 * The user's camera was turned off or on in the meeting screen.
 */
data class VideoChanged(val cameraOff: Boolean)
