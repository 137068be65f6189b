/*
 * Declares the meeting back-end operations, written as Kotlin suspend functions seen from Java,
 * together with a websocket connection whose state can be watched through listeners or a
 * SharedFlow. It also exposes one SharedFlow for each kind of meeting event. Request/reply
 * operations such as list, create, update, start, end, delete and the participant changes take a
 * Continuation. In-meeting actions such as mute, remove and participant-list requests return void
 * and give no result. Kotlin callers simply suspend on these methods. A Java implementer must
 * return the result directly, or return the suspended marker from kotlin.coroutines.intrinsics and
 * later resume the Continuation.
 */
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
import app.meeting4.LicenceDetails;
import app.meeting4.MeetingFetchResult;
import app.meeting4.MeetingList;
import app.meeting4.MeetingListResult;
import app.meeting4.MeetingMessagesWithParticipants;
import app.meeting4.MeetingWithParticipants;
import app.meeting4.StartMeeting;
import app.meeting4.UpdateMeeting;

import java.util.List;

import kotlinx.coroutines.flow.SharedFlow;

import com.google.gson.JsonObject;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Methods that take a Continuation parameter return Object. The result type comes from that
 * parameter's type argument, e.g. getListDid delivers a List<DirectNumber>.
 */
public interface MeetingConnector2 {

    /**
     * Takes the list type, owner email, tenant, date range and page size as separate strings; the
     * overload below takes a single filter string instead.
     */
    Object getListOfMeetings(ConferenceFilter listType,
                         String email, String tenantId,
                         String dateFrom, String dateTo,
                         String pageSize, Continuation<? super MeetingList> cb);

    Object getListOfMeetings(String filter, Continuation<? super MeetingList> cb);

    Object getCalendarURI(Continuation<? super MeetingListResult> continuation);

    Object getMeetingMessagesWithParticipants(String meetingId, String filter, Continuation<? super MeetingMessagesWithParticipants> cb);

    /**
     * Delivers Unit, so the caller learns only whether the request completed or failed.
     */
    Object addParticipantMulti(String meetingID, List<RequestParticipantPayload> requestParticipants, Continuation<? super Unit> cb);

    /**
     * Listener registration goes with removeListener; getConnectionStates offers the same
     * connection states as a SharedFlow.
     */
    void addListener(ConnectorWebSocketClient.StateListener listener);

    SharedFlow<ConnectorWebSocketClient.ConnectionState> getConnectionStates();

    /**
     * Returns nothing; any reply to this request arrives outside this call.
     */
    void sendParticipantListRequest(String meetingId, String participantId);

    /**
     * The changes are passed as a raw JsonObject rather than a typed model.
     */
    Object updateMeeting(String meetingId, JsonObject message, Continuation<? super UpdateMeeting> cb);

    void removeListener(ConnectorWebSocketClient.StateListener listener);

    /**
     * Delivers a Boolean result, unlike deleteParticipant, which delivers only Unit.
     */
    Object deleteMeeting(String meetingUid, Continuation<? super Boolean> continuation);

    Object getMeetingWithParticipants(String meetingUid, Continuation<? super MeetingWithParticipants> continuation);

    /**
     * Returns its result directly, without suspending.
     */
    LicenceDetails getLicenceDetails();

    /**
     * Like removeParticipant and muteAll, this is a void call that reports no result to the
     * caller.
     */
    void muteParticipant(String meetingId, String participantId);

    Object endMeeting(String meetingId, Continuation<? super MeetingFetchResult> continuation);

    Object startMeeting(String meetingId, Continuation<? super StartMeeting> continuation);

    Object getMeetingByNumber(String number, String email, Continuation<? super JoinMeeting> continuation);

    /**
     * The participant is named by its extension and email, whereas the void removeParticipant uses
     * a participant id.
     */
    Object deleteParticipant(String meetingId, String extension, String email, Continuation<? super Unit> continuation);

    void removeParticipant(String meetingId, String participantId);

    void muteAll(String meetingId, String participantId);

    /**
     * Each flow getter yields exactly the element type in its declaration, e.g. getInviteEvents yields
     * InviteEvent and getDeleteParticipantEvents yields DeleteParticipantEvent.
     */
    SharedFlow<CreateEvent> getCreateEvents();

    SharedFlow<InviteEvent> getInviteEvents();

    /**
     * Has the same parameters and result type as getMeetingByNumber.
     */
    Object joinMeetingByNumber(String number, String email, Continuation<? super JoinMeeting> continuation);

    SharedFlow<StartEvent> getStartEvents();

    SharedFlow<DeleteParticipantEvent> getDeleteParticipantEvents();

    /**
     * tenantId, type and isPublic are boxed Integers, so a caller may pass null for them; duration
     * is a primitive int and always carries a value.
     */
    Object createMeeting(String alias, Integer tenantId, String recurrence, String hostExtension, String utcEndDateTime, Integer type, Integer isPublic, List<RequestParticipantPayload> participants, String name, int duration, String description, String pin, String dateTime, String dateTimeLocation, Continuation<? super CreateMeetingResponse> continuation);

    SharedFlow<EndEvent> getEndEvents();

    /**
     * Delivers the meeting's direct numbers as a list.
     */
    Object getListDid(String meetingId, Continuation<? super List<DirectNumber>> continuation);

    Object updateParticipantMulti(String meetingId, List<RequestParticipantPayload> participants, Continuation<? super Unit> continuation);

    SharedFlow<DeleteEvent> getDeleteEvents();

    SharedFlow<AddParticipantMultiEvent> getAddParticipantEvents();
}
