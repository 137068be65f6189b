/*
 * Suspends the caller until the listener stored under the request's actionId resumes it with an
 * UpdateMeeting.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.UpdateMeeting
import app.util2.Logger
import meetingrequest.ActionMessage
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ConnectorWebSocketClient.updateMeetingEnqueue(request: ActionMessage): UpdateMeeting {
    return suspendCancellableCoroutine { continuation ->
        Logger.debug("ConnectorWSClient", "Enqueuing request $request")
        continuation.invokeOnCancellation(UpdateMeetingCancelHandler(request, this))
        // This is stored before sendRequest so that a reply for this actionId finds its listener.
        responseListeners[request.actionId] =
            UpdateMeetingResponseListener(this, request, continuation)
        sendRequest(request)
    }
}
