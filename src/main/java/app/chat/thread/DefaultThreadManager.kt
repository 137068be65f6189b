/*
 * Sends thread actions for a chat session (create, mute, delete and post a message in a thread) as
 * PwCommand requests and keeps the local message store and thread list in step for posted
 * messages. Each sender wraps one command in a suspending call. It builds a PwCommandBody with an
 * action id derived from the thread or message id and sends it through the injected
 * preparePwCommand factory. It resumes with the response only when that response is a success
 * carrying the same action id, and with null otherwise. muteThread, deleteThread and
 * sendThreadMessage run senders under runBlocking on the executor, while createThread blocks its
 * caller and waits on a threads entry that removeThread later completes.
 */
package app.chat.thread

import app.callbacks.UiCallbacks
import app.favorites.TextProcessor
import com.google.gson.Gson
import app.thread.ChatThread
import app.thread.ThreadRepository
import app.util.SendChatMessage
import app.util2.Logger
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwResponse2
import com.zenvavan.glocomgo.roomdb.ChatMessage2
import com.zenvavan.glocomgo.roomdb.ChatMessageDao
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import kotlin.coroutines.resume

/**
 * preparePwCommand may return null; every sender treats that as failure and resolves to null
 * without sending anything.
 */
class DefaultThreadManager(
    private val executor: Executor,
    private val threadDao: ThreadRepository,
    private val chatMessageDao: ChatMessageDao,
    private val gson: Gson,
    private val mentionUtil: TextProcessor,
    private val analytics: UiCallbacks,
    private val preparePwCommand: (body: PwCommandBody, responseClass: Class<*>) -> PwCommand?
) : ThreadManager {

    // Threads whose creation was requested, completed once the thread is known locally
    private val threads = ConcurrentHashMap<String, CompletableDeferred<Unit>>()

    /**
     * Runs on the executor so the caller returns at once; the response, including a null failure,
     * is discarded, so callers get no signal whether muting took effect.
     */
    override fun muteThread(sessionId: String, threadId: String, muted: Boolean) {
        executor.execute {
            runBlocking {
                sendMuteThread(sessionId, threadId, muted, preparePwCommand)
            }
        }
    }

    /**
     * Same fire-and-forget pattern as muteThread: the deletion command is sent on the executor and
     * its outcome is dropped; nothing local is removed here.
     */
    override fun deleteThread(sessionId: String, threadId: String) {
        executor.execute {
            runBlocking {
                sendDeleteThread(sessionId, threadId, preparePwCommand)
            }
        }
    }

    /**
     * Blocks the calling thread until the outcome is known. Returns false when the command could
     * not be prepared, errored, failed or answered with a different action id. On success it
     * returns true only once removeThread has run for this id.
     */
    override fun createThread(sessionId: String, threadId: String): Boolean = runBlocking {
        // The entry is registered before sending, so a removeThread that arrives right after the
        // server answers still finds it and completes it. If removeThread already ran and removed
        // the entry, the later lookup is null and no waiting happens.
        threads[threadId] = CompletableDeferred()
        val result = sendCreateThread(sessionId, threadId, preparePwCommand)
        if (result != null && result.isSuccess) {
            threads[threadId]?.await()
            return@runBlocking true
        } else {
            return@runBlocking false
        }
    }

    /**
     * Completing before removing matters: removing first would make the lookup return null, and a
     * createThread awaiting that entry would never be resumed.
     */
    override fun removeThread(thread: ChatThread) {
        threads[thread.id]?.complete(Unit)
        threads.remove(thread.id)
    }

    /**
     * threadCreated selects between sending the message directly and first creating the thread;
     * all of it runs on the executor, so the caller never waits.
     */
    override fun sendThreadMessage(
        threadCreated: Boolean,
        msgId: String,
        sessionId: String,
        msgType: String,
        body: String,
        replyMsgId: String?,
        threadId: String
    ) {
        executor.execute {
            // runBlocking holds the executor thread until the create and send calls finish, so the
            // last-message update after it runs once they are done, whether they succeeded or not;
            // that update is skipped only when no message with msgId is stored.
            runBlocking {
                // Thread already exists: only the message command is sent.
                if (threadCreated) {
                    sendThreadMessage(
                        msgId,
                        sessionId,
                        msgType,
                        body,
                        replyMsgId,
                        threadId,
                        preparePwCommand
                    )
                } else {
                    // Fires before the create command, so it is reported even when creation then
                    // fails.
                    analytics.onSave()
                    val result = sendCreateThread(sessionId, threadId, preparePwCommand)
                    if (result != null && result.isSuccess) {
                        // The thread id doubles as the uid of the message the thread branches
                        // from, so that message supplies the marker's session, sender, timestamp
                        // and info.
                        val message = chatMessageDao.findByUid(threadId)
                        // Builds a local "created_thread" marker from the message the thread
                        // starts from (its uid is the thread's id). It gets a fresh random id,
                        // -1L in the second field and the "delivered" state, and keeps the
                        // original timestamp and participants.
                        // The marker is stored before the message is sent. When creation fails,
                        // nothing is stored or sent.
                        val createThreadMsg = ChatMessage2(
                            UUID.randomUUID().toString(),
                            -1L,
                            message.sessionId,
                            message.senderId,
                            false,
                            "delivered",
                            message.sentTimestamp,
                            message.sender,
                            "created_thread",
                            message.messageInfo,
                            null,
                            threadId,
                            false
                        )
                        chatMessageDao.insert(createThreadMsg)
                        // The message is sent only after the marker is stored; its response is
                        // ignored, as in the direct path.
                        sendThreadMessage(
                            msgId,
                            sessionId,
                            msgType,
                            body,
                            replyMsgId,
                            threadId,
                            preparePwCommand
                        )
                    }
                }
            }
            // the thread's last message, as a received one updates it (MessageReceivedEvent)
            chatMessageDao.findByUid(msgId)?.let { threadDao.updateLastMessage(it.toThreadMessage(), threadId) }
        }
    }

    /**
     * Resolves to the server response only when creation succeeded and the response carries this
     * request's action id; every other outcome resolves to null, so callers need only a null and
     * isSuccess check.
     */
    private suspend fun sendCreateThread(
        sessionId: String,
        threadId: String,
        preparePwCommand: (body: PwCommandBody, responseClass: Class<*>) -> PwCommand?
    ): PwResponse2? {
        return suspendCancellableCoroutine { continuation ->
            Logger.debug(TAG, "createThread()")
            // Example: threadId "t7" gives "CHAT_ACTION_CREATE_THREAD_t7". The same id goes into
            // the body and onto the command so the response can be matched back.
            val actionId = "CHAT_ACTION_CREATE_THREAD_$threadId"
            val command = PwCommandBody("chat_action_create_thread").apply {
                body.addProperty("actionid", actionId)
                body.addProperty("session_id", sessionId)
                body.addProperty("thread_id", threadId)
                this.actionId = actionId
            }
            val pwCommand = preparePwCommand(command, PwResponse2::class.java)
            // With no command there is nothing to wait for, so the coroutine resumes at once with
            // null.
            if (pwCommand == null) {
                if (continuation.isActive) continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            // Cancelling the awaiting coroutine also cancels the outgoing command.
            continuation.invokeOnCancellation {
                pwCommand?.cancel()
            }

            pwCommand.send(object : PwCommand.ResultCallback<PwResponse2?> {
                override fun onSuccess(result: PwResponse2?) {
                    Logger.debug(TAG, "onCompleted: CreateThreadResponse: $result")
                    // A success callback that arrives after the coroutine was already resumed or
                    // cancelled is ignored.
                    if (!continuation.isActive) return
                    if (result == null) {
                        continuation.resume(null)
                        return
                    }
                    // A response for another action, such as "CHAT_ACTION_CREATE_THREAD_t8" while
                    // waiting for "CHAT_ACTION_CREATE_THREAD_t7", counts as failure; it is not
                    // skipped while waiting for the right one.
                    if (result?.actionId != actionId) {
                        continuation.resume(null)
                        return
                    }
                    if (result != null && result.isSuccess) {
                        continuation.resume(result)
                    } else
                        continuation.resume(null)
                }

                // Transport errors are only logged and reach the caller as null.
                override fun onError(error: Throwable?) {
                    Logger.debug(TAG, "onError: CreateThreadResponse: $error")
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Same request and response flow as sendCreateThread, for deleting a thread; the action id is
     * "CHAT_ACTION_DELETE_CONVERSATION_THREAD_" plus the thread id.
     */
    private suspend fun sendDeleteThread(
        sessionId: String,
        threadId: String,
        preparePwCommand: (body: PwCommandBody, responseClass: Class<*>) -> PwCommand?
    ): PwResponse2? {
        return suspendCancellableCoroutine { continuation ->
            Logger.debug(TAG, "deleteThread(sessionId:${sessionId}, threadId:${threadId})")
            val actionId = "CHAT_ACTION_DELETE_CONVERSATION_THREAD_$threadId"
            val command = PwCommandBody("chat_action_delete_conversation_thread").apply {
                body.addProperty("actionid", actionId)
                body.addProperty("session_id", sessionId)
                body.addProperty("thread_id", threadId)
                this.actionId = actionId
            }
            val pwCommand = preparePwCommand(command, PwResponse2::class.java)
            if (pwCommand == null) {
                if (continuation.isActive) continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            continuation.invokeOnCancellation {
                pwCommand?.cancel()
            }

            pwCommand.send(object : PwCommand.ResultCallback<PwResponse2?> {
                override fun onSuccess(result: PwResponse2?) {
                    if (!continuation.isActive) return
                    if (result == null) {
                        continuation.resume(null)
                        return
                    }
                    if (result?.actionId != actionId) {
                        continuation.resume(null)
                        return
                    }
                    if (result != null && result.isSuccess) {
                        continuation.resume(result)
                    } else
                        continuation.resume(null)
                }

                override fun onError(error: Throwable?) {
                    Logger.debug(TAG, "onError: throwable: $error")
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Same flow for muting. muted goes into the body as a boolean property, but the action id,
     * such as "CHAT_ACTION_MUTE_THREAD_t7", leaves it out, so muting and unmuting one thread share
     * an id.
     */
    private suspend fun sendMuteThread(
        sessionId: String,
        threadId: String,
        muted: Boolean,
        preparePwCommand: (body: PwCommandBody, responseClass: Class<*>) -> PwCommand?
    ): PwResponse2? {
        return suspendCancellableCoroutine { continuation ->
            Logger.debug(TAG, "muteThread(sessionId:${sessionId}, threadId:${threadId}, muted:${muted}")
            val actionId = "CHAT_ACTION_MUTE_THREAD_$threadId"
            val command = PwCommandBody("chat_action_mute_thread").apply {
                body.addProperty("actionid", actionId)
                body.addProperty("session_id", sessionId)
                body.addProperty("muted", muted)
                body.addProperty("thread_id", threadId)
                this.actionId = actionId
            }

            val pwCommand = preparePwCommand(command, PwResponse2::class.java)
            if (pwCommand == null) {
                if (continuation.isActive) continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            continuation.invokeOnCancellation {
                pwCommand?.cancel()
            }

            pwCommand.send(object : PwCommand.ResultCallback<PwResponse2?> {
                override fun onSuccess(result: PwResponse2?) {
                    if (!continuation.isActive) return
                    if (result == null) {
                        continuation.resume(null)
                        return
                    }
                    if (result?.actionId != actionId) {
                        continuation.resume(null)
                        return
                    }
                    if (result != null && result.isSuccess) {
                        continuation.resume(result)
                    } else
                        continuation.resume(null)
                }

                override fun onError(error: Throwable?) {
                    Logger.debug(TAG, "onError: throwable: $error")
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Public and suspending, so a coroutine can call it directly without the executor. The action
     * id is keyed by msgId rather than threadId, so each message's response is matched on its own.
     */
    suspend fun sendThreadMessage(
        msgId: String,
        sessionId: String,
        msgType: String,
        body: String,
        replyMsgId: String?,
        threadId: String,
        preparePwCommand: (body: PwCommandBody, responseClass: Class<*>) -> PwCommand?
    ): PwResponse2? {
        return suspendCancellableCoroutine { continuation ->
            Logger.debug(TAG, "sendThreadMessage")
            val actionId = "CHAT_ACTION_SEND_THREAD_MSG_$msgId"
            // Example: msgType "voice" or "mention" uses the subtype command; "text" or any other
            // value uses the plain thread message command.
            val command =
                when (msgType) {
                    "voice",
                    "mention" -> PwCommandBody("chat_action_send_subtype_thread_msg")
                    else -> PwCommandBody("chat_action_send_thread_msg")
                }.apply {
                    this.body.addProperty("actionid", actionId)
                    this.body.addProperty("session_id", sessionId)
                    this.body.addProperty("msg_id", msgId)
                    this.body.addProperty("msg_type", msgType)
                    this.body.addProperty("body", body)
                    // When the message is not a reply, the reply id is left out of the body
                    // entirely rather than sent as null.
                    if (replyMsgId != null) {
                        this.body.addProperty("reply_msg_id", replyMsgId)
                    }
                    this.body.addProperty("thread_id", threadId)
                    // Only mentions carry a payload: mentionUtil tokenizes the body and gson
                    // serializes the tokens as a MentionPayloadObject. A "voice" message uses the
                    // subtype command but gets no payload.
                    if (msgType == "mention") {
                        val mentionTokens = mentionUtil.tokenize(body)
                        this.body.addProperty("payload", gson.toJson(SendChatMessage.MentionPayloadObject(mentionTokens)))
                    }
                    this.actionId = actionId
                }

            val pwCommand = preparePwCommand(command, PwResponse2::class.java)
            if (pwCommand == null) {
                if (continuation.isActive) continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            continuation.invokeOnCancellation {
                pwCommand?.cancel()
            }

            // Resolution follows the same rules as the other senders: null on no command, an
            // error, a null response, a mismatched action id or an unsuccessful response.
            pwCommand.send(object : PwCommand.ResultCallback<PwResponse2?> {
                override fun onSuccess(result: PwResponse2?) {
                    Logger.debug(TAG, "onCompleted: response: $result")
                    if (!continuation.isActive) return
                    if (result == null) {
                        continuation.resume(null)
                        return
                    }
                    if (result?.actionId != actionId) {
                        continuation.resume(null)
                        return
                    }
                    if (result != null && result.isSuccess) {
                        continuation.resume(result)
                    } else
                        continuation.resume(null)
                }

                override fun onError(error: Throwable?) {
                    Logger.debug(TAG, "onError: ${error}")
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * TAG labels every debug log written by this class.
     */
    companion object {
        private const val TAG = "DefaultThreadManager"
    }
}
