package com.zenvavan.glocomgo.meetingconnector

import app.util2.Logger
import meetingrequest.ActionMessage

/**
 * Cancellation cleanup of an update-meeting call, with the same removals as its listener, so
 * whichever of the two runs second finds nothing to remove.
 */
class UpdateMeetingCancelHandler(
    private val request: ActionMessage,
    private val client: ConnectorWebSocketClient
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
        val removedFromMap = client.responseListeners.remove(request.actionId)
        val removedFromQueue = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "invokeOnCancellation: Request removed from map $removedFromMap. Request removed from queue $removedFromQueue."
        )
    }
}
