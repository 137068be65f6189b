/*
 * Turns the tagged results of a meeting-with-participants flow into MeetingWithParticipantsState
 * values and posts them to the view model's details LiveData. Each of the three handled kinds
 * leads to one post, so observers see loading, error, empty and loaded states in flow order,
 * though postValue may merge posts that arrive close together.
 */
package app.meeting5

import app.meeting4.MeetingWithParticipants
import app.meeting4.MeetingMapper
import app.meeting4.ParticipantMapper
import app.meeting6.MeetingWithParticipantsState
import app.util2.TaggedValue
import app.util2.TaggedValue.FlaggedValue
import app.util2.TaggedValue.MessageValue
import app.util2.TaggedValue.ValueOnly
import kotlinx.coroutines.flow.FlowCollector

class MeetingDetailsCollector(private val viewModel: MeetingViewModel2) :
    FlowCollector<TaggedValue<MeetingWithParticipants>> {
    override suspend fun emit(value: TaggedValue<MeetingWithParticipants>) {
        when (value) {
            is FlaggedValue -> {
                viewModel._meetingDetails.postValue(MeetingWithParticipantsState(isLoading = true))
            }
            is MessageValue -> {
                viewModel._meetingDetails.postValue(MeetingWithParticipantsState(errorMessage = value.tag))
            }
            is ValueOnly -> {
                val data = value.value
                // A null payload posts a state with no meeting, no participants and loading
                // cleared, which differs from the plain null that clearMeetingDetails posts.
                if (data == null) {
                    viewModel._meetingDetails.postValue(
                        MeetingWithParticipantsState(null, null, isLoading = false, errorMessage = null)
                    )
                } else {
                    val room = MeetingMapper.toMeetingInfo(data.meeting)
                    val participants = data.participants.map { ParticipantMapper.toParticipantInfo(it) }
                    viewModel._meetingDetails.postValue(MeetingWithParticipantsState(room, participants))
                }
            }
        }
    }
}
