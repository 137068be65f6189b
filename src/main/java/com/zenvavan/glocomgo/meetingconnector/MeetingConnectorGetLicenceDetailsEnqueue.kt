/*
 * Suspends the caller on a licence-details request until LicenceDetailsResponseListener resumes it
 * with LicenceDetails or with a parse error.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.LicenceDetails
import app.util2.Logger
import kotlinx.coroutines.suspendCancellableCoroutine
import meetingrequest.ActionMessage

// Registers a response listener, sends the request and suspends until the response arrives.
suspend fun ConnectorWebSocketClient.getLicenceDetailsEnqueue(request: ActionMessage): LicenceDetails =
    suspendCancellableCoroutine { continuation ->
        Logger.debug("ConnectorWSClient", "Enqueuing request $request")
        // LicenceDetailsCancelHandler removes the listener stored below when the coroutine is
        // cancelled.
        continuation.invokeOnCancellation(LicenceDetailsCancelHandler(request, this))
        responseListeners[request.actionId] =
            LicenceDetailsResponseListener(this, request, continuation)
        sendRequest(request)
    }
