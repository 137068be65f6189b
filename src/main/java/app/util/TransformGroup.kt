/*
 * Asks the server to turn the group of one session into a shared group. post() puts the instance
 * on the default EventBus. transformToSharedGroup() fires the analytics callback, builds a
 * "chat_action_transform_group" command keyed by session and sends it with a new
 * TransformGroupCallback. The callback only logs, except that error code 1000 shows a "not yet
 * supported" toast.
 */
package app.util

import android.widget.Toast
import app.callbacks.UiCallbacks
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwConnection
import com.zenvavan.glocomgo.pwcommand.PwResponse2
import com.zenvavan.glocomgo6play.R
import org.greenrobot.eventbus.EventBus

class TransformGroup(private val sessionId: String) {

    companion object {
    }

    fun post() {
        EventBus.getDefault().post(this)
    }

    /**
     * Sends the action that transforms this existing group into a shared group
     *
     * @param connection   connection the action is sent over
     * @param firebaseAnalyticsRepository analytics for when this event happens
     */
    fun transformToSharedGroup(
        connection: PwConnection?,
        firebaseAnalyticsRepository: UiCallbacks
    ) {
        // With no connection the method returns before the analytics call, so nothing is recorded
        // or sent.
        connection ?: return

        firebaseAnalyticsRepository.onSubmit()

        // The action id adds the session id, e.g. "s1" gives "CHAT_ACTION_TRANSFORM_GROUP_s1".
        val actionId = "CHAT_ACTION_TRANSFORM_GROUP_$sessionId"

        val command = PwCommandBody("chat_action_transform_group")

        command.body.addProperty("session_id", sessionId)
        command.body.addProperty("actionid", actionId)
        command.actionId = actionId

        val request = connection.createTypedRequest(command, PwResponse2::class.java)

        // Each request gets a fresh callback, which holds no state.
        request.send(TransformGroupCallback())
    }

    class TransformGroupCallback : PwCommand.ResultCallback<PwResponse2> {
        override fun onError(e: Throwable?) {
            Logger.log("TransformToSharedGroup", "onError: $e")
        }

        override fun onSuccess(response: PwResponse2?) {
            Logger.log("TransformToSharedGroup", "response: $response")

            response ?: return
            // Success and every error code other than 1000 end after the log line; no local data
            // is changed here.
            if (!response.isSuccess) {
                if (response.errorCode == 1000) {
                    Toast.makeText(
                        App.getInstance(),
                        R.string.action_not_yet_supported,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }
        }
    }
}
