/*
 * Cancellation callback for enqueueUpdateParticipantMulti: when the waiting coroutine is
 * cancelled, it drops the request's listener and its queued entry from the client.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.util2.Logger
import meetingrequest.ActionMessage

class UpdateParticipantMultiCancelHandler(
    private val request: ActionMessage,
    private val client: ConnectorWebSocketClient
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
        // Either removal can find nothing if the response listener already removed the entries;
        // the log shows which case happened.
        val listenerRemoved = client.responseListeners.remove(request.actionId)
        val requestRemoved = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "invokeOnCancellation: Request removed from map $listenerRemoved. Request removed from queue $requestRemoved."
        )
    }
}
