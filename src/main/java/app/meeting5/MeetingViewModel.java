/*
 * Exposes meeting operations to the UI by passing every call straight to the repository it was
 * built with, holding no state of its own. The two lookup methods keep the continuation-based
 * signature, so callers supply a Continuation that receives the JoinMeeting result.
 */
package app.meeting5;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import app.callbacks.UiCallbacks;

import kotlin.coroutines.Continuation;

import app.meeting4.JoinMeeting;

/**
 * ViewModel for managing meeting-related UI logic.
 *
 * All functions delegate to the {@link MeetingRepository}, which provides access to analytics,
 * join-intent creation and fetching meeting status and details.
 */
public final class MeetingViewModel extends ViewModel {
    private final MeetingRepository repository;

    public MeetingViewModel(MeetingRepository repository) {
        super();
        this.repository = repository;
    }

    public final UiCallbacks getAnalyticsRepository() {
        return repository.getAnalyticsRepository();
    }

    public final Intent createJoinIntent(
            Context context,
            String meetingNumber,
            String meetingId) {
        // Arguments keep their order here; the repository implementation is where meetingId and
        // meetingNumber swap places.
        return repository.createJoinIntent(
                context,
                meetingNumber,
                meetingId
        );
    }

    public final Object getMeetingByNumber(String meetingIdOrLink, Continuation<? super JoinMeeting> continuation) {
        return repository.getMeetingByNumber(meetingIdOrLink, continuation);
    }

    public final Object joinMeetingByNumber(String meetingIdOrLink, Continuation<? super JoinMeeting> continuation) {
        return repository.joinMeetingByNumber(meetingIdOrLink, continuation);
    }
}
