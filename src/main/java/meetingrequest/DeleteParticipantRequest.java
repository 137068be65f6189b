/*
 * Deletes a participant described by a DeleteParticipantPayload, with the owning meeting id
 * serialized under "id" next to the action fields.
 */
package meetingrequest;

import app.meeting.request.DeleteParticipantPayload;
import com.google.gson.annotations.SerializedName;

public final class DeleteParticipantRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public DeleteParticipantRequest(String id, DeleteParticipantPayload payload) {
        super("deleteParticipant", payload);
        meetingId = id;
    }
}
