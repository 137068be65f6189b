/*
 * Sends a new group icon for one session to the server. post() puts the instance on the default
 * EventBus. updateGroupIcon() fires the analytics callback, sends the icon body under a
 * per-session action id and passes a fresh UpdateGroupIconCallback. The callback logs each result
 * and shows a "not yet supported" toast only for error code 1000.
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

class UpdateGroupIcon(private val sessionId: String, private val body: String) {

    companion object {
    }

    fun post() {
        EventBus.getDefault().post(this)
    }

    /**
     * Sends the action that updates the group icon
     *
     * @param connection   connection the action is sent over
     * @param analytics analytics for when this event happens
     */
    fun updateGroupIcon(connection: PwConnection?, analytics: UiCallbacks) {
        // With no connection the method returns before the analytics call and sends nothing.
        connection ?: return

        analytics.onDismiss()

        // The action id adds the session id, e.g. "s1" gives "CHAT_ACTION_UPDATE_GROUP_ICON_s1".
        val actionId = "CHAT_ACTION_UPDATE_GROUP_ICON_$sessionId"

        val command = PwCommandBody("chat_action_update_group_icon")

        command.body.addProperty("session_id", sessionId)
        // The icon body is sent exactly as given; it is not checked or encoded here.
        command.body.addProperty("body", body)
        command.body.addProperty("actionid", actionId)
        command.actionId = actionId

        val request = connection.createTypedRequest(command, PwResponse2::class.java)

        request.send(UpdateGroupIconCallback())
    }

    class UpdateGroupIconCallback : PwCommand.ResultCallback<PwResponse2> {

        override fun onError(e: Throwable?) {
            Logger.log("UpdateGroupIcon", "onError: $e")
        }

        override fun onSuccess(response: PwResponse2?) {
            Logger.log("UpdateGroupIcon", "onCompleted: response: $response")

            response ?: return
            // Success and failures with other error codes end after logging, and nothing local is
            // updated.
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
