/*
 * Updates a meeting with an arbitrary Gson JsonObject payload, addressed by the id written under
 * "id".
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public final class UpdateRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public UpdateRequest(String id, JsonObject jsonObj) {
        super("update", jsonObj);

        meetingId = id;
    }
}
