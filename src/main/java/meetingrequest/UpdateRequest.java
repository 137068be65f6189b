package meetingrequest;

import com.google.gson.annotations.SerializedName;
import json.EventPayload;

/**
 * Action "update"; the changed fields travel in the payload.
 */
public final class UpdateRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public UpdateRequest(String id, EventPayload jsonObj) {
        super("update", jsonObj);

        meetingId = id;
    }
}
