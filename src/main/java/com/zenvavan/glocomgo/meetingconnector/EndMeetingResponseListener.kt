/*
 * Completes an endMeetingEnqueue call: onResponse gets the response JSON, clears the request's
 * entries in responseListeners and pendingRequests, then converts the JSON with Gson into
 * MeetingFetchResult and resumes the coroutine with it.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.MeetingFetchResult
import app.util2.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import meetingrequest.ActionMessage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

/**
 * Completes one suspended end-meeting call: resumes it with the MeetingFetchResult, or with the
 * JsonSyntaxException error when conversion fails.
 */
class EndMeetingResponseListener(
    private val client: ConnectorWebSocketClient,
    private val request: ActionMessage,
    private val continuation: CancellableContinuation<MeetingFetchResult>
) :
    ConnectorWebSocketClient.ResponseListener {
    override fun onResponse(responseJson: JsonElement, gson: Gson) {
        // Cleared before parsing, so a failed conversion leaves no stale entry;
        // EndMeetingCancelHandler removes the same pair, and the later of the two finds nothing.
        val removedFromMap = client.responseListeners.remove(request.actionId)
        val removedFromQueue = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "onResponse: Request removed from map $removedFromMap. Request removed from queue $removedFromQueue."
        )
        try {
            Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
            // Exceptions other than JsonSyntaxException propagate out of onResponse and leave the
            // continuation unresumed.
            val meetingFetchResult: MeetingFetchResult =
                gson.fromJson(responseJson, EndMeetingResultType().type)
            // isActive is false once the coroutine was cancelled or already resumed; resuming an
            // already resumed continuation again would throw IllegalStateException.
            if (continuation.isActive) {
                Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                continuation.resume(meetingFetchResult)
            }
        } catch (error: JsonSyntaxException) {
            Logger.error("ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}")
            if (continuation.isActive) {
                continuation.resumeWithException(error)
            }
        }
    }
}
