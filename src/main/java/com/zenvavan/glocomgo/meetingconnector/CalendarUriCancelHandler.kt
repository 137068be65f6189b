/*
 * Runs when the suspended calendar URI call is cancelled and drops the request from the client's
 * responseListeners map and from pendingRequests.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.util2.Logger
import meetingrequest.ActionMessage

class CalendarUriCancelHandler(
    private val request: ActionMessage,
    private val client: ConnectorWebSocketClient
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
        // Either removal may find nothing when CalendarUriResponseListener has already removed
        // these entries first.
        val removedFromMap = client.responseListeners.remove(request.actionId)
        val removedFromQueue = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "invokeOnCancellation: Request removed from map $removedFromMap. Request removed from queue $removedFromQueue."
        )
    }
}
