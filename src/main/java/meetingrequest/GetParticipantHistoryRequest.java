/*
 * Requests the participant history of the meeting whose id is written under "id".
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;

public final class GetParticipantHistoryRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public GetParticipantHistoryRequest(String meetingId) {
        super("getParticipantHistory");
        this.meetingId = meetingId;
    }
}
