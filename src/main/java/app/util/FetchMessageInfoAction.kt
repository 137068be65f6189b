/*
 * Requests info about one chat message and hands the result to one of two caller-supplied lambdas.
 * fetch builds an action id from the message id, stores it in pwActionId and sends the command.
 * The callback ignores any reply whose actionId differs and passes matching successful replies to
 * the success lambda. On transport errors or error code 1000, it passes a localized error string
 * to the failure lambda.
 */
package app.util

import app.chat.response.FetchMessageInfoResponse
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwConnection
import com.zenvavan.glocomgo6play.R
import org.greenrobot.eventbus.EventBus

class FetchMessageInfoAction(
    private val sessionId: String,
    private val msgId: String,
    val onMessageInfoSuccessfullyFetched: (FetchMessageInfoResponse) -> Unit,
    val onMessageInfoUnsuccessfullyFetched: (String) -> Unit
) : PwEvents.PwEvent() {
    /**
     * Only fetch sets this field, right before sending, so fetch must run before the callback
     * reads it.
     */
    lateinit var pwActionId: String

    private val fetchCallback: PwCommand.ResultCallback<FetchMessageInfoResponse?> = object : PwCommand.ResultCallback<FetchMessageInfoResponse?> {
        override fun onError(e: Throwable?) {
            Logger.d("FetchMessageInfo", "onError: " + e?.localizedMessage)
            onMessageInfoUnsuccessfullyFetched(App.getInstance().getString(R.string.error_fetching_data))
        }

        override fun onSuccess(response: FetchMessageInfoResponse?) {
            Logger.d("FetchMessageInfo", "onCompleted: $response")
            if (response != null) {
                Logger.d(
                    "FetchMessageInfo", "response.actionId: " + response.actionId + " vs pwActionId: " +
                            pwActionId
                )
                // Example: msgId "42" gives "CHAT_ACTION_MESSAGE_INFO42". A reply carrying another
                // message's id is therefore dropped, and neither lambda runs.
                if (response.actionId == pwActionId) {
                    if (response.isSuccess) {
                        Logger.d("FetchMessageInfo", "Response: $response")
                        onMessageInfoSuccessfullyFetched(response)
                    } else if (response.errorCode == 1000) {
                        onMessageInfoUnsuccessfullyFetched(App.getInstance().getString(R.string.action_not_yet_supported_breakline))
                    }
                }
            }
        }
    }

    fun fetch(connection: PwConnection?) {
        Logger.d("FetchMessageInfo", "fetchMessageInfo: $sessionId, msgId: $msgId")

        if (connection == null) return

        pwActionId = "CHAT_ACTION_MESSAGE_INFO$msgId"
        val pwAction = PwCommandBody("chat_action_message_info")
        pwAction.body.addProperty("actionid", pwActionId)
        pwAction.body.addProperty("session_id", sessionId)
        pwAction.body.addProperty("msg_id", msgId)
        pwAction.actionId = pwActionId

        val request = connection.createTypedRequest(
            pwAction,
            FetchMessageInfoResponse::class.java
        )

        request.send(fetchCallback)
    }

    fun post() {
        EventBus.getDefault().post(this)
    }

    companion object
}
