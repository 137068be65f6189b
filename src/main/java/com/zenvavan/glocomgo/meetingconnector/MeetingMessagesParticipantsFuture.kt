/*
 * Asks the server for the participant history of one meeting's room and decodes the reply into a
 * list of RoomParticipant, waiting at most 30 seconds. The request, a cancellation handler and a
 * response listener keyed by the request's action id are set up in that order inside one suspended
 * coroutine. The listener and the cancellation handler each remove the listener from
 * responseListeners and the request from pendingRequests, so the client's shared maps do not keep
 * entries for finished or abandoned calls.
 */
package com.zenvavan.glocomgo.meetingconnector

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import app.meeting4.RoomParticipant
import meetingrequest.GetParticipantHistoryRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import app.util2.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * One instance serves one call; the public fetch function below creates it and invokes it right
 * away.
 */
private class MeetingMessagesParticipantsFuture(
    private val connector: MeetingConnector,
    private val meetingId: String
) {

    /**
     * Returns null when no response arrives within 30 seconds; otherwise the decoded list, or
     * throws the JsonSyntaxException caught while decoding it.
     */
    suspend operator fun invoke(): List<RoomParticipant>? {
        val webSocketClient = connector.webSocketClient
        val request = GetParticipantHistoryRequest(meetingId)
        // Connecting happens before the timer starts, so a slow connect does not use up the
        // 30-second wait.
        webSocketClient.tryConnect()
        // On timeout withTimeoutOrNull cancels the inner coroutine and evaluates to null, which is
        // what the caller sees for "no reply".
        return withTimeoutOrNull(30000L) {
            // Resumed by the response listener registered under the request's action id
            suspendCancellableCoroutine { continuation ->
                Logger.info("ConnectorWSClient", "Enqueuing request $request")
                // Runs on timeout or when the caller's scope is cancelled, and drops both entries
                // for this action id.
                continuation.invokeOnCancellation {
                    Logger.info("ConnectorWSClient", "Request with ${request.actionId} cancelled")
                    val listener = webSocketClient.responseListeners.remove(request.actionId)
                    val removed = webSocketClient.pendingRequests.remove(request)
                    Logger.info(
                        "ConnectorWSClient",
                        "invokeOnCancellation: Request removed from map $listener. Request removed from queue $removed."
                    )
                }
                // The map key is the action id, so the client routes the reply to this listener by
                // that id.
                webSocketClient.responseListeners.put(request.actionId,
                    object : ConnectorWebSocketClient.ResponseListener {
                        override fun onResponse(responseJson: JsonElement, gson: Gson) {
                            // Cleanup comes before decoding, so it still happens when the JSON
                            // cannot be parsed.
                            val listener = webSocketClient.responseListeners.remove(request.actionId)
                            val removed = webSocketClient.pendingRequests.remove(request)
                            Logger.info(
                                "ConnectorWSClient",
                                "onResponse: Request removed from map $listener. Request removed from queue $removed."
                            )
                            // Only JsonSyntaxException resumes the caller with an exception; any other throwable
                            // leaves the continuation unresumed until the timeout yields null.
                            try {
                                Logger.info(
                                    "ConnectorWSClient",
                                    "Received json response for ${request.actionId} : $responseJson"
                                )
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds RoomParticipant objects instead of untyped maps.
                                val roomParticipants = gson.fromJson<List<RoomParticipant>>(
                                    responseJson,
                                    object : TypeToken<List<RoomParticipant>>() {}.type
                                )
                                // Guards against resuming after the timeout has cancelled the
                                // continuation, or resuming twice, which would throw
                                // IllegalStateException.
                                if (continuation.isActive) {
                                    Logger.info(
                                        "ConnectorWSClient",
                                        "Coroutine for request with action id : ${request.actionId} is active. Resuming.."
                                    )
                                    continuation.resume(roomParticipants)
                                }
                            } catch (e: JsonSyntaxException) {
                                Logger.error(
                                    "ConnectorWSClient",
                                    "Unable to convert json response for request with action id : ${request.actionId}"
                                )
                                // The malformed-JSON error reaches the caller only while it is
                                // still waiting; after the timeout it is logged and dropped.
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
 * The participants who were in the meeting's room ("getParticipantHistory"), null when no reply
 * came within 30 s.
 */
suspend fun fetchMeetingMessagesParticipantsFuture(connector: MeetingConnector, meetingId: String): List<RoomParticipant>? =
    MeetingMessagesParticipantsFuture(connector, meetingId)()
