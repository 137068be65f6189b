/*
 * Mutes the participants in a ParticipantListPayload for one meeting, with the meeting id sent
 * under "id".
 */
package meetingrequest;

import app.meeting.request.ParticipantListPayload;
import com.google.gson.annotations.SerializedName;

public final class MuteRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public MuteRequest(String id, ParticipantListPayload payload) {
        super("mute", payload);

        meetingId = id;
    }
}
