/*
 * Turns one request/response exchange over the connector web socket into a suspending call that
 * returns a JoinMeeting. The listener is stored in the client's responseListeners under the
 * request's actionId, and the request is sent after that. Both the response path and the
 * cancellation handler remove that listener, and the request from pendingRequests, so neither
 * entry outlives the call. A JsonSyntaxException resumes the caller with that error. No timeout is
 * applied here, so the call waits for a reply or for cancellation.
 */
package com.zenvavan.glocomgo.meetingconnector

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import meetingrequest.ActionMessage
import app.meeting4.JoinMeeting
import com.google.gson.JsonSyntaxException
import app.util2.Logger

suspend fun enqueueMeetingByNumber(client: ConnectorWebSocketClient, request: ActionMessage): JoinMeeting {
    return suspendCancellableCoroutine { continuation ->
        Logger.debug("ConnectorWSClient", "Enqueuing request $request")

        // If the caller is cancelled, the request is unregistered, so a later reply finds no
        // listener for this actionId. The cause is not used.
        continuation.invokeOnCancellation { throwable ->
            Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
            val removedListener = client.responseListeners.remove(request.actionId)
            val remove = client.pendingRequests.remove(request)
            Logger.debug("ConnectorWSClient", "invokeOnCancellation: Request removed from map $removedListener. Request removed from queue $remove.")
        }

        // Save the continuation to resume later when a response is received
        val listener = object : ConnectorWebSocketClient.ResponseListener {
            override fun onResponse(responseJson: JsonElement, gson: Gson) {
                // Cleanup runs before parsing, so a reply that fails to parse still leaves no
                // stale entry behind.
                val removedListener = client.responseListeners.remove(request.actionId)
                val remove = client.pendingRequests.remove(request)
                Logger.debug("ConnectorWSClient", "onResponse: Request removed from map $removedListener. Request removed from queue $remove.")
                try {
                    Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
                    // Only JsonSyntaxException is caught below; any other exception thrown while
                    // parsing propagates out of onResponse to its caller.
                    val response: JoinMeeting = gson.fromJson(responseJson, object : TypeToken<JoinMeeting>(){}.type)
                    // The coroutine may have been cancelled between sending and receiving; in that
                    // case the parsed response is dropped.
                    if (continuation.isActive) {
                        Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                        continuation.resume(response)
                    }
                } catch (e: JsonSyntaxException) {
                    Logger.error("ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}")
                    if (continuation.isActive) {
                        continuation.resumeWithException(e)
                    }
                }
            }
        }

        // The listener is registered before sendRequest, so it already exists by the time any
        // response for this actionId is dispatched.
        client.responseListeners.put(request.actionId, listener)

        client.sendRequest(request)
    }
}
