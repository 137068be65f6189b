/*
 * Stores per-session sync jobs. When a page of messages arrives, it writes the messages and
 * slides, then either advances the job or deletes it.
 */
package app.mms

import com.zenvavan.glocomgo.App

interface SmsSyncJobDao {
    suspend fun insertJobs(job: List<SmsSyncJob>)

    suspend fun bulkInsertMessages(
        messages: List<SmsMessage>,
        slides: List<MmsSlide>,
        sessionId: String,
        nextPage: Int?
    ) {
        // Each message goes through updateMessage, one call per row.
        messages.forEach { App.roomDb.smsMessageDao.updateMessage(it) }
        App.roomDb.mmsSlideDao.upsertSlides(slides)

        // A non-null page records where the next fetch starts. A null page deletes the session's
        // job.
        nextPage?.let { updateNextPage(sessionId, it) } ?: deleteJob(sessionId)
    }

    suspend fun updateNextPage(sessionId: String, page: Int)

    suspend fun deleteJob(sessionId: String)

    suspend fun getPendingJobs(): List<SmsSyncJob>

    fun clearJobs()

    fun deleteAll()
}
