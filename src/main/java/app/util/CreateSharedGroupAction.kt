/*
 * Asks the server to create a shared group chat with a given name and a list of participant ids.
 * It can be published on the default EventBus first. send builds the command with the participants
 * as a JSON array of strings and attaches one callback. On a successful reply, the callback sets
 * ChatManager's isFetchInProgress flag; otherwise it only logs or shows a toast.
 */
package app.util

import android.widget.Toast
import app.util2.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwConnection
import com.zenvavan.glocomgo.pwcommand.PwResponse2
import com.zenvavan.glocomgo.ui.chat.ChatManager
import com.zenvavan.glocomgo6play.R
import org.greenrobot.eventbus.EventBus
import com.google.gson.JsonArray

class CreateSharedGroupAction(private val name: String, private val participants: List<String>) :
    PwEvents.PwEvent() {
    private val createSharedGroupCallback = CreateSharedGroupCallback()

    class CreateSharedGroupCallback : PwCommand.ResultCallback<PwResponse2> {

        override fun onError(e: Throwable?) {
            Logger.d("CreateSharedGroup", "onError: " + e?.localizedMessage)
        }

        override fun onSuccess(response: PwResponse2?) {
            if (response != null) {
                if (response.isSuccess) {
                    Logger.d("CreateSharedGroup", "onCompleted successfully")
                    // The flag is set only on a successful reply, so error replies and transport
                    // errors leave it unchanged.
                    ChatManager.getInstance().isFetchInProgress = true
                } else if (response.errorCode == 1000) {
                    Toast.makeText(App.getInstance(), R.string.action_not_yet_supported, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun participantsArray(): JsonArray {
        return JsonArray().apply {
            // The list order is kept, and an empty list yields an empty array rather than leaving
            // out the participants field.
            participants.forEach { add(it) }
        }
    }

    fun send(connection: PwConnection?) {
        // Without a connection, nothing is sent and no callback fires.
        if (connection == null) return

        val pwAction = PwCommandBody("chat_action_create_shared_group")
        pwAction.body.addProperty("actionid", "CHAT_ACTION_CREATE_SHARED_GROUP")
        pwAction.body.addProperty("name", name)
        pwAction.body.add("participants", participantsArray())
        pwAction.actionId = "CHAT_ACTION_CREATE_SHARED_GROUP"

        val request = connection.createTypedRequest(
            pwAction,
            PwResponse2::class.java
        )

        request.send(createSharedGroupCallback)
    }

    fun post() {
        EventBus.getDefault().post(this)
    }

    /** Same as post(). */
    fun execute() = post()

    companion object
}
