package app.meeting5;

import android.content.Context;
import android.content.Intent;

import app.callbacks.UiCallbacks;

import kotlin.coroutines.Continuation;

import app.meeting4.JoinMeeting;

/**
 * Contract for the data layer that interacts with meeting APIs and analytics.
 */
public interface MeetingRepository {

    /**
     * Provides the analytics repository.
     */
    UiCallbacks getAnalyticsRepository();

    /**
     * Builds an {@link Intent} to join a meeting using its number and ID.
     *
     * @param context The context used to build the intent.
     * @param meetingNumber The meeting number.
     * @param meetingId The ID of the meeting.
     * @return An intent for joining the meeting.
     */
    Intent createJoinIntent(
            Context context,
            String meetingNumber,
            String meetingId
    );

    /**
     * Looks a meeting up by its number.
     *
     * @param meetingIdOrLink A meeting number or link.
     */
    Object getMeetingByNumber(String meetingIdOrLink, Continuation<? super JoinMeeting> continuation);

    /**
     * Joins a meeting by its number.
     *
     * @param meetingIdOrLink The meeting identifier or link.
     */
    Object joinMeetingByNumber(String meetingIdOrLink, Continuation<? super JoinMeeting> continuation);
}
