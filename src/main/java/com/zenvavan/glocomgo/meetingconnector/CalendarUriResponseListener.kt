/*
 * Completes a getCalendarUriEnqueue call: onResponse receives the response JSON, first clears the
 * request's entries in responseListeners and pendingRequests, then converts the JSON with Gson
 * into MeetingListResult and resumes the suspended coroutine with it.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.MeetingListResult
import app.util2.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import meetingrequest.ActionMessage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

/**
 * Delivers one calendar URI response to the suspended caller as MeetingListResult; a JsonSyntaxException
 * conversion error resumes it with that exception.
 */
class CalendarUriResponseListener(
    private val client: ConnectorWebSocketClient,
    private val request: ActionMessage,
    private val continuation: CancellableContinuation<MeetingListResult>
) :
    ConnectorWebSocketClient.ResponseListener {
    override fun onResponse(responseJson: JsonElement, gson: Gson) {
        // The entries are removed before parsing, so they are gone even when conversion fails;
        // CalendarUriCancelHandler removes the same two entries, and whichever runs second finds
        // nothing.
        val removedFromMap = client.responseListeners.remove(request.actionId)
        val removedFromQueue = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "onResponse: Request removed from map $removedFromMap. Request removed from queue $removedFromQueue."
        )
        try {
            Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
            // Only JsonSyntaxException is caught below; any other exception from fromJson
            // propagates out of onResponse without resuming the continuation.
            val meetingListResult: MeetingListResult =
                gson.fromJson(responseJson, CalendarUriResultType().type)
            // Skips the resume when the coroutine was already cancelled or resumed, since resuming
            // an already resumed continuation throws IllegalStateException.
            if (continuation.isActive) {
                Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                continuation.resume(meetingListResult)
            }
        } catch (error: JsonSyntaxException) {
            Logger.error("ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}")
            if (continuation.isActive) {
                continuation.resumeWithException(error)
            }
        }
    }
}
