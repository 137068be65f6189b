package app.meeting5

import app.meeting4.MeetingWithParticipants
import app.meeting4.toParticipantInfo
import app.meeting4.toRoomInfo
import app.meeting6.MeetingWithParticipantsState
import app.util2.FlaggedValue
import app.util2.MessageValue
import app.util2.TaggedValue
import app.util2.ValueOnly
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each tagged meeting result into a details state. It posts with postValue because the flow
 * is collected on an IO thread.
 */
class MeetingDetailsCollector(private val viewModel: MeetingViewModel2) :
    FlowCollector<TaggedValue<MeetingWithParticipants>> {
    override suspend fun emit(value: TaggedValue<MeetingWithParticipants>) {
        when (value) {
            is FlaggedValue -> {
                // A flagged value means loading and carries no data.
                viewModel._meetingDetails.postValue(MeetingWithParticipantsState(isLoading = true))
            }
            is MessageValue -> {
                // The tag becomes the error type.
                viewModel._meetingDetails.postValue(MeetingWithParticipantsState(errorType = value.tag))
            }
            is ValueOnly -> {
                val data = value.value
                // A missing meeting is posted as a state with no meeting, no participants, no
                // loading and no error.
                if (data == null) {
                    viewModel._meetingDetails.postValue(
                        MeetingWithParticipantsState(null, null, isLoading = false, errorType = null)
                    )
                } else {
                    val room = data.meeting.toRoomInfo()
                    val participants = data.participants.map { it.toParticipantInfo() }
                    viewModel._meetingDetails.postValue(MeetingWithParticipantsState(room, participants))
                }
            }
        }
    }
}
