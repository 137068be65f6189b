package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.DeleteMeetingResponse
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
 * Enqueues a request to delete a meeting.
 *
 * This method queues the request to delete a meeting and suspends until the response
 * is received from the connector, then resumes with the deserialized response.
 *
 * @param request The request message to be enqueued.
 * @return The deserialized response received for the request.
 */
suspend fun ConnectorWebSocketClient.enqueueDeleteMeeting(
    request: ActionMessage
): DeleteMeetingResponse =
    suspendCancellableCoroutine { cont ->
        Logger.debug("ConnectorWSClient", "Enqueuing request $request")
        // Set up before the listener and the send, so a cancellation at any stage leaves no entry
        // behind for this actionId.
        cont.invokeOnCancellation {
            Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
            val removed = responseListeners.remove(request.actionId)
            val removedRequest = pendingRequests.remove(request)
            Logger.debug(
                "ConnectorWSClient",
                "invokeOnCancellation: Request removed from map $removed. Request removed from queue $removedRequest."
            )
        }
        // Must be stored before sendRequest; a reply that arrives before registration would have
        // no listener to reach.
        responseListeners[request.actionId] = object : ConnectorWebSocketClient.ResponseListener {
            override fun onResponse(responseJson: JsonElement, gson: Gson) {
                // Cleanup happens before conversion, so a conversion failure still removes this
                // request from both collections.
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
                    // The anonymous TypeToken subclass carries DeleteMeetingResponse as the target
                    // type at runtime.
                    val response: DeleteMeetingResponse = gson.fromJson(
                        responseJson,
                        object : TypeToken<DeleteMeetingResponse>() {}.type
                    )
                    // A cancelled continuation is left alone; resuming it a second time is not
                    // allowed.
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
                    // A JsonSyntaxException failure reaches the caller as the exception thrown from this suspend
                    // call.
                    if (cont.isActive) {
                        cont.resumeWithException(e)
                    }
                }
            }
        }
        sendRequest(request)
    }
