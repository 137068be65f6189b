/*
 * Bridges one websocket response to a suspended coroutine: the client passes the response JSON and
 * its Gson to onResponse, which removes the request from the client's listener map and pending
 * queue, converts the JSON to an UpdateMeeting, then resumes the continuation.
 * UpdateMeetingCancelHandler performs the same removals on cancellation.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.UpdateMeeting
import app.util2.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import meetingrequest.ActionMessage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/**
 * Completes one suspended update-meeting call: resumes it with the UpdateMeeting, or with the
 * JsonSyntaxException error when conversion fails.
 */
class UpdateMeetingResponseListener(
    private val client: ConnectorWebSocketClient,
    private val request: ActionMessage,
    private val continuation: CancellableContinuation<UpdateMeeting>
) :
    ConnectorWebSocketClient.ResponseListener {
    override fun onResponse(responseJson: JsonElement, gson: Gson) {
        // Cleanup runs first and outside the try, so both entries are gone even when conversion
        // fails.
        val removedFromMap = client.responseListeners.remove(request.actionId)
        // The queue is searched by the request object itself, not its action id; if the cancel
        // handler ran first, both removals simply find nothing.
        val removedFromQueue = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "onResponse: Request removed from map $removedFromMap. Request removed from queue $removedFromQueue."
        )
        try {
            Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
            val updateMeeting: UpdateMeeting =
                gson.fromJson(responseJson, object : TypeToken<UpdateMeeting>() {}.type)
            // A continuation that was cancelled while the response was in flight is left alone.
            if (continuation.isActive) {
                Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                continuation.resume(updateMeeting)
            }
        } catch (error: JsonSyntaxException) {
            Logger.error("ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}")
            // Only JsonSyntaxException is caught here; any other exception from fromJson
            // propagates out of onResponse and leaves the continuation unresumed.
            if (continuation.isActive) {
                continuation.resumeWithException(error)
            }
        }
    }
}
