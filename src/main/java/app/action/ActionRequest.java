/*
 * Base shape for parsed action messages, filled by Gson from the action, action_id and payload
 * keys; the payload stays an untyped JSON tree for later reading.
 */
package app.action;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class ActionRequest {
    @SerializedName("action")
    private String action;

    @SerializedName("action_id")
    private String actionId;

    @SerializedName("payload")
    private JsonElement payload;

    public final String getActionId() {
        return this.actionId;
    }

    public final JsonElement getPayload() {
        return this.payload;
    }
}
