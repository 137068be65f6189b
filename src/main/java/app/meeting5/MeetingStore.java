/*
 * Declares what the meeting screens need from their backing store: suspending remote calls for
 * meetings, participants, direct numbers and meeting lists, shared streams of meeting events, and
 * plain getters for user identity, settings and helpers. Suspending methods follow the Kotlin
 * convention of taking a Continuation and returning Object, which is either the result or a
 * suspension marker, with the typed result delivered to the continuation. DefaultImpls supplies
 * the default-argument entry point for getListOfMeetings.
 */
package app.meeting5;

import androidx.fragment.app.Fragment;
import androidx.paging.DataSource;

import app.callbacks.UiCallbacks;

import com.zenvavan.glocomgo.roomdb.Extension;

import app.util2.TaggedValue;
import app.util2.TimeUtils;

import app.conference2.ConferenceFilter;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SharedFlow;

import app.meeting2.AddParticipantMultiEvent;
import app.meeting2.CreateEvent;
import app.meeting2.DeleteEvent;
import app.meeting2.EndEvent;
import app.meeting2.InviteEvent;
import app.meeting2.StartEvent;

import app.meeting4.CreateMeetingResponse;
import app.meeting4.DirectNumber;
import app.meeting4.MeetingFetchResult;
import app.meeting4.MeetingList;
import app.meeting4.MeetingListResult;
import app.meeting4.MeetingWithParticipants;
import app.meeting4.StartMeeting;
import app.meeting4.UpdateMeeting;

import app.meeting.MeetingMessage;

import app.meeting.request.RequestParticipantPayload;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Store contract for meetings: remote operations, event streams and meeting settings.
 */
public interface MeetingStore {

    /**
     * Suspends until a Flow is ready, whose values are meetings with participants wrapped in
     * TaggedValue, so the caller collects the flow to get them.
     */
    Object retrieveMeetingWithParticipants(String meetingId,
            Continuation<? super Flow<? extends TaggedValue<MeetingWithParticipants>>> continuation);

    /**
     * tenantId and isPublic are boxed, so they can be passed as null; type and duration are
     * primitives and always required.
     */
    Object createMeeting(
            String alias,
            Integer tenantId,
            String recurrence,
            String hostExtension,
            String utcEndDateTime,
            int type,
            Integer isPublic,
            List<RequestParticipantPayload> participants,
            String name,
            int duration,
            String description,
            String pin,
            String dateTime,
            String dateTimeLocation,
            Continuation<? super CreateMeetingResponse> continuation);

    Object fetchDirectNumbers(String meetingId, Continuation<? super List<DirectNumber>> continuation);

    /**
     * The plain getters here return directly and take no Continuation, so they never suspend.
     */
    String getUserExtension();

    String getTenantCode();

    boolean isConnected();

    /**
     * Returns a Paging DataSource factory keyed by Integer, so the meeting's message records load
     * page by page rather than all at once.
     */
    DataSource.Factory<Integer, MeetingMessage> getPagedRecords(String meetingId);

    String getUserName();

    Extension getExtension(String number);

    Object startMeeting(String meetingId, Continuation<? super StartMeeting> continuation);

    Object endMeeting(String meetingId, Continuation<? super MeetingFetchResult> continuation);

    /**
     * Each SharedFlow getter exposes one kind of meeting event; being shared flows, any number of
     * collectors can watch the same stream.
     */
    SharedFlow<StartEvent> getStartEvents();

    boolean isMultipleOrganizersEnabled();

    SharedFlow<AddParticipantMultiEvent> getAddParticipantEvents();

    Object deleteMeeting(String meetingId, Continuation<? super Boolean> continuation);

    TimeUtils getTimeUtils();

    UiCallbacks getAnalyticsRepository();

    void showDialog(Fragment fragment);

    SharedFlow<EndEvent> getEndEvents();

    SharedFlow<InviteEvent> getInviteEvents();

    SharedFlow<DeleteEvent> getDeleteEvents();

    SharedFlow<CreateEvent> getCreateEvents();

    /**
     * A Unit result carries no value; completion alone signals that the call finished.
     */
    Object addParticipantMulti(String meetingId, List<RequestParticipantPayload> participants,
            Continuation<? super Unit> continuation);

    Gson getGson();

    /**
     * Fetches a meeting list from a full URL, a second route besides the filtered
     * getListOfMeetings.
     */
    Object getListOfMeetingsByUrl(String url, Continuation<? super MeetingList> continuation);

    Object getCalendarUri(Continuation<? super MeetingListResult> continuation);

    /**
     * email through pageSize may be null; DefaultImpls below substitutes null for any of them the
     * caller omits.
     */
    Object getListOfMeetings(
            ConferenceFilter listType,
            String email,
            String tenantId,
            String dateFrom,
            String dateTo,
            String pageSize,
            Continuation<? super MeetingList> continuation);

    void cancelNotification(String meetingId);

    boolean isChatHistoryEnabled();

    /**
     * The update body is a raw Gson JsonObject, so the fields sent are whatever the caller puts in
     * it.
     */
    Object updateMeeting(String meetingId, JsonObject body, Continuation<? super UpdateMeeting> continuation);

    Object updateParticipantMulti(String meetingId, List<RequestParticipantPayload> participants,
            Continuation<? super Unit> continuation);

    Object deleteParticipant(String meetingId, String extension, String email, Continuation<? super Unit> continuation);

    Object retrieveMeetingMessagesWithParticipants(String meetingId, String filter, Continuation<? super Unit> continuation);

    String getUserEmail();

    /**
     * Holds the bridge used when getListOfMeetings arguments are omitted: bits in mask mark which
     * parameters take their default.
     */
    final class DefaultImpls {
        // Substitutes null for every optional argument whose bit is set in the mask.
        public static Object getListOfMeetings$default(
                MeetingStore store,
                ConferenceFilter listType,
                String email,
                String tenantId,
                String dateFrom,
                String dateTo,
                String pageSize,
                Continuation continuation,
                int mask,
                Object superCall) {
            // A non-null superCall marks a super call with default arguments, which this bridge
            // refuses.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getListOfMeetings");
            }
            // Bit 0x01 (listType) is never checked, so listType always passes through. Example: mask
            // 0x06 nulls email and tenantId and keeps dateFrom, dateTo and pageSize.
            return store.getListOfMeetings(
                    listType,
                    (mask & 2) != 0 ? null : email,
                    (mask & 4) != 0 ? null : tenantId,
                    (mask & 8) != 0 ? null : dateFrom,
                    (mask & 0x10) != 0 ? null : dateTo,
                    (mask & 0x20) != 0 ? null : pageSize,
                    continuation);
        }
    }
}
