package dialer

import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * The calling part of the phone dialer: how the dialed number is called.
 */
interface PhoneDialer {

    /** Calls number, asking first through a callback dialog when callback is preferred. */
    fun dial(context: Context, fragmentManager: FragmentManager, number: String)

    /** Calls number through the PBX callback. */
    fun clickToDial(context: Context, number: String)

    /** Calls number as a SIP call, or through callback when the phone is not connected. */
    fun callDirectly(context: Context, number: String)

    /** Places a SIP call to number. */
    fun placeCall(context: Context, number: String)

    /** True when no call may be started, as when nobody is logged in. */
    fun isDialingBlocked(): Boolean

    /** True when the PBX can be asked for a callback now. */
    fun canCallback(): Boolean
}
