/*
 * Immutable snapshot pairing a meeting with its participants, plus a loading flag and an error
 * message.
 */
package app.meeting6

data class MeetingWithParticipantsState(
    val meetingItem: MeetingItem? = null,
    val participantList: List<MeetingParticipantItem>? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
