package com.zenvavan.glocomgo

import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2
import kotlinx.coroutines.flow.SharedFlow

/**
 * Holds the meeting the user joined while it lasts, so that the call screen and the main screen
 * can offer to go back to it. The meeting screen reports joining and leaving.
 */
interface ActiveCallHolder {

    /**
     * A joined meeting: its id, number, the e-mail it was joined with and the name shown there.
     */
    data class ActiveCall(val id: String, val number: String, val email: String, val name: String) {
        /** A meeting is active while it has an id; a join that failed has none. */
        val isActive: Boolean get() = id.isNotEmpty()

        /** The meeting's number, which a call to the meeting dials. */
        fun getExtension(): String = number

        /** What the call navigator opens for it. */
        val type: String get() = TYPE_MEETING

        companion object {
            const val TYPE_MEETING = "meeting"
        }
    }

    fun joinedMeeting(meetingId: String, meetingNumber: String, email: String, displayName: String)

    /** The joined meeting, null once it ended or its connection closed. */
    fun observeActiveMeeting(): SharedFlow<ActiveCall?>

    fun getActiveMeeting(): ActiveCall?

    fun meetingEnded()

    /** Starts following the meeting connector, whose end of the meeting ends the active one. */
    fun create(meetingConnector: MeetingConnector2)

    fun destroy()

    /** The meeting screen's name for joinedMeeting. */
    fun startCall(meetingId: String, meetingNumber: String, email: String, displayName: String) =
        joinedMeeting(meetingId, meetingNumber, email, displayName)

    /** The meeting screen's name for meetingEnded. */
    fun clear() = meetingEnded()

    val activeCall: ActiveCall? get() = getActiveMeeting()

    val currentCall: ActiveCall? get() = getActiveMeeting()
}
