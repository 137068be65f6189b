/*
 * Turns meeting operations into requests sent over a ConnectorWebSocketClient and hands back the
 * typed replies. Most calls follow the same steps: build a request object, call tryConnect, then
 * wait for the client's matching enqueue call, bounded by one 30-second timeout. Kick, mute,
 * mute-all and participant-list requests go out through sendRequest and do not wait for a reply.
 * Event and connection-state getters return the client's flows directly, so every collector shares
 * the client's streams. Each request-sending method catches JsonSyntaxException and turns it into
 * null, false or nothing, while other exceptions reach the caller.
 */
package com.zenvavan.glocomgo.meetingconnector

import app.conference2.ConferenceFilter
import app.meeting.request.CreateMeetingPayload
import app.meeting.request.JoinMeetingByNumberRequest
import app.meeting.request.ParticipantListPayload
import app.meeting.request.RequestParticipantPayload
import app.meeting.request.UpdateParticipantMultiPayload
import app.meeting2.AddParticipantMultiEvent
import app.meeting2.CreateEvent
import app.meeting2.DeleteEvent
import app.meeting2.DeleteParticipantEvent
import app.meeting2.EndEvent
import app.meeting2.InviteEvent
import app.meeting2.StartEvent
import app.meeting4.CreateMeetingResponse
import app.meeting4.DirectNumber
import app.meeting4.JoinMeeting
import app.meeting4.LicenceDetails
import app.meeting4.MeetingFetchResult
import app.meeting4.MeetingList
import app.meeting4.MeetingListResult
import app.meeting4.MeetingMessagesWithParticipants
import app.meeting4.MeetingWithParticipants
import app.meeting4.StartMeeting
import app.meeting4.UpdateMeeting
import app.util2.Logger
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import meetingrequest.AddParticipantMultiRequest
import meetingrequest.CreateRequest
import meetingrequest.DeleteParticipantDetailsRequest
import meetingrequest.DeleteRequest
import meetingrequest.EndRequest
import meetingrequest.GetCalendarUriRequest
import meetingrequest.GetLicenseInfoRequest
import meetingrequest.GetMeetingByNumberRequest
import meetingrequest.KickRequest
import meetingrequest.ListDidRequest
import meetingrequest.ListRequest
import meetingrequest.MuteAllRequest
import meetingrequest.MuteRequest
import meetingrequest.ParticipantListRequest
import meetingrequest.StartRequest
import meetingrequest.UpdateParticipantMultiRequest
import meetingrequest.UpdateRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

/**
 * Keeps no state of its own apart from the client, so every result and event comes from
 * webSocketClient, and several instances built on one client share the same connection and flows.
 */
