/*
 * A cancellation handler that can be called as a (Throwable?) -> Unit and unregisters one request
 * from its client. It removes the response listener stored under the request's actionId and the
 * request itself from pendingRequests, then logs both removal results.
 */
package com.zenvavan.glocomgo.meetingconnector

import meetingrequest.ActionMessage
import app.util2.Logger

class ParticipantsCancellation(
    private val request: ActionMessage,
    private val client: ConnectorWebSocketClient) : (Throwable?) -> Unit {

    /**
     * The cause is passed on but never used.
     */
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    fun onCancellation(throwable: Throwable?) {
        Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
        val removedListener = client.responseListeners.remove(request.actionId)
        val remove = client.pendingRequests.remove(request)
        Logger.debug("ConnectorWSClient", "invokeOnCancellation: Request removed from map $removedListener. Request removed from queue $remove.")
    }
}
