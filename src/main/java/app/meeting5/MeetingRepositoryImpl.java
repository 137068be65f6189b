/*
 * Implements the meeting repository by forwarding each call to a meeting connector or meeting
 * utility, adding the user's email and name fixed at construction. Lookup and join deliver their
 * result through a Kotlin continuation, and the analytics callbacks are handed back unchanged.
 */
package app.meeting5;

import android.content.Context;
import android.content.Intent;

import app.callbacks.UiCallbacks;

import com.zenvavan.glocomgo.meetingconnector.MeetingConnector2;

import kotlin.coroutines.Continuation;

import app.meeting4.JoinMeeting;

import app.meeting3.MeetingUtils;

/**
 * Data-layer implementation of {@link MeetingRepository}.
 */
public final class MeetingRepositoryImpl implements MeetingRepository {
    private final MeetingConnector2 meetingConnector;
    private final MeetingUtils meetingUtils;
    private final String userEmail;
    private final String userName;
    private final UiCallbacks analyticsRepositoryInterface;

    public MeetingRepositoryImpl(
            MeetingConnector2 meetingConnector,
            MeetingUtils meetingUtils,
            String userEmail,
            String userName,
            UiCallbacks analyticsRepositoryInterface) {
        this.meetingConnector = meetingConnector;
        this.meetingUtils = meetingUtils;
        this.userEmail = userEmail;
        this.userName = userName;
        this.analyticsRepositoryInterface = analyticsRepositoryInterface;
    }

    @Override
    public UiCallbacks getAnalyticsRepository() {
        return analyticsRepositoryInterface;
    }

    @Override
    public Intent createJoinIntent(
            Context context,
            String meetingNumber,
            String meetingId) {
        // getMeetingIntent takes meetingId before meetingNumber, the reverse of this method's
        // parameter order, and also receives the stored user name and email.
        return meetingUtils.getMeetingIntent(
                context,
                meetingId,
                meetingNumber,
                userName,
                userEmail
        );
    }

    @Override
    public Object getMeetingByNumber(String meetingIdOrLink, Continuation<? super JoinMeeting> continuation) {
        // The stored userEmail goes with every lookup; the Object return follows the
        // suspending-call convention, carrying either the result or a suspension marker while the
        // continuation receives the JoinMeeting.
        return meetingConnector.getMeetingByNumber(meetingIdOrLink, userEmail, continuation);
    }

    @Override
    public Object joinMeetingByNumber(String meetingIdOrLink, Continuation<? super JoinMeeting> continuation) {
        // Same shape as getMeetingByNumber, but joins the meeting by number rather than only
        // looking it up.
        return meetingConnector.joinMeetingByNumber(meetingIdOrLink, userEmail, continuation);
    }
}
