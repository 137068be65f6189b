/*
 * Sends a reaction change for one chat message to the server. It decides whether the reaction is
 * new, updated or deleted by comparing the requested code with the reaction already stored on the
 * message. sendReaction fills a command body from the message's ids, passes the reaction code to
 * the UiCallbacks argument, then sends with a callback that only logs. ReactionType holds the
 * numeric status codes written to reaction_status.
 */
package app.util

import app.callbacks.UiCallbacks
import app.util2.Logger
import com.zenvavan.glocomgo.ReactionsView
import com.zenvavan.glocomgo.pwcommand.PwCommand
import com.zenvavan.glocomgo.pwcommand.PwCommandBody
import com.zenvavan.glocomgo.pwcommand.PwConnection
import com.zenvavan.glocomgo.pwcommand.PwResponse2
import com.zenvavan.glocomgo.roomdb.ChatMessage2

class ChatMessageReaction(private val chatMessage: ChatMessage2, private val reactionCode: Int) {

    private val chatMessageReactionCallback = ChatMessageReactionCallback()

    class ChatMessageReactionCallback : PwCommand.ResultCallback<PwResponse2> {

        override fun onError(e: Throwable?) {
            Logger.d("CHAT_MESSAGE_REACTION", "chatMessageReaction: Response was not successful")
        }

        override fun onSuccess(response: PwResponse2?) {
            Logger.d("CHAT_MESSAGE_REACTION", "chatMessageReaction: Response $response")
        }
    }

    fun sendReaction(connection: PwConnection?, analyticsRepository: UiCallbacks) {
        if (connection == null) return

        // This runs only when a connection exists, so setTab is never called for a dropped
        // request.
        analyticsRepository.setTab(reactionCode)

        val pwAction = PwCommandBody("chat_action_msg_reaction")

        val data = pwAction.body
        data.addProperty("actionid", "ACTION_MESSAGE_REACTION")
        data.addProperty("session_id", chatMessage.sessionId)
        data.addProperty("msg_id", chatMessage.msgId)
        data.addProperty("user_id", chatMessage.userId)
        // thread_id is left out when the message has no thread id or an empty one.
        if (!chatMessage.threadId.isNullOrEmpty()) {
            data.addProperty("thread_id", chatMessage.threadId)
        }

        // Previous reaction status
        // --------------------------
        // New: If previous is None and new is not None
        // Update: if previous is not None and new is not None
        // Delete: if (previous is not None and new is None) or if (previous and new are same)
        when {
            // Example with two different non-NONE codes A and B: stored NONE and new A gives NEW
            // (0); stored A and new B gives UPDATE (1); stored A and new A, or any new NONE, gives
            // DELETE (2).
            reactionCode != ReactionsView.ReactionType.NONE.code && reactionCode != chatMessage.reaction -> {
                if (chatMessage.reaction == ReactionsView.ReactionType.NONE.code) {
                    data.addProperty("reaction_status", ReactionType.NEW.code)
                } else {
                    data.addProperty("reaction_status", ReactionType.UPDATE.code)
                }
            }
            else -> data.addProperty("reaction_status", ReactionType.DELETE.code)
        }
        // reaction_type is always the requested code, so a delete caused by choosing the same
        // reaction again still carries that reaction's code.
        data.addProperty("reaction_type", reactionCode)
        pwAction.actionId = "ACTION_MESSAGE_REACTION"

        val request = connection.createTypedRequest(
            pwAction,
            PwResponse2::class.java
        )
        request.send(chatMessageReactionCallback)
        Logger.d("CHAT_MESSAGE_REACTION", "pwAction: $pwAction")
    }

    enum class ReactionType(val code: Int) {
        NEW(0),
        UPDATE(1),
        DELETE(2);

        companion object {
            /**
             * The map is built once from the three entries, so fromCode returns null for any code
             * other than 0, 1 or 2.
             */
            private val codeMap = values().associateBy(ReactionType::code)
            fun fromCode(type: Int) = codeMap[type]
        }
    }

    companion object
}
