/*
 * Completes the coroutine of enqueueUpdateParticipantMulti when the reply for its actionId
 * arrives. It first removes its own entries from the client's listener map and pending queue. It
 * then parses the JSON with Gson into an untyped value and resumes the continuation with it. If
 * parsing fails, it resumes with the JsonSyntaxException instead.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.util2.Logger
import meetingrequest.ActionMessage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class UpdateParticipantMultiResponseListener(
    private val client: ConnectorWebSocketClient,
    private val request: ActionMessage,
    private val continuation: CancellableContinuation<Any?>
) : ConnectorWebSocketClient.ResponseListener {
    override fun onResponse(responseJson: JsonElement, gson: Gson) {
        // Removal happens before parsing, so a reply that fails to parse still leaves no stale
        // listener or queued request behind.
        val removedValue = client.responseListeners.remove(request.actionId)
        val requestRemoved = client.pendingRequests.remove(request)
        Logger.debug("ConnectorWSClient", "onResponse: Request removed from map $removedValue. Request removed from queue $requestRemoved.")

        try {
            Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
            // With a TypeToken of Any, Gson yields generic values: a JSON object becomes a map and
            // a number becomes a Double.
            val response = gson.fromJson<Any?>(
                responseJson,
                UpdateParticipantMultiResponseType().type
            )

            // This guards against resuming a continuation that is already cancelled or completed,
            // because a second resume would throw.
            if (continuation.isActive) {
                Logger.debug(
                    "ConnectorWSClient",
                    "Coroutine for request with action id : ${request.actionId} is active. Resuming.."
                )
                continuation.resume(response)
            }
        } catch (e: JsonSyntaxException) {
            // Only JsonSyntaxException is caught here; any other exception from parsing propagates
            // to the caller of onResponse.
            Logger.error(
                "ConnectorWSClient",
                "Unable to convert json response for request with action id : ${request.actionId}"
            )
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }
    }
}
