/*
 * Sends a start-meeting action through the connector socket and suspends the caller until the
 * matching reply, found by actionId, is decoded into StartMeeting. Registering the response
 * listener, sending the request and either the reply or a cancellation together form one round
 * trip. Each of the two exit paths removes the listener and the pending request before doing
 * anything else.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.StartMeeting
import app.util2.Logger
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.suspendCancellableCoroutine
import meetingrequest.ActionMessage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Returns the parsed StartMeeting, or throws JsonSyntaxException for a reply Gson cannot read as
 * one.
 */
suspend fun ConnectorWebSocketClient.enqueueStartMeeting(request: ActionMessage): StartMeeting {
    return suspendCancellableCoroutine { continuation ->
        Logger.debug("ConnectorWSClient", "Enqueuing request $request")
        // If the caller stops waiting, this drops the listener and the queued request so the
        // stored entries do not stay behind.
        continuation.invokeOnCancellation {
            Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
            val removedFromMap = responseListeners.remove(request.actionId)
            val requestRemovedFromQueue = pendingRequests.remove(request)
            Logger.debug("ConnectorWSClient", "invokeOnCancellation: Request removed from map $removedFromMap. Request removed from queue $requestRemovedFromQueue.")
        }

        responseListeners[request.actionId] = object : ConnectorWebSocketClient.ResponseListener {
            override fun onResponse(responseJson: JsonElement, gson: Gson) {

                // Done before decoding so cleanup does not depend on the reply being well formed.
                val removedFromMap = responseListeners.remove(request.actionId)
                val requestRemovedFromQueue = pendingRequests.remove(request)
                Logger.debug("ConnectorWSClient", "onResponse: Request removed from map $removedFromMap. Request removed from queue $requestRemovedFromQueue.")
                try {
                    Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
                    val data: StartMeeting = gson.fromJson(responseJson, object : TypeToken<StartMeeting>() {}.type)
                    // A cancelled continuation is left alone; a second resume of the same
                    // continuation would fail.
                    if (continuation.isActive) {
                        Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                        continuation.resume(data)
                    }

                } catch (e: JsonSyntaxException) {
                    // Only JsonSyntaxException failures reach the caller as an exception.
                    Logger.error(
                        "ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}",
                    )
                    // Same guard on the error path: the exception reaches the caller only while it
                    // is still waiting.
                    if (continuation.isActive) {
                        continuation.resumeWithException(e)
                    }
                }


            }
        }
        // The listener and cancellation handler are both in place before the request leaves.
        sendRequest(request)
    }
}
