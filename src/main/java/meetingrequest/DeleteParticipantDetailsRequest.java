/*
 * Deletes a participant identified by meeting id, extension and email, all sent as flat fields
 * with no payload object.
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;

public final class DeleteParticipantDetailsRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    @SerializedName("extension")
    private final String extension;

    @SerializedName("email")
    private final String email;

    public DeleteParticipantDetailsRequest(String id, String extension, String email) {
        // Uses the same "deleteParticipant" action name as DeleteParticipantRequest; only the
        // field layout differs.
        super("deleteParticipant");
        this.meetingId = id;
        this.extension = extension;
        this.email = email;
    }
}
