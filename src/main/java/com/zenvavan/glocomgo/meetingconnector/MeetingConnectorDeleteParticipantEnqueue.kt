/*
 * Suspends the caller on a delete-participant request until its continuation, handed to
 * DeleteParticipantResponseListener, is resumed with a JsonElement.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.util2.Logger
import kotlinx.coroutines.suspendCancellableCoroutine
import meetingrequest.ActionMessage
import com.google.gson.JsonElement

// Registers a response listener, sends the request and suspends until the response arrives.
suspend fun ConnectorWebSocketClient.deleteParticipantEnqueue(request: ActionMessage): JsonElement =
    suspendCancellableCoroutine { continuation ->
        Logger.debug("ConnectorWSClient", "Enqueuing request $request")
        // Registered before the listener is stored and the request sent, so a cancellation at any
        // later point runs DeleteParticipantCancellation.
        continuation.invokeOnCancellation(DeleteParticipantCancellation(request, this))
        responseListeners[request.actionId] =
            DeleteParticipantResponseListener(this, request, continuation)
        sendRequest(request)
    }
