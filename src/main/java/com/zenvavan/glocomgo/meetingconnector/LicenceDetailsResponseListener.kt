/*
 * Completes a getLicenceDetailsEnqueue call: onResponse receives the response JSON, removes the
 * request's bookkeeping entries, converts the JSON through Gson into LicenceDetails and resumes
 * the coroutine.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.meeting4.LicenceDetails
import app.util2.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import meetingrequest.ActionMessage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

/**
 * Resumes the suspended licence-details call with LicenceDetails, or with the JsonSyntaxException error; it
 * removes the same entries the cancel handler does.
 */
class LicenceDetailsResponseListener(
    private val client: ConnectorWebSocketClient,
    private val request: ActionMessage,
    private val continuation: CancellableContinuation<LicenceDetails>
) :
    ConnectorWebSocketClient.ResponseListener {
    override fun onResponse(responseJson: JsonElement, gson: Gson) {
        // Removal happens before the try block, so both entries are gone whether or not conversion
        // succeeds.
        val removedFromMap = client.responseListeners.remove(request.actionId)
        val removedFromQueue = client.pendingRequests.remove(request)
        Logger.debug(
            "ConnectorWSClient",
            "onResponse: Request removed from map $removedFromMap. Request removed from queue $removedFromQueue."
        )
        try {
            Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
            // A JsonSyntaxException here skips the success resume and goes to the catch branch;
            // other exception types propagate out of onResponse.
            val licenceDetails: LicenceDetails = gson.fromJson(responseJson, LicenceDetailsResultType().type)
            // An inactive continuation, already cancelled or resumed, gets no result; resuming a
            // resumed one again throws IllegalStateException.
            if (continuation.isActive) {
                Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                continuation.resume(licenceDetails)
            }
        } catch (error: JsonSyntaxException) {
            Logger.error("ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}")
            // Guarded the same way, so a cancelled caller keeps its cancellation instead of the
            // parse error.
            if (continuation.isActive) {
                continuation.resumeWithException(error)
            }
        }
    }
}
