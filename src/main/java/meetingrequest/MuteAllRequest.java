/*
 * Mutes all participants named in a ParticipantListPayload within the meeting whose id is
 * serialized under "id".
 */
package meetingrequest;

import app.meeting.request.ParticipantListPayload;
import com.google.gson.annotations.SerializedName;

public final class MuteAllRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public MuteAllRequest(String id, ParticipantListPayload payload) {
        super("muteAll", payload);

        meetingId = id;
    }
}
