/*
 * Sends a request asking the server to make one user an admin of one chat session. It can also
 * publish itself on the default EventBus, so a subscriber holding a connection can trigger the
 * send. assignAdmin copies the sessionId and userId given at construction into the command body.
 * The single shared callback only logs or shows a toast and never reports back to the caller.
 */
package app.util

import android.widget.Toast
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwConnection
import com.zenvavan.glocomgo.pwcommand.PwResponse2
import com.zenvavan.glocomgo6play.R
import app.util2.Logger
import org.greenrobot.eventbus.EventBus

class AssignAdminAction(private val sessionId: String, private val userId: String) :
    PwEvents.PwEvent() {
    private val assignAdminCallback = AssignAdminCallback()

    class AssignAdminCallback : PwCommand.ResultCallback<PwResponse2> {

        override fun onError(e: Throwable?) {
            Logger.d("AssignAdmin", "onError: " + e?.localizedMessage)
        }

        override fun onSuccess(response: PwResponse2?) {
            if (response != null) {
                if (response.isSuccess) {
                    Logger.d("AssignAdmin", "onCompleted successfully")
                } else if (response.errorCode == 1000) {
                    val message =
                        App.getInstance().getString(R.string.action_not_yet_supported)
                    Toast.makeText(
                        App.getInstance(),
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    fun assignAdmin(connection: PwConnection?) {
        // A null connection drops the request without invoking any callback.
        if (connection == null) return

        val pwAction = PwCommandBody("chat_action_assign_admin")
        pwAction.body.addProperty("actionid", "CHAT_ACTION_ASSIGN_ADMIN")
        pwAction.body.addProperty("session_id", sessionId)
        pwAction.body.addProperty("user_id", userId)
        pwAction.actionId = "CHAT_ACTION_ASSIGN_ADMIN"

        val request = connection.createTypedRequest(
            pwAction,
            PwResponse2::class.java
        )

        request.send(assignAdminCallback)
    }

    fun post() {
        EventBus.getDefault().post(this)
    }

    companion object
}
