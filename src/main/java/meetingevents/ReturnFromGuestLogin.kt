package meetingevents

/**
 * The meeting screen of a guest goes back to the login.
 */
class ReturnFromGuestLogin
