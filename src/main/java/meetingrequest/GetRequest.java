/*
 * Fetches a single meeting by id, sent under "id" with the action "get".
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;

public final class GetRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public GetRequest(String id) {
        super("get");
        meetingId = id;
    }
}
