/*
 * Starts the meeting whose id Gson writes under "id", using the action "start".
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;

public final class StartRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public StartRequest(String id) {
        super("start");
        meetingId = id;
    }
}
