package app.meeting5;

import androidx.fragment.app.Fragment;

import app.callbacks.UiCallbacks;

import com.zenvavan.glocomgo.roomdb.Extension;

import common.MeetingTimeUtils;
import app.util2.TaggedValue;

import app.conference2.ConferenceFilter;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.f_2;
import kotlinx.coroutines.flow.z_2;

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

/**
 * Store contract for meetings: remote operations, event streams and meeting settings.
 */
public interface MeetingStore {

    /**
     * Suspending: the continuation receives a flow of tagged values for the given meeting.
     */
    Object observeMeeting(String meetingId,
            Continuation<? super f_2<? extends TaggedValue<MeetingWithParticipants>>> continuation);

    /**
     * ownerId and repeatCount are boxed, so they can be passed as null; duration and type are
     * primitives and always required.
     */
    Object createMeeting(
            String subject,
            Integer ownerId,
            String description,
            String startTime,
            String endTime,
            int duration,
            Integer repeatCount,
            List<RequestParticipantPayload> participants,
            String timezone,
            int type,
            String password,
            String pin,
            String link,
            String extension,
            Continuation<? super CreateMeetingResponse> continuation);

    Object getDirectNumbers(String meetingId, Continuation<? super List<DirectNumber>> continuation);

    String getServerUrl();

    String getPIN();

    boolean isRecording();

    w6.d_2.a_2<Integer, MeetingMessage> getPagedRecords(String meetingId);

    String getRoomNumber();

    Extension getExtension(String number);

    Object startMeeting(String meetingId, Continuation<? super StartMeeting> continuation);

    Object fetchMeeting(String meetingId, Continuation<? super MeetingFetchResult> continuation);

    z_2<StartEvent> getStartEvents();

    boolean isSignedIn();

    z_2<AddParticipantMultiEvent> getAddParticipantEvents();

    Object hasMeeting(String meetingId, Continuation<? super Boolean> continuation);

    MeetingTimeUtils getMeetingTimeUtils();

    UiCallbacks getAnalyticsRepository();

    void showFragment(Fragment fragment);

    z_2<EndEvent> getEndEvents();

    z_2<InviteEvent> getInviteEvents();

    z_2<DeleteEvent> getDeleteEvents();

    z_2<CreateEvent> getCreateEvents();

    Object addParticipants(String meetingId, List<RequestParticipantPayload> participants,
            Continuation<? super Unit> continuation);

    on.e_2 getSerializer();

    Object getListOfMeetingsByUrl(String url, Continuation<? super MeetingList> continuation);

    Object getAllMeetings(Continuation<? super MeetingListResult> continuation);

    /**
     * query through page may be null; DefaultImpls below substitutes null for any of them the
     * caller omits.
     */
    Object getListOfMeetings(
            ConferenceFilter filter,
            String query,
            String status,
            String sortBy,
            String sortOrder,
            String page,
            Continuation<? super MeetingList> continuation);

    void setCurrentMeetingId(String meetingId);

    boolean isMeetingPinned();

    Object updateMeeting(String meetingId, on.n body, Continuation<? super UpdateMeeting> continuation);

    Object removeParticipants(String meetingId, List<RequestParticipantPayload> participants,
            Continuation<? super Unit> continuation);

    Object updateMeetingValues(String meetingId, String first, String second, Continuation<? super Unit> continuation);

    Object updateMeetingValue(String meetingId, String value, Continuation<? super Unit> continuation);

    String getId();

    /**
     * Holds the default-argument bridge, so Java callers can leave out trailing arguments of
     * getListOfMeetings.
     */
    final class DefaultImpls {
        // Substitutes null for every optional argument whose bit is set in the mask.
        public static Object getListOfMeetings$default(
                MeetingStore store,
                ConferenceFilter filter,
                String query,
                String status,
                String sortBy,
                String sortOrder,
                String page,
                Continuation continuation,
                int mask,
                Object superCall) {
            // Only direct calls are handled; any non-null superCall throws.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getListOfMeetings");
            }
            // Bit 0x01 (filter) is never checked, so filter always passes through. Example: mask
            // 0x06 nulls query and status and keeps sortBy, sortOrder and page.
            return store.getListOfMeetings(
                    filter,
                    (mask & 2) != 0 ? null : query,
                    (mask & 4) != 0 ? null : status,
                    (mask & 8) != 0 ? null : sortBy,
                    (mask & 0x10) != 0 ? null : sortOrder,
                    (mask & 0x20) != 0 ? null : page,
                    continuation);
        }
    }
}
