/*
 * Suspends the caller on a calendar URI request until CalendarUriResponseListener resumes it with
 * a MeetingListResult or with the parse error.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.MeetingListResult
import app.util2.Logger
import kotlinx.coroutines.suspendCancellableCoroutine
import meetingrequest.ActionMessage

// Registers a response listener, sends the request and suspends until the response arrives.
suspend fun ConnectorWebSocketClient.getCalendarUriEnqueue(request: ActionMessage): MeetingListResult =
    suspendCancellableCoroutine { continuation ->
        Logger.debug("ConnectorWSClient", "Enqueuing request $request")
        continuation.invokeOnCancellation(CalendarUriCancelHandler(request, this))
        responseListeners[request.actionId] =
            CalendarUriResponseListener(this, request, continuation)
        // Sent only after the cancel handler and listener are in place, so neither is missing when
        // the request leaves.
        sendRequest(request)
    }
