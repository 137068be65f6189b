package meetingrequest;

import com.google.gson.annotations.SerializedName;
import json.AddParticipantsPayload;

/**
 * Serialized with the action "addParticipantMulti", the payload and the meeting id under "id".
 */
public final class AddParticipantMultiRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public AddParticipantMultiRequest(String id, AddParticipantsPayload payload) {
        super("addParticipantMulti", payload);

        meetingId = id;
    }
}
