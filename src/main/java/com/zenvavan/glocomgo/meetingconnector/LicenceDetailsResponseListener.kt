package com.zenvavan.glocomgo.meetingconnector

import meeting.LicenceDetails
import util.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import meetingrequest.ActionMessage
import on.e_2
import on.k_2
import on.t_2

/**
 * Resumes the suspended licence-details call with LicenceDetails, or with the t_2 error; it
 * removes the same entries the cancel handler does.
 */
class LicenceDetailsResponseListener(
    private val client: ConnectorWebSocketClient,
    private val request: ActionMessage,
    private val continuation: CancellableContinuation<LicenceDetails>
) :
    ConnectorWebSocketClient.ResponseListener {
    override fun onResponse(responseJson: k_2, gson: e_2) {
        val removedFromMap = client.responseListeners.remove(request.actionId)
        val removedFromQueue = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "onResponse: Request removed from map $removedFromMap. Request removed from queue $removedFromQueue."
        )
        try {
            Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
            val licenceDetails: LicenceDetails = gson.k(responseJson, LicenceDetailsResultType().d())
            // Guards against a caller cancelled while the response was in flight; that call
            // already ended with cancellation.
            if (continuation.isActive) {
                Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                continuation.resume(licenceDetails)
            }
        } catch (error: t_2) {
            Logger.error("ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}")
            if (continuation.isActive) {
                continuation.resumeWithException(error)
            }
        }
    }
}
