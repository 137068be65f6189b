/*
 * Subtype for deleteParticipantEvent; besides id and payload, Gson reads a top-level extension key
 * into extension.
 */
package app.meeting2;

import com.google.gson.annotations.SerializedName;

public final class DeleteParticipantEvent extends MeetingEvent {
    @SerializedName("extension")
    private String extension;

    public final String getExtension() {
        return this.extension;
    }

    protected DeleteParticipantEvent() {
        super(null, null);
    }
}
