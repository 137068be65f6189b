/*
 * Tracks sync progress for one session; a null nextPage ends the job.
 */
package app.mms

data class SmsSyncJob(
    val sessionId: String,
    val timestamp: Long,
    val nextPage: Int?
) {
    companion object
}
