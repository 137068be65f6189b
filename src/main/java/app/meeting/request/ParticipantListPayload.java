/*
 * Request body wrapping a list of participant strings under the participants key; the list is
 * stored by reference.
 */
package app.meeting.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ParticipantListPayload {
    @SerializedName("participants")
    private final List<String> participants;

    public ParticipantListPayload(List<String> participants) {
        this.participants = participants;
    }
}
