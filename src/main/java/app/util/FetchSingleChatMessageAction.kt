/*
 * Fetches a single chat message from the server and either saves it to the local Room database or
 * marks the message that requested it as failed. fetch sends the command with an action id built
 * from msgId. The callback moves the result onto the app's executor. There, a successful reply is
 * converted to a room message for the chat matching sessionId and inserted. An unsuccessful reply
 * updates the status of the row with originalMessageUid.
 */
package app.util

import app.chat.response.FetchChatMessageResponse
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessage
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessage
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwConnection
import org.greenrobot.eventbus.EventBus

class FetchSingleChatMessageAction(private var sessionId: String, private var msgId: String, private var originalMessageUid: String) : PwEvents.PwEvent() {

    private val fetchCallback =
        object : PwCommand.ResultCallback<FetchChatMessageResponse> {
            override fun onError(e: Throwable?) {
                Logger.d("FetchSingleChatMessage", "onError: ${e?.message}")
            }

            override fun onSuccess(response: FetchChatMessageResponse?) {
                Logger.d("FetchSingleChatMessage", "onCompleted: response: $response")

                // A null reply does nothing, so neither the insert nor the status update happens;
                // transport errors are only logged.
                response?.let {
                    // Store the result on the app's executor
                    App.getInstance().executorProvider.executor.execute {
                        // An unsuccessful reply with no message text is passed on as an empty
                        // string, which is only logged.
                        if (response.isSuccess()) storeMessage(response.getFetchedMessage())
                        else handleError(response.getMessageText() ?: "")
                    }
                }
            }
        }

    private fun handleError(errorMessage: String) {
        Logger.d("FetchSingleChatMessage", "errorMessage: $errorMessage")
        // The status "-1" goes on the message identified by originalMessageUid, not on the fetched
        // msgId.
        App.getInstance().roomDb.messageDao.updateStatus(originalMessageUid, "-1")
    }

    private fun storeMessage(baseChatMessage: BaseFetchedChatMessage?) {
        Logger.d("FetchSingleChatMessage", "baseChatMessage: $baseChatMessage")

        baseChatMessage?.let {
            // findBySessionId runs before the type check, and its chatId becomes the chat id of
            // the inserted message.
            val chat = App.getInstance().roomDb.chatDao.findBySessionId(sessionId)
            // Only the types "text" and "file" are stored, and any other type is ignored. Each
            // type must match the subclass it is cast to on the following line.
            if ("text" == it.type) {
                val newMsg = (it as TextFetchedChatMessage).toRoomMessage(chat.chatId)
                newMsg.fetched = true
                App.roomDb.messageDao.insert(newMsg)
            } else if ("file" == it.type) {
                val newMsg = (it as FileFetchedChatMessage).toRoomMessage(chat.chatId)
                newMsg.fetched = true
                App.roomDb.messageDao.insert(newMsg)
            }
        }
    }

    fun fetch(connection: PwConnection?) {
        if (connection == null) return

        // The action id embeds msgId; for example, msgId "42" gives "ACTION_FETCH_MESSAGE_42".
        val actionId = "ACTION_FETCH_MESSAGE_$msgId"
        val pwAction = PwCommandBody("chat_action_fetch_message")
        pwAction.body.addProperty("actionid", actionId)
        pwAction.body.addProperty("session_id", sessionId)
        pwAction.body.addProperty("msg_id", msgId)
        pwAction.actionId = actionId

        val request = connection.createTypedRequest(
            pwAction,
            FetchChatMessageResponse::class.java
        )

        request.send(fetchCallback)
    }

    fun post() {
        EventBus.getDefault().post(this)
    }

    companion object
}
