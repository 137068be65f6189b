package app.calls.recent

/**
 * View model holding recent call information for presentation.
 *
 * @param name of participants that is presented in call view.
 * @param number of call participant.
 * @param time presented on recent call row.
 * @param directionImageResource depicts whether outgoing or incoming call.
 * @param type of the call.
 * @param emails of the call participants.
 */
data class RecentCallViewModel(
    // Name of participants
    val name: String,
    // Name of the call
    val callName: String,
    // Number of participant
    val number: String,
    // Avatar of the participant
    val avatar: String?,
    // Time of the call
    val time: String,
    // Direction image of the call
    val directionImageResource: Int,
    // Tells if call can be started
    val isCallable: Boolean,
    // Type of the call
    val type: Int,
    // Emails of call participants
    val emails: List<String>,
    // Tells if call is conference
    val isConference: Boolean = type == 2
            || type == 3,
    // Tells if conference is dynamic
    val isDynamicConference: Boolean = type == 3,
    // Tells if call is to a phone number
    val isPhoneNumber: Boolean = type == 1
)
