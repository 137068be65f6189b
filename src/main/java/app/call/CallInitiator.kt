package app.call

import android.content.Context

/**
 * Starts outgoing calls from the dialer, the recents and the contact screens: both open the call
 * screen, which places the SIP call or asks the PBX for the callback.
 */
interface CallInitiator {

    /** A SIP call to number. */
    fun placeCall(number: String, context: Context)

    /** A callback call: the PBX rings the user's own phone first and then connects number. */
    fun placeCallback(number: String, context: Context)
}
