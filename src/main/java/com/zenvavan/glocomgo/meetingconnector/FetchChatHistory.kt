/*
 * Fetches a meeting's chat history as a MeetingMessageList from a GetChatHistoryRequest built from
 * the meeting id and filter. It calls tryConnect on the connector's client first, then registers a
 * response listener keyed by the request's actionId and sends the request. The call suspends until
 * that listener resumes it. The wait is bounded by withTimeout; when the timeout expires, the
 * coroutine is cancelled and the cancellation handler removes the listener and the queued request.
 * The caller then receives a TimeoutCancellationException.
 */
package com.zenvavan.glocomgo.meetingconnector

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import meetingrequest.GetChatHistoryRequest
import app.meeting4.MeetingMessageList
import com.google.gson.JsonSyntaxException
import app.util2.Logger

suspend fun fetchChatHistory(connector: MeetingConnector, meetingId: String, filter: String): MeetingMessageList {
    val client = connector.webSocketClient
    val request = GetChatHistoryRequest(meetingId, filter)
    client.tryConnect()
    // The limit is in milliseconds, so 30000 means 30 seconds. It covers only the registration,
    // the send and the wait for a reply, not the tryConnect call above.
    return withTimeout(30000) {
        suspendCancellableCoroutine { continuation ->
            Logger.debug("ConnectorWSClient", "Enqueuing request $request")

            // The handler also runs when the timeout fires, which is what clears the listener and
            // the queue entry after an unanswered request.
            continuation.invokeOnCancellation { throwable ->
                Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
                val removedListener = client.responseListeners.remove(request.actionId)
                val remove = client.pendingRequests.remove(request)
                Logger.debug("ConnectorWSClient", "invokeOnCancellation: Request removed from map $removedListener. Request removed from queue $remove.")
            }

            // Save the continuation to resume later when a response is received
            val listener = object : ConnectorWebSocketClient.ResponseListener {
                override fun onResponse(responseJson: JsonElement, gson: Gson) {
                    // Removal happens before parsing, so a malformed reply still leaves neither
                    // collection holding this request.
                    val removedListener = client.responseListeners.remove(request.actionId)
                    val remove = client.pendingRequests.remove(request)
                    Logger.debug("ConnectorWSClient", "onResponse: Request removed from map $removedListener. Request removed from queue $remove.")
                    try {
                        Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
                        // The TypeToken gives Gson the full target type. A JsonSyntaxException
                        // here resumes the caller with that error instead of a result.
                        val response: MeetingMessageList = gson.fromJson(responseJson, object : TypeToken<MeetingMessageList>(){}.type)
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

            // The listener is put into the map before sending, so a fast reply is dispatched to it
            // rather than finding no entry.
            client.responseListeners.put(request.actionId, listener)

            client.sendRequest(request)
        }
    }
}
