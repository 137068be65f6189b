package app.meeting5;

import java.util.ArrayList;

/**
 * Callbacks a meeting screen reports back through; every method returns nothing.
 */
public interface MeetingCallback {

    void onMeetingEnded();

    /**
     * Reports a join request with the audio, video and host settings to apply.
     */
    void onJoinRequested(
            boolean autoConnectAudio,
            boolean videoMuted,
            boolean isHost,
            String roomInfo,
            ArrayList<String> roomNumber
    );

    void onMeetingSelected(String meetingId);

    void onDismiss();
}
