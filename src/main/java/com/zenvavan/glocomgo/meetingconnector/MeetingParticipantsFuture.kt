/*
 * Requests a meeting's participant list over the connector's WebSocket client through two entry
 * points. fetchMeetingParticipantsFuture builds a private future that registers a response
 * listener under the request's action id, sends the request, and decodes the reply with
 * MeetingParticipantListTypeToken, giving null after 30 seconds without a reply.
 * getMeetingParticipantsFuture hands the request to the client's enqueueListParticipants under
 * withTimeout, so a timeout there throws instead of returning null. Both paths call tryConnect
 * before they start the timer.
 */
package com.zenvavan.glocomgo.meetingconnector

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import app.meeting4.MeetingParticipant
import meetingrequest.ListParticipantRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import app.util2.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Used only through fetchMeetingParticipantsFuture; each invoke sends a fresh
 * ListParticipantRequest.
 */
private class MeetingParticipantsFuture(
    private val connector: MeetingConnector,
    private val meetingId: String
) {

    /**
     * Returns null when no response arrives within 30 seconds; otherwise the decoded list, or
     * throws the JsonSyntaxException caught while decoding it.
     */
    suspend operator fun invoke(): List<MeetingParticipant>? {
        val webSocketClient = connector.webSocketClient
        val request = ListParticipantRequest(meetingId)
        // Outside the timeout block, so the 30 seconds measure only the wait for the reply and not
        // the connect attempt.
        webSocketClient.tryConnect()
        // When the 30 s run out, the coroutine is cancelled, the handler below cleans up, and the
        // function returns null.
        return withTimeoutOrNull(30000L) {
            // Resumed by the response listener registered under the request's action id
            suspendCancellableCoroutine { continuation ->
                Logger.info("ConnectorWSClient", "Enqueuing request $request")
                // Set up before the listener and the send so that a cancellation at any later
                // point still removes this request's listener and queue entry.
                continuation.invokeOnCancellation {
                    Logger.info("ConnectorWSClient", "Request with ${request.actionId} cancelled")
                    val listener = webSocketClient.responseListeners.remove(request.actionId)
                    val removed = webSocketClient.pendingRequests.remove(request)
                    Logger.info(
                        "ConnectorWSClient",
                        "invokeOnCancellation: Request removed from map $listener. Request removed from queue $removed."
                    )
                }
                // Keyed by action id so that the reply for this request reaches this listener; it
                // is put in place before sendRequest so it is there when the request is sent.
                webSocketClient.responseListeners.put(request.actionId,
                    object : ConnectorWebSocketClient.ResponseListener {
                        override fun onResponse(responseJson: JsonElement, gson: Gson) {
                            // Both removals run before decoding, so the entries are gone whether
                            // parsing succeeds or throws.
                            val listener = webSocketClient.responseListeners.remove(request.actionId)
                            val removed = webSocketClient.pendingRequests.remove(request)
                            Logger.info(
                                "ConnectorWSClient",
                                "onResponse: Request removed from map $listener. Request removed from queue $removed."
                            )
                            // Only JsonSyntaxException resumes the caller with an exception; any other throwable
                            // leaves it waiting until the timeout yields null.
                            try {
                                Logger.info(
                                    "ConnectorWSClient",
                                    "Received json response for ${request.actionId} : $responseJson"
                                )
                                // The type token supplies the full List<MeetingParticipant> type,
                                // which Gson needs to build MeetingParticipant elements.
                                val meetingParticipants = gson.fromJson<List<MeetingParticipant>>(
                                    responseJson,
                                    MeetingParticipantListTypeToken().type
                                )
                                // A reply that arrives after the timeout finds the continuation
                                // cancelled and is not delivered; the guard also prevents a second
                                // resume, which would throw IllegalStateException.
                                if (continuation.isActive) {
                                    Logger.info(
                                        "ConnectorWSClient",
                                        "Coroutine for request with action id : ${request.actionId} is active. Resuming.."
                                    )
                                    continuation.resume(meetingParticipants)
                                }
                            } catch (e: JsonSyntaxException) {
                                Logger.error(
                                    "ConnectorWSClient",
                                    "Unable to convert json response for request with action id : ${request.actionId}"
                                )
                                // Same guard as on success: the parse error is rethrown to the
                                // caller only if it is still suspended.
                                if (continuation.isActive) {
                                    continuation.resumeWithException(e)
                                }
                            }
                        }
                    })
                webSocketClient.sendRequest(request)
            }
        }
    }

}

/**
 * The meeting's invited participants ("listParticipant"), null when no reply came within 30 s.
 */
suspend fun fetchMeetingParticipantsFuture(connector: MeetingConnector, meetingId: String): List<MeetingParticipant>? =
    MeetingParticipantsFuture(connector, meetingId)()

/**
 * Unlike fetchMeetingParticipantsFuture, the result type is non-null and waiting for the reply is
 * left to the client's enqueueListParticipants.
 */
suspend fun getMeetingParticipantsFuture(connector: MeetingConnector, meetingId: String): List<MeetingParticipant> {
    return with(connector) {
        val request = ListParticipantRequest(meetingId)
        webSocketClient.tryConnect()
        // withTimeout throws TimeoutCancellationException after 30 s instead of returning null, so
        // callers must handle it; this function does no listener or queue cleanup of its own.
        withTimeout(30000L) {
            webSocketClient.enqueueListParticipants(request)
        }
    }
}