class MeetingConnector(val webSocketClient: ConnectorWebSocketClient) :
    MeetingConnector2 {

    /**
     * Blocks the calling thread in runBlocking until the client returns. Unlike the suspend
     * methods, it calls neither tryConnect nor a timeout, so it can wait without limit.
     */
    override fun getLicenceDetails(): LicenceDetails? =
        try {
            val request = GetLicenseInfoRequest()
            runBlocking {
                webSocketClient.getLicenceDetailsEnqueue(request)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }

    override suspend fun createMeeting(
        alias: String,
        tenantId: Int?,
        recurrence: String,
        hostExtension: String,
        utcEndDateTime: String,
        type: Int?,
        isPublic: Int?,
        participants: List<RequestParticipantPayload>,
        name: String,
        duration: Int,
        description: String,
        pin: String,
        dateTime: String,
        dateTimeLocation: String
    ): CreateMeetingResponse? {
        // Arguments are positional and in a different order from this method's parameters. Many
        // are Strings, so swapping two of them would still compile but would send the wrong field
        // values.
        val payload =
            CreateMeetingPayload(
                alias, hostExtension, isPublic, name, participants, pin,
                tenantId, type, description, duration, recurrence, utcEndDateTime, dateTime, dateTimeLocation
            )

        return try {
            val request = CreateRequest(payload)
            Logger.log("MeetingConnector", "createMeetingRequest: $request")

            // tryConnect runs outside withTimeoutOrNull, so time spent connecting does not count
            // toward SOCKET_TIMEOUT_MS.
            webSocketClient.tryConnect()

            // If no reply arrives within 30 000 ms, the block is cancelled and the method returns
            // null. A caller cannot tell a timeout apart from a null reply.
            withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                webSocketClient.enqueueCreateMeeting(request)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    override fun removeParticipant(meetingId: String, participantId: String) {
        try {
            // The single participant id is wrapped in a one-element list to fit
            // ParticipantListPayload. The method returns once the request is handed to the client,
            // without waiting for any reply.
            webSocketClient.sendRequest(
                KickRequest(
                    meetingId, ParticipantListPayload(listOf(participantId))
                )
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    override suspend fun getMeetingWithParticipants(meetingId: String): MeetingWithParticipants? =
        try {
            // coroutineScope waits for both async fetches. If either throws, the other is
            // cancelled and the exception leaves the scope, where a JsonSyntaxException is caught
            // below.
            coroutineScope {
                // Meeting and its participants are requested in parallel.
                val meetingFuture =
                    async { fetchMeetingFuture(this@MeetingConnector, meetingId) }
                val meetingParticipantsFuture =
                    async { fetchMeetingParticipantsFuture(this@MeetingConnector, meetingId) }

                val meeting = meetingFuture.await()
                val participants = meetingParticipantsFuture.await()
                // Both parts must be present. For example, a meeting found with a null participant
                // result gives null overall, not a meeting with no participants.
                if (meeting != null && participants != null) {
                    MeetingWithParticipants(meeting, participants)
                } else {
                    null
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }

    override fun addListener(socketConnectionStateChangedListener: ConnectorWebSocketClient.StateListener) =
        webSocketClient.addStateListener(socketConnectionStateChangedListener)

    override fun removeListener(socketConnectionStateChangedListener: ConnectorWebSocketClient.StateListener) =
        webSocketClient.removeStateListener(socketConnectionStateChangedListener)

    /**
     * asStateFlow gives a read-only view of the client's state flow. Because it is a StateFlow,
     * each new collector first receives the current state and then later changes.
     */
    override fun getConnectionStates(): SharedFlow<ConnectorWebSocketClient.ConnectionState> =
        webSocketClient.connectionStateFlow.asStateFlow()

    override suspend fun getListDid(meetingId: String): List<DirectNumber>? {
        return try {
            val request = ListDidRequest(meetingId)
            webSocketClient.tryConnect()

            withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                // Follows the same connect, then timed enqueue, steps as createMeeting, with null
                // on timeout.
                webSocketClient.enqueueListDid(request)
            }

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    override fun getDeleteParticipantEvents(): SharedFlow<DeleteParticipantEvent> =
        webSocketClient.deleteParticipantEvents

    override fun muteAll(meetingId: String, participantId: String) {
        try {
            // Uses the same one-element participant payload as removeParticipant, sent without
            // waiting.
            webSocketClient.sendRequest(
                MuteAllRequest(
                    meetingId, ParticipantListPayload(listOf(participantId))
                )
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    override suspend fun startMeeting(meetingId: String): StartMeeting? =
        try {
            val request = StartRequest(meetingId)
            webSocketClient.tryConnect()

            // A start that times out returns null, and nothing here emits a start event.
            withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                webSocketClient.enqueueStartMeeting(request)
            }

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }

    override suspend fun endMeeting(id: String): MeetingFetchResult? =
        try {
            val request = EndRequest(id)
            webSocketClient.tryConnect()

            val response = withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                webSocketClient.endMeetingEnqueue(request)
            }

            // Runs only after a reply arrives within the timeout. A timeout gives null and a
            // failure leaves before this line, so the id is not emitted.
            if (response != null) webSocketClient.emitEndEvent(id)
            response
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }

    override fun getStartEvents(): SharedFlow<StartEvent> =
        webSocketClient.startEvents

    override fun getAddParticipantEvents(): SharedFlow<AddParticipantMultiEvent> =
        webSocketClient.addParticipantMultiEvents

    override suspend fun deleteMeeting(id: String): Boolean {
        try {
            val request = DeleteRequest(id)
            webSocketClient.tryConnect()

            val response = withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                webSocketClient.enqueueDeleteMeeting(request)
            }
            // True only when the reply reports a positive deleted count. For example, deleted = 1
            // gives true, while deleted = 0, a timeout or a JsonSyntaxException each give false,
            // so a caller cannot tell these cases apart.
            return response?.let { it.deleted > 0 } ?: false
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return false
        }
    }

    override suspend fun joinMeetingByNumber(
        number: String,
        email: String
    ): JoinMeeting? =
        try {
            // Differs from getMeetingByNumber only in the request type and the enqueue path it
            // uses. Both return a JoinMeeting.
            val request = JoinMeetingByNumberRequest(number, email)
            webSocketClient.tryConnect()
            withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                webSocketClient.enqueueJoinMeetingByNumber(request)
            }

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }

    override fun getEndEvents(): SharedFlow<EndEvent> =
        webSocketClient.endEvents

    override fun getInviteEvents(): SharedFlow<InviteEvent> =
        webSocketClient.inviteEvents

    override fun getDeleteEvents(): SharedFlow<DeleteEvent> =
        webSocketClient.deleteEvents

    override fun getCreateEvents(): SharedFlow<CreateEvent> =
        webSocketClient.createEvents

    override suspend fun addParticipantMulti(
        meetingId: String,
        participants: List<RequestParticipantPayload>
    ) {
        Logger.log("MeetingConnector", "addParticipantMulti")

        try {
            // Each participant becomes one JSON object. Extension takes precedence, so a
            // participant with both an extension and an email is sent by extension only.
            val dataArray = JsonArray()
            for (participant in participants) {
                if (participant.extension != null) {
                    val participantData = JsonObject()
                    participantData.addProperty("extension", participant.extension)
                    participantData.addProperty("role", participant.role)
                    dataArray.add(participantData)
                } else if (participant.email != null) {
                    val participantData = JsonObject()
                    participantData.addProperty("email", participant.email)
                    participantData.addProperty("role", participant.role)
                    dataArray.add(participantData)
                }
            }

            val request = AddParticipantMultiRequest(meetingId, dataArray)
            Logger.log("MeetingConnector", "request: $request")
            webSocketClient.tryConnect()

            // withTimeout, unlike the OrNull form, throws TimeoutCancellationException after 30
            // 000 ms. That exception is not a JsonSyntaxException, so it reaches the caller, and
            // the reply value is discarded.
            withTimeout(SOCKET_TIMEOUT_MS) {
                webSocketClient.enqueueAddParticipantMulti(request)
            }

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    override suspend fun getListOfMeetings(filter: String): MeetingList? {
        return try {
            val request = ListRequest(filter)
            webSocketClient.tryConnect()

            withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                // Uses the Retry variant of the list enqueue. Everything that call does is bounded
                // by the single 30-second timeout around it.
                webSocketClient.enqueueListOfMeetingsRetry(request)
            }

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    override suspend fun getCalendarURI(): MeetingListResult? {
        return try {
            val request = GetCalendarUriRequest()
            webSocketClient.tryConnect()

            withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                // Takes no parameters and returns a MeetingListResult rather than a MeetingList,
                // but follows the same timed steps.
                webSocketClient.getCalendarUriEnqueue(request)
            }

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    override suspend fun getListOfMeetings(
        listType: ConferenceFilter?,
        email: String?,
        tenantId: String?,
        dateFrom: String?,
        dateTo: String?,
        pageSize: String?
    ): MeetingList? {
        try {
            // Every nullable filter value is passed positionally to ListRequest unchanged. This
            // overload uses enqueueListOfMeetings, not the Retry variant.
            val request = ListRequest(
                listType,
                email,
                tenantId,
                dateFrom,
                dateTo,
                pageSize
            )
            webSocketClient.tryConnect()

            return withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                webSocketClient.enqueueListOfMeetings(request)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return null
        }
    }

    override fun muteParticipant(meetingId: String, participantId: String) {
        try {
            webSocketClient.sendRequest(
                MuteRequest(meetingId, ParticipantListPayload(listOf(participantId)))
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    override suspend fun getMeetingByNumber(
        number: String,
        email: String
    ): JoinMeeting? {
        return try {
            val request = GetMeetingByNumberRequest(number, email)
            webSocketClient.tryConnect()
            withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                // The reply is fetched through the top-level enqueueMeetingByNumber function with
                // the client passed in, rather than a client member.
                enqueueMeetingByNumber(webSocketClient, request)
            }

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    override suspend fun updateMeeting(meetingId: String, request: JsonObject): UpdateMeeting? {
        // Logs the raw JsonObject parameter. From the next declaration on, the name request refers
        // to the UpdateRequest that wraps it.
        Logger.log("MeetingConnector", "updateMeeting: $request")

        return try {
            // Shadows the parameter, so the JsonObject is only reachable through the UpdateRequest
            // built here.
            val request = UpdateRequest(meetingId, request)
            webSocketClient.tryConnect()

            withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
                webSocketClient.enqueueUpdateMeeting(request)
            }

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    override suspend fun updateParticipantMulti(
        meetingId: String,
        updatedParticipants: List<RequestParticipantPayload>
    ) {
        Logger.log(
            "MeetingConnector",
            "updateParticipantMulti meeting meetingId $meetingId updatedParticipants $updatedParticipants"
        )

        try {
            // role!! throws NullPointerException for any participant without a role, before any
            // request is built. That exception is not caught here. Unlike addParticipantMulti,
            // participants are not filtered, so extension and email are passed as they are, even
            // when both are null.
            val data = updatedParticipants.map { updatedParticipant ->
                UpdateParticipantMultiPayload(
                    updatedParticipant.role!!,
                    updatedParticipant.extension,
                    updatedParticipant.email
                )
            }

            val request = UpdateParticipantMultiRequest(meetingId, data)
            Logger.log("MeetingConnector", "request: $request")
            webSocketClient.tryConnect()

            // A timeout throws to the caller, as in addParticipantMulti.
            withTimeout(SOCKET_TIMEOUT_MS) {
                webSocketClient.enqueueUpdateParticipantMulti(request)
            }

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    override suspend fun deleteParticipant(
        meetingId: String,
        extension: String,
        email: String
    ) {
        try {
            // Extension and email are both sent for the one participant. A timeout at the next
            // step throws rather than returning.
            val request = DeleteParticipantDetailsRequest(meetingId, extension, email)
            webSocketClient.tryConnect()

            withTimeout(SOCKET_TIMEOUT_MS) {
                webSocketClient.deleteParticipantEnqueue(request)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    override fun sendParticipantListRequest(meetingId: String, participantId: String) {
        try {
            // Sent without waiting, so this method has no reply of its own to return.
            webSocketClient.sendRequest(
                ParticipantListRequest(meetingId, ParticipantListPayload(listOf(participantId)))
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    override suspend fun getMeetingMessagesWithParticipants(meetingId: String, filter: String): MeetingMessagesWithParticipants? {
        return try {
            coroutineScope {
                // Chat history and participants are requested in parallel.
                val chatHistoryFuture =
                    async {
                        // History is looked up by meetingId and filter, while participants below are
                        // fetched by meetingId alone.
                        fetchChatHistory(this@MeetingConnector, meetingId, filter)
                    }
                val meetingParticipantsFuture =
                    async { fetchMeetingMessagesParticipantsFuture(this@MeetingConnector, meetingId) }

                val history = chatHistoryFuture.await()
                val participants = meetingParticipantsFuture.await()
                // Only history.data is kept from the history reply. If either part is null, the
                // whole result is null.
                if (history != null && participants != null) {
                    MeetingMessagesWithParticipants(
                        history.data,
                        participants
                    )
                } else {
                    null
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * 30 seconds, shared by every timed call in this class, so changing it changes all of
         * them.
         */
        private const val SOCKET_TIMEOUT_MS = 30_000L
    }
}
