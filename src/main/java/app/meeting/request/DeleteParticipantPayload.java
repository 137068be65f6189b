package app.meeting.request;

import com.google.gson.annotations.SerializedName;

/**
 * Names the participant to delete from a meeting by extension or, for an external one, e-mail.
 */
public final class DeleteParticipantPayload {
    @SerializedName("extension")
    private final String extension;
    @SerializedName("email")
    private final String email;

    public DeleteParticipantPayload(String extension, String email) {
        this.extension = extension;
        this.email = email;
    }
}
