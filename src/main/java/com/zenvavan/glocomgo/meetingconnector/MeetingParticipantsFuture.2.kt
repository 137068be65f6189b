package com.zenvavan.glocomgo.meetingconnector

import kotlinx.coroutines.withTimeout
import meetingrequest.ListParticipantRequest
import app.meeting4.MeetingParticipant

suspend fun getMeetingParticipantsFuture(connector: MeetingConnector, meetingId: String): List<MeetingParticipant> {
    return with(connector) {
        val request = ListParticipantRequest(meetingId)
        webSocketClient.tryConnect()
        // 30000 ms is 30 s; expiry cancels the call, removing its listener and queued request.
        withTimeout(30000L) {
            webSocketClient.enqueueListParticipants(request)
        }
    }
}
