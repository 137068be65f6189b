package meetingrequest;

import app.meeting.request.ParticipantListPayload;
import com.google.gson.annotations.SerializedName;

/**
 * Action "removeFromAudio": the participants named in the payload are taken off the meeting's
 * audio while they stay in the meeting.
 */
public final class ParticipantListRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public ParticipantListRequest(String id, ParticipantListPayload payload) {
        super("removeFromAudio", payload);
        meetingId = id;
    }
}
