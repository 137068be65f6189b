/*
 * Declares the message queries, which look rows up by session, uid or timestamp and count, update
 * or delete them. Two default methods combine these queries. getLatestCount reads a session's
 * latest message, may rewrite the session's timestamp, then counts newer rows.
 * upsertSmsMessageSuspended tries a whole-object insert and falls back to a field-by-field insert.
 */
package app.mms

import androidx.paging.DataSource
import com.zenvavan.glocomgo.ui.sms.SmsMessageWithSlide

interface SmsMessageDao {
    fun getPagingSource(sessionId: String): DataSource.Factory<Int, SmsMessageWithSlide>

    /**
     * getLatestCount treats this result as the session's latest message; null means the session
     * has none.
     */
    fun findBySessionId(sessionId: String): SmsMessage?

    // Moves the session's timestamp to an existing message at the same time, then counts newer messages
    fun getLatestCount(sessionId: String): Int {
        val latestMessage = findBySessionId(sessionId)

        latestMessage?.let {
            // This looks for a message in the same session at the latest message's exact
            // sentTimestamp.
            val existingMessage = findExisting(it.sessionId, it.sentTimestamp)

            // If nothing matches, the count uses the latest message's own timestamp. If a message
            // matches, its timestamp is written to the session through updateSentAt. The latest
            // row is then read again, so the count uses the value after that update. For example,
            // a latest message at 1000 with a match at 1000 leads to updateSentAt(session, 1000),
            // a fresh read, then countAfter.
            return if (existingMessage == null) {
                countAfter(it.sessionId, it.sentTimestamp)
            } else {
                updateSentAt(sessionId, existingMessage.sentTimestamp)
                findBySessionId(sessionId)?.let {
                    countAfter(it.sessionId, it.sentTimestamp)
                } ?: 0
            }
        }

        // This is reached only when the session has no message. A failed re-read on the other
        // branch also yields 0.
        return 0
    }

    fun findExisting(sessionId: String, sentTimestamp: Long): SmsMessage?

    fun updateSentAt(sessionId: String, sentTimestamp: Long)

    fun countAfter(sessionId: String, timestamp: Long): Int

    fun findMessage(sessionId: String, sentTimestamp: Long): SmsMessage?

    suspend fun countNewer(sessionId: String, sentTimestamp: Long): Int

    fun getSessionUid(sessionId: String): String

    fun updateStatus(sessionId: String, status: Int)

    fun getMessagesFrom(from: Long): List<SmsMessageWithSlide>

    fun deleteSession(sessionId: String)

    suspend fun getMessagesAfter(timestamp: Long): List<SmsMessage>

    suspend fun countSince(timestamp: Long): Int

    fun countByType(sessionId: String, type: Int): Int

    suspend fun upsertSmsMessageSuspended(message: SmsMessage) {
        // Any id other than -1 ends the method after this single insert.
        val id = insertMessage(message)
        // -1 means the message was not inserted, so write it field by field
        if (id == -1L) {
            insertSmsMessage(
                message.uid,
                message.sessionId,
                message.status,
                message.message,
                message.sentTimestamp,
                message.type,
                message.direction,
                message.isDirty
            )
        }
    }

    fun insertMessageSync(message: SmsMessage): Long

    suspend fun insertMessage(message: SmsMessage) : Long

    suspend fun updateMessages(messages: List<SmsMessage>)

    suspend fun insertSmsMessage(
        uid: String,
        sessionId: String,
        status: Int,
        message: String,
        sentTimestamp: Long,
        type: Int,
        direction: Int,
        isDirty: Boolean
    ): Int

    /**
     * SmsSyncJobDao.bulkInsertMessages calls this once for each message in a fetched page.
     */
    suspend fun updateMessage(message: SmsMessage)

    suspend fun insertOrReplace(message: SmsMessage): Long

    fun deleteMessages(uids: List<String>)

    fun findLatest(sessionId: String): SmsMessage?

    fun countUnread(sessionId: String): Int

    fun countDirty(sessionId: String): Int

    fun countPending(sessionId: String): Int

    fun countBySession(sessionId: String): Int

    suspend fun getAllMessages(): List<SmsMessage>

    fun markDelivered(sessionId: String, sentTimestamps: List<String>)

    suspend fun deleteSessions(sessionId: List<String>)

    suspend fun findById(id: Int): SmsMessage?

    fun updateSentTimestamp(id: Long, sentTimestamp: String)

    suspend fun getIdsMatching(matchQuery: String): List<Long>

    fun clearAll()

    /** The message with this uid. */
    fun findByUid(uid: String): SmsMessage?

    /** The message with this uid when it was sent after the given time. */
    fun findRecent(uid: String, sentAfter: Long): SmsMessage?

    fun setStatus(uid: String, status: Int)
}
