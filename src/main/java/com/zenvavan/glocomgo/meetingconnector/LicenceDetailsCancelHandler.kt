/*
 * Cancellation hook for the suspended licence-details call; it removes the request's listener by
 * actionId and the request itself from pendingRequests.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.util2.Logger
import meetingrequest.ActionMessage

class LicenceDetailsCancelHandler(
    private val request: ActionMessage,
    private val client: ConnectorWebSocketClient
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
        // Whichever of this handler and LicenceDetailsResponseListener runs second finds nothing
        // left to remove.
        val removedFromMap = client.responseListeners.remove(request.actionId)
        val removedFromQueue = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "invokeOnCancellation: Request removed from map $removedFromMap. Request removed from queue $removedFromQueue."
        )
    }
}
