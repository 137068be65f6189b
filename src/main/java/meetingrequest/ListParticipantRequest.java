/*
 * Lists the participants of the meeting whose id is serialized under "id".
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;

public final class ListParticipantRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public ListParticipantRequest(String id) {
        super("listParticipant");
        meetingId = id;
    }
}
