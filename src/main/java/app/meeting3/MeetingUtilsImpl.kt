package app.meeting3

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.meeting.request.RequestParticipantPayload
import app.meeting5.JoinMeetingByNumberBottomSheet
import app.util2.TimeUtils
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2
import com.talbefen.MainActivity
import kotlinx.coroutines.runBlocking
import java.util.Calendar
import java.util.TimeZone

/**
 * Class which offer support for an Instant meeting
 * It creates instant meeting, starts it and returns join link
 *
 */
class MeetingUtilsImpl : MeetingUtils {

    /**
     * @param context The ctx
     * @param timeUtils The UtilityClass for time
     * @param tenantCode The tenant code
     * @param participants List containing participants
     * @param meetingConnector meeting connector instance
     * @param profileName name of the creator
     * @param profileEmail email of the creator
     * @param profileExtension extension number of creator
     * @param isExternal true if user is external
     */
    override suspend fun createInstantMeeting(
        context: Context,
        timeUtils: TimeUtils,
        tenantCode: String,
        participants: List<RequestParticipantPayload>,
        meetingConnector: MeetingConnector2,
        profileName: String,
        profileEmail: String,
        profileExtension: String,
        isExternal: Boolean
    ): ProgressEvent? {
        val type = 2
        val isPublic = if (isExternal) 1 else 0

        // The start is the current local time. The device time zone id is sent with it so the
        // server reads both together.
        val start = Calendar.getInstance()
        val startTime = timeUtils.formatLocalDateTime(start)
        val timeZone = TimeZone.getDefault().id

        // An empty, non-numeric or overflowing tenant code falls back to tenant 1. For example, "42"
        // gives 42, while "abc" or "99999999999" gives 1.
        val tenantId = if (tenantCode.isNotEmpty()) {
            try {
                tenantCode.toInt()
            } catch (e: NumberFormatException) {
                1
            }
        } else 1

        //Create a meeting
        val meetingResponse = meetingConnector.createMeeting(
            profileName,
            tenantId,
            "",
            profileExtension,
            "",
            type,
            isPublic,
            participants,
            "",
            0,
            "",
            "",
            startTime,
            timeZone
        ) ?: return null

        // A missing or empty id or number ends the whole flow with null, because the calls below
        // need both values.
        val createdMeetingId = meetingResponse.meetingId ?: return null
        if (createdMeetingId.isEmpty()) return null

        val createdMeetingNumber = meetingResponse.meetingNumber ?: return null
        if (createdMeetingNumber.isEmpty()) return null

        // The room is looked up by the created id before join info is fetched by number. An empty
        // id in this reply also counts as failure.
        val startMeetingResponse =
            meetingConnector.startMeeting(createdMeetingId) ?: return null
        if (startMeetingResponse.meetingId.isNullOrEmpty()) return null

        val joinMeetingResponse =
            meetingConnector.getMeetingByNumber(
                createdMeetingNumber,
                profileEmail
            ) ?: return null

        // Without a join link the result is null, even though the meeting was already created.
        val joinLink = joinMeetingResponse.joinLink ?: return null
        val resultIntent = getMeetingIntent(context, createdMeetingId, createdMeetingNumber, profileName, profileEmail)
        return ProgressEvent(joinLink, resultIntent)
    }

    override fun showDialog(fragment: Fragment) {
        JoinMeetingByNumberBottomSheet.newInstance().show(
            fragment.childFragmentManager,
            null
        )
    }

    /**
     * Get Intent of [MainActivity], that handles what
     * action is happening in Meeting screen and handle them
     *
     * @param context: The context
     * @param meetingId: id of the meeting
     * @param meetingNumber: the number of the meeting
     * @return [Intent] that holds information for meeting activity
     */
    override fun getMeetingIntent(
        context: Context,
        meetingId: String,
        meetingNumber: String,
        profileName: String,
        profileEmail: String
    ): Intent {
        // createIntent takes the email before the name, which is the reverse of this method's
        // parameter order.
        return MainActivity.createIntent(
            context,
            meetingId,
            meetingNumber,
            profileEmail,
            profileName
        )
    }

    override fun createInstantMeetingBlocking(
        context: Context,
        timeUtils: TimeUtils,
        tenantCode: String,
        participants: List<RequestParticipantPayload>,
        meetingConnector: MeetingConnector2,
        profileName: String,
        profileEmail: String,
        profileExtension: String,
        isExternal: Boolean
    ): ProgressEvent? {
        // This blocks the calling thread until all three requests finish, so it must not be called
        // from the main thread.
        return runBlocking {
            createInstantMeeting(
                context = context,
                timeUtils = timeUtils,
                tenantCode = tenantCode,
                participants = participants,
                meetingConnector = meetingConnector,
                profileName = profileName,
                profileEmail = profileEmail,
                profileExtension = profileExtension,
                isExternal = isExternal
            )
        }
    }

}
