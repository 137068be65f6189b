package meetingrequest;

import app.meeting.request.MuteParticipantPayload;
import com.google.gson.annotations.SerializedName;

/**
 * Action "mute"; the payload names the participant.
 */
public final class MuteRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public MuteRequest(String id, MuteParticipantPayload payload) {
        super("mute", payload);

        meetingId = id;
    }
}
