/*
 * Turns a send over the connector client into a suspend call that returns the JSON reply matched
 * to the request. The call first registers a cancellation handler, then a listener keyed by the
 * request's actionId in responseListeners, and only then calls sendRequest. When the reply
 * arrives, the listener removes itself and the request from pendingRequests before it resumes the
 * caller. Cancellation does the same cleanup, so neither path leaves an entry behind.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.util2.Logger
import meetingrequest.ActionMessage
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Enqueues a request to add multiple participants to a meeting.
 *
 * This method queues the request for multiple participant additions and suspends until
 * the response is received from the connector, then resumes with the deserialized response.
 *
 * @param request The request message to be enqueued.
 * @return The deserialized response received for the request.
 */
suspend fun ConnectorWebSocketClient.enqueueAddParticipantMulti(request: ActionMessage
): JsonElement =
    suspendCancellableCoroutine { cont ->
        Logger.debug("ConnectorWSClient", "Enqueuing request $request")
        // The handler is set up before the listener and the send, so a cancel at any point still
        // clears both collections.
        cont.invokeOnCancellation {
            Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
            val removed = responseListeners.remove(request.actionId)
            val removedRequest = pendingRequests.remove(request)
            Logger.debug(
                "ConnectorWSClient",
                "invokeOnCancellation: Request removed from map $removed. Request removed from queue $removedRequest."
            )
        }
        // A second request with the same actionId replaces this listener, and the earlier
        // coroutine then waits until it is cancelled.
        responseListeners[request.actionId] = object : ConnectorWebSocketClient.ResponseListener {
            override fun onResponse(responseJson: JsonElement, gson: Gson) {
                val removed = responseListeners.remove(request.actionId)
                val removedRequest = pendingRequests.remove(request)
                Logger.debug(
                    "ConnectorWSClient",
                    "onResponse: Request removed from map $removed. Request removed from queue $removedRequest."
                )

                try {
                    Logger.debug(
                        "ConnectorWSClient",
                        "Received json response for ${request.actionId} : $responseJson"
                    )
                    // Converting to JsonElement gives a tree equal in content to the reply.
                    val response: JsonElement = gson.fromJson(
                        responseJson,
                        object : TypeToken<JsonElement>() {}.type
                    )
                    // Resuming a continuation that was already cancelled or resumed would throw,
                    // so the active check guards it.
                    if (cont.isActive) {
                        Logger.debug(
                            "ConnectorWSClient",
                            "Coroutine for request with action id : ${request.actionId} is active. Resuming.."
                        )
                        cont.resume(response)
                    }
                } catch (e: JsonSyntaxException) {
                    Logger.error(
                        "ConnectorWSClient",
                        "Unable to convert json response for request with action id : ${request.actionId}"
                    )
                    // A parsing failure reaches the caller as the exception thrown from this
                    // suspend call.
                    if (cont.isActive) {
                        cont.resumeWithException(e)
                    }
                }
            }
        }
        // The send comes last so the listener already exists even if the reply comes back at once.
        sendRequest(request)
    }
