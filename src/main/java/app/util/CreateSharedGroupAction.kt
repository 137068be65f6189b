package app.util

import android.widget.Toast
import logging.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwConnection
import com.zenvavan.glocomgo.pwcommand.PwResponse2
import com.zenvavan.glocomgo.ui.chat.ChatManager
import com.zenvavan.glocomgo6play.R
import fr.c_2
import on.h_2

class CreateSharedGroupAction(private val name: String, private val participants: List<String>) :
    PwEvents.PwEvent() {
    private val createSharedGroupCallback = CreateSharedGroupCallback()

    class CreateSharedGroupCallback : PwCommand.ResultCallback<PwResponse2> {

        override fun onError(e: Throwable?) {
            Logger.d("CreateSharedGroup", "onError: " + e?.localizedMessage)
        }

        override fun onCompleted(response: PwResponse2?) {
            if (response != null) {
                if (response.isSuccess) {
                    Logger.d("CreateSharedGroup", "onCompleted successfully")
                    // Success only sets the ChatManager fetch flag; this class does not store the
                    // new group.
                    ChatManager.getInstance().isFetchInProgress = true
                } else if (response.errorCode == 1000) {
                    // Error code 1000 shows a long "not yet supported" toast. Other error codes
                    // and a null response are dropped.
                    Toast.makeText(App.getInstance(), R.string.action_not_yet_supported, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Participants keep their list order. An empty list gives an empty array, and duplicates are
     * sent as they are.
     */
    private fun participantsArray(): h_2 {
        return h_2().apply {
            participants.forEach { z(it) }
        }
    }

    fun send(connection: PwConnection?) {
        // With no connection nothing is sent and the callback never runs.
        if (connection == null) return

        val pwAction = PwCommandBody("chat_action_create_shared_group")
        pwAction.body.D("actionid", "CHAT_ACTION_CREATE_SHARED_GROUP")
        pwAction.body.D("name", name)
        pwAction.body.z("participants", participantsArray())
        pwAction.actionId = "CHAT_ACTION_CREATE_SHARED_GROUP"

        val request = connection.createTypedRequest(
            pwAction,
            PwResponse2::class.java
        )

        request.send(createSharedGroupCallback)
    }

    fun unregister() {
        c_2.d().n(this)
    }

    companion object
}
