/*
 * Sends a locally created chat message to the server and settles its pending copy from the answer.
 * sendMessage() first reports the message type to the UiCallbacks and then picks the command by
 * type. It fills in the session, id, type, body and optional reply id, and for mentions a payload
 * of user ids taken from the body. sendCallback removes the pending entry on success, and on
 * errorCode 1000 it shows a toast and reports the message as failed.
 */
package app.util

import android.widget.Toast
import app.callbacks.UiCallbacks
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwConnection
import com.zenvavan.glocomgo.pwcommand.PwService
import com.zenvavan.glocomgo.pw.model.PwResponse
import com.zenvavan.glocomgo.roomdb.ChatMessage
import com.zenvavan.glocomgo.ui.chat.ChatManager
import com.zenvavan.glocomgo6play.R
import com.google.gson.annotations.SerializedName

class SendChatMessage(val chatMessage: ChatMessage) {

    companion object {
    }

    private fun trackSend(callbacks: UiCallbacks) {
        // "voice" maps to onResume and "file" maps to onConfirm; every other type, text included,
        // maps to onError.
        when (chatMessage.messageType) {
            "voice" -> callbacks.onResume()
            "file" -> callbacks.onConfirm()
            else -> callbacks.onError()
        }
    }

    fun sendMessage(connection: PwConnection?, analyticsRepository: UiCallbacks) {
        connection ?: return

        // This runs once a connection exists, before the command is built, so it fires whatever
        // the server later answers.
        trackSend(analyticsRepository)

        // Voice and mention messages use the subtype command, and all other types use the plain
        // send command.
        val command = when {
            "voice" == chatMessage.messageType -> PwCommandBody("chat_action_send_subtype_msg")
            "mention" == chatMessage.messageType -> PwCommandBody("chat_action_send_subtype_msg")
            else -> PwCommandBody("chat_action_send_msg")
        }
        // Every send uses the same fixed action id, unlike the other actions here, which add a
        // session or message id.
        command.body.addProperty("actionid", "ACTION_SEND_MSG")
        command.body.addProperty("session_id", chatMessage.sessionId)
        command.body.addProperty("msg_id", chatMessage.messageId)
        command.body.addProperty("msg_type", chatMessage.messageType)
        command.body.addProperty("body", chatMessage.body)
        // A null or empty reply id both leave "reply_msg_id" out of the request.
        if (chatMessage.replyToMsgId?.isNotEmpty() == true) {
            command.body.addProperty("reply_msg_id", chatMessage.replyToMsgId)
        }

        if ("mention" == chatMessage.messageType) {
            // The body is tokenized into user ids, which are serialized as {"user_ids": [...]}
            // under "payload".
            val userIds = App.getInstance().sessionController
                .textProcessor()
                .tokenize(chatMessage.body)
            val mentionPayload = MentionPayloadObject(userIds)
            command.body.add("payload", App.getInstance().jsonMapper.toJsonTree(mentionPayload))
        }

        command.actionId = "ACTION_SEND_MSG"
        connection.createTypedRequest(command, PwResponse::class.java).send(sendCallback)

        Logger.log("SendChatMessage", "pwAction: $command")
    }

    data class MentionPayloadObject(
        @field:SerializedName("user_ids") val userIds: List<String>
    )

    private val sendCallback = object : PwCommand.ResultCallback<PwResponse> {
        /**
         * A transport error is only logged, so the pending entry is neither removed nor reported
         * as failed.
         */
        override fun onError(throwable: Throwable) {
            Logger.log(PwService.TAG, "pwSendChatMessage: Response was not successful")
        }

        override fun onSuccess(response: PwResponse?) {
            response ?: return

            Logger.log("SendChatMessage", "onCompleted: response: $response")
            if (response.isSuccess) {
                // Removing the pending entry touches the database, so it runs on the executor.
                App.getInstance().executorProvider.executor.execute {
                    if (response.isSuccess) {
                        App.roomDb.messageDao.removePending(chatMessage.messageId)
                    } else {
                        ChatManager.getInstance().notifyFailedMessage(chatMessage)
                    }
                }
            } else if (response.errorCode == 1000) {
                val message = App.getInstance().getString(R.string.action_not_yet_supported)
                Toast.makeText(App.getInstance(), message, Toast.LENGTH_LONG).show()
                ChatManager.getInstance().notifyFailedMessage(chatMessage)
            }
        }
    }
}
