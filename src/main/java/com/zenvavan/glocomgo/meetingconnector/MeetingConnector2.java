package com.zenvavan.glocomgo.meetingconnector;

import app.conference2.ConferenceFilter;
import app.meeting.request.RequestParticipantPayload;
import app.meeting2.AddParticipantMultiEvent;
import app.meeting2.CreateEvent;
import app.meeting2.DeleteEvent;
import app.meeting2.DeleteParticipantEvent;
import app.meeting2.EndEvent;
import app.meeting2.InviteEvent;
import app.meeting2.StartEvent;
import app.meeting4.CreateMeetingResponse;
import app.meeting4.DirectNumber;
import app.meeting4.JoinMeeting;
import app.meeting4.MeetingFetchResult;
import app.meeting4.MeetingList;
import app.meeting4.MeetingListResult;
import app.meeting4.MeetingMessagesWithParticipants;
import meetingmodel.MeetingState;
import app.meeting4.MeetingWithParticipants;
import app.meeting4.StartMeeting;
import app.meeting4.UpdateMeeting;

import java.util.List;

import kotlinx.coroutines.flow.z_2;

import on.n;

import vp.a0_2;

import zp.d_2;

/**
 * Methods that take a d_2 parameter return Object. The result type comes from that parameter's
 * type argument, e.g. getRoster delivers a List<DirectNumber>.
 */
public interface MeetingConnector2 {

    Object createSession(ConferenceFilter filter,
                         String name, String description,
                         String mediaSource, String mediaUrl,
                         String entityPrincipal, d_2<? super MeetingList> cb);

    Object getSession(String sessionUid, d_2<? super MeetingList> cb);

    Object getAccount(d_2<? super MeetingListResult> continuation);

    Object getPermissions(String meetingID, String participantId, d_2<? super MeetingMessagesWithParticipants> cb);

    Object updateParticipants(String meetingID, List<RequestParticipantPayload> requestParticipants, d_2<? super a0_2> cb);

    /**
     * Listeners added here should be removed with removeListener when their owner goes away.
     */
    void addListener(ConnectorWebSocketClient.StateListener listener);

    z_2<ConnectorWebSocketClient.ConnectionState> getMessages();

    void sendMessage(String meetingId, String message);

    Object sendRequest(String meetingId, n message, d_2<? super UpdateMeeting> cb);

    void removeListener(ConnectorWebSocketClient.StateListener listener);

    Object isRegistered(String meetingUid, d_2<? super Boolean> continuation);

    Object fetchParticipants(String meetingUid, d_2<? super MeetingWithParticipants> continuation);

    MeetingState getState();

    void setStatus(String status, String meetingUid);

    Object getPasscode(String meetingId, d_2<? super MeetingFetchResult> continuation);

    Object getRoom(String s, d_2<? super StartMeeting> continuation);

    Object getRoomInfo(String uid, String roomUid, d_2<? super JoinMeeting> continuation);

    Object addParticipant(String meetingId, String participantId, String participantRole, d_2<? super a0_2> continuation);

    void removeParticipant(String meetingId, String participantId);

    void sendCommand(String meetingUid, String command);

    /**
     * Each flow getter yields exactly the element type in its declaration, e.g. getErrors yields
     * InviteEvent and getStateFlow yields DeleteParticipantEvent.
     */
    z_2<CreateEvent> getChatMessages();

    z_2<InviteEvent> getErrors();

    Object getMeetingInfo(String meetingId, String participantId, d_2<? super JoinMeeting> continuation);

    z_2<StartEvent> getInitResponses();

    z_2<DeleteParticipantEvent> getStateFlow();

    /**
     * Many parameters share the String or Integer type, so swapping two of them compiles without
     * error. Keep call sites in this exact order.
     */
    Object joinMeeting(String s, Integer c, String meetingUid, String eos, String groupUid, Integer maxParticipants, Integer seconds, List<RequestParticipantPayload> requestParticipants, String invitationData, int state, String reservationsJson, String dataServer, String senderUid, String data, d_2<? super CreateMeetingResponse> continuation);

    z_2<EndEvent> getParticipantsFlow();

    Object getRoster(String meetingId, d_2<? super List<DirectNumber>> continuation);

    Object updateRoster(String sessionId, List<RequestParticipantPayload> participants, d_2<? super a0_2> continuation);

    z_2<DeleteEvent> getConnectionEvents();

    z_2<AddParticipantMultiEvent> getAlerts();
}
