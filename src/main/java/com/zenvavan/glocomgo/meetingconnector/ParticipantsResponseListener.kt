/*
 * A response listener that completes a suspended participants request with a
 * List<RoomParticipant>. On a reply, it first removes itself from the client's responseListeners
 * and the request from pendingRequests. It then parses the JSON with Gson and resumes the
 * continuation it was given. This is the same cleanup ParticipantsCancellation performs, so
 * whichever happens first, reply or cancellation, leaves no entry behind.
 */
package com.zenvavan.glocomgo.meetingconnector

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import meetingrequest.ActionMessage
import app.meeting4.RoomParticipant
import com.google.gson.JsonSyntaxException
import app.util2.Logger

class ParticipantsResponseListener(
    private val client: ConnectorWebSocketClient,
    private val request: ActionMessage,
    private val continuation: CancellableContinuation<List<RoomParticipant>>
    ) : ConnectorWebSocketClient.ResponseListener {

    override fun onResponse(responseJson: JsonElement, gson: Gson) {
        val removedListener = client.responseListeners.remove(request.actionId)
        val remove = client.pendingRequests.remove(request)
        Logger.debug("ConnectorWSClient", "onResponse: Request removed from map $removedListener. Request removed from queue $remove.")
        try {
            Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
            // The JSON is expected to map onto a list. A JsonSyntaxException resumes the caller
            // with that error, while any other exception propagates out of onResponse.
            val response: List<RoomParticipant> = gson.fromJson(responseJson, object : TypeToken<List<RoomParticipant>>(){}.type)
            // A continuation that is already cancelled is not resumed, and the parsed list is
            // discarded.
            if (continuation.isActive) {
                Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                continuation.resume(response)
            }
        } catch (e: JsonSyntaxException) {
            Logger.error("ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}")
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }
    }
}
