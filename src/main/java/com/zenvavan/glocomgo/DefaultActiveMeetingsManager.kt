/*
 * Holds the current meeting for one profile and publishes it through a state flow, which
 * joinedMeeting sets and meetingEnded clears. create starts three GlobalScope collectors on a
 * meeting connector, and destroy cancels them. The collectors push null into the flow when the
 * stored meeting ends, when this profile's extension is removed from it, or when the connection
 * closes. They only change the flow, so getActiveMeeting can still return a meeting after the flow
 * has gone to null.
 */
package com.zenvavan.glocomgo

import com.zenvavan.glocomgo.meetingconnector.ConnectorWebSocketClient
import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2
import com.zenvavan.glocomgo.pw.model.Profile
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class DefaultActiveMeetingsManager(private val profile: Profile) : ActiveCallHolder {

    private var activeMeeting: ActiveCallHolder.ActiveCall? = null
    private var meetingId: String = ""

    private val activeMeetingFlow = MutableStateFlow<ActiveCallHolder.ActiveCall?>(null)
    private var endEventWatchJob: Job? = null
    private var deleteParticipantWatchJob: Job? = null
    private var connectionWatchJob: Job? = null

    override fun joinedMeeting(meetingId: String, meetingNumber: String, email: String, displayName: String) {
        this.meetingId = meetingId
        activeMeeting = ActiveCallHolder.ActiveCall(meetingId, meetingNumber, email, displayName)
        // runBlocking lets this non-suspending override call emit, and emit on a MutableStateFlow
        // does not suspend.
        runBlocking {
            activeMeetingFlow.emit(activeMeeting)
        }
    }

    override fun observeActiveMeeting(): SharedFlow<ActiveCallHolder.ActiveCall?> = activeMeetingFlow.asStateFlow()

    override fun getActiveMeeting() = activeMeeting

    override fun meetingEnded() {
        this.meetingId = ""
        activeMeeting = null
        runBlocking {
            activeMeetingFlow.emit(activeMeeting)
        }
    }

    override fun destroy() {
        endEventWatchJob?.cancel()
        deleteParticipantWatchJob?.cancel()
        connectionWatchJob?.cancel()
    }

    override fun create(meetingConnector: MeetingConnector2) {
        endEventWatchJob = GlobalScope.launch {
            meetingConnector.getEndEvents().collect {
                // meetingId is read anew for each event, so end events are matched against the
                // meeting joined most recently. After meetingEnded it is an empty string.
                if (meetingId == it.meetingId) {
                    activeMeetingFlow.emit(null)
                }
            }
        }
        deleteParticipantWatchJob = GlobalScope.launch {
            meetingConnector.getDeleteParticipantEvents().collect {
                // Matches only a participant removal for this meeting and this profile's extension.
                if (it.meetingId == meetingId && it.extension == profile.extension) {
                    activeMeetingFlow.emit(null)
                }
            }
        }
        connectionWatchJob = GlobalScope.launch {
            meetingConnector.getConnectionStates().collect {
                // Only CLOSED clears the flow, and any other connection state leaves the published
                // meeting as it is.
                if (it == ConnectorWebSocketClient.ConnectionState.CLOSED) {
                    activeMeetingFlow.emit(null)
                }
            }
        }
    }
}
