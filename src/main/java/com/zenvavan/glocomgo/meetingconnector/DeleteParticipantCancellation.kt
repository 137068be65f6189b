package com.zenvavan.glocomgo.meetingconnector

import app.util2.Logger
import meetingrequest.ActionMessage

/**
 * A cancellation handler for coroutine cleanup when a delete participant request is cancelled.
 *
 * When the coroutine is cancelled, this lambda removes the associated response listener
 * and pending request from their respective collections in the client to ensure no lingering
 * callbacks remain.
 *
 * @param request The [ActionMessage] representing the request to delete a participant.
 * @param client The [ConnectorWebSocketClient] managing WebSocket communication.
 */
class DeleteParticipantCancellation(
    private val request: ActionMessage,
    private val client: ConnectorWebSocketClient
) : (Throwable?) -> Unit {
    /**
     * The cause is not used; cleanup is the same whatever the reason. If onResponse already ran,
     * both removals find nothing, so running afterwards is harmless.
     */
    override fun invoke(cause: Throwable?) {
        Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
        val removed = client.responseListeners.remove(request.actionId)
        val removedRequest = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "invokeOnCancellation: Request removed from map $removed. Request removed from queue $removedRequest."
        )
    }
}
