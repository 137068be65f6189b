/*
 * Does the same suspend-and-wait exchange for a retried meeting-list request, and returns the
 * decoded MeetingList to the caller. The listener is stored under the request's actionId. When the
 * reply arrives, the listener removes that entry and the queued request, then decodes the reply
 * with ListOfMeetingsRetryTypeToken. Cancellation removes the same two entries, so neither
 * collection keeps a stale request. A reply that cannot be parsed makes the call fail with
 * JsonParseException. A reply that comes after cancellation is ignored because of the isActive
 * checks.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.MeetingList
import app.util2.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import meetingrequest.ActionMessage
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonElement

suspend fun ConnectorWebSocketClient.enqueueListOfMeetingsRetry(request: ActionMessage)
        : MeetingList = suspendCancellableCoroutine { continuation ->
    Logger.info("ConnectorWSClient", "Enqueuing request $request")

    // Also runs when a surrounding timeout cancels the caller.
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
            // Removing the entry first means a repeated reply for the same actionId no longer
            // finds this listener.
            val didRemove = responseListeners.remove(request.actionId)
            val didRemoveFromList = pendingRequests.remove(request)
            Logger.info(
                "ConnectorWSClient","onResponse: Request removed from map $didRemove. " +
                        "Request removed from queue $didRemoveFromList."
            )
            try {
                // Map the response json to the expected object
                Logger.info("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
                // This token describes the same MeetingList type as ListOfMeetingsTypeToken.
                val response: MeetingList = gson.fromJson(responseJson, ListOfMeetingsRetryTypeToken().type)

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
                    // The parse exception is rethrown to the suspended caller.
                    continuation.resumeWithException(e)
                }
            }
        }
    }

    // The request is sent only after the listener is registered.
    sendRequest(request)
}
