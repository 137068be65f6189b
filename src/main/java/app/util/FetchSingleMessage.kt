/*
 * Requests one thread message from the server and saves it in the local database. An instance
 * holds the thread, message and session ids plus the uid of a local message row. post() puts the
 * instance on the default EventBus, and fetch() sends a "chat_action_fetch_thread_message" command
 * whose answer arrives in fetchCallback. The callback moves the result onto the app executor: a
 * successful response is inserted as a fetched message, and a failed one sets the original row's
 * status to "-1".
 */
package app.util

import app.chat.response.FetchThreadMessageResponse
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwConnection
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessage
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessage
import org.greenrobot.eventbus.EventBus

class FetchSingleMessage(
    private var threadId: String,
    private var messageId: String,
    private var sessionId: String,
    private var originalMessageUid: String
) {

    companion object {
    }

    fun post() {
        EventBus.getDefault().post(this)
    }

    fun fetch(connection: PwConnection?) {
        // Without a connection nothing is sent, and the local row keeps its current status.
        connection ?: return

        // The message id makes the action id unique per fetch, e.g. messageId "42" gives
        // "ACTION_FETCH_THREAD_MESSAGE_42".
        val actionId = "ACTION_FETCH_THREAD_MESSAGE_$messageId"
        val command = PwCommandBody("chat_action_fetch_thread_message")
        command.body.addProperty("actionid", actionId)
        command.body.addProperty("thread_id", threadId)
        command.body.addProperty("session_id", sessionId)
        command.body.addProperty("msg_id", messageId)
        command.actionId = actionId

        val request = connection.createTypedRequest(command, FetchThreadMessageResponse::class.java)
        request.send(fetchCallback)
    }

    /**
     * Property initializers run during construction, so this callback is already set when fetch()
     * is first called, even though it is declared below it.
     */
    private val fetchCallback = object : PwCommand.ResultCallback<FetchThreadMessageResponse> {
        // Transport errors are only logged; unlike a failed response, they do not mark the
        // original row.
        override fun onError(e: Throwable?) {
            Logger.log("FetchSingleThreadMessage", "onError: ${e?.message}")
        }

        override fun onSuccess(t: FetchThreadMessageResponse?) {
            Logger.log("FetchSingleThreadMessage", "onCompleted: response: $t")
            // A null response is only logged: nothing is stored and the status stays unchanged.
            t ?: return

            // Database work runs on the executor, off the thread that delivers the callback.
            App.getInstance().executorProvider.executor.execute {
                if (t.isSuccess()) {
                    storeMessage(t.getFetchedMessage())
                } else {
                    markFailed(t.getMessageText())
                }
            }
        }
    }

    private fun markFailed(errorMessage: String?) {
        Logger.log("FetchSingleThreadMessage", "errorMessage: $errorMessage")
        // The status "-1" is written to the row named by originalMessageUid, not to the fetched
        // message id.
        App.getInstance().roomDb.messageDao.updateStatus(originalMessageUid, "-1")
    }

    private fun storeMessage(baseChatMessage: BaseFetchedChatMessage?) {
        Logger.log("FetchSingleThreadMessage", "baseChatMessage: $baseChatMessage")
        baseChatMessage ?: return

        val dao = App.getInstance().roomDb.chatDao

        // The chat found for this session supplies the chatId under which the fetched message is
        // stored.
        val chat = dao.findBySessionId(sessionId)

        // Only "text" and "file" messages are converted and inserted; any other type is logged and
        // then dropped.
        if ("text" == baseChatMessage.messageType) {
            val roomMessage = (baseChatMessage as TextFetchedChatMessage).toRoomMessage(chat.chatId)
            roomMessage.fetched = true
            App.roomDb.messageDao.insert(roomMessage)
        } else if ("file" == baseChatMessage.messageType) {
            val roomMessage = (baseChatMessage as FileFetchedChatMessage).toRoomMessage(chat.chatId)
            roomMessage.fetched = true
            App.roomDb.messageDao.insert(roomMessage)
        }
    }
}
