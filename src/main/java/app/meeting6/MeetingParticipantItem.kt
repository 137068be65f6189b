/*
 * Holds one participant's meeting id, email, extension, numeric role and uuid.
 */
package app.meeting6

data class MeetingParticipantItem (
    val meetingId: String?,
    val email: String?,
    val extension: String?,
    val role: Int,
    val uuid : String
) {

    companion object {

    }
}
