/*
 * Sends one request over the connector and suspends the caller until the matching reply arrives,
 * then returns the reply as a list of direct numbers. A listener keyed by the request's actionId
 * is put in responseListeners. When that listener receives the reply JSON, it removes its own
 * entry and the request from pendingRequests, decodes the list with Gson and resumes the caller.
 * Cancelling the caller does the same two removals, so neither the map nor the queue keeps a stale
 * entry.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.DirectNumber
import app.util2.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import meetingrequest.ActionMessage
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonElement

suspend fun ConnectorWebSocketClient.enqueueListDid(request: ActionMessage)
    : List<DirectNumber> = suspendCancellableCoroutine { continuation ->
    Logger.info("ConnectorWSClient", "Enqueuing request $request")

    // Runs if the caller is cancelled before a reply arrives, for example by a surrounding
    // timeout.
    continuation.invokeOnCancellation {
        Logger.info("ConnectorWSClient", "Request with ${request.actionId} cancelled")
        val didRemove = responseListeners.remove(request.actionId)
        val didRemoveFromList = pendingRequests.remove(request)
        Logger.info("ConnectorWSClient","invokeOnCancellation: Request removed from map $didRemove. " +
        "Request removed from queue $didRemoveFromList.")
    }

    // Listener for when a response is received from the server
    responseListeners[request.actionId] = object : ConnectorWebSocketClient.ResponseListener {
        override fun onResponse(responseJson: JsonElement, gson: Gson) {
            val didRemove = responseListeners.remove(request.actionId)
            val didRemoveFromList = pendingRequests.remove(request)
            Logger.info(
                "ConnectorWSClient","onResponse: Request removed from map $didRemove. " +
                    "Request removed from queue $didRemoveFromList."
            )
            try {
                // Map the response json to the expected object
                Logger.info("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
                // The type token keeps the DirectNumber element type, which a plain class literal
                // would lose to erasure.
                val response: List<DirectNumber> = gson.fromJson(responseJson, ListDidTypeToken().type)

                // Continue the caller coroutine with a successful result
                if (continuation.isActive) {
                    Logger.info(
                        "ConnectorWSClient",
                        "Coroutine for request with action id" +
                                " : ${request.actionId} is active. Resuming..")
                    continuation.resume(response)
                }

            } catch (e: JsonParseException) {
                Logger.warn("ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}")

                // Continue the caller coroutine with a failed result
                if (continuation.isActive) {
                    // A malformed reply makes the suspended call throw this parse exception.
                    continuation.resumeWithException(e)
                }
            }
        }
    }

    // The request is sent only after the listener is registered, so the reply always has a
    // handler.
    sendRequest(request)
}
