/*
 * Updates several participants of one meeting at once: the list of UpdateParticipantMultiPayload
 * entries is the action payload, and the meeting id is sent under "id".
 */
package meetingrequest;

import app.meeting.request.UpdateParticipantMultiPayload;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class UpdateParticipantMultiRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public UpdateParticipantMultiRequest(String id, List<UpdateParticipantMultiPayload> list) {
        super("updateParticipantMulti", list);

        this.meetingId = id;
    }
}
