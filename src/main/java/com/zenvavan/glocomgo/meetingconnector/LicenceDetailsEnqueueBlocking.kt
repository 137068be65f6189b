package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.LicenceDetails
import kotlinx.coroutines.withTimeout
import meetingrequest.ActionMessage

/**
 * Extension function of the ConnectorWebSocketClient that connects and then waits at most
 * 30 seconds for the response to the given request.
 * Used to fetch the licence details.
 */
suspend fun ConnectorWebSocketClient.licenceDetailsEnqueueBlocking(request: ActionMessage): LicenceDetails {
    // Connecting runs before the timeout starts, so the 30 s limit covers only waiting for the
    // response.
    this.tryConnect()
    // After 30000 ms this throws TimeoutCancellationException and cancels the waiting block.
    return withTimeout(30000L) {
        getLicenceDetailsEnqueue(request)
    }
}
