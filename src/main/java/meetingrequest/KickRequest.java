/*
 * Kicks the participants listed in a ParticipantListPayload; the constructor's id is sent under
 * "id".
 */
package meetingrequest;

import app.meeting.request.ParticipantListPayload;
import com.google.gson.annotations.SerializedName;

public final class KickRequest extends ActionMessage {
    @SerializedName("id")
    private final String participantId;

    public KickRequest(String id, ParticipantListPayload payload) {
        super("kick", payload);
        participantId = id;
    }
}
