/*
 * Builds an addParticipantMulti action for one meeting: a raw Gson JsonArray is the payload, and
 * the meeting id is written under "id".
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonArray;

public final class AddParticipantMultiRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public AddParticipantMultiRequest(String id, JsonArray payload) {
        super("addParticipantMulti", payload);

        meetingId = id;
    }
}
