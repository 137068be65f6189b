package meetingevents

/**
 * Screen sharing started or stopped in the meeting screen.
 */
data class ScreenSharingActive(val active: Boolean)
