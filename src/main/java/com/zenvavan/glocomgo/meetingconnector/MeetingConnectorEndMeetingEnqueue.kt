/*
 * Suspends the caller until EndMeetingResponseListener resumes it with a MeetingFetchResult, or
 * until EndMeetingCancelHandler cleans up after cancellation.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.MeetingFetchResult
import app.util2.Logger
import kotlinx.coroutines.suspendCancellableCoroutine
import meetingrequest.ActionMessage

// Registers a response listener, sends the request and suspends until the response arrives.
suspend fun ConnectorWebSocketClient.endMeetingEnqueue(request: ActionMessage): MeetingFetchResult =
    suspendCancellableCoroutine { continuation ->
        Logger.debug("ConnectorWSClient", "Enqueuing request $request")
        continuation.invokeOnCancellation(EndMeetingCancelHandler(request, this))
        // Keyed by actionId, so a request reusing an existing actionId replaces the listener
        // stored for the earlier one.
        responseListeners[request.actionId] = EndMeetingResponseListener(this, request, continuation)
        sendRequest(request)
    }
