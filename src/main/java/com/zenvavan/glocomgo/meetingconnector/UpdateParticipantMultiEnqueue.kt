/*
 * Sends an update-participant-multi request and suspends until
 * UpdateParticipantMultiResponseListener resumes it with the parsed reply or a parse error, or the
 * coroutine is cancelled.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.util2.Logger
import meetingrequest.ActionMessage
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ConnectorWebSocketClient.enqueueUpdateParticipantMulti(request: ActionMessage): Any? {
    return suspendCancellableCoroutine { continuation ->
        Logger.debug("ConnectorWSClient", "Enqueuing request $request")
        continuation.invokeOnCancellation(UpdateParticipantMultiCancelHandler(request, this))
        // This is stored under actionId before sending so that a reply finds it.
        responseListeners[request.actionId] =
            UpdateParticipantMultiResponseListener(this, request, continuation)
        sendRequest(request)
    }
}
