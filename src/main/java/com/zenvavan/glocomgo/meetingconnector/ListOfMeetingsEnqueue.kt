/*
 * Sends a request for the list of meetings and suspends the caller until the reply with the same
 * actionId is delivered. The reply is decoded into a MeetingList through ListOfMeetingsTypeToken.
 * Both the listener and the cancellation handler remove the actionId from responseListeners and
 * the request from pendingRequests, so each request is tracked only while it is still waiting.
 * Only exceptions of type JsonParseException are passed back to the caller. Any other exception
 * thrown while handling the reply leaves the caller suspended.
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

suspend fun ConnectorWebSocketClient.enqueueListOfMeetings(request: ActionMessage)
: MeetingList = suspendCancellableCoroutine { continuation ->
    Logger.info("ConnectorWSClient", "Enqueuing request $request")

    // If the caller is cancelled, this removes the pending entries so that a later reply finds no
    // listener.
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
            // The entry is removed before parsing, so a failed parse still leaves nothing behind.
            val didRemove = responseListeners.remove(request.actionId)
            val didRemoveFromList = pendingRequests.remove(request)
            Logger.info(
                "ConnectorWSClient","onResponse: Request removed from map $didRemove. " +
                        "Request removed from queue $didRemoveFromList."
            )
            try {
                // Map the response json to the expected object
                Logger.info("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
                val response: MeetingList = gson.fromJson(responseJson, ListOfMeetingsTypeToken().type)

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
                    // This reports the decode failure to the caller rather than leaving it
                    // suspended.
                    continuation.resumeWithException(e)
                }
            }
        }
    }

    // The request is sent last, once the listener is already in place to receive the reply.
    sendRequest(request)
}
