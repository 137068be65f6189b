package app.meeting3

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.meeting.request.RequestParticipantPayload
import app.util2.TimeUtils
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2

/**
 * Instant meetings: create one, start it and hand back its join link and the intent that opens
 * it; the join-by-number sheet; the intent of the meeting screen.
 */
interface MeetingUtils {

    suspend fun createInstantMeeting(
        context: Context,
        timeUtils: TimeUtils,
        tenantCode: String,
        participants: List<RequestParticipantPayload>,
        meetingConnector: MeetingConnector2,
        profileName: String,
        profileEmail: String,
        profileExtension: String,
        isExternal: Boolean
    ): ProgressEvent?

    /**
     * createInstantMeeting on the calling thread, which it blocks.
     */
    fun createInstantMeetingBlocking(
        context: Context,
        timeUtils: TimeUtils,
        tenantCode: String,
        participants: List<RequestParticipantPayload>,
        meetingConnector: MeetingConnector2,
        profileName: String,
        profileEmail: String,
        profileExtension: String,
        isExternal: Boolean
    ): ProgressEvent?

    /**
     * createInstantMeetingBlocking under the name the chat screen calls it by: a meeting with the
     * chat's participants, from a background thread.
     */
    fun createMeeting(
        context: Context,
        timeUtils: TimeUtils,
        tenantCode: String,
        participants: List<RequestParticipantPayload>,
        meetingConnector: MeetingConnector2,
        profileName: String,
        profileEmail: String,
        profileExtension: String,
        isExternal: Boolean
    ): ProgressEvent? = createInstantMeetingBlocking(
        context, timeUtils, tenantCode, participants, meetingConnector, profileName, profileEmail,
        profileExtension, isExternal
    )

    fun showDialog(fragment: Fragment)

    fun getMeetingIntent(
        context: Context,
        meetingId: String,
        meetingNumber: String,
        profileName: String,
        profileEmail: String
    ): Intent
}
