package com.zenvavan.glocomgo.meetingconnector

import app.util2.Logger
import meetingrequest.ActionMessage
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellableContinuation
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A response listener that handles json responses related to the deletion of a participant.
 * This listener deserializes the json response and resumes the corresponding coroutine
 * with the result.
 *
 * @param client The [ConnectorWebSocketClient] that manages the WebSocket communication.
 * @param request The [ActionMessage] representing the request to delete a participant.
 * @param cont The [CancellableContinuation] for the coroutine that processes the deletion response.
 */
class DeleteParticipantResponseListener(
    private val client: ConnectorWebSocketClient,
    private val request: ActionMessage,
    private val cont: CancellableContinuation<JsonElement>
) : ConnectorWebSocketClient.ResponseListener {
    /**
     * Entries for this actionId are removed before conversion, so a failed conversion still leaves
     * nothing behind in the client.
     */
    override fun onResponse(responseJson: JsonElement, gson: Gson) {
        val removed = client.responseListeners.remove(request.actionId)
        val removedRequest = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "onResponse: Request removed from map $removed. Request removed from queue $removedRequest."
        )

        try {
            Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
            // The anonymous TypeToken subclass keeps the generic target type available at runtime.
            val response: JsonElement = gson.fromJson(
                responseJson,
                object : TypeToken<JsonElement>() {}.type
            )
            // Skipped when the caller's coroutine is already cancelled; the continuation must not
            // be resumed twice.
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
            // A JsonSyntaxException failure is passed to the caller as the exception thrown from the suspended
            // call.
            if (cont.isActive) {
                cont.resumeWithException(e)
            }
        }
    }
}
