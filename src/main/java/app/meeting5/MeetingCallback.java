package app.meeting5;

import java.util.ArrayList;

/**
 * Callbacks a meeting screen reports back through; every method returns nothing.
 */
public interface MeetingCallback {

    void onMeetingEnded();

    /**
     * Asks for the schedule form (to edit a meeting when isEdit is true) or, without isSchedule, an
     * instant meeting.
     */
    void onJoinRequested(
            boolean isSchedule,
            boolean videoMuted,
            boolean isEdit,
            String roomInfo,
            ArrayList<String> roomNumber
    );

    void onMeetingSelected(String meetingId);

    void onDismiss();
}
